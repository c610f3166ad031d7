/*
 * Switches the capture screen between its progress display and its loading state, as a UI-thread
 * task. With visible set, it shows the progress bar, hides loading and sets the step-two header.
 * Otherwise it hides the bar, shows loading and sets the "Center card in frame" message. Either
 * text is written to the instruction popup.
 */
package de.valvidex.core.ui.main;

import android.view.View;

public class UpdateHintRunnable implements Runnable {
  public final DocumentCaptureFragment owner;
  public final boolean visible;

  public UpdateHintRunnable(DocumentCaptureFragment owner, boolean visible) {
    this.owner = owner;
    this.visible = visible;
  }

  @Override
  public void run() {
    owner.setLoadingVisible(!visible);
    if (visible) {
      owner.progressBar.setVisibility(View.VISIBLE);
      owner.popupMessage = de.valvidex.core.util.LocalizedStrings.getString("idnow.platform.securityfeature.v5.header.step2");
    } else {
      owner.progressBar.setVisibility(View.GONE);
      owner.popupMessage = de.valvidex.core.util.LocalizedStrings.getStringOrDefault("idnow.platform.securityfeature.v5.popup.message", "Center card in frame");
    }
    owner.tv_instruction_popup.setText(owner.popupMessage);
  }
}
