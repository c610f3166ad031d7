/*
 * Toggles the privacy checkbox when the consent message text is tapped; onCreate sets this
 * listener only after building that checkbox.
 */
package de.valvidex.core.ui.consent;

import android.view.View;

public class PrivacyToggleClickListener implements View.OnClickListener {
    public final IDnowPrivacyActivity activity;

    public PrivacyToggleClickListener(IDnowPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override

    public void onClick(View view) {
        activity.privacyApprovedCheckBox.toggle();
    }

}
