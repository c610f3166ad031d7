/*
 * Coordinates an identification run by launching child activities for a result and routing each
 * outcome to the next step. With an identification hash in the launching intent, it starts
 * IdentificationActivity directly and hands the final result back to its caller. Without a hash,
 * it begins at StartActivity and, after a finished identification, returns there instead of
 * finishing. IdentificationActivity's outcome is kept in fields and, depending on the SDK
 * parameters, may pass through VerificationResultActivity first. The fields and the state flag are
 * saved and restored, so a recreated instance neither loses the outcome nor relaunches a step that
 * is already running.
 */
package de.dallavex.identityvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import de.dallavex.identityvideo.activity.IdentificationActivity;
import de.dallavex.identityvideo.activity.StartActivity;
import de.dallavex.identityvideo.activity.VerificationResultActivity;
import de.dallavex.identityvideo.network.IdentificationData;
import de.dallavex.identityvideo.sdk.IdentificationResult;
import de.dallavex.identityvideo.sdk.IdentityVideoParams;
import de.dallavex.identityvideo.sdk.IdentityVideoSDK;
import de.dallavex.identityvideo.sdk.R;

/**
 * Some identification flows must be started with StartActivity (i.e. use of login), for other
 * flows (i.e. use of an identification hash) StartActivity is not required.
 *
 * FlowManager is an overlapping activity, which handles the result codes depending on
 * the input parameters.
 */
public class FlowManagerActivity extends AppCompatActivity {

    private static final String TAG = "FlowManagerActivity";

    /**
     * Extra keys used both in this activity's saved state and in the intents exchanged with child
     * activities.
     */
    public static final String IDENTIFICATION_HASH = "IDENTIFICATION_HASH";
    public static final String IDENTIFICATION_DATA = "IDENTIFICATION_DATA";
    public static final String IDENTIFICATION_RESULT = "IDENTIFICATION_RESULT";
    public static final String WITH_START_ACTIVITY = "WITH_START_ACTIVITY";
    public static final String ORDER_DATA = "ORDER_DATA";

    private static final String STATE = "STATE";

    /**
     * STATE_START tells onCreate to launch the flow; STATE_RESULT means a child activity is
     * expected to report back, so a recreated instance waits for onActivityResult instead.
     */
    private static final int STATE_START = 1;
    private static final int STATE_RESULT = 2;

    /**
     * An empty or null hash makes the flow start with StartActivity, because onCreate derives
     * withStartActivity from it.
     */
    public static Intent getIntent(Context context, String identificationHash) {
        Intent intent = new Intent(context, FlowManagerActivity.class);
        intent.putExtra(IDENTIFICATION_HASH, identificationHash);
        return intent;
    }

    private static final int REQUEST_START_ACTIVITY = 100;
    private static final int REQUEST_IDENTIFICATION_ACTIVITY = 101;
    private static final int REQUEST_VERIFICATION_RESULT_ACTIVITY = 102;

    private IdentificationData identificationData;
    private IdentificationResult identificationResult;

    private String identificationHash;

    /**
     * When true, returnResult loops back to StartActivity instead of finishing, so the caller only
     * gets a result once StartActivity itself ends without RESULT_OK.
     */
    private boolean withStartActivity;

    private int state = STATE_START;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means recreation, so the saved values take precedence over the intent.
        if (savedInstanceState != null) {
            identificationHash = savedInstanceState.getString(IDENTIFICATION_HASH);
            identificationData = savedInstanceState.getParcelable(IDENTIFICATION_DATA);
            identificationResult = savedInstanceState.getParcelable(IDENTIFICATION_RESULT);
            withStartActivity = savedInstanceState.getBoolean(WITH_START_ACTIVITY);
            state = savedInstanceState.getInt(STATE);
        } else {
            identificationHash = getIntent().getStringExtra(IDENTIFICATION_HASH);
            withStartActivity = TextUtils.isEmpty(identificationHash);
        }

