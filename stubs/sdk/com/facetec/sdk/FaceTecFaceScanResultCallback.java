package com.facetec.sdk;

/**
 * Stand-in for the FaceTec SDK: how the processor ends the waiting session.
 */
public class FaceTecFaceScanResultCallback {
    private boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
