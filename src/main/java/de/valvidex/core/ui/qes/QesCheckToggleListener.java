/*
 * Makes a click on the attached view toggle the activity's terms checkbox, so a label or row can
 * act like the box.
 */
package de.valvidex.core.ui.qes;

import android.view.View;

public class QesCheckToggleListener implements View.OnClickListener {
    public final IDnowQesTermsActivity activity;

    public QesCheckToggleListener(IDnowQesTermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.termsCheckBox.toggle();
    }
}
