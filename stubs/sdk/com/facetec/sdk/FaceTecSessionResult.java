package com.facetec.sdk;

/**
 * Stand-in for the FaceTec SDK: a finished face scan session. None completes here, so it has no
 * scan and no audit images.
 */
public class FaceTecSessionResult {
    private final FaceTecSessionStatus status;

    public FaceTecSessionResult(FaceTecSessionStatus status) {
        this.status = status;
    }

    public FaceTecSessionStatus getStatus() {
        return status;
    }

    public String getFaceScanBase64() {
        return null;
    }

    public String[] getAuditTrailCompressedBase64() {
        return null;
    }

    public String[] getLowQualityAuditTrailCompressedBase64() {
        return null;
    }
}
