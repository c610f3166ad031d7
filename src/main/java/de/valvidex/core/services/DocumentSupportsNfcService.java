/*
 * Reports to the server whether the captured document supports NFC. When the shared capture data
 * already marks NFC as supported, the answer is sent at once. Otherwise the chip support is
 * queried through classes loaded by name and reflection, and a result handler calls back into
 * sendNfcSupportRequest when it is done. start2 must run first, since it stores the session state
 * that each request and finish use.
 */
package de.valvidex.core.services;

import android.content.Context;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.ai.websocket.nfc.DocumentSupportsNfcResponse;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;
import de.valvidex.core.util.NfcResultHandler;
import de.valvidex.core.util.ReadIdConfigurator;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DocumentSupportsNfcService extends BaseService<DocumentSupportsNfcResponse> {

    public DocumentSupportsNfcService(NetworkMarker networkClient){
        super(networkClient);
    }

    @Override
    public void start2(SessionStateData stateChangeDto) {
        // Stored before the check, because both the immediate send and the later callback tag the
        // request with this state.
        sessionState = stateChangeDto.state;
        checkNfcSupport();
    }

    @Override
    public StateResponse<DocumentSupportsNfcResponse> finish(WebSocketResponse data) {
        return new StateResponse<>(sessionState, data);
    }

    /**
     * When nfcSupported is true, no lookup runs and true is reported. When it is false, the
     * reflective lookup runs. Any failure while loading classes, building objects or invoking the
     * method lands in the catch, which keeps nfcSupported false and sends the request right away,
     * so the server still gets an answer.
     */
    public final void checkNfcSupport() {
        CaptureSessionData config = CaptureSessionData.getInstance();
        if (!config.nfcSupported) {
            // Deferred send, handed to the result handler and also run directly on failure. It
            // reads nfcSupported only when it runs, so it reports whatever value the config holds
            // at that moment.
            ReadIdConfigurator.ReadIdCallback readIdCallback = () -> {
                sendNfcSupportRequest(config);
            };
            try {
                // Load classes
                Class<?> documentInfoClass = Class.forName("com.readid.core.configuration.DocumentInfo");
                Class<?> nfcInfoProviderClass = Class.forName("com.readid.nfc.utils.NFCInfoProvider");
                Class<?> configurationClass = Class.forName("com.readid.core.configuration.Configuration");
                Class<?> resultCallbackClass = Class.forName("com.readid.nfc.utils.NFCInfoProvider$ResultCallback");
                Class<?> NFCChipSupportClass = Class.forName("com.readid.core.results.NFCChipSupport");

                // DocumentInfo
                Constructor<?> documentInfoConstructor = documentInfoClass.getConstructor(String.class, String.class, String.class, String.class);
                // The document fields from the shared capture data are passed in this order: type,
                // issuing country, number, date of expiry.
                Object documentInfo = documentInfoConstructor.newInstance(config.nfcDocumentType, config.nfcIssuingCountry,
                        config.nfcDocumentNumber, config.nfcDateOfExpiry);

                // Callback
                InvocationHandler handler = new NfcResultHandler(NFCChipSupportClass, config, readIdCallback);
                // A dynamic proxy implements the result callback interface, so each call on it is
                // routed to NfcResultHandler without a compile-time dependency on that interface.
                Object callback = Proxy.newProxyInstance(
                        resultCallbackClass.getClassLoader(),
                        new Class<?>[]{resultCallbackClass},
                        handler);

                // Configuration
                Object configuration = ReadIdConfigurator.createConfiguration(CaptureSessionData.getInstance().configurationJson);

                // Invoke method
                Method method = nfcInfoProviderClass.getMethod("getNFCChipSupport", Context.class, configurationClass, documentInfoClass, resultCallbackClass);
                // The outcome arrives through the proxy callback; the value returned by invoke is
                // ignored.
                method.invoke(nfcInfoProviderClass, IDnowOrchestrator.getContext(), configuration, documentInfo, callback);

            } catch (Exception e) {
                e.printStackTrace();
                config.nfcSupported = false;
                readIdCallback.onDone();
            }
        } else {
            ((WebSocketConnection)network).send(RequestFactory.createDocumentSupportsNfcRequest(
                    ((WebSocketConnection)network).nextRequestId(), ((WebSocketConnection)network).sessionId,
                    sessionState, config.nfcSupported), sessionState);
        }
    }

    /**
     * Builds the request from a fresh request id, the connection's session id, the stored state
     * and the current nfcSupported flag.
     */
    private void sendNfcSupportRequest(CaptureSessionData config) {
        ((WebSocketConnection)network).send(RequestFactory.createDocumentSupportsNfcRequest(
                ((WebSocketConnection)network).nextRequestId(), ((WebSocketConnection)network).sessionId,
                sessionState, config.nfcSupported), sessionState);
    }
}
