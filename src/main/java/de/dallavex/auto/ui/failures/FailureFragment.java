/*
 * Shows a generic failure screen whose one finish button ends the flow by reporting a user cancel
 * to the host's result presenter. The listener is attached in onViewCreated, after onCreateView
 * has stored the inflated layout in views.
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

public class FailureFragment extends Fragment {

    View views;

    public FailureFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        views = inflater.inflate(R.layout.fragment_failure, container, false);
        return views;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initOnClickListeners();
    }

    private void initOnClickListeners() {
        views.findViewById(R.id.finish_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEndClick();
            }
        });
    }

    private void onEndClick() {
        // If the host activity does not implement IHolderActivityView, the tap is ignored.
        if (getActivity() instanceof IHolderActivityView)
            ((IHolderActivityView) getActivity()).getResultPresenter().onUserCancel();
    }
}
