/*
 * Shows a failure screen with retry and end buttons. The retry target and the order id are stored
 * in the fragment's arguments Bundle instead of fields, so the fragment framework keeps them with
 * the fragment. Retry acts only when the screen type is LOAD_ORDER, and then reopens order loading
 * with the stored id. End reports a user cancel to the host's result presenter.
 */
package de.dallavex.auto.ui.failures;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.dallavex.auto.R;
import de.dallavex.auto.ui.interfaces.IHolderActivityView;

public class Failure2Fragment extends Fragment {
    View views;

    private static final String RETRY_SCREEN = "RETRY_SCREEN";

    private static final String ORDER_ID = "ORDER_ID";

    public Failure2Fragment() {
    }

    public void setScreenCode(ScreenRetry screenCode) {
        // Reuses an existing arguments Bundle, so a value stored earlier by the other setter is
        // not lost.
        Bundle args = getArguments();
        if (args == null)
            args = new Bundle();
        args.putSerializable(RETRY_SCREEN, screenCode);
        setArguments(args);
    }

    public void setOrderId(String orderId) {
        Bundle args = getArguments();
        if (args == null)
            args = new Bundle();
        args.putString(ORDER_ID, orderId);
        setArguments(args);
    }

    public ScreenRetry getScreenType(){
        // Returns null when no arguments were set, and in that case retry does nothing.
        return getArguments() != null ?  (ScreenRetry) getArguments().getSerializable(RETRY_SCREEN) : null;
    }

    public String getOrderId(){
        return getArguments() != null ? getArguments().getString(ORDER_ID) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        views = inflater.inflate(R.layout.fragment_failure2, container, false);
        return views;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initOnClickListeners();
    }

    private void initOnClickListeners() {
        views.findViewById(R.id.btnFailure2Retry).setOnClickListener(this::onRetryClick);
        views.findViewById(R.id.btnFailure2End).setOnClickListener(this::onEndClick);
    }

    private void onRetryClick(View view) {
        if (getScreenType() == ScreenRetry.LOAD_ORDER && getActivity() instanceof IHolderActivityView) {
            ((IHolderActivityView) getActivity()).getNavigator().openLoadOrderData(getOrderId());
        }
    }

    private void onEndClick(View view) {
        // If the host activity does not implement IHolderActivityView, the tap does nothing.
        if (getActivity() instanceof IHolderActivityView)
            ((IHolderActivityView) getActivity()).getResultPresenter().onUserCancel();
    }


    public enum ScreenRetry {
        LOAD_ORDER
    }
}
