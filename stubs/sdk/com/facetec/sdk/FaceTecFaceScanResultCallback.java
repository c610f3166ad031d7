package com.facetec.sdk;

/**
 * Stand-in for the FaceTec SDK: how the processor ends the waiting session.
 */
public class FaceTecFaceScanResultCallback {

    /**
     * Does nothing here, while the FaceTec SDK's cancel ends the waiting session.
     */
    public void cancel() {
    }
}
