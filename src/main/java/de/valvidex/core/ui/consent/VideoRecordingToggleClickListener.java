/*
 * Toggles the recording consent checkbox when its header text is tapped; onCreate hides that text
 * when recording is disabled.
 */
package de.valvidex.core.ui.consent;

import android.view.View;

public class VideoRecordingToggleClickListener implements View.OnClickListener {
    public final IDnowPrivacyActivity activity;

    public VideoRecordingToggleClickListener(IDnowPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.documentsApprovedCheckBox.toggle();
    }

}
