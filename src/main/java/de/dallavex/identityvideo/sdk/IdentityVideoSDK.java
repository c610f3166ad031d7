package de.dallavex.identityvideo.sdk;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;

import de.dallavex.identityvideo.FlowManagerActivity;
import de.dallavex.identityvideo.activity.StartActivity;
import de.dallavex.identityvideo.activity.identification.IdentificationConnectionRequest;
import de.dallavex.identityvideo.config.AppConfig;
import de.dallavex.identityvideo.modules.log.Logger;
import de.dallavex.identityvideo.network.IdentificationData;
import de.dallavex.identityvideo.network.UrlConfig;

/**
 * This SDK allows you to start an identity process flow with IdentityVideo,
 * the best way is to start this via getInstance()
 */
public class IdentityVideoSDK implements IdentificationConnectionRequest.IdentificationConnectionCallback {
    /**
     * Tag used for the short code length message logged by validateShortCode.
     */
    private static final String TAG = "IdentityVideoSDK";

    public static final String KEY_IDENTIFICATION_HASH = "identification_hash";
    public static final String KEY_ORDER_ID = "order_id";
    public static final String KEY_LONG_CODE = "long_code";

    /**
     * Eagerly created single instance; every getInstance call returns it, so activity,
     * requestCode, params and the debug flag are shared process-wide.
     */
    private final static IdentityVideoSDK INSTANCE = new IdentityVideoSDK();

    // Helper objects for login process
    private Activity activity;
    private int requestCode;

    private boolean withDebug = false;
    private IdentityVideoParams params = new IdentityVideoParams();

    public static IdentityVideoSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Use this with boolean parameter to have debugging output (useful during development)
     *
     * @param withDebug Whether debugging is enabled, default is false
     */
    public static IdentityVideoSDK getInstance(boolean withDebug) {
        // Mutates the shared instance, so the last caller's flag wins for all later callers of
        // isWithDebug.
        INSTANCE.withDebug = withDebug;
        return INSTANCE;
    }

    public static boolean isWithDebug() {
        return INSTANCE.withDebug;
    }

    private IdentityVideoSDK() {
    }

    public IdentityVideoParams getParams() {
        return params;
    }

    /**
     * Replaces the params object outright and returns this for chaining; the previous params are
     * dropped.
     */
    public IdentityVideoSDK setParams(IdentityVideoParams params) {
        this.params = params;
        return this;
    }

    /**
     * Must run before the short code start methods, since they read the request queue from
     * AppConfig.getInstance().
     */
    public static void initialize(Context context) {
        AppConfig.initialize(context);
        Logger.log("Syn test logger");
    }

    /**
     * Start identity verification process with the given identification hash.
     * Set Mode using {@link UrlConfig#setMode(UrlConfig.Mode)}.
     *
     * @param activity           The Activity context that starts the identification process
     * @param requestCode        The requestCode to handle return call (Activity in background)
     * @param identificationHash The hash for initializing the identification process
     */
    public void startIdentification(Activity activity, int requestCode, String identificationHash) {
        // The result arrives in the caller's onActivityResult under requestCode.
        activity.startActivityForResult(getIntent(activity, identificationHash), requestCode);
    }

