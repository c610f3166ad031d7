/*
 * Copies the privacy checkbox state into isLegalDocumentsApproved and recomputes the start button
 * with a fresh network check, so checking the box while offline leaves the button disabled. Each
 * change also records an insights event.
 */
package de.valvidex.core.ui.consent;

import de.valvidex.core.ui.component.IDnowLottieCheckBox;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;

public class PrivacyCheckListener implements IDnowLottieCheckBox.OnCheckedChangeListener {
    public final IDnowPrivacyActivity activity;

    public PrivacyCheckListener(IDnowPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(IDnowLottieCheckBox checkBox, boolean newValue) {
        InsightsTracker.recordEvent2("TnC approval checkbox clicked");
        activity.isLegalDocumentsApproved = newValue;
        IDnowPrivacyActivity.updateButtonState(activity, IDnowCommonUtils.isNetworkAvailable(activity));
    }
}
