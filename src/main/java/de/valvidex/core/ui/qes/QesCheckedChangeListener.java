/*
 * Reacts to the terms checkbox by storing the new checked state on the activity, then refreshing
 * its connection state from the current network availability.
 */
package de.valvidex.core.ui.qes;

import android.content.Context;

import de.valvidex.core.ui.component.IDnowLottieCheckBox;
import de.valvidex.core.util.IDnowCommonUtils;

public class QesCheckedChangeListener implements IDnowLottieCheckBox.OnCheckedChangeListener {
    public final IDnowQesTermsActivity activity;

    public QesCheckedChangeListener(IDnowQesTermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(IDnowLottieCheckBox checkBox, boolean isChecked) {
        // Passes the checkbox state straight through, so unchecking also clears the stored value.
        IDnowQesTermsActivity.setTermsAccepted(activity, isChecked);
        // Runs after setTermsAccepted so the refresh sees the new accepted value.
        IDnowQesTermsActivity.updateConnectionState(activity, IDnowCommonUtils.isNetworkAvailable((Context) activity));
    }
}
