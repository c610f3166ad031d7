/*
 * Opens the terms when their link text is tapped. The URL is read from its own localized link key
 * at click time, not from the shown label, and is passed to ResultDispatcher.openLink after an
 * insights event.
 */
package de.valvidex.core.ui.consent;

import android.view.View;

import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.ResultDispatcher;

public class TermsLinkListener implements View.OnClickListener {
    public final IDnowPrivacyActivity activity;

    public TermsLinkListener(IDnowPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String termsLink = LocalizedStrings.getString(
                "idnow.platform.consent.terms.link");
        InsightsTracker.recordEvent2("Terms and Conditions Link");
        ResultDispatcher.openLink(activity, termsLink);
    }
}
