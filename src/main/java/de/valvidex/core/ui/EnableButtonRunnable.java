/*
 * Runnable that re-enables the primary button of the selfie instruction screen.
 */
package de.valvidex.core.ui;

import de.valvidex.core.ui.main.SelfieInstructionFragment;

public class EnableButtonRunnable implements Runnable {
    public final IDnowActivity activity;

    public EnableButtonRunnable(IDnowActivity activityArg) {
        this.activity = activityArg;
    }

    @Override
    public void run() {
        final SelfieInstructionFragment instruction = SelfieInstructionFragment.findInstance(activity);
        // Does nothing if that screen is not found or its button is still null.
        if (instruction != null && instruction.primaryButton != null) {
            instruction.primaryButton.setEnabled(true);
        }
    }
}
