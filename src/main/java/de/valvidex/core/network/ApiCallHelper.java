/*
 * Wraps Retrofit's asynchronous enqueue so that callers see a body, an HTTP error code or a
 * network error through CallResultListener, with a connectivity check before anything is sent.
 */
package de.valvidex.core.network;

import android.content.Context;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.util.EmptyChecks;
import de.valvidex.core.util.IDnowCommonUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCallHelper {

    /**
     * Zero marks failures that have no HTTP status, because real HTTP codes start at 100.
     */
    public static final int DEFAULT_CODE = 0;

    public static <T> void enqueueCall(Call<T> call, final CallResultListener<T> listener) {
        Context context = IDnowOrchestrator.getContext();

        // Without a context the call is never enqueued and the listener gets no callback at all.
        if (context == null) {
            return;
        }

        // Reports the offline state up front and does not send the request.
        if (!IDnowCommonUtils.isNetworkAvailable(context)) {
            listener.onNetworkError();
            return;
        }

        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (EmptyChecks.isNull(response)) {
                    listener.onErrorCode(DEFAULT_CODE);
                }

                if (response.isSuccessful()) {
                    listener.onSuccess(response.body());
                } else {
                    // Replies outside 2xx pass on their HTTP status, for example 404.
                    listener.onErrorCode(response.code());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // IOException covers timeouts and dropped connections, so these count as network
                // errors; any other throwable reports DEFAULT_CODE.
                if (t instanceof IOException) {
                    listener.onNetworkError();
                } else {
                    listener.onErrorCode(DEFAULT_CODE);
                }
            }
        });
    }

    public interface CallResultListener<T> {

        void onErrorCode(int code);

        void onSuccess(T response);

        void onNetworkError();
    }
}
