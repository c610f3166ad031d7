/*
 * Gives typed access to the start screen's views. Both inflate methods inflate
 * itm_vsdk_activity_start without attaching it. They add the result to the parent only on request,
 * then hand the root to bind. bind looks up twenty-one child views by resource ID in a fixed order
 * and casts each to its declared type. It passes them, with the root cast to RelativeLayout, to
 * the private constructor. The stored references are final and set once. A missing ID stops
 * binding with a NullPointerException that names that resource.
 */
package de.dallavex.identityvideo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dallavex.identityvideo.sdk.R;
import de.dallavex.identityvideo.view.NoPersistentTextTextView;

/**
 * The constructor is private, so instances come only from bind, and a binding exists only when
 * every required view was found.
 */
public final class ItmVsdkActivityStartBinding implements ViewBinding {

    /**
     * Returned by getRoot; this is the view bind received, not a parent it may have been added to.
     */
    private final RelativeLayout rootView;

    public final Button btQrScan;

    public final Button btnStart;

    public final ConstraintLayout credentialsInputContainer;

    public final AppCompatEditText editCode;

    public final AppCompatEditText editLastname;

    public final AppCompatImageView ivHelpCode;

    public final AppCompatImageView ivHelpSurname;

    public final AppCompatImageView ivLogo;

    public final AppCompatCheckBox termsCheckbox;

    /**
     * Declared as the project's NoPersistentTextTextView, so the view with ID terms_checkbox_label
     * must be that class or a subclass, or the cast in bind throws ClassCastException.
     */
    public final NoPersistentTextTextView termsCheckboxLabel;

    public final LinearLayout termsView;

    public final TextView toggleQrScanTextBtn;

    public final TextView tvConvenientCaption;

    public final TextView tvImprint;

    public final TextView tvInputCredentials;

    public final TextView tvQuickCaption;

    public final TextView tvSecureCaption;

    public final TextView tvSecurityDetails;

    public final TextView tvSecurityHeader;

    public final TextView tvWelcomeBody;

    public final TextView tvWelcomeHeader;

    /**
     * Stores the references without checks; bind, the only caller, has already rejected every null
     * lookup.
     */
    private ItmVsdkActivityStartBinding(RelativeLayout rootView, Button btQrScan, Button btnStart,
            ConstraintLayout credentialsInputContainer, AppCompatEditText editCode,
            AppCompatEditText editLastname, AppCompatImageView ivHelpCode,
            AppCompatImageView ivHelpSurname, AppCompatImageView ivLogo,
            AppCompatCheckBox termsCheckbox, NoPersistentTextTextView termsCheckboxLabel,
            LinearLayout termsView, TextView toggleQrScanTextBtn, TextView tvConvenientCaption,
            TextView tvImprint, TextView tvInputCredentials, TextView tvQuickCaption,
            TextView tvSecureCaption, TextView tvSecurityDetails, TextView tvSecurityHeader,
            TextView tvWelcomeBody, TextView tvWelcomeHeader) {
        this.rootView = rootView;
        this.btQrScan = btQrScan;
        this.btnStart = btnStart;
        this.credentialsInputContainer = credentialsInputContainer;
        this.editCode = editCode;
        this.editLastname = editLastname;
        this.ivHelpCode = ivHelpCode;
        this.ivHelpSurname = ivHelpSurname;
        this.ivLogo = ivLogo;
        this.termsCheckbox = termsCheckbox;
        this.termsCheckboxLabel = termsCheckboxLabel;
        this.termsView = termsView;
        this.toggleQrScanTextBtn = toggleQrScanTextBtn;
        this.tvConvenientCaption = tvConvenientCaption;
        this.tvImprint = tvImprint;
        this.tvInputCredentials = tvInputCredentials;
        this.tvQuickCaption = tvQuickCaption;
        this.tvSecureCaption = tvSecureCaption;
        this.tvSecurityDetails = tvSecurityDetails;
        this.tvSecurityHeader = tvSecurityHeader;
        this.tvWelcomeBody = tvWelcomeBody;
        this.tvWelcomeHeader = tvWelcomeHeader;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so LayoutInflater does not apply the root's layout_ attributes, and
     * the caller must place the root itself.
     */
    public static ItmVsdkActivityStartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes parent to inflate only so the root's layout attributes are resolved against it.
     * attachToRoot stays false so inflate returns the layout's own root instead of the parent.
     * bind needs that, because it casts this root to RelativeLayout.
     */
    public static ItmVsdkActivityStartBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.itm_vsdk_activity_start, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; a null parent then throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches the tree under rootView for each required ID and returns a binding only if all are
     * present; rootView itself must be a RelativeLayout.
     */
    public static ItmVsdkActivityStartBinding bind(View rootView) {
        // id holds the ID being looked up, so a missing view can be named.
        int id;
        // Every failed lookup breaks out of this labeled block with id still holding the ID that
        // failed, which skips the return and reaches the error path. For example, if tvImprint is
        // absent, the thirteen lookups before it succeeded and id is R.id.tvImprint.
        missingId: {
            id = R.id.btQrScan;
            // A view found under this ID but of another class makes the cast throw
            // ClassCastException, which is not caught and so bypasses the missing-ID message.
            Button btQrScan = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btQrScan == null) {
                break missingId;
            }

            id = R.id.btn_start;
            Button btnStart = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnStart == null) {
                break missingId;
            }

            id = R.id.credentialsInputContainer;
            ConstraintLayout credentialsInputContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (credentialsInputContainer == null) {
                break missingId;
            }

            id = R.id.edit_code;
            AppCompatEditText editCode = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
            if (editCode == null) {
                break missingId;
            }

            id = R.id.edit_lastname;
            AppCompatEditText editLastname = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
            if (editLastname == null) {
                break missingId;
            }

            id = R.id.iv_help_code;
            AppCompatImageView ivHelpCode = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHelpCode == null) {
                break missingId;
            }

