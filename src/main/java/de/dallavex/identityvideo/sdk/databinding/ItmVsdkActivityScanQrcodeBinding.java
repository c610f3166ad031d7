package de.dallavex.identityvideo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dallavex.identityvideo.sdk.R;

/**
 * A view binding class for the view <code>itm_vsdk_activity_scan_qrcode.xml</code>.
 *
 * All IDs are available as public fields.
 */
public final class ItmVsdkActivityScanQrcodeBinding implements ViewBinding {

    /**
     * The root is the inflated layout itself and is cast to LinearLayout in bind, so the layout's
     * top element must stay a LinearLayout or bind throws ClassCastException.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final SurfaceView surfaceView;

    @NonNull public final TextView tvMsg;

    private ItmVsdkActivityScanQrcodeBinding(@NonNull LinearLayout rootView, @NonNull SurfaceView surfaceView, @NonNull TextView tvMsg) {
        this.rootView = rootView;
        this.surfaceView = surfaceView;
        this.tvMsg = tvMsg;
    }

    @Override @NonNull public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates a new set of view instances from this layout and returns a new instance of this
     * ViewBinding class. This method is functionally the same as calling
     * {@link LayoutInflater#inflate LayoutInflater.inflate} on the <code>itm_vsdk_activity_scan_qrcode.xml</code> layout
     * resource with 'root' as null and <code>false</code> for attachToRoot.
     *
     * @param inflater The LayoutInflater used to inflate the new set of field views
     * @return A new set of inflated fields for this view binding of type {@link ItmVsdkActivityScanQrcodeBinding}
     */
    public static @NonNull ItmVsdkActivityScanQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means layout params from the XML root are not resolved against any
        // container; attachToParent is false, so no addView is attempted on the null parent.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new set of view instances from this layout and returns a new instance of this
     * ViewBinding class. The <code>itm_vsdk_activity_scan_qrcode.xml</code> layout is inflated with the
     * passed parent as root and <code>false</code> for attachToRoot, then added to the parent if
     * attachToParent is set.
     *
     * @param inflater The LayoutInflater used to inflate the new set of field views
     * @param parent An optional parent ViewGroup; required if attachToParent is set
     * @param attachToParent Whether the inflated view is added to the parent
     * @return A new set of inflated fields for this view binding of type {@link ItmVsdkActivityScanQrcodeBinding}
     */
    public static @NonNull ItmVsdkActivityScanQrcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {

        // Inflating with attachToRoot false and adding the view by hand keeps root as the inflated
        // view, not the parent, so bind sees the layout's own top element.
        View root = inflater.inflate(R.layout.itm_vsdk_activity_scan_qrcode, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * View binding like the <code>ItmVsdkActivityScanQrcodeBinding#inflate(LayoutInflater, ViewGroup, boolean)</code>,
     * but passed in a known view that matches the layout.
     *
     * @param rootView the view that matches the layout to use to reference the child views
     * @return A new set of inflated fields for this view binding of type {@link ItmVsdkActivityScanQrcodeBinding}
     */
    public static @NonNull ItmVsdkActivityScanQrcodeBinding bind(@NonNull View rootView) {
        // id holds the ID being looked up, so a missing view can be named.
        int id;
        // Views are looked up in declaration order; the first missing one breaks out with id still
        // set to its ID, and later views are not searched.
        missingId: {
            id = R.id.surfaceView;
            SurfaceView surfaceView = (SurfaceView) ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            id = R.id.tvMsg;
            TextView tvMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMsg == null) {
                break missingId;
            }

            // The cast assumes rootView is the layout's LinearLayout; passing any other view type
            // throws ClassCastException even if both children are found.
            return new ItmVsdkActivityScanQrcodeBinding((LinearLayout) rootView, surfaceView, tvMsg);
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message,
        // so the error names the missing view rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
