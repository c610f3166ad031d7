/*
 * Shows the success screen and, when its finish button is pressed, fetches the order data to pick
 * the next step. If the order's rateApp flag is set, the navigator opens the rating screen;
 * otherwise the result presenter's success callback runs. An exception thrown while requesting the
 * data falls back to the same success callback, so the user can still leave the screen.
 */
package de.dallavex.auto.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import de.dallavex.auto.R;
import de.dallavex.auto.dependency.MainDependency;
import de.dallavex.auto.ui.interfaces.IHolderActivityView;
import de.dallavex.auto.ui.interfaces.INavigatorProvider;

public class SuccessFragment extends Fragment {

    private static final String TAG = SuccessFragment.class.getSimpleName();
    private AppCompatButton lClose;

    View views;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        views = inflater.inflate(R.layout.fragment_success, container, false);
        lClose = views.findViewById(R.id.finish_button);
        lClose.setOnClickListener(v -> onCloseClick());
        return views;
    }

    private void onCloseClick() {
        try {
            // The branch runs in the repository callback, so the choice waits until the order data
            // arrives.
            MainDependency.getDependency().getRepository().getOrderRepository().getOrderData(orderResponse -> {
                if (orderResponse.rateApp) {
                    ((INavigatorProvider) getActivity()).getNavigator().openRating();
                } else {
                    ((IHolderActivityView) getActivity()).getResultPresenter().onSuccess();
                }
            });
        } catch (Exception ex) {
            // Only the exception message is logged before falling back to success.
            Log.e(TAG, ex.getMessage());
            ((IHolderActivityView) getActivity()).getResultPresenter().onSuccess();
        }
    }
}