            id = R.id.iv_help_surname;
            AppCompatImageView ivHelpSurname = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHelpSurname == null) {
                break missingId;
            }

            id = R.id.iv_logo;
            AppCompatImageView ivLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.terms_checkbox;
            AppCompatCheckBox termsCheckbox = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
            if (termsCheckbox == null) {
                break missingId;
            }

            id = R.id.terms_checkbox_label;
            NoPersistentTextTextView termsCheckboxLabel = (NoPersistentTextTextView) ViewBindings.findChildViewById(rootView, id);
            if (termsCheckboxLabel == null) {
                break missingId;
            }

            id = R.id.terms_view;
            LinearLayout termsView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (termsView == null) {
                break missingId;
            }

            id = R.id.toggle_qr_scan_textBtn;
            TextView toggleQrScanTextBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (toggleQrScanTextBtn == null) {
                break missingId;
            }

            id = R.id.tv_convenient_caption;
            TextView tvConvenientCaption = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvConvenientCaption == null) {
                break missingId;
            }

            id = R.id.tvImprint;
            TextView tvImprint = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvImprint == null) {
                break missingId;
            }

            id = R.id.tv_input_credentials;
            TextView tvInputCredentials = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvInputCredentials == null) {
                break missingId;
            }

            id = R.id.tv_quick_caption;
            TextView tvQuickCaption = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvQuickCaption == null) {
                break missingId;
            }

            id = R.id.tv_secure_caption;
            TextView tvSecureCaption = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSecureCaption == null) {
                break missingId;
            }

            id = R.id.tv_security_details;
            TextView tvSecurityDetails = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSecurityDetails == null) {
                break missingId;
            }

            id = R.id.tv_security_header;
            TextView tvSecurityHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSecurityHeader == null) {
                break missingId;
            }

            id = R.id.tv_welcome_body;
            TextView tvWelcomeBody = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvWelcomeBody == null) {
                break missingId;
            }

            id = R.id.tv_welcome_header;
            TextView tvWelcomeHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvWelcomeHeader == null) {
                break missingId;
            }

            // The root is cast only here, after all child lookups, so a root of the wrong type
            // shows up as ClassCastException only when every child exists.
            return new ItmVsdkActivityStartBinding((RelativeLayout) rootView, btQrScan, btnStart,
                    credentialsInputContainer, editCode, editLastname, ivHelpCode, ivHelpSurname,
                    ivLogo, termsCheckbox, termsCheckboxLabel, termsView, toggleQrScanTextBtn,
                    tvConvenientCaption, tvImprint, tvInputCredentials, tvQuickCaption,
                    tvSecureCaption, tvSecurityDetails, tvSecurityHeader, tvWelcomeBody,
                    tvWelcomeHeader);
        }
        // Converts the numeric ID into its resource name, of the form package:type/entry, for the
        // message; getResourceName throws Resources.NotFoundException if the ID cannot be
        // resolved.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
