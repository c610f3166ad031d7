/*
 * Starts a FaceTec session from the constructor and handles the result when the SDK calls back. On
 * that callback it first cancels any queued or running tagged FaceTec HTTP calls. An unsuccessful
 * status cancels the SDK callback. Otherwise, when a listener is set, it stores the face scan and
 * the audit trail in the shared capture-session data and sends the activity's next state to the
 * orchestrator.
 */
package de.valvidex.core.facetec;

import android.content.Context;

import com.facetec.sdk.FaceTecFaceScanProcessor;
import com.facetec.sdk.FaceTecFaceScanResultCallback;
import com.facetec.sdk.FaceTecSessionActivity;
import com.facetec.sdk.FaceTecSessionResult;
import com.facetec.sdk.FaceTecSessionStatus;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.ui.IDnowActivity;

public class FaceScanProcessor implements FaceTecFaceScanProcessor {

    public FaceTecFaceScanResultCallback sessionCallback;
    public FaceScanListener listener;
    public boolean sessionStarted = false;

    /**
     * The session is launched during construction, so the SDK already holds this instance before
     * any caller can set listener.
     */
    public FaceScanProcessor(Context context) {
        FaceTecSessionActivity.createAndLaunchSession(context, FaceScanProcessor.this,
            CaptureSessionData.getInstance()
                .getCurrentSessionId());
    }


    @Override
    public void processSessionWhileFaceTecSDKWaits(FaceTecSessionResult sessionResult,
                                                   FaceTecFaceScanResultCallback sessionCallback) {

        this.sessionCallback = sessionCallback;

        ApiCallCanceller.cancelFaceTecRequests();


        // Any status other than success, for example a cancelled or timed-out session, cancels the
        // SDK callback and clears the stored reference.
        if (sessionResult.getStatus() != FaceTecSessionStatus.SESSION_COMPLETED_SUCCESSFULLY) {

            sessionCallback.cancel();
            this.sessionCallback = null;

            return;
        }


        if (listener != null){

            // The cast throws ClassCastException if the listener is not that activity type, whose
            // nextState supplies the state sent below.
            IDnowActivity activity = (IDnowActivity) listener;


            CaptureSessionData.getInstance().faceTecSessionToken = sessionResult.getFaceScanBase64();

            CaptureSessionData.getInstance()
                .faceTecImages = sessionResult.getAuditTrailCompressedBase64();

            // the low-quality audit trail is read but not kept
            CaptureSessionData.getInstance();
            sessionResult.getLowQualityAuditTrailCompressedBase64();

            SessionStateData<?> state = new SessionStateData<>(activity.nextState, null);

            IDnowOrchestrator.getInstance().sendSessionStateData(state);
        }
    }

}
