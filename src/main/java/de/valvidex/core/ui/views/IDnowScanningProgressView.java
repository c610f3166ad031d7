/*
 * Shows a thumb view that slides back and forth across the frame until the view is detached. The
 * constructors add an 80 dp wide, full-height thumb. The first layout starts the loop, because
 * only then are the widths known. Each animation end starts the move to the other edge. Detaching
 * cancels the current animator and drops it. Re-attaching restarts the loop only if it had already
 * run once.
 */
package de.valvidex.core.ui.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class IDnowScanningProgressView extends FrameLayout {

    /**
     * Phase 0 means the left edge; the loop begins with phase 1, a sweep to the right.
     */
    public static final int INITIAL_PHASE = 0;

    public View thumbView;

    public ObjectAnimator animator;

    /**
     * Set on the first layout so later layout passes don't start a second, competing animation.
     */
    public boolean started = false;

    public IDnowScanningProgressView(@NonNull Context context) {
        super(context);
        initThumb();
    }

    public IDnowScanningProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initThumb();
    }

    public IDnowScanningProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThumb();
    }

    public IDnowScanningProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initThumb();
    }

    /**
     * Runs from every constructor and appends the thumb as a child. The width uses the system
     * display density, not the context's.
     */
    public final void initThumb() {
        thumbView = new View(getContext());
        thumbView.setBackgroundColor(Color.BLUE);
        addView(thumbView);
        // The cast holds because a child added without parameters gets this frame's default layout
        // parameters.
        LayoutParams lp = (LayoutParams) thumbView.getLayoutParams();
        lp.width = (int) (80 * Resources.getSystem().getDisplayMetrics().density);
        lp.height = LayoutParams.MATCH_PARENT;
        thumbView.setLayoutParams(lp);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Earlier getWidth would be 0 and the right-edge target would be wrong.
        if (!started) {
            started = true;
            animateThumb(INITIAL_PHASE + 1);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator is null here only after a detach, so this resumes a loop that was stopped.
        if (started && animator == null) {
            animateThumb(INITIAL_PHASE + 1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners are removed before cancel, because cancelling also fires onAnimationEnd, which
        // would otherwise chain a new phase.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    public void setThumbBackgroundColor(@ColorInt int color) {
        thumbView.setBackgroundColor(color);
    }

    public void setThumbBackgroundResource(@DrawableRes int backgroundResId) {
        thumbView.setBackgroundResource(backgroundResId);
    }

    /**
     * Width is in pixels. A running animation keeps the target it computed when it started.
     */
    public void setThumbWidth(int width) {
        LayoutParams lp = (LayoutParams) thumbView.getLayoutParams();
        lp.width = width;
        thumbView.setLayoutParams(lp);
    }

    /**
     * Phase 1 targets the right edge (view width minus thumb width) and phase 0 the left edge at
     * x=0. Each end starts the other phase, so the loop runs until the view is detached from its window.
     */
    public final void animateThumb(final int phase) {
        // For a 1000 px view with a 160 px thumb, phase 1 targets x = 840 and phase 0 targets x =
        // 0.
        float to = (getWidth() - thumbView.getWidth()) * phase;
        // Each phase replaces the field with a new animator, so detaching cancels only the latest
        // one.
        animator = ObjectAnimator.ofFloat(thumbView, "x", to);
        // Each sweep lasts 1300 ms in either direction.
        animator.setDuration(1300);
        animator.addListener(new Animator.AnimatorListener() {
            // Holds the view weakly, so the listener does not keep a collected view alive.
            public WeakReference<IDnowScanningProgressView> viewRef = new WeakReference<>(IDnowScanningProgressView.this);

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (viewRef.get() == null) {
                    return;
                }
                // dispatch next animation phase
                animateThumb((phase + 1) % 2);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }
}
