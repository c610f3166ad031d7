/*
 * Inflates a fixed mask layout into itself and lets callers switch it between visible and gone.
 * Every constructor runs the same inflation, so the mask content exists however the view is
 * created.
 */
package de.dallavex.identityvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import de.dallavex.identityvideo.sdk.R;

public class CamWindowMask extends RelativeLayout {

    public CamWindowMask(Context context) {
        super(context);
        init();
    }

    public CamWindowMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CamWindowMask(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CamWindowMask(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Passing this as root attaches the inflated layout's views directly as children of the
        // mask.
        inflate(getContext(), R.layout.itm_vsdk_cam_window_mask, this);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the mask takes no space in layout while hidden.
        setVisibility(GONE);
    }
}
