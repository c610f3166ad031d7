/*
 * Shows the final success or failure icon and message of an identification and finishes the flow.
 * The redirect URL and result flag come from the intent that getIntent builds. On a first,
 * successful creation it opens the redirect URL, or shows a rating dialog when no URL is set. In
 * both outcomes the presence service is stopped in the background. Finishing clears
 * StartActivity's stored surname and password and sets RESULT_OK, but only after a success.
 */
package de.dallavex.identityvideo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;

import de.dallavex.identityvideo.activity.rateme.RateMeDialogFragment;
import de.dallavex.identityvideo.modules.log.Logger;
import de.dallavex.identityvideo.sdk.IdentityVideoParams;
import de.dallavex.identityvideo.sdk.IdentityVideoSDK;
import de.dallavex.identityvideo.sdk.R;
import de.dallavex.identityvideo.sdk.ToolbarButton;
import de.dallavex.identityvideo.services.PusherPresenceChannelService;
import de.dallavex.identityvideo.utils.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * Identification result activity that shows the user his result.
 */

public class VerificationResultActivity extends BaseActivity implements View.OnClickListener {


    public static final String REDIRECT_URL_APP = "REDIRECT_URL_APP";
    SharedPreferences sharedPreferences;

    private boolean isSuccessful;
    /**
     * True when recreated from saved state, for example after a rotation, so the redirect or
     * rating dialog is not triggered again.
     */
    private boolean isRestored;

    private AppCompatImageView resultIcon;
    private TextView resultMessage;
    private Button finishButton;

    /**
     * Host packages that always get the rating dialog, whatever the rating setting says.
     */
    private static final String[] IDENTITY_APPLICATION_IDS = {
            "de.dallavex.identityvideo",
            "de.dallavex.alditalk",
    };

    /**
     * A static overload with its own parameters; onCreate's no-argument getIntent() still reads
     * the launching intent.
     */
    public static Intent getIntent(Context context, String redirectUrl, boolean isSuccessful) {
        Intent intent = new Intent(context, VerificationResultActivity.class);
        intent.putExtra(REDIRECT_URL_APP, redirectUrl);
        intent.putExtra("result", isSuccessful);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.itm_vsdk_activity_verificationresult);

        sharedPreferences = getSharedPreferences("de.dallavex.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);

        Intent intent = getIntent();
        String redirectUrl = intent.getStringExtra(REDIRECT_URL_APP);
        // A missing extra counts as a failure.
        isSuccessful = intent.getBooleanExtra("result", false);
        isRestored = savedInstanceState != null;

        setMenuButton(R.drawable.itm_vsdk_close, ToolbarButton.RIGHT);
        setTitle("");

        IdentityVideoParams params = IdentityVideoSDK.getInstance().getParams();

        initializeView();
        customizeViews(redirectUrl, params);
    }

    @Override
    protected void onRightMenuButtonClicked() {
        finishActivity();
    }

    private void initializeView() {
        resultIcon = findViewById(R.id.result_icon);
        resultMessage = findViewById(R.id.result_message);
        finishButton = findViewById(R.id.finish_button);
        finishButton.setOnClickListener(this);
    }

    private void customizeViews(String redirectUrl, IdentityVideoParams params) {

        finishButton.setVisibility(View.VISIBLE);

        // show message and icon depending on whether the verification succeeded
        resultMessage.setText(isSuccessful ? R.string.itm_vsdk_result_status_success : R.string.itm_vsdk_result_status_failed);

        resultIcon.setImageResource(isSuccessful ? R.drawable.itm_vsdk_confirmation : R.drawable.itm_vsdk_confirmationfailed);

        // Success alone decides the icon and text; the redirect or dialog is also skipped on
        // recreation.
        if(isSuccessful && !isRestored){
            if(!TextUtils.isEmpty(redirectUrl)) {
                // Hands the URL to any app that can view it while this activity stays on the
                // stack.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(redirectUrl));
                startActivity(intent);
            } else  {
                showRateMeDialog();
            }
        }
        // Runs for success and failure alike.
        Utils.fireAndForget(() -> PusherPresenceChannelService.stopService(this));
    }

    private void showRateMeDialog() {
        List<String> APP_SPECIFIC = Arrays.asList(IDENTITY_APPLICATION_IDS);
        // Either a listed host package or the SDK rating flag is enough to show the dialog.
        if (APP_SPECIFIC.contains(getPackageName()) || IdentityVideoSDK.getInstance().getParams().isRatingEnable()){
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            RateMeDialogFragment dialogFragment = RateMeDialogFragment.newInstance();
            // Back press and outside taps will not dismiss it.
            dialogFragment.setCancelable(false);
            dialogFragment.show(supportFragmentManager, RateMeDialogFragment.TAG);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.finish_button) {
            Logger.log(isSuccessful ? "VICompleted" : "VIGone");
            finishActivity();
        }
    }

    private void finishActivity() {
        // On failure no result is set, so the caller gets the Activity default of RESULT_CANCELED.
        if (isSuccessful) {
            try {
                StartActivity.LAST_SURNAME = null;
                StartActivity.LAST_PASSWORD = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    protected boolean keepScreenOn() {
        return false;
    }

}
