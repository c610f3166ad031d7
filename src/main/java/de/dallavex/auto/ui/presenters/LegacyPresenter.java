/*
 * Drives the identification outcome after an order exists: it polls the order's status, switches
 * the procedure to video, interprets the video SDK's result and routes each outcome to the holder
 * view's navigator. Order id and token come from the order repository through a callback before
 * each request. putView must come before init, because init reads the view's context, and init
 * must run before any request or UI post because they use the stored context and handler. Results
 * from the push subscriber and from status polls lead to the same success, failure or video
 * screens.
 */
package de.dallavex.auto.ui.presenters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import de.dallavex.auto.dependency.IOrderRepository;
import de.dallavex.auto.dependency.MainDependency;
import de.dallavex.auto.modules.Network.AutoService;
import de.dallavex.auto.modules.Network.AutoServiceProvider;
import de.dallavex.auto.modules.Network.Models.CheckStatusRequest;
import de.dallavex.auto.modules.Network.Models.CheckStatusResponse;
import de.dallavex.auto.modules.Network.Models.DataObjectModels.PusherInfo;
import de.dallavex.auto.sdk.AutoIdSdk;
import de.dallavex.auto.sdk.PusherSubscriber;
import de.dallavex.auto.ui.interfaces.IHolderActivityView;
import de.dallavex.auto.ui.interfaces.ILegacyPresenter;
import de.dallavex.identityvideo.network.requests.ChangeProcedureRequest;
import de.dallavex.identityvideo.network.responses.ChangeProcedureResponse;
import de.dallavex.identityvideo.sdk.IdentificationResult;

