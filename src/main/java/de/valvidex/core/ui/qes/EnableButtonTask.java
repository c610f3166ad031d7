package de.valvidex.core.ui.qes;

import de.valvidex.core.ui.component.IDnowPrimaryButton;

/**
 * Sets the enabled state of the confirm button.
 */
public class EnableButtonTask implements Runnable {
    /**
     * Runnable posted to the UI thread so network callbacks, which run off the UI thread, can
     * change the button.
     */
    public final IDnowQesNameConfirmingActivity activity;
    public final boolean enabled;

    public EnableButtonTask(IDnowQesNameConfirmingActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    /**
     * Applies the enabled state to the confirm button, if it exists.
     */
    @Override
    public void run() {
        // The field is read at run time, so the task may run before setupViews assigns the button,
        // or after the views are gone.
        IDnowPrimaryButton button = activity.confirmButton;

        if (button != null) {
            button.setEnabled(this.enabled);
        }
    }
}
