/*
 * Waiting screen that first checks the audio-recording permission and then requests identification
 * data for the stored long code. It runs a network test with the returned session id and token. It
 * then starts the video identification SDK or moves to the network-result, network-error or login
 * screen. The permission flow lives in WaitVideo2FragmentPermissionsDispatcher, which calls back
 * into the package-private methods here. sdkStarted and networkTestRunning link onStart and
 * onStop, so a test cut short by onStop runs again on the next onStart. Each navigation goes
 * through the host activity and is skipped when that activity does not implement
 * INavigatorProvider.
 */
package de.dallavex.auto.ui.waits;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import de.dallavex.auto.R;
import de.dallavex.auto.ui.interfaces.IHolderActivityView;
import de.dallavex.auto.ui.interfaces.INavigatorProvider;
import de.dallavex.auto.ui.legacy.need_refactoring.Utils;
import de.dallavex.identityvideo.activity.identification.IdentificationConnectionRequest;
import de.dallavex.identityvideo.config.AppConfig;
import de.dallavex.identityvideo.network.IdentificationData;
import de.dallavex.identityvideo.network.UrlConfig;
import de.dallavex.identityvideo.sdk.IdentityVideoParams;
import de.dallavex.identityvideo.sdk.IdentityVideoSDK;
import de.dallavex.networktest.NetworkTestSDK;

import permissions.dispatcher.PermissionRequest;

public class WaitVideo2Fragment extends Fragment {

    /**
     * Bundle key under which the long code is kept in the fragment arguments.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static final String LONG_CODE = "LongCOde";
    private static final String TAG = "WaitVideo2Fragment";
    /**
     * Set once the permission check has been started; onStart returns early while it is true.
     */
    private boolean sdkStarted;
    /**
     * True from the start of a network test until its callback runs; onStop reads it to decide
     * whether to reset sdkStarted.
     */
    private boolean networkTestRunning;
    /**
     * Created on the first test and reused after that; onStop stops it whenever it exists.
     */
    private NetworkTestSDK networkTestSDK;
    View views;

    private String getLongCode() {
        // Returns null when no arguments were set or the key is absent.
        return getArguments() != null ? getArguments().getString(LONG_CODE) : null;
    }

