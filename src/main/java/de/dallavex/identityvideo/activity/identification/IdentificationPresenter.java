/*
 * Connects the identification screen to the network and real-time services, and forwards every
 * outcome to one IdentificationPresenterCallback. Session lookup uses the shared AppConfig queue.
 * Ready signalling, TAN checks and confirmations use this presenter's own RequestQueue. Pusher and
 * TokBox connections are handed to their managers. destroy nulls the queue, the request builders
 * and the callback, so the request methods must not be called afterwards. The callback null checks
 * drop replies that still arrive.
 */
package de.dallavex.identityvideo.activity.identification;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyLog;

import de.dallavex.identityvideo.PusherManager;
import de.dallavex.identityvideo.TokBoxManager;
import de.dallavex.identityvideo.config.AppConfig;
import de.dallavex.identityvideo.modules.log.Logger;
import de.dallavex.identityvideo.network.IdentificationData;
import de.dallavex.identityvideo.network.RequestQueue;

public class IdentificationPresenter {

    private final TokBoxManager tokBoxManager;
    /**
     * Owned by this presenter and released in destroy. retrieveInformation does not use it.
     */
    private RequestQueue requestQueue;
    private IdentificationConnectionRequest identificationConnectionRequest;
    private SignalReadyRequest signalReadyRequest;
    private CheckTanRequest checkTanRequest;

    private SendConfirmationRequest sendConfirmationRequest;

    public interface IdentificationPresenterCallback{
        void onConnectionFailure(int errorCode);
        void onInformationRetrieved(IdentificationData data);
        void onSendConfirmationFailed();
        void onSignalReady();
        void onTanRequestFailed();
        void onTanRequestSuccess(boolean valid, String transactionId);
    }

    private IdentificationPresenterCallback callback;

    public IdentificationPresenter(TokBoxManager tokBoxManager, IdentificationPresenterCallback callback) {
        this.tokBoxManager = tokBoxManager;
        this.callback = callback;
        this.requestQueue = new RequestQueue();
        this.identificationConnectionRequest = new IdentificationConnectionRequest();
        this.signalReadyRequest = new SignalReadyRequest();
        this.checkTanRequest = new CheckTanRequest();
        this.sendConfirmationRequest = new SendConfirmationRequest();
    }

    /**
     * The queue is destroyed before its field is nulled. Nulling the callback turns later replies
     * from any request into no-ops.
     */
    public void destroy(){
        if (requestQueue != null) {
            requestQueue.destroy();
            requestQueue = null;
        }

        identificationConnectionRequest = null;
        signalReadyRequest = null;
        checkTanRequest = null;
        sendConfirmationRequest = null;
        this.callback = null;
    }

    public void retrieveInformation(String identificationHash){
        // This request goes to the app-wide queue, so destroying this presenter's queue does not
        // stop it. The null check covers replies that arrive after destroy.
        AppConfig.getInstance().addToRequestQueue(identificationConnectionRequest.identificationConnect(identificationHash, new IdentificationConnectionRequest.IdentificationConnectionCallback() {
            @Override
            public void onIdentificationSuccess(IdentificationData data) {
                if(callback != null) callback.onInformationRetrieved(data);
            }

            @Override
            public void onIdentificationError(int errorCode, Exception exception) {
                if(callback != null) callback.onConnectionFailure(errorCode);
            }
        }));
    }

    public void connectToPusher(String identificationHash){
        // A null hash returns without connecting and without reporting a failure.
        if(identificationHash == null) return;
        try {
            PusherManager.getInstance().connect(identificationHash);
        }catch (Exception e){
            // Any exception from connect is reported as code 8. This path calls the callback
            // without a null check, so it must not run after destroy.
            Log.e(VolleyLog.TAG, "Error while connecting to Pusher", e);
            // 8: Pusher connection error
            callback.onConnectionFailure(8);
        }
    }

    public void connectToTokBox(Context context, String key, String sessionId) {
        tokBoxManager.connect(context, key, sessionId);
    }

    public void signalReady(String identificationHash, String p2pSessionId){
        requestQueue.addRequestToQueue(signalReadyRequest.signalReady(identificationHash, p2pSessionId, new SignalReadyRequest.SignalReadyCallback() {
            @Override
            public void onSuccess() {
                if(callback != null) callback.onSignalReady();
            }

            @Override
            public void onError(int errorCode) {
                // Codes from SignalReadyRequest (0, 2, 3 or 6) share onConnectionFailure with the
                // session lookup codes.
                if(callback != null) callback.onConnectionFailure(errorCode);
            }
        }));
    }

    public void checkTan(String identificationId, String tan){
        // Logs a fixed event before queuing. The outcome is logged as TANPositiv or TANNegativ,
        // and request failures are also logged as TANNegativ.
        Logger.log("TANBestaetigen");
        requestQueue.addRequestToQueue(checkTanRequest.checkTanCode(identificationId, tan,  new CheckTanRequest.CheckTanCallback() {
            @Override
            public void onTanValid(boolean valid, String transactionId) {
                Logger.log(valid?"TANPositiv":"TANNegativ");
                if(callback != null) callback.onTanRequestSuccess(valid, transactionId);
            }

            @Override
            public void onError() {
                Logger.log("TANNegativ");
                if(callback != null) callback.onTanRequestFailed();
            }
        }));
    }

    public void sendConfirmation(final String action, final String sessionId) {
        requestQueue.addRequestToQueue(sendConfirmationRequest.sendConfirmation(action, sessionId, new SendConfirmationRequest.SendConfirmationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                if(callback != null) callback.onSendConfirmationFailed();
            }
        }));
    }
}
