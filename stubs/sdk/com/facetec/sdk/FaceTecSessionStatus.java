package com.facetec.sdk;

/**
 * Stand-in for the FaceTec SDK: how a face scan session ended.
 */
public enum FaceTecSessionStatus {
    SESSION_COMPLETED_SUCCESSFULLY,
    NOT_INITIALIZED
}