    /**
     * Identify with a short code, that is generated during the former onboard procedure.
     * Hash must start with identifier "#" for TEST environment and "!" for STAGING environment, otherwise
     * the PRODUCTION hash will be used.
     *
     * @param activity The Activity context that starts the identification process
     * @param requestCode The requestCode to handle return call (Activity in background)
     * @param identificationHash The hash for initializing the identification process
     * @param shortCode The token for initializing the process - must be 5 characters long
     */
    public void startIdentification(Activity activity, int requestCode, String identificationHash, String shortCode, IdentificationConnectionRequest.IdentificationConnectionCallback identificationConnectionCallback, IdentityVideoSDKCallback identityVideoSDKCallback) {
        // Stored so the connection callbacks can later relaunch the flow with the same activity
        // and requestCode.
        this.activity = activity;
        this.requestCode = requestCode;
        // Switches the global URL mode before any endpoint is read, so the request below goes to
        // the environment the prefix selects.
        identificationHash = setModeAndGetGivenStringFrom(identificationHash);
        // An invalid length only reports through the callback and a log line; the request is still
        // sent afterwards.
        validateShortCode(shortCode, identityVideoSDKCallback);

        StringRequest identificationConnectionRequest = new IdentificationConnectionRequest().identificationConnect(identificationHash, shortCode, identificationConnectionCallback);
        // Built after the mode switch so the cache key matches the endpoint for the chosen
        // environment.
        String IDENTIFICATION_URI = UrlConfig.Vos.getEndpointUrl() + "identifications";
        // Drops any cached response for this URI so a repeated start does not reuse an earlier
        // answer.
        AppConfig.getInstance().getRequestQueue().getCache().invalidate(IDENTIFICATION_URI, true);
        AppConfig.getInstance().addToRequestQueue(identificationConnectionRequest);

    }

    /**
     * Login (identify) with a short code, that is generated during the former onboard procedure.
     *
     * @param activity The Activity context that starts the login process
     * @param requestCode The requestCode to handle return call (Activity in background)
     * @param identificationHash The hash for initializing the identification process
     * @param shortCode The token for initializing the login process
     */
    public void startLogin(Activity activity, int requestCode, String identificationHash, String shortCode, IdentificationConnectionRequest.IdentificationLoginCallback identificationLoginCallback) {
        this.activity = activity;
        this.requestCode = requestCode;
        // A null short code is replaced by an empty string; no mode prefix handling or length
        // check happens on this path.
        shortCode = shortCode != null ? shortCode : "";

        new IdentificationConnectionRequest()
                .handleIdvosResponse(identificationHash, shortCode, identificationLoginCallback);

    }

    /**
     * Login (identify) with a short code, that is generated during the former onboard procedure.
     * Hash must start with identifier "#" for TEST environment and "!" for STAGING environment, otherwise
     * the PRODUCTION hash will be used.
     *
     * @param activity The Activity context that starts the login process
     * @param requestCode The requestCode to handle return call (Activity in background)
     * @param identificationHash The hash for initializing the identification process
     * @param shortCode The token for initializing the login process - must be 5 characters long
     */
    public void startLogin(Activity activity, int requestCode, String identificationHash, String shortCode, IdentificationConnectionRequest.IdentificationLoginCallback identificationLoginCallback, IdentityVideoSDKCallback identityVideoSDKCallback) {
        this.activity = activity;
        this.requestCode = requestCode;
        // Strips a leading # or ! and sets the mode before the login call, as in the short code
        // identification start.
        identificationHash = setModeAndGetGivenStringFrom(identificationHash);
        // A wrong length only triggers the callback; login still proceeds with the given code.
        validateShortCode(shortCode, identityVideoSDKCallback);

        new IdentificationConnectionRequest()
                .login(identificationHash, shortCode, identificationLoginCallback);

    }

    /**
     * Throws NullPointerException on a null short code, because length is read without a check.
     */
    private void validateShortCode(String shortCode, IdentityVideoSDKCallback identityVideoSDKCallback) {
        if (!isGivenStringLengthValid(shortCode, identityVideoSDKCallback)) {
            Log.i(TAG, "The shortcode must be 5 characters long");
        }
    }

