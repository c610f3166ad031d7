/*
 * Binds the verification result layout. inflate creates the layout detached, optionally adds it to
 * the parent, and passes the root to bind. bind finds finish_button, result_icon and
 * result_message by ID, casting each to its declared type, and builds the binding with the root
 * cast to RelativeLayout. A missing view ends in a NullPointerException that names the first ID
 * that failed, in that order.
 */
package de.dallavex.identityvideo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dallavex.identityvideo.sdk.R;

public final class ItmVsdkActivityVerificationresultBinding implements ViewBinding {

    private final RelativeLayout rootView;

    public final Button finishButton;

    public final AppCompatImageView resultIcon;

    public final TextView resultMessage;

    private ItmVsdkActivityVerificationresultBinding(RelativeLayout rootView, Button finishButton,
            AppCompatImageView resultIcon, TextView resultMessage) {
        this.rootView = rootView;
        this.finishButton = finishButton;
        this.resultIcon = resultIcon;
        this.resultMessage = resultMessage;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ItmVsdkActivityVerificationresultBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true, because addView is called on it.
     * parent is still passed to inflate so the root's layout attributes are resolved against it.
     */
    public static ItmVsdkActivityVerificationresultBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.itm_vsdk_activity_verificationresult, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItmVsdkActivityVerificationresultBinding bind(View rootView) {
        // id holds the ID being looked up, so a missing view can be named.
        int id;
        // Each lookup stores its ID in id before testing, so a break reaches the error path with
        // the failing ID. For example, if result_icon is absent, id holds R.id.result_icon and the
        // message names it.
        missingId: {
            id = R.id.finish_button;
            Button finishButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (finishButton == null) {
                break missingId;
            }

            id = R.id.result_icon;
            AppCompatImageView resultIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (resultIcon == null) {
                break missingId;
            }

            id = R.id.result_message;
            TextView resultMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (resultMessage == null) {
                break missingId;
            }

            return new ItmVsdkActivityVerificationresultBinding((RelativeLayout) rootView,
                    finishButton, resultIcon, resultMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
