/*
 * Posted to the UI thread to set the continue button's enabled state. The button is enabled only
 * when every approval phrase is checked and the given flag is true. Nothing happens while the
 * button does not exist yet.
 */
package de.valvidex.core.ui.main;

import de.valvidex.core.ui.component.IDnowPrimaryButton;

public class ContinueEnableRunnable implements Runnable {
  public final SignPhrasesFragment fragment;
  public final boolean enabled;

  public ContinueEnableRunnable(SignPhrasesFragment fragment, boolean enabled) {
    this.fragment = fragment;
    this.enabled = enabled;
  }

  @Override
  public void run() {
    IDnowPrimaryButton continueButton = fragment.continueButton;
    if (continueButton != null) {
      continueButton.setEnabled(fragment.allPhrasesChecked() && enabled);
    }
  }
}
