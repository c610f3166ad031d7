package de.dallavex.identityvideo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dallavex.identityvideo.sdk.R;

/**
 * A view binding class for the view <code>itm_vsdk_dialog_info.xml</code>.
 *
 * All IDs are available as public fields.
 */
public final class ItmVsdkDialogInfoBinding implements ViewBinding {

    /**
     * bind casts the passed view to LinearLayout, so the dialog layout's top element must stay
     * one.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final TextView tvInfo;

    /**
     * Despite the tv prefix this field is a Button; the layout must declare tv_ok as a Button or
     * subclass.
     */
    @NonNull public final Button tvOk;

    private ItmVsdkDialogInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvInfo,
            @NonNull Button tvOk) {
        this.rootView = rootView;
        this.tvInfo = tvInfo;
        this.tvOk = tvOk;
    }

    @Override @NonNull public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates a new set of view instances from this layout and returns a new instance of this
     * ViewBinding class. This method is functionally the same as calling
     * {@link LayoutInflater#inflate LayoutInflater.inflate} on the <code>itm_vsdk_dialog_info.xml</code> layout
     * resource with 'root' as null and <code>false</code> for attachToRoot.
     *
     * @param inflater The LayoutInflater used to inflate the new set of field views
     * @return A new set of inflated fields for this view binding of type {@link ItmVsdkDialogInfoBinding}
     */
    public static @NonNull ItmVsdkDialogInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means the root's layout params from XML are not applied against a
        // container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new set of view instances from this layout and returns a new instance of this
     * ViewBinding class. The <code>itm_vsdk_dialog_info.xml</code> layout is inflated with the
     * passed parent as root and <code>false</code> for attachToRoot, then added to the parent if
     * attachToParent is set.
     *
     * @param inflater The LayoutInflater used to inflate the new set of field views
     * @param parent An optional parent ViewGroup; required if attachToParent is set
     * @param attachToParent Whether the inflated view is added to the parent
     * @return A new set of inflated fields for this view binding of type {@link ItmVsdkDialogInfoBinding}
     */
    public static @NonNull ItmVsdkDialogInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {

        // The view is not attached here, so root stays the inflated LinearLayout that bind
        // expects.
        View root = inflater.inflate(R.layout.itm_vsdk_dialog_info, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * View binding like the <code>ItmVsdkDialogInfoBinding#inflate(LayoutInflater, ViewGroup, boolean)</code>,
     * but passed in a known view that matches the layout.
     *
     * @param rootView the view that matches the layout to use to reference the child views
     * @return A new set of inflated fields for this view binding of type {@link ItmVsdkDialogInfoBinding}
     */
    public static @NonNull ItmVsdkDialogInfoBinding bind(@NonNull View rootView) {
        // id holds the ID being looked up, so a missing view can be named.
        int id;
        // The lookup for tv_info runs first, so it is the one named if both views are missing.
        missingId: {
            id = R.id.tv_info;
            TextView tvInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvInfo == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            // The cast fails with ClassCastException if tv_ok is a plain TextView in the layout.
            Button tvOk = (Button) ViewBindings.findChildViewById(rootView, id);
            if (tvOk == null) {
                break missingId;
            }

            // Reached only when both children exist; the root cast still requires a LinearLayout.
            return new ItmVsdkDialogInfoBinding((LinearLayout) rootView, tvInfo, tvOk);
        }
        // The error message carries the resource name of the first ID not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
