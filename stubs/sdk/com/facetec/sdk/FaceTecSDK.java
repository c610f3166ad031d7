package com.facetec.sdk;

/**
 * Stand-in for the FaceTec SDK's entry point: the callback that initialisation reports to.
 */
public final class FaceTecSDK {

    public abstract static class InitializeCallback {
        public abstract void onCompletion(boolean successful);
    }
}
