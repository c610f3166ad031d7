/*
 * A custom toolbar that inflates view_mtoolbar into itself and fills its title and its left and
 * right icons from the MToolbarView XML attributes. Every constructor runs init, which locates the
 * child views before it reads the attributes, because the setters need those references. An icon
 * is loaded as a VectorDrawableCompat and hidden when no resource is given. The title, the left
 * image and the click listeners can be changed after construction.
 */
package de.dallavex.auto.ui.legacy.need_refactoring;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import de.dallavex.auto.R;

public class MToolbarView extends FrameLayout {

    private TextView tvTitle;
    private AppCompatImageView ivLeft;
    private AppCompatImageView ivRight;

    public MToolbarView(Context context) {
        super(context);
        init(context, null);
    }

    public MToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflation has to come before findViews, because tv_title, iv_left and iv_right exist
        // only after view_mtoolbar is attached to this FrameLayout.
        inflate(getContext(), R.layout.view_mtoolbar, this);
        findViews();

        // The defStyleAttr and defStyleRes are both passed as 0, so the defStyleAttr given to the
        // three-argument constructor does not affect these attributes.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MToolbarView,
                0, 0
        );
        try {
            String title = a.getString(R.styleable.MToolbarView_title);
            tvTitle.setText(title);

            // A resource ID of 0 means the attribute was not set; setImage hides the icon in that
            // case.
            int leftImage = a.getResourceId(R.styleable.MToolbarView_leftImage, 0);
            setImage(ivLeft, leftImage);
            int rightImage = a.getResourceId(R.styleable.MToolbarView_rightImage, 0);
            setImage(ivRight, rightImage);
        } finally {
            // The recycle call sits in finally, so the TypedArray is returned even if setting a
            // view throws.
            a.recycle();
        }
    }

    /**
     * For an imageRes of 0, the view is hidden and keeps whatever drawable it had before; any
     * other ID is loaded as a VectorDrawableCompat and shown.
     */
    private void setImage(AppCompatImageView imageView, int imageRes) {
        if (imageRes != 0) {
            imageView.setImageDrawable(
                    VectorDrawableCompat.create(
                            getResources(),
                            imageRes,
                            null
                    )
            );
        }

        imageView.setVisibility((imageRes == 0) ? GONE : VISIBLE);
    }

    private void findViews() {
        tvTitle = findViewById(R.id.tv_title);
        ivLeft = findViewById(R.id.iv_left);
        ivRight = findViewById(R.id.iv_right);
    }

    /**
     * The listener is wrapped, so passing null installs a handler that does nothing instead of
     * removing it, and the icon stays clickable.
     */
    public void setOnLeftImageClickListener(View.OnClickListener onClickListener) {
        ivLeft.setOnClickListener(view -> {
            if(onClickListener != null) onClickListener.onClick(view);
        });
    }

    /**
     * Uses the same null-tolerant wrapping as the left icon.
     */
    public void setOnRightImageClickListener(View.OnClickListener onClickListener) {
        ivRight.setOnClickListener(view -> {
            if(onClickListener != null) onClickListener.onClick(view);
        });
    }

    public void setTitle(int titleRes) {
        tvTitle.setText(titleRes);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Unlike init, this takes a Drawable directly; null hides the left icon without clearing its
     * previous drawable.
     */
    public void setLeftImage(Drawable drawable) {
        if (drawable != null) {
            ivLeft.setImageDrawable(drawable);
        }

        ivLeft.setVisibility((drawable == null) ? GONE : VISIBLE);
    }

}
