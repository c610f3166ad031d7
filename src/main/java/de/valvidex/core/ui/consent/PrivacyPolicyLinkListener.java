/*
 * Opens the privacy policy when its link text is tapped. The URL is read from the localized link
 * key at click time, not from the shown label, and is passed to ResultDispatcher.openLink after an
 * insights event.
 */
package de.valvidex.core.ui.consent;

import android.view.View;

import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.ResultDispatcher;

public class PrivacyPolicyLinkListener implements View.OnClickListener {
    public final IDnowPrivacyActivity activity;

    public PrivacyPolicyLinkListener(IDnowPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String policyUri = LocalizedStrings.getString(
                "idnow.platform.consent.privacyPolicy.link");
        InsightsTracker.recordEvent2("Privacy Policy link");
        ResultDispatcher.openLink(activity, policyUri);
    }
}