    /**
     * Sets the mode from the prefix of the given hash
     *
     * @param identificationHash the hash to check, beginning with # for test hash or ! for staging, or a production hash (without any symbol)
     * @return the hash without the # or ! symbol if starts with it
     */
    private String setModeAndGetGivenStringFrom(String identificationHash) {
        // Every call resets the mode, so a hash without prefix always switches back to PRODUCTION.
        // A null hash throws.
        if (identificationHash.startsWith("#")) {
            UrlConfig.setMode(UrlConfig.Mode.TEST);
        } else if (identificationHash.startsWith("!")) {
            UrlConfig.setMode(UrlConfig.Mode.STAGING);
        } else {
            UrlConfig.setMode(UrlConfig.Mode.PRODUCTION);
        }

        // Only one leading symbol is removed, e.g. "#AB12" becomes "AB12"; "##AB12" becomes
        // "#AB12".
        if (identificationHash.startsWith("#") || identificationHash.startsWith("!")) {
            identificationHash = identificationHash.substring(1);
        }
        return identificationHash;
    }

    private boolean isGivenStringLengthValid(String tanText, IdentityVideoSDKCallback identityVideoSDKCallback) {
        // Exactly 5 characters; "1234" or "123456" both fire onShortCodeLengthInvalid.
        if (tanText.length() != 5) {
            identityVideoSDKCallback.onShortCodeLengthInvalid();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Initializes the video identification process using the given {@code identificationHash}
     * generated via IdentityVideo
     *
     * @param activity           The called Fragment
     * @param requestCode        The Request-Code to handle the call
     * @param identificationHash The hash for initializing the identification process
     */
    public void startIdentification(final Fragment activity, final int requestCode, final String identificationHash) {
        // activity.getActivity() is null while the fragment is detached, so call this only when it
        // is attached.
        activity.startActivityForResult(getIntent(activity.getActivity(), identificationHash), requestCode);
    }

    /**
     * Login (identify) with short code, that is generated during the former onboard procedure
     *
     * @param activity    The called Activity
     * @param requestCode The Request-Code to handle the call
     */
    public void login(final Activity activity, final int requestCode) {
        activity.startActivityForResult(StartActivity.getIntent(activity, StartActivity.LoginMode.LOGIN_ONLY), requestCode);
    }

    /**
     * Login (identify) with short code, that is generated during the former onboard procedure
     *
     * @param activity    The called Fragment
     * @param requestCode The Request-Code to handle the call
     */
    public void login(final Fragment activity, final int requestCode) {
        activity.startActivityForResult(StartActivity.getIntent(activity.getContext(), StartActivity.LoginMode.LOGIN_ONLY), requestCode);
    }

    /**
     * The Intent to start the flow manager activity to initialize the identification or the login flow
     *
     * @param context            The context for initializing the Intent object
     * @param identificationHash The hash for initializing the identification process
     * @return the Intent object containing the details
     */
    private Intent getIntent(Context context, String identificationHash) {
        return FlowManagerActivity.getIntent(context, identificationHash);
    }

    /**
     * Get current mode
     *
     * @return The mode as PRODUCTION, TEST or STAGING
     */
    @Deprecated
    public UrlConfig.Mode getMode() {
        return UrlConfig.getCurrentMode();
    }

    /**
     * Callback from the connection request; reuses the activity and requestCode stored by the last
     * short code start.
     */
    @Override
    public void onIdentificationSuccess(IdentificationData identificationData) {
        startIdentification(activity, requestCode, identificationData.getIdentificationHash());
    }

    /**
     * Error codes 0 and 2 get specific messages; every other code, including negatives, gets the
     * generic one.
     */
    @Override
    public void onIdentificationError(int errorCode, Exception exception) {
        int messageId;
        if (errorCode == 0) {
            messageId = R.string.itm_vsdk_welcome_credentials_error;
        } else if (errorCode ==2) {
            messageId = R.string.itm_vsdk_generic_server_error;
        } else {
            messageId = R.string.itm_vsdk_generic_error_message;
        }
        // Uses the stored activity, so it shows against whichever caller started the last request.
        Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
    }


    /**
     * Lets callers react to a short code that is not exactly 5 characters long.
     */
    public interface IdentityVideoSDKCallback {
        void onShortCodeLengthInvalid();
    }
}
