package de.dallavex.identityvideo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dallavex.identityvideo.sdk.R;

/**
 * A view binding class for the view <code>itm_vsdk_camera_light_buttons.xml</code>.
 *
 * All IDs are available as public fields.
 */
public final class ItmVsdkCameraLightButtonsBinding implements ViewBinding {

    /**
     * The root is the container the layout was added to, not a view from the layout itself.
     */
    @NonNull private final View rootView;

    @NonNull public final ImageView buttonSwapCamera;

    @NonNull public final ImageView buttonSwapLight;

    private ItmVsdkCameraLightButtonsBinding(@NonNull View rootView, @NonNull ImageView buttonSwapCamera,
            @NonNull ImageView buttonSwapLight) {
        this.rootView = rootView;
        this.buttonSwapCamera = buttonSwapCamera;
        this.buttonSwapLight = buttonSwapLight;
    }

    @Override @NonNull public View getRoot() {
        return rootView;
    }

    /**
     * Inflates the <code>itm_vsdk_camera_light_buttons.xml</code> layout into the given parent and
     * binds its views, with the parent as root view.
     */
    public static @NonNull ItmVsdkCameraLightButtonsBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A parent is required because the layout's children are added straight into it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // This attaches the inflated children to parent, which is why bind searches parent
        // afterwards.
        inflater.inflate(R.layout.itm_vsdk_camera_light_buttons, parent);
        return bind(parent);
    }

    /**
     * View binding like the <code>ItmVsdkCameraLightButtonsBinding#inflate(LayoutInflater, ViewGroup)</code>,
     * but passed in a known view that matches the layout.
     *
     * @param rootView the view that matches the layout to use to reference the child views
     * @return A new set of inflated fields for this view binding of type {@link ItmVsdkCameraLightButtonsBinding}
     */
    public static @NonNull ItmVsdkCameraLightButtonsBinding bind(@NonNull View rootView) {
        // id holds the ID being looked up, so a missing view can be named.
        int id;
        // button_swap_camera is looked up before button_swap_light; if both are missing, only the
        // first is reported.
        missingId: {
            id = R.id.button_swap_camera;
            // Both buttons must be ImageView instances or subclasses in the layout, otherwise the
            // casts throw.
            ImageView buttonSwapCamera = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (buttonSwapCamera == null) {
                break missingId;
            }

            id = R.id.button_swap_light;
            ImageView buttonSwapLight = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (buttonSwapLight == null) {
                break missingId;
            }

            return new ItmVsdkCameraLightButtonsBinding(rootView, buttonSwapCamera, buttonSwapLight);
        }
        // Turns the numeric ID into a resource name so the error names the absent button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
