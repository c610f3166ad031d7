/*
 * A Runnable that sets an OcrResultFragment's cancel and OK buttons to one fixed enabled state.
 * Each button is null-checked, so running it while a button field is unset simply skips that
 * button.
 */
package de.valvidex.core.ui.main;

import de.valvidex.core.ui.component.IDnowGhostButton;
import de.valvidex.core.ui.component.IDnowPrimaryButton;

public class SetButtonsEnabledTask implements Runnable {
    public final OcrResultFragment host;
    public final boolean enabled;

    public SetButtonsEnabledTask(OcrResultFragment ocrResultFragment, boolean enabled) {
        this.host = ocrResultFragment;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        IDnowGhostButton cancelButton = host.cancelButton;
        if (cancelButton != null) {
            cancelButton.setEnabled(enabled);
        }
        IDnowPrimaryButton okButton = host.okButton;
        if (okButton != null) {
            okButton.setEnabled(enabled);
        }
    }
}
