/*
 * Receives the result of FaceTec SDK initialization and, on success, records an insights event and
 * re-enables the selfie button on the UI thread.
 */
package de.valvidex.core.ui;

import com.facetec.sdk.FaceTecSDK;

import de.valvidex.core.util.InsightsTracker;

public class FaceTecInitCallback extends FaceTecSDK.InitializeCallback {
    public final IDnowActivity activity;

    public FaceTecInitCallback(IDnowActivity activityArg) {
        this.activity = activityArg;
    }

    @Override
    public void onCompletion(boolean successful) {
        // On failure nothing happens, so the button keeps its current state.
        if (successful) {
            InsightsTracker.recordEvent2("Video_selfie initialized");
            activity.runOnUiThread(new EnableButtonRunnable(activity));
        }
    }
}
