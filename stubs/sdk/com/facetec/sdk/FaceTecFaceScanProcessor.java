package com.facetec.sdk;

/**
 * Stand-in for the FaceTec SDK: gets the result of a face scan session while the session waits.
 */
public interface FaceTecFaceScanProcessor {
    void processSessionWhileFaceTecSDKWaits(FaceTecSessionResult sessionResult, FaceTecFaceScanResultCallback callback);
}
