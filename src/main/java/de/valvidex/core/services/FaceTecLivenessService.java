/*
 * Sends one liveness request built from the capture session's token and base64 images, then
 * reports completion with the stored state. start2 reads the token and encoded images from the
 * CaptureSessionData singleton. It decodes up to six audit images and one spoofing image, and
 * sends a single WebSocket request only if a token and the first image are present. After sending
 * it clears the token and images from the singleton, so each capture is sent at most once. finish
 * wraps the server reply with the state that start2 saved, so start2 must run first.
 */
package de.valvidex.core.services;

import android.text.TextUtils;
import android.util.Base64;

import de.valvidex.ai.websocket.FaceComparisonResponse;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;
import de.valvidex.core.util.InsightsTracker;

public class FaceTecLivenessService extends BaseService<FaceComparisonResponse> {
    public FaceTecLivenessService(NetworkMarker transport) {
        super(transport);
    }

    @Override
    public void start2(SessionStateData  payload) {
        InsightsTracker.recordEvent2("Face Tech started*");
        sessionState = payload.state;
        final String faceTecSessionToken = CaptureSessionData.getInstance().faceTecSessionToken;
        final String[] faceTecImagesEncoded = CaptureSessionData.getInstance().faceTecImages;
        final String[] faceTecSpoofingImagesEncoded = CaptureSessionData.getInstance().faceTecImages;

        // Slots that are never filled go into the request as null, and any encoded images beyond
        // the sixth are ignored.
        byte[] faceTecAuditImage1 = null;
        byte[] faceTecAuditImage2 = null;
        byte[] faceTecAuditImage3 = null;
        byte[] faceTecAuditImage4 = null;
        byte[] faceTecAuditImage5 = null;
        byte[] faceTecAuditImage6 = null;
        byte[] faceTecSpoofingImage1 = null;

        /*************************** Auditing Images ***********************/
        if(faceTecImagesEncoded != null){
            try {
                // Each slot is filled only if the array is long enough. A bad base64 string throws
                // IllegalArgumentException and ends the whole block, so slots before it keep their
                // bytes and later ones stay null. For example, with a malformed third string,
                // images 1 and 2 are set and images 3 to 6 stay null.
                faceTecAuditImage1 = faceTecImagesEncoded != null && faceTecImagesEncoded.length > 0 ? Base64.decode(faceTecImagesEncoded[0], Base64.DEFAULT) : null;
                faceTecAuditImage2 = faceTecImagesEncoded != null && faceTecImagesEncoded.length > 1 ? Base64.decode(faceTecImagesEncoded[1], Base64.DEFAULT) : null;
                faceTecAuditImage3 = faceTecImagesEncoded != null && faceTecImagesEncoded.length > 2 ? Base64.decode(faceTecImagesEncoded[2], Base64.DEFAULT) : null;
                faceTecAuditImage4 = faceTecImagesEncoded != null && faceTecImagesEncoded.length > 3 ? Base64.decode(faceTecImagesEncoded[3], Base64.DEFAULT) : null;
                faceTecAuditImage5 = faceTecImagesEncoded != null && faceTecImagesEncoded.length > 4 ? Base64.decode(faceTecImagesEncoded[4], Base64.DEFAULT) : null;
                faceTecAuditImage6 = faceTecImagesEncoded != null && faceTecImagesEncoded.length > 5 ? Base64.decode(faceTecImagesEncoded[5], Base64.DEFAULT) : null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        /*************************** Spoofing Image ***********************/

        try {
            // Decoded in its own try, so a failure here leaves only this image null and does not
            // touch the audit images.
            faceTecSpoofingImage1 = faceTecSpoofingImagesEncoded != null && faceTecSpoofingImagesEncoded.length > 0 ? Base64.decode(faceTecSpoofingImagesEncoded[0], Base64.DEFAULT) : null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }


        // An empty or null token, or a missing first image, sends nothing and leaves the singleton
        // data in place.
        if(!TextUtils.isEmpty(faceTecSessionToken) && faceTecAuditImage1!=null) {
            WebSocketConnection ws = (WebSocketConnection) this.network;
            ws.send(RequestFactory
                    .createFaceTecLivenessRequest(ws.nextRequestId(),
                            ws.sessionId,
                            sessionState,
                            faceTecSessionToken,
                            faceTecAuditImage1,
                            faceTecAuditImage2,
                            faceTecAuditImage3,
                            faceTecAuditImage4,
                            faceTecAuditImage5,
                            faceTecAuditImage6,
                            faceTecSpoofingImage1), sessionState);
            // Clearing both fields means a repeated start2 finds an empty token and sends nothing
            // until new data is captured.
            CaptureSessionData.getInstance().faceTecSessionToken = null;
            CaptureSessionData.getInstance().faceTecImages = null;
        }
    }

    @Override
    public StateResponse<FaceComparisonResponse> finish(WebSocketResponse payload) {
        InsightsTracker.recordEvent2("Face Tech finished*");
        return new StateResponse<>(sessionState, payload);
    }
}
