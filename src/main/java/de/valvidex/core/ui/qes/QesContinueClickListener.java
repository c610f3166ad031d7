/*
 * Handles the continue click on the terms screen. It records an analytics event on every click,
 * but moves on only when terms are accepted and a network is available. It then starts the main
 * activity from the orchestrator's host activity if one is set, or else from this activity. It
 * always finishes this activity afterwards. Without a network it shows a no-connection dialog and
 * stays on the screen.
 */
package de.valvidex.core.ui.qes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.R;

public class QesContinueClickListener implements View.OnClickListener {
    public final IDnowQesTermsActivity activity;

    public QesContinueClickListener(IDnowQesTermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InsightsTracker.recordEvent2("TnC_Continue Button");
        // With terms not accepted, the click records the event and nothing else, with no message.
        if (activity.termsAccepted) {
            if (IDnowCommonUtils.isNetworkAvailable((Context) activity)) {
                AppCompatActivity hostActivity = activity;
                // Launch from the orchestrator's calling activity when present
                Activity callingActivity = IDnowOrchestrator.getInstance().hostActivity;
                // The intent is built from this activity even when another activity launches it.
                Intent intent = new Intent(hostActivity, IDnowActivity.class);
                if (callingActivity != null) {
                    callingActivity.startActivityForResult(intent, 0);
                } else {
                    hostActivity.startActivityForResult(intent, 0);
                }
                // Runs in both launch branches, so the terms screen leaves the back stack once the
                // next screen is requested.
                hostActivity.finish();
            } else {
                // The message text comes from resources, so it follows the device locale.
                activity.showMessageDialog(activity.getResources().getString(R.string.idnow_platform_error_noConnection));
            }
        }
    }
}
