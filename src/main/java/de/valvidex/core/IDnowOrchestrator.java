package de.valvidex.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import de.valvidex.ai.websocket.AbortRequest;
import de.valvidex.core.capture.CaptureSize;
import de.valvidex.core.data.FrameBuffer;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.data.ResourceStore;
import de.valvidex.core.data.rest.IDnowCancelRequest;
import de.valvidex.core.data.rest.IDnowClientInfo;
import de.valvidex.core.data.rest.IDnowOriginalData;
import de.valvidex.core.data.rest.IDnowResources;
import de.valvidex.core.data.rest.IDnowResourcesRequest;
import de.valvidex.core.data.rest.IDnowStartResponse;
import de.valvidex.core.data.rest.StartBodyRequest;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.facetec.FaceTecConfig;
import de.valvidex.core.network.ApiCallHelper;
import de.valvidex.core.network.IDnowRestInterface;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.ServerEnvironment;
import de.valvidex.core.network.WebSocketConnection;
import de.valvidex.core.nfc.NfcConfig;
import de.valvidex.core.processing.DocumentTracker;
import de.valvidex.core.services.WebSocketSessionService;
import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.consent.IDnowPrivacyActivity;
import de.valvidex.core.ui.main.IdentAbortedFragment;
import de.valvidex.core.ui.qes.IDnowQesNameConfirmingActivity;
import de.valvidex.core.ui.qes.IDnowQesTermsActivity;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.CancelReasons;
import de.valvidex.core.util.EmiratesNfcToolkit;
import de.valvidex.core.util.EmptyChecks;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.render.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

/**
 * The hub of an identification. IDnowSDK hands it the settings, the host activity and the
 * listener; start() opens the identification over REST (info, start, resources) and shows the
 * first screen. IDnowActivity opens the WebSocket session (connect), whose service runs on a
 * thread of its own; screens send what they collect through sendSessionStateData. One
 * IDnowResult ends it: finishWithResult.
 */
public class IDnowOrchestrator {

    /**
     * Set by IDnowSDK.initialize; start() and connect() read its token, so initialize must come
     * first.
     */
    public static IDnowConfig settings;
    /**
     * Taken and cleared by finishWithResult, so the host hears exactly one result per start.
     */
    public static IDnowSDK.IDnowResultListener listener;
    /**
     * The client's settings of the ident, from the info call: the company id the REST paths name.
     */
    public static IDnowClientInfo config;
    private static IDnowOrchestrator instance;

    /**
     * The host's activity; it starts the first screen, so the SDK's screens return to it.
     */
    public Activity hostActivity;
    public IDnowActivity currentActivity;
    public IDnowStartResponse session;
    public IDnowResources configuration;
    /**
     * The session key: the token of every request of the session.
     */
    public String token;
    public String cancelReason;
    public NetworkMarker connection;
    public WebSocketSessionService sessionService;
    public FrameBuffer frameBuffer;
    public ImageProcessor imageProcessor;
    /**
     * Rotation of the stored photo captures.
     */
    public int orientation;

    /**
     * Synchronized so threads that call at the same time share one instance.
     */
    public static synchronized IDnowOrchestrator getInstance() {
        if (instance == null) {
            instance = new IDnowOrchestrator();
        }
        return instance;
    }

    /**
     * Null while no host activity is set, that is before IDnowSDK.initialize.
     */
    public static Context getContext() {
        Activity host = getInstance().hostActivity;
        return host == null ? null : host.getApplicationContext();
    }

