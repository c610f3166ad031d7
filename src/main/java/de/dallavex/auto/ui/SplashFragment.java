/*
 * Shows a splash screen and then routes either to login or straight to loading order data. The
 * routing runnable is posted 1500 ms after each resume and removed on pause; when the SDK turns
 * the splash off, it also runs right away in onCreateView.
 */
package de.dallavex.auto.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.dallavex.auto.R;
import de.dallavex.auto.sdk.AutoIdSdk;
import de.dallavex.auto.ui.interfaces.INavigatorProvider;

public class SplashFragment extends Fragment {

    private Handler handler = new Handler();
    /**
     * Built at construction; it reads the activity and the order id only when it runs.
     */
    private Runnable runnable = getRunnable();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.screen_splesh_screen, container, false); // Экран с заставкой
        if (!AutoIdSdk.getSdk().getParameterManager().isShowSpleshScreen()) {
            runnable.run();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        openMainActivityWithDelay();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending post stops a paused splash from navigating; the next resume posts
        // it again.
        handler.removeCallbacks(runnable);
    }

    private void openMainActivityWithDelay() {
        handler.postDelayed(runnable, 1500);
    }

    private Runnable getRunnable() {
        return () -> {
            if (getActivity() instanceof INavigatorProvider) {
                // A null or empty order id in the SDK parameters opens login; otherwise that order
                // id is loaded directly.
                if (AutoIdSdk.getSdk().getParameterManager().getOrderId() == null || AutoIdSdk.getSdk().getParameterManager().getOrderId().isEmpty()) {
                    ((INavigatorProvider) getActivity()).getNavigator().openLogin();
                } else {
                    ((INavigatorProvider) getActivity()).getNavigator().openLoadOrderData(AutoIdSdk.getSdk().getParameterManager().getOrderId());
                }
            }
        };
    }
}
