/*
 * Handles the close cross. It routes to a screen through routeToScreen in the privacy root
 * container, then records the same cancel event as the back button does.
 */
package de.valvidex.core.ui.consent;

import android.view.View;

import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.R;

public class CancelClickListener implements View.OnClickListener {
    public final IDnowPrivacyActivity activity;

    public CancelClickListener(IDnowPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.routeToScreen(activity, R.id.id_list_privacy_root);
        InsightsTracker.recordEvent2("TnC_Cancel Button");
    }
}
