/*
 * A video test result screen. Continue starts the identity video SDK with the long code held in
 * the fragment arguments, and cancel returns to the wait-video screen through the host's
 * INavigator. setLongCode writes the code into the arguments Bundle that getLongCode reads back.
 * When the code is null, continue opens the login screen instead of the SDK. Navigation happens
 * only when the hosting activity implements INavigatorProvider; otherwise these calls are skipped.
 */
package de.dallavex.auto.ui.legacy.need_refactoring;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import de.dallavex.auto.R;
import de.dallavex.auto.ui.interfaces.INavigatorProvider;
import de.dallavex.identityvideo.network.UrlConfig;
import de.dallavex.identityvideo.sdk.IdentityVideoParams;
import de.dallavex.identityvideo.sdk.IdentityVideoSDK;

public class NetworkTestResultFragment extends Fragment {
    private static final String TAG = "NetworkTestResultFragment";
    /**
     * The arguments key for the long code, shared by setLongCode and getLongCode.
     */
    private static final String LONG_CODE = "LongCOde";

    View views;

    /**
     * Returns null when no arguments have been set or when the key is absent.
     */
    private String getLongCode() {
        return getArguments() != null ? getArguments().getString(LONG_CODE) : null;
    }

    /**
     * Reuses an existing arguments Bundle so its other entries are kept, then adds or overwrites
     * the long code.
     */
    public void setLongCode(String longCode) {
        Bundle bundle = getArguments();
        if(bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString(LONG_CODE, longCode);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        views = inflater.inflate(R.layout.screen_video_test_result, container, false);
        views.findViewById(R.id.btnNextVidTestResult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinue();
            }
        });
        views.findViewById(R.id.btnCancelVidTestResult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
        return views;
    }

    /**
     * The cancel button handler returns to the wait-video screen with the same long code.
     */
    private void onRetry() {
        if(getActivity() instanceof INavigatorProvider) {
            ((INavigatorProvider) getActivity()).getNavigator().openWaitVideo2Fragment(getLongCode());
        }
    }

    public void onContinue() {
        startVideoSDK(Activity.RESULT_OK);
    }

    private void startVideoSDK(int resultCode) {
        // An empty code only produces this log entry, because the check below tests for null
        // alone, so an empty string still goes to the SDK.
        if ((getLongCode() == null) || getLongCode().isEmpty()){
            Log.e("VideoIdent", "longcodeReference is null or empty, so VideoIdent can not start!");
        }
        // onContinue always passes RESULT_OK, so the outcome here depends on the code: non-null
        // starts the SDK, and null opens the login screen.
        if (resultCode == Activity.RESULT_OK && getLongCode() != null) {
            initSDK();
            Log.d(TAG, "startVideoSDK: ");
            // initSDK runs a second time if getInstance still returns null after the first call.
            if(IdentityVideoSDK.getInstance() == null) {
                initSDK();
            }

            IdentityVideoSDK.getInstance().startIdentification(getActivity(), Utils.REQUEST_CODE_VIDEO_SDK, getLongCode());
        } else {
            Log.d(TAG, "startVideoSDK: ");
            if(getActivity() instanceof INavigatorProvider) {
                ((INavigatorProvider) getActivity()).getNavigator().openLogin();
            }
        }
    }

    /**
     * An exception from initialize is only printed and execution continues, while setParams below
     * calls getInstance and so needs an instance to exist.
     */
    private void initSDK() {
        try {
            IdentityVideoSDK.initialize(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Selects UrlConfig's PRODUCTION mode on every initialisation.
        UrlConfig.setMode(UrlConfig.Mode.PRODUCTION);

        // sets if the chat is enable or not
        boolean chatEnabled = true;

        // In the built params, the SDK's own verification result view is turned off and
        // timeoutType is left null.
        boolean showVerificationResultViewRequired = false;
        IdentityVideoParams.TimeoutType timeoutType = null;

        IdentityVideoParams params = new IdentityVideoParams.Builder()
                .chatEnabled(chatEnabled)
                .verificationResultViewRequired(showVerificationResultViewRequired)
                .timeoutType(timeoutType)
                .build();


        IdentityVideoSDK.getInstance().setParams(params);

    }
}
