/*
 * Plain waiting screen whose only action is a cancel button. The cancel is reported to the host's
 * result presenter when the activity implements IHolderActivityView, and nothing happens
 * otherwise.
 */
package de.dallavex.auto.ui.waits;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.dallavex.auto.R;
import de.dallavex.auto.ui.interfaces.IHolderActivityView;

public class WaitVideoFragment extends Fragment {


    View views;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        views = inflater.inflate(R.layout.fragment_wait_video, container, false);

        return views;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached here, after onCreateView has assigned views, which the lookup
        // uses.
        initOnClickListeners();
    }

    private void initOnClickListeners() {
        views.findViewById(R.id.btnCancelWaitVideo).setOnClickListener(this::onCancelVideoClick);
    }

    private void onCancelVideoClick(final View view) {
        if (getActivity() instanceof IHolderActivityView) {
            ((IHolderActivityView) getActivity()).getResultPresenter().onUserCancel();
        }
    }

}
