package de.dallavex.identityvideo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dallavex.identityvideo.sdk.R;
import de.dallavex.identityvideo.view.FixedAspectRatioFrameLayout;

/**
 * A view binding class for the view <code>itm_vsdk_cam_window_mask.xml</code>.
 *
 * All IDs are available as public fields.
 */
public final class ItmVsdkCamWindowMaskBinding implements ViewBinding {

    /**
     * The root here is the parent passed to inflate, not a view from this layout, because the
     * layout is merged into the parent; it is typed View to accept any container.
     */
    @NonNull private final View rootView;

    @NonNull public final FixedAspectRatioFrameLayout camWindow;

    @NonNull public final View maskBottom;

    @NonNull public final View maskLeft;

    @NonNull public final View maskRight;

    @NonNull public final View maskTop;

    private ItmVsdkCamWindowMaskBinding(@NonNull View rootView, @NonNull FixedAspectRatioFrameLayout camWindow,
            @NonNull View maskBottom, @NonNull View maskLeft, @NonNull View maskRight,
            @NonNull View maskTop) {
        this.rootView = rootView;
        this.camWindow = camWindow;
        this.maskBottom = maskBottom;
        this.maskLeft = maskLeft;
        this.maskRight = maskRight;
        this.maskTop = maskTop;
    }

    @Override @NonNull public View getRoot() {
        return rootView;
    }

    /**
     * Inflates the <code>itm_vsdk_cam_window_mask.xml</code> layout into the given parent and
     * binds its views, with the parent as root view.
     */
    public static @NonNull ItmVsdkCamWindowMaskBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout can only be inflated into a parent, so a null parent is rejected up front.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Inflating with a parent and no attachToRoot flag attaches the content to parent, so the
        // children are found by searching parent in bind.
        inflater.inflate(R.layout.itm_vsdk_cam_window_mask, parent);
        // Binding the parent rather than the returned view works because the parent now contains
        // the inflated children.
        return bind(parent);
    }

    /**
     * View binding like the <code>ItmVsdkCamWindowMaskBinding#inflate(LayoutInflater, ViewGroup)</code>,
     * but passed in a known view that matches the layout.
     *
     * @param rootView the view that matches the layout to use to reference the child views
     * @return A new set of inflated fields for this view binding of type {@link ItmVsdkCamWindowMaskBinding}
     */
    public static @NonNull ItmVsdkCamWindowMaskBinding bind(@NonNull View rootView) {
        // id holds the ID being looked up, so a missing view can be named.
        int id;
        // Lookups search the whole parent, so an unrelated view in the parent with the same ID
        // could be picked up first.
        missingId: {
            id = R.id.cam_window;
            // The cast requires cam_window to be a FixedAspectRatioFrameLayout in the layout.
            FixedAspectRatioFrameLayout camWindow = (FixedAspectRatioFrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (camWindow == null) {
                break missingId;
            }

            id = R.id.mask_bottom;
            // The mask views are kept as plain View, so any view type with these IDs is accepted.
            View maskBottom = ViewBindings.findChildViewById(rootView, id);
            if (maskBottom == null) {
                break missingId;
            }

            id = R.id.mask_left;
            View maskLeft = ViewBindings.findChildViewById(rootView, id);
            if (maskLeft == null) {
                break missingId;
            }

            id = R.id.mask_right;
            View maskRight = ViewBindings.findChildViewById(rootView, id);
            if (maskRight == null) {
                break missingId;
            }

            id = R.id.mask_top;
            View maskTop = ViewBindings.findChildViewById(rootView, id);
            if (maskTop == null) {
                break missingId;
            }

            // rootView is stored uncast, since it is whatever container the layout was inflated
            // into.
            return new ItmVsdkCamWindowMaskBinding(rootView, camWindow, maskBottom, maskLeft,
                    maskRight, maskTop);
        }
        // The exception names the first missing ID, in the order cam_window, mask_bottom,
        // mask_left, mask_right, mask_top.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
