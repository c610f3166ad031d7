/*
 * Opens the abort popup in the terms root container when the user declines, tagging it with a
 * terms-denied cancellation reason.
 */
package de.valvidex.core.ui.qes;

import android.view.View;

import de.valvidex.core.ui.main.AbortPopupFragment;
import de.valvidex.render.R;

public class QesDenyClickListener implements View.OnClickListener {
    public final IDnowQesTermsActivity activity;

    public QesDenyClickListener(IDnowQesTermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AbortPopupFragment.showWithReason(this.activity, R.id.qes_terms_root, "USER_CANCELLATION_TERMS_DENIED");
    }
}
