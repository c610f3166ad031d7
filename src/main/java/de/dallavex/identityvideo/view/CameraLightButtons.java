/*
 * Inflates a button row whose layout resource is chosen at construction time. The layout editor
 * preview gets a bundled default layout. At runtime the layout id comes from the SDK's parameters.
 */
package de.dallavex.identityvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import de.dallavex.identityvideo.sdk.IdentityVideoSDK;
import de.dallavex.identityvideo.sdk.R;

public class CameraLightButtons extends LinearLayout {
    public CameraLightButtons(Context context) {
        super(context);
        init();
    }

    public CameraLightButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraLightButtons(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CameraLightButtons(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        int layoutId = R.layout.itm_vsdk_camera_light_buttons;

        // isInEditMode is true in the layout preview, where the SDK singleton is skipped; at
        // runtime the SDK parameters must be available when this view is constructed.
        if(!isInEditMode()) {
            // not in edit mode, call SDK
            layoutId = IdentityVideoSDK.getInstance().getParams().getButtonsCameraLight();
        }

        inflate(getContext(), layoutId, this);
    }
}
