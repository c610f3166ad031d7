/*
 * Loads an order by the id stored in the fragment arguments, checks its status and, when told to
 * continue, switches the procedure to video. Each result decides which screen the host's navigator
 * opens next. Each step is started on a fresh thread via runOnBackground, is enqueued with
 * Retrofit, and overwrites the shared call field, so the cancel button cancels whichever request
 * is in flight. The order response is kept in orderData and saved to the repository and
 * preferences. It later supplies the status token and the idnowToken.
 */
package de.dallavex.auto.ui.waits;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import de.dallavex.auto.R;
import de.dallavex.auto.dependency.IOrderRepository;
import de.dallavex.auto.dependency.MainDependency;
import de.dallavex.auto.modules.Network.AutoService;
import de.dallavex.auto.modules.Network.AutoServiceProvider;
import de.dallavex.auto.modules.Network.Models.CheckStatusRequest;
import de.dallavex.auto.modules.Network.Models.CheckStatusResponse;
import de.dallavex.auto.modules.Network.Models.GetOrderRequest;
import de.dallavex.auto.modules.Network.Models.GetOrderResponse;
import de.dallavex.auto.modules.data.preference.CorePreferences;
import de.dallavex.auto.sdk.AutoIdSdk;
import de.dallavex.auto.ui.interfaces.IHolderActivityView;
import de.dallavex.auto.ui.interfaces.INavigatorProvider;
import de.dallavex.identityvideo.network.requests.ChangeProcedureRequest;
import de.dallavex.identityvideo.network.responses.ChangeProcedureResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WaitLoadOrderDataFragment extends Fragment {

    private static final String TAG = "WaitLoadOrderDataFragment";
    private static final String ORDER_ID = "orderId";
    /**
     * Raw type because it holds the order, status and procedure calls in turn; only the latest one
     * is reachable for cancelling.
     */
    private Call call;
    private boolean isCancel = false;
    View views;
    private IOrderRepository orderRepository;
    /**
     * Set in the order response callback and read by the status check and
     * onContinueIdentification; null until the order request succeeds.
     */
    private GetOrderResponse orderData;

    /**
     * Merges into any existing argument bundle so other entries survive; must be called before the
     * fragment's state is saved.
     */
    public void setOrderId(String orderId) {
        Bundle args = getArguments();
        if (args == null)
            args = new Bundle();
        args.putString(ORDER_ID, orderId);
        setArguments(args);
    }

    /**
     * Returns null when there are no arguments or no stored id; also read by getVideoInfo and
     * showFail2Screen.
     */
    public String getOrderID() {
        String orderId = getArguments() != null ? getArguments().getString(ORDER_ID) : null;
        Log.d(TAG, "getOrderID: " + orderId);
        return orderId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        views = inflater.inflate(R.layout.fragment_wait2, container, false);
        View cancel = views.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLogin();
            }
        });

        CorePreferences.getInstance(getContext());
        initDependency();

        return views;
    }

    /**
     * Cancelling makes Retrofit report the call through onFailure with isCanceled() true. That
     * path leads either to the result presenter's failure or to the login screen. Before any call
     * exists, only the flag is set.
     */
    private void openLogin() {
        if (call !=null)
            call.cancel();
        isCancel = true;
    }

    private void initDependency() {
        orderRepository = MainDependency.getDependency().getRepository().getOrderRepository();
    }

    /**
     * Loading starts once the view exists, so each new view of this fragment issues a fresh order
     * request.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getOrder();
    }

    /**
     * Builds the service on a background thread; an exception while building or enqueuing shows
     * the network-error screen for this order id. Retrofit delivers the callbacks on the main
     * thread.
     */
    private void getOrder() {
        runOnBackground(() -> {
            try {
                final AutoService servise = new AutoServiceProvider(getContext()).getService();
                final GetOrderRequest orderRequest = new GetOrderRequest(getOrderID());
                call = servise.doGetOrder(orderRequest.getOrderId());

                call.enqueue(new Callback<GetOrderResponse>() {
                    @Override
                    public void onResponse(Call<GetOrderResponse> call, Response<GetOrderResponse> response) {
                        // 420 is handled like a successful response
                        if (!response.isSuccessful() && response.code() != 420) {
                            // Any other failed status, e.g. 404, goes to
                            // openBarcodeWithAfterError(404).
                            openBarcodeWithAfterError(response.code());
                        } else {
                            orderData = response.body();
                            // An empty body, e.g. a 420 without content, becomes a placeholder
                            // holding only the requested order id, so later steps see non-null
                            // orderData.
                            if (orderData == null){
                                orderData = new GetOrderResponse();
                                orderData.orderId = orderRequest.getOrderId();
                            } else
                                try {
                                    // A decryption failure is only logged; the order data is still
                                    // stored and used.
                                    orderData.decryptDocInstance();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            CorePreferences cp = CorePreferences.getInstance(getContext());
                            // Both URLs are always written, empty when absent, so values from an
                            // earlier order are overwritten.
                            if (orderData.redirecturl != null) {
                                cp.put(CorePreferences.Key.URL_SUCCESS, orderData.redirecturl.success != null ? orderData.redirecturl.success : "");
                                cp.put(CorePreferences.Key.URL_FAIL, orderData.redirecturl.fail != null ? orderData.redirecturl.fail : "");
                            } else {
                                cp.put(CorePreferences.Key.URL_SUCCESS, "");
                                cp.put(CorePreferences.Key.URL_FAIL, "");
                            }
                            orderRepository.saveOrderData(orderData);
                            // The order response is passed along because the status step branches
                            // on its 420 and 409 codes.
                            checkCurrentStatus(response, servise, orderRequest);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetOrderResponse> call, Throwable t) {
                        // A cancel from the button lands here; any other failure shows the
                        // network-error screen.
                        if (call.isCanceled()) {
                            if (getActivity() instanceof INavigatorProvider) {
                                if (AutoIdSdk.getSdk().getParameterManager().getOrderId()!=null && !AutoIdSdk.getSdk().getParameterManager().getOrderId().isEmpty())
                                    ((IHolderActivityView) getActivity()).getResultPresenter().onFail();
                                else
                                    ((INavigatorProvider) getActivity()).getNavigator().openLogin();
                            } else Log.d(TAG, "onFailure: context not found");
                        } else
                            showFail2Screen();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                showFail2Screen();
            }
        });
    }

    /**
     * With a non-empty order id from the SDK parameter manager, the failure goes to the result
     * presenter; otherwise login opens with the response code.
     */
    private void openBarcodeWithAfterError(int responseCode) {
        if (getActivity() instanceof INavigatorProvider) {
            if (AutoIdSdk.getSdk().getParameterManager().getOrderId()!=null && !AutoIdSdk.getSdk().getParameterManager().getOrderId().isEmpty())
                ((IHolderActivityView) getActivity()).getResultPresenter().onFail();
            else
                ((INavigatorProvider) getActivity()).getNavigator().openLoginAfterError(responseCode);
        } else Log.d(TAG, "openBarcodeWithAfterError: context not found");
    }

    private void checkCurrentStatus(Response<GetOrderResponse> responseOrder, AutoService servise, GetOrderRequest orderRequest) {
        runOnBackground(() -> {
            try {
                // The status request carries the order token, or an empty string when orderData is
                // null.
                final CheckStatusRequest statusRequest = new CheckStatusRequest(orderData!=null ? orderData.token : "");
                call = servise.doCheckStatus(orderRequest.getOrderId(), statusRequest);

                call.enqueue(new Callback<CheckStatusResponse>() {
                    @Override
                    public void onResponse(Call<CheckStatusResponse> call, Response<CheckStatusResponse> response) {
                        if (response.isSuccessful()) {
                            // A null body, a null result, or any result other than the three
                            // listed leaves the screen unchanged.
                            if (response.body() != null && response.body().getResult() != null) switch (response.body().getResult()) {
                                case "continue":
                                    getVideoInfo();
                                    break;
                                case "success":
                                    showSuccess();
                                    break;
                                case "fail":
                                    showFailIdScreen();
                                    break;
                            }
                        } else {
                            // Checked in order: a 304 from the status call first, then the order
                            // call's 420, then its 409. Trace: order 420 and status 500 give
                            // openBarcodeWithAfterError(420); order 200 and status 500 fall back
                            // to onContinueIdentification.
                            if (response.code() == 304)
                                openBarcodeWithAfterError(304);
                            else if (responseOrder.code() == 420)
                                openBarcodeWithAfterError(420);
                            else if (responseOrder.code() == 409)
                                openBarcodeWithAfterError(409);
                            else
                                onContinueIdentification();
                        }
                    }

                    @Override
                    public void onFailure(Call<CheckStatusResponse> call, Throwable t) {
                        // Cancellation routes as in getOrder; a network failure falls back to
                        // onContinueIdentification instead of an error screen.
                        if (call.isCanceled()) {
                            if (getActivity() instanceof INavigatorProvider) {
                                if (AutoIdSdk.getSdk().getParameterManager().getOrderId()!=null && !AutoIdSdk.getSdk().getParameterManager().getOrderId().isEmpty())
                                    ((IHolderActivityView) getActivity()).getResultPresenter().onFail();
                                else
                                    ((INavigatorProvider) getActivity()).getNavigator().openLogin();
                            } else Log.d(TAG, "onFailure: context not found");
                        } else
                            onContinueIdentification();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                onContinueIdentification();
            }
        });
    }

    /**
     * Switches the order's procedure to video and, on success, opens the start-video screen with
     * the long code from the response. A failed response or a non-cancel failure opens the ID
     * failure screen.
     */
    private void getVideoInfo() {
        runOnBackground(() -> {
            try {
                AutoService servise = new AutoServiceProvider(getContext()).getService();
                ChangeProcedureRequest changeProcedureRequest = new ChangeProcedureRequest();
                changeProcedureRequest.setProcedure("video");
                call = servise.doChangeProcedure(getOrderID(), changeProcedureRequest);
                call.enqueue(new Callback<ChangeProcedureResponse>() {
                    @Override
                    public void onResponse(Call<ChangeProcedureResponse> call, Response<ChangeProcedureResponse> response) {
                        if (response.isSuccessful()) {
                            String longCode = response.body().getVideo().getLongcode();
                            if (getActivity() instanceof INavigatorProvider)
                                ((INavigatorProvider) getActivity()).getNavigator().openStartVideoSdk(longCode);
                            else Log.d(TAG, "getVideoInfo: context not found");
                        } else
                            showFailIdScreen();
                    }

                    @Override
                    public void onFailure(Call<ChangeProcedureResponse> call, Throwable t) {
                        if (call.isCanceled()) {
                            if (getActivity() instanceof INavigatorProvider) {
                                if (AutoIdSdk.getSdk().getParameterManager().getOrderId()!=null && !AutoIdSdk.getSdk().getParameterManager().getOrderId().isEmpty())
                                    ((IHolderActivityView) getActivity()).getResultPresenter().onFail();
                                else
                                    ((INavigatorProvider) getActivity()).getNavigator().openLogin();
                            } else Log.d(TAG, "onFailure: context not found");
                        } else
                            showFailIdScreen();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                showFailIdScreen();
            }
        });
    }

    /**
     * Opened only for a "success" status result.
     */
    private void showSuccess() {
        if (getActivity() instanceof INavigatorProvider)
            ((INavigatorProvider) getActivity()).getNavigator().openSuccess();
        else
            Log.d(TAG, "showSuccess: context not found");
    }

    /**
     * Reached for a "fail" status, a failed procedure-change response, or that request's
     * non-cancel failure.
     */
    private void showFailIdScreen() {
        if (getActivity() instanceof INavigatorProvider)
            ((INavigatorProvider) getActivity()).getNavigator().openFailureID();
        else
            Log.d(TAG, "showFailIdScreen: context not found");
    }

    /**
     * Hands this fragment's order id to the network-error screen opened for get-order failures.
     */
    private void showFail2Screen() {
        if (getActivity() instanceof INavigatorProvider) {
            ((INavigatorProvider) getActivity()).getNavigator().openNetworkErrorFromGetOrderData(getOrderID());
        } else Log.d(TAG, "showFail2Screen: context not found");
    }

    /**
     * Navigates only when orderData holds a non-empty idnowToken; otherwise nothing happens and
     * this screen stays shown.
     */
    private void onContinueIdentification() {
        if (orderData != null && orderData.idnowToken != null && !orderData.idnowToken.isEmpty()) {
            if (getActivity() instanceof INavigatorProvider)
                ((INavigatorProvider) getActivity()).getNavigator().openIdNowAutoIdent(orderData.idnowToken);
            else Log.d(TAG, "onContinueIdentification: context not found");
        }
    }

    /**
     * Starts a new unpooled thread per call and does not wait for it; Retrofit's enqueue returns
     * at once, so each thread is short-lived.
     */
    public void runOnBackground(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.start();
    }
}
