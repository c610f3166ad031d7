/*
 * Copies the recording consent checkbox into isDocumentsApproved and recomputes the start button
 * with a fresh network check. Unlike the privacy listener, it records no insights event.
 */
package de.valvidex.core.ui.consent;

import de.valvidex.core.ui.component.IDnowLottieCheckBox;
import de.valvidex.core.util.IDnowCommonUtils;

public class VideoRecordingCheckListener implements IDnowLottieCheckBox.OnCheckedChangeListener {
    public final IDnowPrivacyActivity activity;

    public VideoRecordingCheckListener(IDnowPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(IDnowLottieCheckBox checkBox, boolean newValue) {
        activity.isDocumentsApproved = newValue;
        IDnowPrivacyActivity.updateButtonState(activity, IDnowCommonUtils.isNetworkAvailable(activity));
    }
}
