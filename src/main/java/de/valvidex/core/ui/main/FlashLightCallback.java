/*
 * Listener for the flashlight button that only keeps a reference to the capture fragment it was
 * built for.
 */
package de.valvidex.core.ui.main;

import de.valvidex.core.ui.component.IDnowLottieFlashLight;

public class FlashLightCallback implements IDnowLottieFlashLight.OnFlashLightClickListener {
    public final DocumentCaptureFragment owner;

    public FlashLightCallback(DocumentCaptureFragment owner) {this.owner = owner;}

}
