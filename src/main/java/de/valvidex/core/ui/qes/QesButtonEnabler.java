/*
 * Enables the start button of the terms activity only when the activity has terms accepted and the
 * given flag is also true.
 */
package de.valvidex.core.ui.qes;

import de.valvidex.core.ui.component.IDnowPrimaryButton;

public class QesButtonEnabler implements Runnable {
    public final IDnowQesTermsActivity activity;
    public final boolean enabled;

    public QesButtonEnabler(IDnowQesTermsActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        IDnowPrimaryButton startButton = activity.startButton;
        // A missing button makes the run a no-op, so a run posted before the button is set does
        // nothing.
        if (startButton != null) {
            // With termsAccepted true and enabled false, the button is disabled.
            startButton.setEnabled(activity.termsAccepted && enabled);
        }
    }
}
