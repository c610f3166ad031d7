/*
 * Sends a click on the attached view to the activity's screen routing, targeting the terms root
 * container.
 */
package de.valvidex.core.ui.qes;

import android.view.View;

import de.valvidex.render.R;

public class QesRootClickListener implements View.OnClickListener {
    public final IDnowQesTermsActivity activity;

    public QesRootClickListener(IDnowQesTermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.routeToScreen(activity, R.id.qes_terms_root);
    }
}
