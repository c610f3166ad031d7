/*
 * Handles the proceed button. When both consent flags are set and the network is reachable, it
 * starts IDnowActivity and finishes the consent screen. When offline, it shows the no-connection
 * dialog instead.
 */
package de.valvidex.core.ui.consent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.R;

public class ContinueClickListener implements View.OnClickListener {
    public final IDnowPrivacyActivity activity;

    public ContinueClickListener(IDnowPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InsightsTracker.recordEvent2("TnC_Continue Button");

        // The button is normally disabled unless both flags are true, but this check is repeated
        // on click. A click with either flag false does nothing beyond the insights event.
        if (activity.isLegalDocumentsApproved && activity.isDocumentsApproved) {

            if (IDnowCommonUtils.isNetworkAvailable(activity)) {

                Activity parentActivity = IDnowOrchestrator.getInstance().hostActivity;
                Intent i = new Intent(activity, IDnowActivity.class);
                // Uses the orchestrator's host activity when one is set, so the result of
                // IDnowActivity goes to that activity. Otherwise the launch is made from this
                // screen.
                if (parentActivity != null) {
                    parentActivity.startActivityForResult(i, 0);
                } else {
                    activity.startActivityForResult(i, 0);
                }

                // The consent screen is closed right after the launch, so back from the next
                // screen does not return here.
                activity.finish();
            } else {
                activity.showMessageDialog(activity.getResources().getString(R.string.idnow_platform_error_noConnection));
            }
        }
    }
}