    /**
     * Opens the identification: the company of the ident token, the session, its resources, the
     * original data of an ident that signs; then the first screen.
     */
    public void start() {
        // Clears the previous run's capture data and client info, so a retry (handleRetry calls
        // start) begins fresh.
        CaptureSessionData.instance = null;
        config = null;
        imageProcessor = new ImageProcessor(getContext());
        IDnowRestInterface rest = ServerEnvironment.getRestInterface();
        // The four calls chain: each starts only after the previous one succeeds, and all are
        // fatal, so a failure ends the ident with ERROR.
        ApiCallHelper.enqueueCall(rest.getInfo(settings.token), new Step<IDnowClientInfo>(true) {
            @Override
            public void onSuccess(IDnowClientInfo info) {
                config = info;
                ApiCallHelper.enqueueCall(rest.startIdent(new StartBodyRequest(), settings.token, info.companyId), new Step<IDnowStartResponse>(true) {
                    @Override
                    public void onSuccess(IDnowStartResponse started) {
                        session = started;
                        // The session key must be set here, before connect() and the later calls,
                        // which all send it.
                        token = started.getSessionKey();
                        CaptureSessionData data = CaptureSessionData.getInstance();
                        data.sessionId = token;
                        data.transactionNumber = started.getTransactionNumberToken();
                        data.phoneNumber = started.getMobile();
                        data.savedPhoneNumber = started.getMobile();
                        // The resources come in the device language, for example "de" for a German
                        // locale.
                        IDnowResourcesRequest request = new IDnowResourcesRequest(token, Locale.getDefault().getLanguage());
                        ApiCallHelper.enqueueCall(rest.getResources(request), new Step<IDnowResources>(true) {
                            @Override
                            public void onSuccess(IDnowResources resources) {
                                applyResources(resources);
                                // A missing flag (null) counts as off.
                                Boolean consent = AppConfig2.getInstance().isConsentV2Enabled;
                                // Picked before the original data call, because its error path
                                // needs it.
                                Class<?> first = consent != null && consent ? IDnowPrivacyActivity.class : IDnowActivity.class;
                                // an ident that signs has the person's original data: its name to confirm first, else the signing terms
                                ApiCallHelper.enqueueCall(rest.getQesOriginalData(token), new Step<IDnowOriginalData>(true) {
                                    @Override
                                    public void onSuccess(IDnowOriginalData original) {
                                        data.fullName = original.fullName;
                                        // A blank name leads straight to the signing terms;
                                        // request code 0 for every first screen.
                                        hostActivity.startActivityForResult(new Intent(hostActivity, EmptyChecks.isBlank(original.fullName)
                                                ? IDnowQesTermsActivity.class : IDnowQesNameConfirmingActivity.class), 0);
                                    }

                                    // Overrides the fatal handling: any HTTP error code here means
                                    // an ident that doesn't sign, so the normal first screen
                                    // opens; a network error still ends the ident.
                                    @Override
                                    public void onErrorCode(int code) {
                                        hostActivity.startActivityForResult(new Intent(hostActivity, first), 0);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The session's texts, animations, intro, recording settings, settings (the customizations,
     * by AppConfig2's field names), cancel reasons, FaceTec licence and ReadID server.
     */
    public void applyResources(IDnowResources resources) {
        configuration = resources;
        // the session's texts replace an earlier session's
        LocalizedStrings.messages.clear();
        if (resources.getMessages() != null) {
            LocalizedStrings.messages.putAll(resources.getMessages());
        }
        if (resources.getAnimations() != null) {
            // Animations are added, not cleared: keys of an earlier session stay unless
            // overwritten.
            ResourceStore.resources.putAll(resources.getAnimations());
        }
        CaptureSessionData data = CaptureSessionData.getInstance();
        data.introItems = resources.getIntroItemDatas();
        data.recording = resources.getRecording();
        // Reset first, so without customizations no earlier session's settings stay.
        AppConfig2.instance = null;
        if (resources.getCustomizations() != null && resources.getCustomizations().getStringMap() != null) {
            Gson gson = new Gson();
            // Gson maps the string map's keys onto AppConfig2's field names; keys without a field
            // are ignored.
            AppConfig2.instance = gson.fromJson(gson.toJsonTree(resources.getCustomizations().getStringMap()), AppConfig2.class);
            // Static and read apart from the instance; without customizations it keeps its earlier
            // value, as do the licence key and base URL below.
            AppConfig2.ratingAppId = resources.getCustomizations().getStringMap().get("ratingAppId");
        }
        if (resources.getCancelReasons() != null) {
            CancelReasons.load(resources.getCancelReasons());
        }
        if (resources.getFacetecLicense() != null) {
            FaceTecConfig.licenseKey = resources.getFacetecLicense().get("license_key");
        }
        if (resources.getReadidNfc() != null) {
            NfcConfig.baseUrl = resources.getReadidNfc().get("base_url");
        }
        if (resources.getEmiratesNfcResources() != null && resources.getEmiratesNfcResources().getFiles() != null) {
            loadEmiratesConfig(resources.getEmiratesNfcResources().getFiles());
        }
    }

    /**
     * The Emirates ID toolkit's configuration files, saved in the directory it reads them from;
     * with them it counts as present.
     */
    private void loadEmiratesConfig(List<String> files) {
        EmiratesNfcToolkit toolkit = EmiratesNfcToolkit.getInstance();
        // The directory must exist before any file is saved into it.
        new File(toolkit.getToolkitDirectory(getContext())).mkdirs();
        for (String file : files) {
            // One parallel, non-fatal call per file: a failed file is skipped, and the paths list
            // follows the order the downloads finish.
            ApiCallHelper.enqueueCall(ServerEnvironment.getRestInterface().getEmiratesConfig(token, file), new Step<ResponseBody>(false) {
                @Override
                public void onSuccess(ResponseBody body) {
                    if (toolkit.saveStream(getContext(), body.byteStream(), file)) {
                        // The path is the directory string and the file name joined as they are.
                        toolkit.toolkitPaths.add(toolkit.getToolkitDirectory(getContext()) + file);
                        // One saved file is enough to mark the toolkit present.
                        toolkit.toolkitPresent = true;
                    }
                }
            });
        }
    }

    /**
     * Opens the session's WebSocket, with the session service on a thread of its own.
     */
    public void connect() {
        // A second connect while a session service exists does nothing; close() clears it, so a
        // later connect opens anew.
        if (sessionService != null) {
            return;
        }
        frameBuffer = new FrameBuffer();
        WebSocketConnection webSocket = new WebSocketConnection(
                ServerEnvironment.resolveUrl(settings.token, ServerEnvironment.EndpointType.WEBSOCKET), token);
        connection = webSocket;
        sessionService = new WebSocketSessionService(webSocket, frameBuffer, new DocumentTracker(frameBuffer), imageProcessor);
        new Thread(sessionService, "IDnowSession").start();
        // The service's handler takes the answers; it exists once its thread runs.
        while (sessionService.handler == null) {
            Thread.yield();
        }
        // The socket opens only now, so no answer arrives before the handler exists.
        webSocket.reconnect();
    }

    public CaptureSize getSupportedCaptureSize() {
        IDnowActivity activity = currentActivity;
        // Without a screen or capture session, a default CaptureSize is returned.
        return activity != null && activity.captureSession != null ? activity.captureSession.settings : new CaptureSize();
    }

    /**
     * Hands a screen's state data to the session service, which sends the state's request.
     */
    public void sendSessionStateData(SessionStateData<?> data) {
        WebSocketSessionService service = sessionService;
        if (service != null && service.handler != null) {
            // Dropped without notice when there is no service or handler yet, for example after
            // close().
            service.handler.obtainMessage(2, data).sendToTarget();
        }
    }

    /**
     * A capture step is over: the session service stops its streams.
     */
    public void completeStep() {
        if (sessionService != null) {
            sessionService.reset();
        }
    }

    public void hideInstructionTextIfNeeded() {
        if (currentActivity != null) {
            currentActivity.viewHelper.setMenuVisible(false);
        }
    }

    public String getIdentId() {
        // Empty before IDnowSDK.initialize gives settings.
        return settings == null ? "" : settings.token;
    }

    public void setCancelReason(String reason) {
        cancelReason = reason;
    }

    /**
     * Tells the server that the person cancels.
     */
    public void abort(String reason) {
        if (connection != null) {
            // connect() is the only place that sets connection, always to a WebSocketConnection.
            WebSocketConnection webSocket = (WebSocketConnection) connection;
            // The request id comes from the connection's counter; the null callback means no reply
            // is awaited.
            webSocket.send(new AbortRequest(webSocket.nextRequestId(), webSocket.sessionId, new AbortRequest.Data(reason)), null);
        }
    }

    /**
     * The server ended the session (on the socket's thread).
     */
    public void onAbort() {
        IDnowActivity activity = currentActivity;
        if (activity != null) {
            // Posted to the UI thread, as it is called from the socket's thread; with no screen
            // open nothing happens.
            activity.runOnUiThread(() -> finishWithResult(activity, R.id.activity_idnow_root, cancelReason,
                    new IDnowResult(IDnowResult.ResultType.ERROR, "ABORTED")));
        }
    }

    /**
     * The server speaks a newer protocol than this client (on the session service's thread).
     */
    public void onVersionNotSupported() {
        Activity activity = currentActivity != null ? currentActivity : hostActivity;
        IDnowResult result = new IDnowResult(IDnowResult.ResultType.ERROR, "VERSION_NOT_SUPPORTED");
        if (activity != null) {
            activity.runOnUiThread(() -> finishWithResult(activity, result));
        } else {
            // With no activity at all the result is handed over on the calling thread.
            finishWithResult(null, result);
        }
    }

    /**
     * Ends the identification on a screen: reports a cancellation to the server, closes the
     * session and shows why in the screen's root; the person closes it (or it closes itself) with
     * the result, or tries again.
     */
    public void finishWithResult(BaseIDnowActivity activity, int rootId, String reason, IDnowResult result) {
        cancelReason = reason;
        // Only a cancellation is reported, and only once the info call has given the company id;
        // the call is not fatal.
        if (result.getResultType() == IDnowResult.ResultType.CANCELLED && config != null) {
            ApiCallHelper.enqueueCall(ServerEnvironment.getRestInterface().cancelIdent(new IDnowCancelRequest(),
                    settings.token, config.companyId), new Step<>(false));
        }
        // The session closes before the aborted screen shows, so a retry starts from a closed
        // session.
        close();
        IdentAbortedFragment.listener = new IdentAbortedFragment.AbortedListener() {
            @Override
            public void handleAbort() {
                finishWithResult(activity, result);
            }

            @Override
            public void handleRetry() {
                // Retry closes this screen and starts over from the info call.
                activity.finish();
                start();
            }
        };
        android.os.Bundle args = new android.os.Bundle();
        // The fragment gets the reason as reason_code.
        args.putString("reason_code", reason);
        FragmentNavigator.showFragment(activity, rootId, IdentAbortedFragment.class, args, true, 0, 0);
    }

    /**
     * Ends the identification: closes the session and its screen and hands the listener the
     * result, once.
     */
    public void finishWithResult(Activity activity, IDnowResult result) {
        close();
        // Read and cleared before the screens finish, so a second call reports nothing.
        IDnowSDK.IDnowResultListener resultListener = listener;
        listener = null;
        // Only the SDK's screens are finished; the host activity is not a BaseIDnowActivity and
        // stays.
        if (activity instanceof BaseIDnowActivity) {
            activity.finish();
        }
        if (currentActivity != null) {
            currentActivity.finish();
        }
        if (resultListener != null) {
            resultListener.onIdentResult(result);
        }
    }

    public void close() {
        WebSocketSessionService service = sessionService;
        // Cleared before quitting, so sendSessionStateData and connect see no service from here
        // on.
        sessionService = null;
        if (service != null && service.looper != null) {
            service.looper.quit();
        }
        if (connection != null) {
            ((WebSocketConnection) connection).close();
            connection = null;
        }
    }

    /**
     * A REST call; where the identification needs it (fatal), a failure ends it with ERROR and
     * the HTTP code.
     */
    private class Step<T> implements ApiCallHelper.CallResultListener<T> {
        private final boolean fatal;

        Step(boolean fatal) {
            this.fatal = fatal;
        }

        @Override
        public void onSuccess(T response) {
        }

        @Override
        public void onErrorCode(int code) {
            if (fatal) {
                // The cast picks the two-argument overload; with a null activity only
                // currentActivity is finished.
                finishWithResult((Activity) null, new IDnowResult(IDnowResult.ResultType.ERROR, String.valueOf(code)));
            }
        }

        @Override
        public void onNetworkError() {
            if (fatal) {
                finishWithResult((Activity) null, new IDnowResult(IDnowResult.ResultType.ERROR, "NETWORK_ERROR"));
            }
        }
    }
}
