/*
 * Drives IdentityVideoSDK's startIdentification and startLogin with a surname and a short code
 * from a bare Robolectric activity, then checks what reaches the callbacks. A single Answer object
 * serves as every callback of a call. The identify and login helpers block in Screens.await until
 * that Answer holds an identification, an order or an error code. The tests check that a prefix on
 * the surname sets the UrlConfig mode, that refused or malformed credentials arrive as
 * IdentificationResult fail reasons, and that a login yields the order for the given credentials
 * or order id.
 */
package de.dallavex.identityvideo;

import static de.dallavex.identityvideo.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import de.dallavex.identityvideo.activity.identification.IdentificationConnectionRequest;
import de.dallavex.identityvideo.network.IdentificationData;
import de.dallavex.identityvideo.network.OrderData;
import de.dallavex.identityvideo.network.RetrofitClient;
import de.dallavex.identityvideo.network.UrlConfig;
import de.dallavex.identityvideo.sdk.IdentificationResult;
import de.dallavex.identityvideo.sdk.IdentityVideoSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.StandIns;

/** The SDK's start and login calls with a short code, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class IdentityVideoSDKTest {

    /**
     * A bare resumed activity built in setUp and passed to the SDK as the calling activity of each
     * start call.
     */
    private Activity caller;

    /** What the SDK reports to its caller. */
    private static final class Answer implements IdentificationConnectionRequest.IdentificationConnectionCallback,
            IdentificationConnectionRequest.IdentificationLoginCallback, IdentityVideoSDK.IdentityVideoSDKCallback {
        /**
         * Each field stays null or false until its callback runs. A later callback of the same
         * kind overwrites an earlier one, and both error callbacks write the same errorCode.
         */
        IdentificationData identification;
        OrderData order;
        Integer errorCode;
        /**
         * Set only by onShortCodeLengthInvalid, which arrived does not count. A wait on a
         * too-short code therefore ends only when the error code also comes.
         */
        boolean shortCodeLengthInvalid;

        /**
         * True once any success or error has come. The helpers poll this through await, so a call
         * that answers with none of these fails with a timeout after 20 seconds.
         */
        boolean arrived() {
            return identification != null || order != null || errorCode != null;
        }

        @Override
        public void onIdentificationSuccess(IdentificationData data) {
            identification = data;
        }

        @Override
        public void onIdentificationError(int code, Exception exception) {
            errorCode = code;
        }

        @Override
        public void onLoginSuccess(OrderData data) {
            order = data;
        }

        @Override
        public void onLoginError(int code, Exception exception) {
            errorCode = code;
        }

        @Override
        public void onShortCodeLengthInvalid() {
            shortCodeLengthInvalid = true;
        }
    }

    @Before
    public void setUp() {
        StandIns.start();
        IdentityVideoSDK.initialize(RuntimeEnvironment.getApplication());
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Answer identify(String surname, String shortCode) {
        Answer answer = new Answer();
        // The request code is 7. The same Answer goes in for both callback parameters, so
        // whichever interface the SDK reports through, the result lands in one object.
        IdentityVideoSDK.getInstance().startIdentification(caller, 7, surname, shortCode, answer, answer);
        await(answer::arrived);
        return answer;
    }

    private Answer login(String surname, String shortCode) {
        Answer answer = new Answer();
        IdentityVideoSDK.getInstance().startLogin(caller, 7, surname, shortCode, answer, answer);
        await(answer::arrived);
        return answer;
    }

    @Test
    public void thePrefixChoosesTheEnvironment() {
        // The mode is read after each call because the surname's prefix sets UrlConfig's current
        // mode: no prefix gives PRODUCTION, '#' gives TEST and '!' gives STAGING.
        assertEquals("a7f3c9e1b2d44f6e8a90", identify("Mustermann", "K7M2Q").identification.getIdentificationHash());
        assertEquals(UrlConfig.Mode.PRODUCTION, UrlConfig.getCurrentMode());
        IdentificationData test = identify("#Musterfrau", "P3X9L").identification;
        assertEquals(UrlConfig.Mode.TEST, UrlConfig.getCurrentMode());
        assertEquals("b5e8d2f0c1a34b7d9e61", test.getIdentificationHash());
        assertEquals("p2p-session-2002", test.getP2pSessionId());
        assertEquals("presence-identification-2002", test.getPresenceChannel());
        assertEquals("c9a1f7e3d5b24c8a0f12", identify("!Beispiel", "T4N8R").identification.getIdentificationHash());
        assertEquals(UrlConfig.Mode.STAGING, UrlConfig.getCurrentMode());
    }

    @Test
    public void refusalsBecomeFailReasons() {
        // A known surname with an unknown code is reported as unauthorized credentials, while an
        // unknown surname with a known code is an invalid identification. The int cast unboxes
        // errorCode and would throw if no error had come.
        assertEquals(IdentificationResult.FAIL_REASON_UNAUTHORIZED_CREDENTIALS, (int) identify("Mustermann", "ZZZZZ").errorCode);
        assertEquals(IdentificationResult.FAIL_REASON_INVALID_IDENTIFICATION, (int) identify("Nobody", "K7M2Q").errorCode);
        // Four characters instead of the five the accepted codes have: the SDK both signals
        // onShortCodeLengthInvalid and reports FAIL_REASON_INVALID_INPUT. The last line shows that
        // a five-character code does not raise the flag.
        Answer shortCode = identify("Mustermann", "K7M2");
        assertTrue(shortCode.shortCodeLengthInvalid);
        assertEquals(IdentificationResult.FAIL_REASON_INVALID_INPUT, (int) shortCode.errorCode);
        assertFalse(identify("Mustermann", "K7M2Q").shortCodeLengthInvalid);
    }

    /** The login translates the credentials in the environment of the prefix, then loads the order. */
    @Test
    public void loginLoadsTheOrderOfTheCredentials() throws Exception {
        // a fresh process: no Retrofit client made yet
        Field retrofit = RetrofitClient.class.getDeclaredField("retrofit");
        // Setting the static retrofit field to null through reflection makes the first login below
        // build its client anew. This has to happen before any login in this test.
        retrofit.setAccessible(true);
        retrofit.set(null, null);

        // Its answer is ignored. The login without a prefix that follows must still load the order
        // of its own credentials after a client was built here for the TEST environment.
        login("#Musterfrau", "P3X9L");
        OrderData order = login("Mustermann", "K7M2Q").order;
        assertEquals("ORD-1001", order.getOrderId());
        assertEquals("video", order.getWorkflow());
        assertEquals("a7f3c9e1b2d44f6e8a90", order.getLongcode());
        assertEquals("Account opening", order.getPurpose());
        // Refused credentials in a login come back as error code 0.
        assertEquals(0, (int) login("Mustermann", "ZZZZZ").errorCode);
    }

    @Test
    public void loginByOrderIdTakesTheGivenLongCode() {
        Answer answer = new Answer();
        // This overload takes an order id and a long code in place of surname and short code, plus
        // a single callback. The order it returns carries the given long code and no purpose.
        IdentityVideoSDK.getInstance().startLogin(caller, 7, "ORD-1001", "a7f3c9e1b2d44f6e8a90", answer);
        await(answer::arrived);
        assertEquals("Nordlicht Bank", answer.order.getCustomer());
        assertEquals("a7f3c9e1b2d44f6e8a90", answer.order.getLongcode());
        assertNull(answer.order.getPurpose());

        Answer unknown = new Answer();
        // An unknown order id ends in FAIL_REASON_INVALID_IDENTIFICATION instead of an order.
        IdentityVideoSDK.getInstance().startLogin(caller, 7, "ORD-0000", "", unknown);
        await(unknown::arrived);
        assertEquals(IdentificationResult.FAIL_REASON_INVALID_IDENTIFICATION, (int) unknown.errorCode);
    }
}
