package de.valvidex.core.ui.consent;

import android.view.View;

import de.valvidex.core.ui.main.AbortPopupFragment;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.R;

/**
 * Opens the abort confirmation instead of cancelling directly; onConsentResult performs the real
 * cancel.
 */
public class DenyClickListener implements View.OnClickListener {
    public final IDnowPrivacyActivity activity;

    public DenyClickListener(IDnowPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InsightsTracker.recordEvent2("I do not agree Button");
        AbortPopupFragment.showWithReason(activity, R.id.id_list_privacy_root, "USER_CANCELLATION_TERMS_DENIED");
    }
}