    public void setLongCode(final String longCode) {
        // Reuses the existing arguments bundle so other entries stay; fragment arguments are
        // restored by the framework when the fragment is recreated.
        Bundle args = getArguments();
        if (args == null) args = new Bundle();
        args.putString(LONG_CODE, longCode);
        setArguments(args);
    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.views = inflater.inflate(R.layout.fragment_wait_video2, container, false);
        // The SDK is configured as soon as the view is built, before onStart starts any permission
        // check or test.
        initSDK();
        this.views.findViewById(R.id.btnCancelWaitVideo2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onCancel();
            }
        });
        return this.views;
    }

    private void onCancel() {
        // Cancel goes back to the video SDK start screen with the same long code.
        if (getActivity() instanceof INavigatorProvider) {
            ((INavigatorProvider) getActivity()).getNavigator().openStartVideoSdk(getLongCode());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag keeps the permission check and network test to one run per instance, even
        // though onStart fires again after each return to the foreground, unless onStop
        // interrupted a running test.
        if (sdkStarted) return;
        sdkStarted = true;
        // Calls getDataForStartNetworkTest at once if RECORD_AUDIO is already granted, otherwise
        // only after the rationale or system request flow.
        WaitVideo2FragmentPermissionsDispatcher.getDataForStartNetworkTestWithPermissionCheck(WaitVideo2Fragment.this);
    }

    void getDataForStartNetworkTest() {
        IdentificationConnectionRequest request = new IdentificationConnectionRequest();
        // The request is queued on the shared AppConfig queue, so its callback arrives later,
        // possibly after the fragment has been detached.
        AppConfig.getInstance().addToRequestQueue(request.identificationConnect(getLongCode(), new IdentificationConnectionRequest.IdentificationConnectionCallback() {
            @Override
            public void onIdentificationSuccess(final IdentificationData identificationData) {
                // A null context means the fragment is no longer attached, so the response is
                // dropped instead of starting a test.
                if (getContext() == null) return;
                // The session id and token from this response are the only inputs the network test
                // gets besides the API key.
                startVideoNetworkTest(identificationData.getNetworkTestSessionId(), identificationData.getNetworkTestToken());
            }

            @Override
            public void onIdentificationError(final int code, final Exception exception) {
                if (getContext() == null) return;
                // Any failure of the connection request leads to the network error screen,
                // whatever its code.
                openNetworkError();
            }
        }));
    }

    /**
     * Stops a running test when the screen is hidden; sdkStarted is cleared so onStart will
     * start it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (networkTestSDK != null) {
            // Stopping runs whenever a tester exists, but the flags are reset only while a test is
            // still in progress, so a test that already finished is not repeated.
            networkTestSDK.stopTesting();
            if (networkTestRunning) {
                networkTestRunning = false;
                sdkStarted = false;
            }
        }
    }

    private void openNetworkTestResult() {
        if (getActivity() instanceof INavigatorProvider) {
            ((INavigatorProvider) getActivity()).getNavigator().openNetworkResult(getLongCode());
        }
    }

    private void openNetworkError() {
        if (getActivity() instanceof INavigatorProvider) {
            ((INavigatorProvider) getActivity()).getNavigator().openNetworkError(getLongCode());
        }
    }

    /**
     * result is an Activity result code, and the only caller passes RESULT_OK.
     */
    private void startVideoSDK(final int result) {
        if (getLongCode() == null || getLongCode().isEmpty()) {
            Log.e("VideoIdent", "longcodeReference is null or empty, so VideoIdent can not start!");
        }

        // With RESULT_OK and a non-null long code, the SDK is configured again and identification
        // starts with Utils.REQUEST_CODE_VIDEO_SDK and the long code; any other case falls through
        // to openBarCode, which opens the login screen.
        if (result == Activity.RESULT_OK && getLongCode() != null) {
            initSDK();
            IdentityVideoSDK.getInstance()
                .startIdentification(getActivity(), Utils.REQUEST_CODE_VIDEO_SDK, getLongCode());
        } else {
            openBarCode();
        }
    }

    private void openBarCode() {
        if (getActivity() instanceof INavigatorProvider) {
            ((INavigatorProvider) getActivity()).getNavigator().openLogin();
        }
    }

    /**
     * Can run several times for one screen: at view creation, as the retry when reading the API
     * key, and before identification. Each run sets the mode, initializes and replaces the params
     * again.
     */
    void initSDK() {
        UrlConfig.setMode(UrlConfig.Mode.PRODUCTION);

        try {
            // Initialization errors are only printed, and setParams below still runs.
            IdentityVideoSDK.initialize(getContext());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Chat on, no verification result view, and the timeout type left null.
        final IdentityVideoParams identityVideoParams = new IdentityVideoParams.Builder()
            .chatEnabled(true)
            .verificationResultViewRequired(false)
            .timeoutType(null)
            .build();

        IdentityVideoSDK.getInstance().setParams(identityVideoParams);
    }

    private void startVideoNetworkTest(final String sessionId, final String token) {

        // One tester per fragment instance, reused when the test is restarted after onStop.
        if (networkTestSDK == null) {
            networkTestSDK = new NetworkTestSDK(getContext());
        }


        String apiKey = "";
        // Reading the key throws IllegalStateException when the SDK is not initialized; the catch
        // initializes the SDK once and reads the key again.
        try {
            apiKey = UrlConfig.getTokBoxApiKey();
        } catch (IllegalStateException exception) {
            Log.d("NetworkT", "SDK is not initialized so Networktest cannot start");
            try {
                initSDK();
                apiKey = UrlConfig.getTokBoxApiKey();
            } catch (Exception retryException) {
                Log.d("NetworkT", "SDK could not be initialized and will still be not initialized in the ongoing process");
                apiKey = UrlConfig.getTokBoxApiKey();
            }
        }

        // Set before starting so that an onStop during the test resets sdkStarted and lets onStart
        // run the whole flow again.
        networkTestRunning = true;
        networkTestSDK.startNetworkTest(apiKey, sessionId, token, result -> {
            // Cleared first, so an onStop after the test has completed does not cause a rerun.
            networkTestRunning = false;
            Log.d("NetworkT", "Test okay");

            // Skips navigation if the fragment was detached while the test ran.
            if (getContext() == null) return;
            // every result except -2 is treated as 2
            if (result != -2) {
                result = 2;
            }
            // Example: a result of -2 opens the network result screen, while a result of 1, like
            // any other value, has become 2 above and starts the video identification.
            if (result == -2) {
                openNetworkTestResult();
            } else if (result == -1) {
                openNetworkTestResult();
            } else if (result == 0) {
                openNetworkTestResult();
            } else if (result == 1) {
                openNetworkTestResult();
            } else if (result == 2) {
                startVideoSDK(Activity.RESULT_OK);
            }
        });
    }

    private void onCancelVideoClick(final View view) {
        if (getActivity() instanceof IHolderActivityView) {
            ((IHolderActivityView) getActivity()).getResultPresenter().onUserCancel();
        }
    }

    /**
     * Called by the dispatcher when a rationale is due. The non-cancelable dialog forces a choice:
     * allow asks the system for the permission again, deny ends in onPermissionDenied.
     */
    void showRationaleForCamera(final PermissionRequest request) {
        Log.d(TAG, "showRationaleForCamera: ");
        new AlertDialog.Builder(getContext())
            .setMessage(R.string.autoid_permission_camera_rationale)
            .setPositiveButton(R.string.autoid_permission_allow, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    request.proceed();
                }
            })
            .setNegativeButton(R.string.autoid_permission_deny, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    request.cancel();
                }
            })
            .setCancelable(false)
            .show();
    }

    /**
     * Shown after a refusal that the system will no longer ask about again. Its only button opens
     * this app's details page in system settings, and back does not close it.
     */
    void showNeverAskForCamera() {
        Log.d(TAG, "showNeverAskForCamera: ");
        new AlertDialog.Builder(getContext())
            .setMessage(R.string.autoid_permission_camera_neverask)
            .setPositiveButton(R.string.autoid_permission_button_settings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                    startActivity(intent);
                }
            })
            .setCancelable(false)
            .show();
    }

    /**
     * Non-cancelable info dialog. Its button closes the dialog and reports failure to the host's
     * result presenter when the activity implements IHolderActivityView.
     */
    void onPermissionDenied() {
        Log.d(TAG, "onPermissionDenied: ");
        final View view = View.inflate(getContext(), R.layout.dialog_info, null);
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.tvDialogInfo)).setText(getString(R.string.autoid_permission_denied_message));
        TextView button = view.findViewById(R.id.btnDialogInfo);
        button.setText(getString(R.string.autoid_permission_denied_button));
        button.setOnClickListener(view1 -> {
            dialog.dismiss();
            if (getActivity() instanceof IHolderActivityView) {
                ((IHolderActivityView) getActivity()).getResultPresenter().onFail();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the dispatcher, which either continues the flow or shows one
        // of the denial dialogs.
        WaitVideo2FragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
