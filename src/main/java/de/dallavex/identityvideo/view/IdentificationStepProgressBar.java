/*
 * Draws a horizontal progress bar by sizing a single child view, whose width is the clamped
 * progress's share of the bar's own width. The child is created when attributes are read, along
 * with minimum sizes, backgrounds and a min and max range from XML. Width and height are zero
 * before layout. A progress set too early is therefore stored and applied again from onDraw, and
 * the child's height is matched to the bar in a posted task. setColors recolours the bar and one
 * layer inside the child's drawable.
 */
package de.dallavex.identityvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import de.dallavex.identityvideo.sdk.R;

public class IdentificationStepProgressBar extends RelativeLayout {
    /**
     * Namespace URIs used to read attributes straight from the AttributeSet.
     */
    protected static final String ANDROIDXML = "http://schemas.android.com/apk/res/android";
    protected static final String MATERIALDESIGNXML = "http://schemas.android.com/apk/res-auto";

    private static final int MIN_WIDTH = 40;
    private static final int MIN_HEIGHT = 3;
    /**
     * Attribute names read under the app namespace for the range bounds.
     */
    private static final String TAG_MIN = "itm_vsdk_min";
    private static final String TAG_MAX = "itm_vsdk_max";

    protected int backgroundColor;
    protected View progressView;
    private int max = 100;
    private int min = 0;
    /**
     * -1 means nothing is waiting; any other value is a progress stored because the bar had no
     * width yet.
     */
    private int pendingProgress = -1;
    /**
     * -1 means no resource; setAttributes applies a background resource only when this holds
     * another value.
     */
    protected int backgroundResId = -1;

    public IdentificationStepProgressBar(final Context context) {
        super(context);
    }

    public IdentificationStepProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setAttributes(attrs);
    }

    public IdentificationStepProgressBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(attrs);
    }

    public IdentificationStepProgressBar(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setAttributes(attrs);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Retries a progress that was set before layout gave the bar a width; setProgress clears
        // the pending value once it succeeds.
        if (pendingProgress != -1) {
            setProgress(pendingProgress);
        }
    }

    /**
     * Runs from the constructors that receive attributes. It creates the child first, since the
     * posted task and setProgress both read progressView.
     */
    protected void setAttributes(final AttributeSet attrs) {
        // inject child view
        initializeProgressView();

        // Custom parameter should be in dp
        setMinimumWidth(ViewUtils.dpToPx(MIN_WIDTH, getResources()));
        setMinimumHeight(ViewUtils.dpToPx(MIN_HEIGHT, getResources()));

        if (backgroundResId != -1 && !isInEditMode()) {
            setBackgroundResource(backgroundResId);
        }

        setBackgroundAttributes(attrs);

        // Missing attributes fall back to 0 and 100, the same as the field defaults.
        min = attrs.getAttributeIntValue(MATERIALDESIGNXML, TAG_MIN, 0);
        max = attrs.getAttributeIntValue(MATERIALDESIGNXML, TAG_MAX, 100);

        // we need proper height of progress bar for setting progress later so post adjusting to messageQueue
        post(new Runnable() {
            @Override
            public void run() {
                // Runs after the current message is handled, so getHeight reflects layout by then;
                // the child's width is left to setProgress.
                LayoutParams layoutParams = (LayoutParams) progressView.getLayoutParams();
                layoutParams.height = getHeight();
                progressView.setLayoutParams(layoutParams);
            }
        });
    }

    private void initializeProgressView() {
        progressView = new View(getContext());
        LayoutParams layoutParams;
        // A 1 by 1 pixel placeholder; setProgress and the posted task later replace both sizes.
        layoutParams = new LayoutParams(1, 1);
        progressView.setLayoutParams(layoutParams);
        if (!this.isInEditMode())
            progressView.setBackgroundResource(R.drawable.itm_vsdk_background_progress);
        addView(progressView);
    }

    protected void setBackgroundAttributes(final AttributeSet attrs) {
        // -1 serves as the absent marker in both lookups, first as a resource reference, then as a
        // literal int; if neither is found, the backgroundColor field is used.
        int systemBackground = attrs.getAttributeResourceValue(ANDROIDXML, "background", -1);

        if (systemBackground != -1) {
            setBackgroundColor(ContextCompat.getColor(getContext(), systemBackground));
        } else {
            int materialBackgroundColor = attrs.getAttributeIntValue(ANDROIDXML, "background", -1);

            if (materialBackgroundColor != -1 && !isInEditMode()) {
                setBackgroundColor(materialBackgroundColor);
            } else {
                setBackgroundColor(backgroundColor);
            }
        }
    }

    public void setProgress(final int newProgress) {
        // we want to know the parent width however layout may not be finished yet so save progress value
        if (getWidth() == 0) {
            pendingProgress = newProgress;
        } else {
            // Clamps into min..max first; with min 0 and max 100, 150 becomes 100 and -5 becomes
            // 0.
            int progressValue = newProgress > max ? max : newProgress;
            progressValue = progressValue < min ? min : progressValue;
            // The ratio divides the clamped value's offset from min by the range; with min 0 and
            // max 100, 50 gives half the width. Equal min and max divide by zero.
            double ratio = (double) (progressValue - min) / (double) (max - min);
            // For a width of 300 px and progress 50 of 0..100, the ratio 0.5 gives 150 px; the
            // cast truncates any fraction.
            int progressInPixels = (int) (getWidth() * ratio);
            LayoutParams layoutParams = (LayoutParams) progressView.getLayoutParams();
            layoutParams.width = progressInPixels;
            // Height is refreshed as well, so a later change in the bar's height is picked up on
            // the next call.
            layoutParams.height = getHeight();
            progressView.setLayoutParams(layoutParams);

            // pending progress is applied, unset
            pendingProgress = -1;
        }
    }

    public void setColors(final int backgroundColor, final int progressColor, final int progressTextColor) {
        this.setBackgroundColor(backgroundColor);

        // The child's background must be the layer drawable set in initializeProgressView, which
        // is not set in edit mode, and it must contain a gradient layer under
        // progress_step_background.
        LayerDrawable layerProgressBorder = (LayerDrawable) progressView.getBackground();
        GradientDrawable bigOvalProgress = (GradientDrawable) layerProgressBorder.findDrawableByLayerId(R.id.progress_step_background);

        bigOvalProgress.setColor(progressColor);
        // The stroke is half a dp converted to pixels and drawn in progressTextColor.
        bigOvalProgress.setStroke(ViewUtils.dpToPx(0.5f, getResources()), progressTextColor);
    }
}
