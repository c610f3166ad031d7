/*
 * Tests the identity-video SDK's screens after a call, without the app around them. Each test
 * initialises the SDK in setUp and sets params on the SDK singleton before building any activity.
 * VerificationResultActivity is built from its own getIntent factory, and the tests check the
 * intents it starts, the rating dialog and its result code. In the no-agent case an identification
 * is started from a bare caller activity and driven through Screens until FlowManagerActivity
 * finishes with a timeout result.
 */
package de.dallavex.identityvideo;

import static de.dallavex.identityvideo.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import de.dallavex.identityvideo.activity.StartActivity;
import de.dallavex.identityvideo.activity.VerificationResultActivity;
import de.dallavex.identityvideo.activity.rateme.RateMeDialogFragment;
import de.dallavex.identityvideo.network.UrlConfig;
import de.dallavex.identityvideo.sdk.IdentificationResult;
import de.dallavex.identityvideo.sdk.IdentityVideoParams;
import de.dallavex.identityvideo.sdk.IdentityVideoSDK;
import de.dallavex.identityvideo.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIns;

/** What follows the call: the result screen, the rating, and the restart when no agent came. */
@RunWith(RobolectricTestRunner.class)
public class AfterCallTest {

    @Before
    public void setUp() {
        StandIns.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // initialize must run before any getInstance() call in the tests below.
        IdentityVideoSDK.initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * redirectUrl may be null; setup() takes the activity through create, start and resume before
     * it is returned.
     */
    private static VerificationResultActivity result(String redirectUrl, boolean successful) {
        return Robolectric.buildActivity(VerificationResultActivity.class,
                VerificationResultActivity.getIntent(RuntimeEnvironment.getApplication(), redirectUrl, successful)).setup().get();
    }

    @Test
    public void aSuccessOpensTheRedirectOrAsksForARating() {
        IdentityVideoSDK.getInstance().setParams(new IdentityVideoParams.Builder().ratingEnable(true).build());
        // LAST_SURNAME is static, so it is set here and asserted cleared after the finish button.
        StartActivity.LAST_SURNAME = "Mustermann";
        VerificationResultActivity redirected = result("https://customer.vendor.example/done/1001", true);
        // With a redirect URL, success opens that URL at once with ACTION_VIEW.
        Intent opened = shadowOf(redirected).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://customer.vendor.example/done/1001", opened.getDataString());
        redirected.findViewById(R.id.finish_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(redirected).getResultCode());
        assertNull(StartActivity.LAST_SURNAME);

        // Without a redirect URL and with rating enabled, the rate-me dialog shows instead; idling
        // the main looper lets its fragment transaction commit before the lookup.
        VerificationResultActivity rated = result(null, true);
        ShadowLooper.idleMainLooper();
        DialogFragment rateMe = (DialogFragment) rated.getSupportFragmentManager().findFragmentByTag(RateMeDialogFragment.TAG);
        // Five stars, then rate, opens the store page for the activity's own package.
        rateMe.requireView().findViewById(R.id.ivRating5).performClick();
        rateMe.requireView().findViewById(R.id.tv_rate).performClick();
        assertEquals("market://details?id=" + rated.getPackageName(), shadowOf(rated).getNextStartedActivity().getDataString());
    }

    @Test
    public void aFailureShowsWhyAndCancels() {
        IdentityVideoSDK.getInstance().setParams(new IdentityVideoParams.Builder().ratingEnable(true).build());
        // A failure shows no redirect and no rating, even with a redirect URL given and rating
        // enabled.
        VerificationResultActivity failed = result("https://customer.vendor.example/done/1001", false);
        ShadowLooper.idleMainLooper();
        assertEquals(failed.getString(R.string.itm_vsdk_result_status_failed), ((TextView) failed.findViewById(R.id.result_message)).getText().toString());
        assertNull(shadowOf(failed).getNextStartedActivity());
        assertNull(((FragmentActivity) failed).getSupportFragmentManager().findFragmentByTag(RateMeDialogFragment.TAG));
        failed.findViewById(R.id.finish_button).performClick();
        // Finishing after a failure returns RESULT_CANCELED instead of RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());
    }

    /** No agent within the connection timeout: the restart screen, then a timeout for the caller. */
    @Test
    public void noAgentInTimeOffersARestart() throws InterruptedException {
        // Staging mode selects the server URLs used by the started identification.
        UrlConfig.setMode(UrlConfig.Mode.STAGING);
        IdentityVideoSDK.getInstance().setParams(new IdentityVideoParams.Builder()
                .connectionTimerTimeout(5).timeoutType(IdentityVideoParams.TimeoutType.RECONNECT).build());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // 7 is the request code; the SDK starts FlowManagerActivity for a result from caller,
        // which open then builds.
        IdentityVideoSDK.getInstance().startIdentification(caller, 7, "c9a1f7e3d5b24c8a0f12");
        Screens.Screen<FlowManagerActivity> flow = open(caller);
        // Waits out the timeout on the call screen and takes the restart screen's path that ends
        // the flow.
        Screens.restartWithoutAgent(flow);

        assertTrue(flow.activity.isFinishing());
        // The outcome comes back as the parcelable "result" extra, carrying the connection-timeout
        // code.
        IdentificationResult result = shadowOf(flow.activity).getResultIntent().getParcelableExtra("result");
        assertEquals(IdentificationResult.RESULT_CONNECTION_TIMEOUT, result.getResultCode());
    }
}
