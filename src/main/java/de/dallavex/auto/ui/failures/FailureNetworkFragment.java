/*
 * Shows a network failure screen with retry and end buttons. An optional long code, stored in the
 * fragment's arguments through setLongCode, decides what ending does. With a code, the navigator's
 * openWaitVideo2Fragment is called with that code; without one, the host's result presenter gets a
 * user cancel.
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
import de.dallavex.auto.ui.interfaces.INavigatorProvider;

public class FailureNetworkFragment extends Fragment {
    View views;

    private static final String LONG_CODE = "longCode";

    public FailureNetworkFragment() {
    }

    public void setLongCode(String longCode){
        // Reuses any existing arguments Bundle, so arguments already set stay in place.
        Bundle args = getArguments();
        if (args == null)
            args = new Bundle();
        args.putString(LONG_CODE, longCode);
        setArguments(args);
    }

    private String getLongCode(){
        return getArguments() != null ? getArguments().getString(LONG_CODE) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        views = inflater.inflate(R.layout.fragment_failure_network, container, false);
        return views;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initOnClickListeners();
    }

    private void initOnClickListeners() {
        views.findViewById(R.id.btnFailureRetry).setOnClickListener(this::onRetryClick);
        views.findViewById(R.id.btnFailureEnd).setOnClickListener(this::onEndClick);
    }

    private void onRetryClick(View view) {
    }

    private void onEndClick(View view) {
        // A null code, which includes the case where no arguments were set, goes to the cancel
        // branch. With a code but a host that does not implement INavigatorProvider, nothing
        // happens.
        if (getLongCode() != null) {
            if (getActivity() instanceof INavigatorProvider)
                ((INavigatorProvider) getActivity()).getNavigator().openWaitVideo2Fragment(getLongCode());
        } else if (getActivity() instanceof IHolderActivityView) {
            ((IHolderActivityView) getActivity()).getResultPresenter().onUserCancel();
        }
    }
}
