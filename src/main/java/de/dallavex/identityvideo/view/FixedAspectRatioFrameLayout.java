/*
 * Forces its size to a fixed 4.854:3 width-to-height ratio, as large as fits inside the space the
 * parent offers. Children are then measured against that exact size.
 */
package de.dallavex.identityvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FixedAspectRatioFrameLayout extends FrameLayout {
    private final static double ASPECT_RATIO_WIDTH = 4.854;
    private final static int ASPECT_RATIO_HEIGHT = 3;

    public FixedAspectRatioFrameLayout(final Context context) {
        super(context);
    }

    public FixedAspectRatioFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedAspectRatioFrameLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Only the sizes are read and the measure modes are ignored, so both sizes act as bounds
        // whatever mode the parent used.
        double originalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        double originalHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        double calculatedHeight = originalWidth * ASPECT_RATIO_HEIGHT / ASPECT_RATIO_WIDTH;
        double finalWidth, finalHeight;

        // Width-bound by default; if the height derived from the full width overflows, the height
        // becomes the limit instead. For 1000 by 500, 1000*3/4.854 ≈ 618 exceeds 500, so the width
        // becomes 500*4.854/3 ≈ 809 and the height 500.
        if (calculatedHeight > originalHeight)
        {
            finalWidth = originalHeight * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT;
            finalHeight = originalHeight;
        }
        else
        {
            finalWidth = originalWidth;
            finalHeight = calculatedHeight;
        }
        // The casts truncate fractions. Both specs are EXACTLY, so children see this box, not the
        // parent's offer.
        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec((int)finalWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int)finalHeight, View.MeasureSpec.EXACTLY));
    }

}
