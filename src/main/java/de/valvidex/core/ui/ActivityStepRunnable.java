/*
 * Runnable that calls performStep on the held activity each time it runs.
 */
package de.valvidex.core.ui;

public class ActivityStepRunnable implements Runnable {
    public final IDnowActivity activity;

    public ActivityStepRunnable(IDnowActivity activityArg) {
        activity = activityArg;
    }

    @Override
    public void run() {
        activity.performStep();
    }
}
