/*
 * Shows a start screen whose button passes a long code to the host activity's navigator to open
 * the wait-video screen. The code lives in the fragment's argument bundle. setLongCode writes it
 * there before display, and getLongCode reads it back on tap, yielding null when none was set.
 */
package de.dallavex.auto.ui.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import de.dallavex.auto.R;
import de.dallavex.auto.ui.interfaces.INavigatorProvider;

public class StartSdkFragment extends Fragment {

    private static final String LONG_CODE = "LongCOde";
    View views;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        views = inflater.inflate(R.layout.screen_start_sdk, container, false);
        View startIdent = views.findViewById(R.id.btnStartSdk);

        startIdent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onContinue();
            }
        });

        return views;
    }

    private void onContinue() {
        if (getActivity() instanceof INavigatorProvider)
            ((INavigatorProvider) getActivity()).getNavigator().openWaitVideo2Fragment(getLongCode());
    }

    private String getLongCode() {
        String longCode = null;
        if (getArguments() != null)
            longCode = getArguments().getString(LONG_CODE);
        return longCode;
    }

    /**
     * Reuses any existing argument bundle so other entries survive; Fragment.setArguments must
     * happen before the fragment's state is saved.
     */
    public void setLongCode(String longCode) {
        Bundle args = getArguments();
        if (args == null)
            args = new Bundle();
        args.putString(LONG_CODE, longCode);
        setArguments(args);
    }
}
