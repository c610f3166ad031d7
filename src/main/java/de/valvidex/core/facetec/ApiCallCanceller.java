/*
 * Cancels FaceTec HTTP work on one lazily created, shared OkHttpClient. It walks the dispatcher's
 * queued calls and then its running calls, and cancels each call whose request tag equals the
 * FaceTec marker string.
 */
package de.valvidex.core.facetec;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class ApiCallCanceller {

    public static OkHttpClient httpClient;


    public static void cancelFaceTecRequests() {

        OkHttpClient httpClient = getOkHttpClient();

        for (Call call : httpClient.dispatcher().queuedCalls()) {
            if (call.request().tag().equals("FaceTecAPIRequest"))
                call.cancel();
        }

        for (Call call : httpClient.dispatcher().runningCalls()) {
            if (call.request().tag().equals("FaceTecAPIRequest"))
                call.cancel();
        }
    }


    /**
     * Synchronized so that concurrent first callers all receive the same instance.
     */
    private static synchronized OkHttpClient getOkHttpClient() {
        if (httpClient == null)
            httpClient = new OkHttpClient();

        return httpClient;
    }
}
