package com.facetec.sdk;

/**
 * Stand-in for the FaceTec SDK: a finished face scan session, its scan and its audit images
 * (Base64).
 */
public class FaceTecSessionResult {
    private final FaceTecSessionStatus status;
    private final String faceScanBase64;
    private final String[] auditTrail;
    private final String[] lowQualityAuditTrail;

    public FaceTecSessionResult(FaceTecSessionStatus status, String faceScanBase64, String[] auditTrail,
                                String[] lowQualityAuditTrail) {
        this.status = status;
        this.faceScanBase64 = faceScanBase64;
        this.auditTrail = auditTrail;
        this.lowQualityAuditTrail = lowQualityAuditTrail;
    }

    public FaceTecSessionStatus getStatus() {
        return status;
    }

    public String getFaceScanBase64() {
        return faceScanBase64;
    }

    public String[] getAuditTrailCompressedBase64() {
        return auditTrail;
    }

    public String[] getLowQualityAuditTrailCompressedBase64() {
        return lowQualityAuditTrail;
    }
}
