package com.facetec.sdk;

import android.content.Context;

/**
 * Stand-in for the FaceTec SDK's face scan session. The SDK is never initialised here (see
 * FaceTecSDK), so a session ends at once as NOT_INITIALIZED.
 */
public final class FaceTecSessionActivity {

    public static void createAndLaunchSession(Context context, FaceTecFaceScanProcessor processor, String sessionToken) {
        processor.processSessionWhileFaceTecSDKWaits(new FaceTecSessionResult(FaceTecSessionStatus.NOT_INITIALIZED),
                new FaceTecFaceScanResultCallback());
    }
}
