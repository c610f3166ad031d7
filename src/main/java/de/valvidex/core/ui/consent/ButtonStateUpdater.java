/*
 * Decides whether the start button is enabled, on the UI thread, from both consent flags and the
 * online value passed in when it was created.
 */
package de.valvidex.core.ui.consent;

public class ButtonStateUpdater implements Runnable {
    public final IDnowPrivacyActivity activity;
    public final boolean isOnline;

    public ButtonStateUpdater(IDnowPrivacyActivity activity, boolean isOnline) {
        this.activity = activity;
        this.isOnline = isOnline;
    }

    @Override
    public void run() {
        // startBtn stays null when onCreate opened the video recording screen, so that case is
        // skipped.
        if (activity.startBtn != null) {
            activity.startBtn.setEnabled(activity.isLegalDocumentsApproved && activity.isDocumentsApproved && isOnline);
        }
    }
}