        // Skipped when the state was restored as STATE_RESULT, which avoids starting a second
        // child while one is still pending.
        if (state == STATE_START) {
            startIdentification();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Every value read back in onCreate must be written here, or it is lost when the activity
        // is recreated.
        outState.putString(IDENTIFICATION_HASH, identificationHash);
        outState.putParcelable(IDENTIFICATION_DATA, identificationData);
        outState.putParcelable(IDENTIFICATION_RESULT, identificationResult);
        outState.putBoolean(WITH_START_ACTIVITY, withStartActivity);
        outState.putInt(STATE, state);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_START_ACTIVITY: {
                state = STATE_START;

                if (resultCode == RESULT_OK) {
                    // logged in
                    state = STATE_RESULT;
                    // Login succeeded: the returned data is passed straight to
                    // IdentificationActivity, and the flow now waits for that child.
                    IdentificationData identificationData =
                            data.getParcelableExtra(IDENTIFICATION_DATA);
                    openIdentificationActivity(identificationData);
                } else {
                    // failed start identification
                    if (identificationResult == null && data != null) {
                        // A result already held from an earlier run is kept in preference to one
                        // in the returned intent.
                        identificationResult = data.getParcelableExtra(IDENTIFICATION_RESULT);
                    }

                    // Any resultCode other than RESULT_OK reaches the caller as RESULT_CANCELED.
                    finishIdentificationWithResult(resultCode, identificationResult);
                }
                break;
            }

            case REQUEST_IDENTIFICATION_ACTIVITY: {
                state = STATE_RESULT;
                onResultFromIdentificationActivity(resultCode, data);
                break;
            }

            case REQUEST_VERIFICATION_RESULT_ACTIVITY: {
                // The verification screen has closed; its own resultCode is passed on together
                // with the result stored before it was opened.
                state = STATE_START;
                returnResult(resultCode, identificationResult);
                break;
            }
        }
    }

    /**
     * Decides between showing VerificationResultActivity and returning at once. Example: with the
     * result view required, no identification data, and a RESULT_CANCELED result whose error code
     * is CANCELED_BY_AGENT, the screen opens with a null redirect URL; with any other cancel error
     * code, the result is returned immediately.
     */
    private void onResultFromIdentificationActivity(int resultCode, Intent data) {
        // When the intent is present, both fields are replaced, set to null where an extra is
        // missing.
        if (data != null) {
            IdentificationResult identificationResult =
                    data.getParcelableExtra(IDENTIFICATION_RESULT);
            IdentificationData identificationData = data.getParcelableExtra(IDENTIFICATION_DATA);

            this.identificationResult = identificationResult;
            this.identificationData = identificationData;
        }

        IdentityVideoParams params = IdentityVideoSDK.getInstance().getParams();
        // Without identification data there is no redirect URL, so the result's codes decide
        // whether the verification screen is shown.
        if (identificationData == null) {
            if (!params.isVerificationResultViewRequired()) {
                returnResult(resultCode, identificationResult);
            } else {
                if (isResultViewRequiredReferenceToIdentificationResult(identificationResult)) {
                    openVerificationResultActivity(null,
                            identificationResult.isSuccessful());
                } else {
                    returnResult(resultCode, identificationResult);
                }
            }
        } else {
            if (!params.isVerificationResultViewRequired()) {
                returnResult(resultCode, identificationResult);
            } else {
                // With identification data, the screen is shown whenever the parameters require
                // it, using that data's app redirect URL.
                openVerificationResultActivity(identificationData.getRedirectUrlApp(),
                        identificationResult.isSuccessful());
            }
        }
    }

    /**
     * True for OK and FAILED results, for cancellations by the agent, and for errors whose error
     * code is neither 0 nor 1; a null result or any other result code gives false.
     */
    private boolean isResultViewRequiredReferenceToIdentificationResult(IdentificationResult identificationResult) {
        if (identificationResult == null) {
            return false;
        }
        int resultCode = identificationResult.getResultCode();
        int errorCode = identificationResult.getErrorCode();
        switch (resultCode) {
            case IdentificationResult.RESULT_OK:
            case IdentificationResult.RESULT_FAILED:
                return true;

            case IdentificationResult.RESULT_CANCELED:
                return errorCode == IdentificationResult.CANCELED_BY_AGENT;

            case IdentificationResult.RESULT_ERROR:
                return errorCode != 1 &&
                        errorCode != 0;

            default:
                return false;
        }
    }

    private void returnResult(int resultCode, IdentificationResult identificationResult) {
        // The resultCode is unused on this path; the login screen is shown again so another
        // identification can begin.
        if (withStartActivity) {
            // A connection timeout (no agent came) gets a short busy-agents toast before the restart.
            // identificationResult may be null in this branch.
            if (identificationResult != null && identificationResult.getResultCode() == IdentificationResult.RESULT_CONNECTION_TIMEOUT) {
                Toast.makeText(this,
                        R.string.itm_vsdk_identification_busy_agents,
                        Toast.LENGTH_SHORT).show();
            }
            openStartActivity();
        } else {
            finishIdentificationWithResult(resultCode, identificationResult);
        }
    }

    /**
     * Picks the first step by what is available: a hash first, then data kept from saved state,
     * then the login screen.
     */
    private void startIdentification() {
        if (!TextUtils.isEmpty(identificationHash)) {
            openIdentificationActivity(identificationHash);
        } else {
            if (identificationData != null) {
                openIdentificationActivity(identificationData);
            } else {
                openStartActivity();
            }
        }
    }

    private void openStartActivity() {
        startActivityForResult(
                StartActivity.getIntent(this, StartActivity.LoginMode.LOGIN_AND_START_IDENTIFICATION),
                REQUEST_START_ACTIVITY);
    }

    private void openIdentificationActivity(String identificationHash) {
        Intent intent = IdentificationActivity.getIntent(this, identificationHash);
        startActivityForResult(intent, REQUEST_IDENTIFICATION_ACTIVITY);
    }

    private void openIdentificationActivity(IdentificationData identificationData) {
        Intent intent = IdentificationActivity.getIntent(this, identificationData);
        startActivityForResult(intent, REQUEST_IDENTIFICATION_ACTIVITY);
    }

    private void openVerificationResultActivity(String redirectUrl, boolean successful) {
        Intent intent = VerificationResultActivity.getIntent(this, redirectUrl, successful);
        startActivityForResult(intent, REQUEST_VERIFICATION_RESULT_ACTIVITY);
    }

    private void finishIdentificationWithResult(int resultCode, IdentificationResult identificationResult) {
        Log.d(TAG, "Finish identification with result");
        // The launching intent is reused as the reply, so the caller gets back its own extras plus
        // the result.
        Intent intent = getIntent();
        // The result goes under the key "result", not IDENTIFICATION_RESULT.
        intent.putExtra("result", identificationResult);

        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }

        finish();
    }
}