import java.io.ByteArrayOutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LegacyPresenter implements ILegacyPresenter {

    private static final String TAG = LegacyPresenter.class.getSimpleName();

    private IHolderActivityView views;
    private IOrderRepository orderRepository;
    /**
     * Main-looper handler created in init; used for status re-polls and for moving push callbacks
     * onto the UI thread.
     */
    private Handler handler;
    private Context context;

    @Override
    public void init() {
        initDependency();
        // Keeps the application context rather than the activity's, for building network services.
        context = views.getContext().getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
    }

    private void initDependency() {
        orderRepository = MainDependency.getDependency().getRepository().getOrderRepository();
    }

    @Override
    public void putView(IHolderActivityView views) {
        this.views = views;
    }


    /**
     * A successful response routes by its result string; a null body, null result or an unknown
     * string does nothing. HTTP 304 or 412 schedules another poll, and any other error code opens
     * the failure screen.
     */
    @Override
    public void checkCurrentStatus() {
        orderRepository.getOrderData(orderData -> {

            try {
                AutoService service = new AutoServiceProvider(context).getService();

                CheckStatusRequest request = new CheckStatusRequest(orderData.token);
                service.doCheckStatus(orderData.orderId, request).enqueue(new Callback<CheckStatusResponse>() {
                    @Override
                    public void onResponse(Call<CheckStatusResponse> call, final Response<CheckStatusResponse> response) {

                        if (response.isSuccessful()) {
                            if (response.body() != null && response.body().getResult() != null) switch (response.body().getResult()) {
                                case "fail":
                                    views.getNavigator().openFailureID();
                                    break;

                                case "success":
                                    views.getNavigator().openSuccess();
                                    break;

                                case "continue":
                                    getVideoInfo();
                                    break;
                            }
                        } else if (response.code() == 304 || response.code() == 412) {

                            // Re-runs the whole check, repository lookup included, 5000 ms later
                            // on the main thread; there is no attempt count, so it repeats for as
                            // long as the server answers 304 or 412.
                            handler.postDelayed(() -> checkCurrentStatus(), 5000);

                        } else {
                            views.getNavigator().openFailureID();
                        }
                    }

                    // A network failure here opens the failure screen; no retry is scheduled.
                    @Override
                    public void onFailure(Call<CheckStatusResponse> call, Throwable t) {
                        views.getNavigator().openFailureID();
                    }
                });

            } catch (Exception e) {
                views.getNavigator().openFailureID();
                e.printStackTrace();
            }

        });
    }

    @Override
    public void startPusherEventListener(PusherInfo pusherInfo) {

        // With the flag off, no push subscription is made and the pusher info is passed straight
        // to the result presenter.
        boolean waitResult = AutoIdSdk.getSdk().getParameterManager().isWaitResult();

        if (waitResult) {
            PusherSubscriber pusherSubscriber = new PusherSubscriber();
            pusherSubscriber.subscribeForPusherIdentResult(pusherInfo, new PusherSubscriber.PusherIdentResultCallback() {
                @Override
                public void onSuccess() {
                    // Posted through the main handler so the navigator runs on the UI thread
                    // whichever thread the subscriber calls back on.
                    runOnUiThread(() -> views.getNavigator().openSuccess());
                }

                @Override
                public void onFailure() {
                    runOnUiThread(() -> views.getNavigator().openFailureID());
                }

                @Override
                public void onVideo() {
                    // Not posted to the UI thread; getVideoInfo does its own order lookup and
                    // starts a worker thread.
                    getVideoInfo();
                }
            });
        } else {

            views.getResultPresenter().onSuccess(pusherInfo);

        }
    }


    /**
     * Asks the server to switch the order's procedure to video; a successful reply opens the video
     * SDK start screen with the long code from the response, and any error or failure opens the
     * failure screen.
     */
    private void getVideoInfo() {


        showToast("getVideoInfo ");

        orderRepository.getOrderData(orderData -> {
            // Each call starts a new thread that builds the service and enqueues the request.
            startOnParalels(() -> {
                try {
                    AutoService service = new AutoServiceProvider(context).getService();
                    ChangeProcedureRequest request = new ChangeProcedureRequest();
                    request.setProcedure("video");

                    service.doChangeProcedure(orderData.orderId, request).enqueue(new Callback<ChangeProcedureResponse>() {
                        @Override
                        public void onResponse(Call<ChangeProcedureResponse> call, Response<ChangeProcedureResponse> response) {
                            if (response.isSuccessful()) {
                                views.getNavigator().openStartVideoSdk(response.body().getVideo().getLongcode());
                            } else {
                                views.getNavigator().openFailureID();
                            }
                        }

                        @Override
                        public void onFailure(Call<ChangeProcedureResponse> call, Throwable t) {
                            views.getNavigator().openFailureID();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    views.getNavigator().openFailureID();
                }
            });
        });
    }


    /**
     * Shows the video wait screen, then after 20000 ms checks the status once: success and fail
     * route directly, while continue and any other result go back to getVideoInfo for another
     * video attempt.
     */
    private void waitForVideoRetry() {

        views.getNavigator().openWaitVideoIdFragment();

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            final AutoService service = new AutoServiceProvider(context).getService();

            final CheckStatusRequest request = new CheckStatusRequest("");
            MainDependency.getDependency().getRepository().getOrderRepository().getOrderData(orderData -> {
                service.doCheckStatus(orderData.orderId, request).enqueue(new Callback<CheckStatusResponse>() {
                    @Override
                    public void onResponse(Call<CheckStatusResponse> call, Response<CheckStatusResponse> response) {
                        if (response.isSuccessful()) {
                            switch (response.body().getResult()) {
                                case "success":
                                    views.getNavigator().openSuccess();
                                    break;
                                case "fail":
                                    views.getNavigator().openFailureID();
                                    break;
                                case "continue":
                                // Unlike checkCurrentStatus, unknown result strings here lead back
                                // to the video flow instead of being ignored.
                                default:
                                    getVideoInfo();
                                    break;
                            }
                        } else {
                            views.getNavigator().openFailureID();
                        }
                    }

                    @Override
                    public void onFailure(Call<CheckStatusResponse> call, Throwable t) {
                        views.getNavigator().openFailureID();
                    }
                });
            });
        }, 20000);

    }



    @Override
    public void afterVideoSdk(int result, final Intent data) {
        Log.d("VIDTEST", "Result from Video SDK");
        if (data.hasExtra("result")) {
            try {
                final IdentificationResult ir = data.getParcelableExtra("result");
                Log.d("VIDTEST", "Data in Result from Video SDK OK");
                if (ir.isSuccessful()) {
                    Log.d("VIDTEST", "Result from Video SDK successful");
                    views.getNavigator().openSuccess();
                } else {
                    Log.d("VIDTEST", "Result from Video SDK not successful with result code " + Integer.toString(ir.getResultCode()) + "(" + Integer.toString(result) + ") and error code " + Integer.toString(ir.getErrorCode()) + " and id " + (ir.getTransactionId() + ir.toString()));
                    waitForVideoRetry();
                }
            } catch (Exception e) {
                Log.d("VIDTEST", "Data in Result from Video SDK not OK");
                e.printStackTrace();
                views.getNavigator().openFailureID();
            }
        } else {
            Log.d("VIDTEST", "Data in Result from Video SDK not OK");
            views.getNavigator().openFailureID();
        }
    }


    /**
     * Depends on init having created the handler.
     */
    private void runOnUiThread(Runnable toRun) {
        handler.post(toRun);
    }

    private void startOnParalels(Runnable toRun) {
        // A new plain thread per call, with no pooling or cancellation.
        new Thread(toRun).start();
    }

    /**
     * @param imagePath The path of the image file.
     * @return Base64 encode string of the image file.
     */
    private String getBase64StringForImage(String imagePath) {

        // BitmapFactory.decodeFile returns null when the file cannot be read or decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArrayImage = baos.toByteArray();

        // Base64.DEFAULT wraps the output with line breaks, which consumers of the string must
        // accept.
        String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

        return encodedImage;
    }

    private void showToast(String text) {
    }


}
