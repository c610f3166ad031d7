/*
 * Drives the app end to end under Robolectric, the way a person would. Each test starts from a
 * freshly launched App (the launcher plus the flow activity it started). It then types or scans a
 * reference code on the login screen, or uses the drawer. App.await advances the main looper until
 * the expected fragment, dialog or started activity shows up. Outcomes are read either from the
 * flow's result, as the launcher displays it through App.result, or from the intents the flow
 * starts. The enter, click, slide and item helpers act on the flow's current view tree, so they
 * only work while the matching screen is attached.
 */
package de.dallavex.autoidapp;

import static de.dallavex.autoidapp.App.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.budiyev.android.codescanner.CodeScanner;
import com.opentok.android.AudioDeviceManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import de.dallavex.auto.R;
import de.dallavex.auto.dependency.MainDependency;
import de.dallavex.auto.ui.LoginFragment;
import de.dallavex.auto.ui.RatingFragment;
import de.dallavex.auto.ui.SplashFragment;
import de.dallavex.auto.ui.SuccessFragment;
import de.dallavex.auto.ui.failures.FailureFragment;
import de.dallavex.auto.ui.video.StartSdkFragment;
import de.dallavex.identityvideo.FlowManagerActivity;
import de.dallavex.identityvideo.Screens;
import de.dallavex.identityvideo.activity.PdfViewActivity;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.main.IntroFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** The app's jobs as a person does them, from the launcher, on the stand-ins (orders in stubs/data/orders.json). */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
    /**
     * Rebuilt by launch() before every test, so each test begins at the launcher with a new flow
     * activity.
     */
    private App app;

    /**
     * App.launch grants camera and microphone before the activities start, so the login's camera
     * request is already satisfied unless a test denies it afterwards.
     */
    @Before
    public void launch() {
        app = App.launch();
    }

    private void enter(String code) {
        // Waiting for a resumed LoginFragment first lets enter be called straight after launch,
        // while the splash may still be showing; the code is then submitted with the Continue
        // button.
        app.awaitScreen(LoginFragment.class);
        ((EditText) app.flow.findViewById(R.id.etReference)).setText(code);
        app.flow.findViewById(R.id.btnReference).performClick();
    }

    /**
     * Searches the flow's whole view tree, so the id must belong to a view that is currently
     * attached; findViewById returns null otherwise and performClick throws.
     */
    private void click(int id) {
        app.flow.findViewById(id).performClick();
    }

    @Test
    public void theLauncherOpensTheLoginAfterTheSplash() {
        // The splash is awaited on its own first, because awaiting only the LoginFragment would
        // also pass if the splash never appeared.
        app.awaitScreen(SplashFragment.class);
        app.awaitScreen(LoginFragment.class);
        // texts() walks visible views depth first, so the list follows layout order; bracketed
        // entries are hints of empty fields.
        assertEquals(List.of("Video identification", "[Scan the QR code or enter your reference code]", "Help",
                "[Reference code]", "Continue"), app.texts());
    }

    @Test
    public void aShortCodeIsRefused() {
        // This is the success test's code without its "-01" suffix, so it is refused for length
        // alone; the message appears as the field's hint, in brackets.
        enter("AUTOID-DONE");
        await(() -> app.texts().contains("[The reference code is too short]"));
        assertTrue(app.screen() instanceof LoginFragment);
    }

    @Test
    public void aSucceededOrderShowsSuccessThenRatingAndEndsAllOk() {
        enter("AUTOID-DONE-01");
        app.awaitScreen(SuccessFragment.class);
        // the order's success page opens beside it
        assertEquals("https://shop.vendor.example/done", shadowOf(app.flow).getNextStartedActivity().getDataString());
        click(R.id.finish_button);
        // The negative rating button closes the rating without opening the store; the flow still
        // ends ALL_OK.
        app.dialog(RatingFragment.class).requireView().findViewById(R.id.btnRatingNeg).performClick();
        assertEquals("[ALL_OK]", app.result());
    }

    @Test
    public void aFailedOrderShowsFailureAndEndsAsCancelled() {
        enter("AUTOID-FAIL-01");
        app.awaitScreen(FailureFragment.class);
        // The failure screen's finish button ends the flow with USER_CANCEL; App.result also
        // asserts that the code is RESULT_OK.
        click(R.id.finish_button);
        assertEquals("[USER_CANCEL]", app.result());
    }

    /** Running (checkStatus 304), finished (getOrder 409), expired (420): the login again, saying why. */
    @Test
    public void refusedOrdersBringBackTheLoginWithTheReason() {
        // Each row pairs a reference code with the exact text the info dialog must show for it.
        String[][] cases = {{"AUTOID-RUNS-01", "This identification is still running. Please try again later."},
            {"AUTOID-CLSD-01", "This identification is already finished."}, {"AUTOID-EXPD-01", "This reference code is not valid."}};
        for (String[] order : cases) {
            // The previous round's dialog stays the latest until a new one opens, so the wait
            // compares against the one captured here; otherwise round two could match round one's
            // dialog.
            Dialog before = ShadowDialog.getLatestDialog();
            enter(order[0]);
            await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(order[1], ((TextView) dialog.findViewById(R.id.tvDialogInfo)).getText().toString());
            // Dismissing the dialog leaves the login showing, which enter awaits for the next
            // code.
            dialog.findViewById(R.id.btnDialogInfo).performClick();
        }
    }

    @Test
    public void aScannedStatusCodeIsTranslatedToItsOrder() throws Exception {
        // The QR code carries a status URL whose code is not the order id; the final assertion
        // shows the app translated it to AUTOID-DONE-01.
        BitMatrix code = new QRCodeWriter().encode("https://go.identity.tm.example/status/SEL-DONE-01", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // Copies the bit matrix into an RGB image: set bits become black (0), clear bits white
        // (0xFFFFFF).
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
        }
        File frame = File.createTempFile("qrcode", ".png");
        frame.deleteOnExit();
        ImageIO.write(image, "png", frame);
        // The scanner takes its frames from the image named by this property, so the login reads
        // the code without anything being typed.
        System.setProperty(CodeScanner.IMAGES, frame.getPath());
        try {
            app.awaitScreen(SuccessFragment.class);
        } finally {
            // Cleared in finally so that a timed-out wait does not leave the image in place for
            // later tests in the same JVM.
            System.clearProperty(CodeScanner.IMAGES);
        }
        // The order arrives through a callback, so the assertion runs inside it.
        MainDependency.getDependency().getRepository().getOrderRepository()
            .getOrderData(order -> assertEquals("AUTOID-DONE-01", order.orderId));
    }

    /**
     * An order that goes on by video: the network test, then the identity-video SDK with the order's
     * long code, whose call ends verified (the right TAN, the summary accepted): the success screen.
     */
    @Test
    public void aContinuedOrderGoesOnByVideo() {
        enter("AUTOID-VIDEO01");
        app.awaitScreen(StartSdkFragment.class);
        click(R.id.btnStartSdk);
        // Starting the SDK first runs the network test; the video activity is requested for a
        // result only after it, hence the wait.
        await(() -> shadowOf(app.flow).peekNextStartedActivityForResult() != null);
        Screens.Screen<FlowManagerActivity> video = Screens.open(app.flow);
        // The order's long code must reach the video SDK unchanged as the identification hash.
        assertEquals("e4d7b1a9c3f24e5d8b06", video.intent.getStringExtra(FlowManagerActivity.IDENTIFICATION_HASH));
        // startCall brings the call up; confirm enters the given TAN and accepts the summary,
        // after which the video activity finishes.
        Screens.confirm(Screens.startCall(video), "27604");
        assertTrue(video.activity.isFinishing());
        // Hands the video activity's result back to the flow, which then shows the success screen.
        video.returnResult();
        app.awaitScreen(SuccessFragment.class);
    }

    /** The person leaves the app while the network test runs and comes back: it runs again, then the video SDK starts. */
    @Test
    public void theNetworkTestRunsAgainAfterTheAppWasLeft() {
        enter("AUTOID-VIDEO01");
        app.awaitScreen(StartSdkFragment.class);
        // Clearing the audio device first makes the next wait detect the moment the network test's
        // session connects.
        AudioDeviceManager.setAudioDevice(null);
        click(R.id.btnStartSdk);
        // the test's session sets up its audio device as it connects
        await(() -> AudioDeviceManager.getAudioDevice() != null);
        // The full pause, stop, restart, resume cycle is driven mid-test; the wait below passes
        // only if the video SDK still gets started afterwards.
        app.flowLifecycle.pause().stop().restart().resume();
        await(() -> shadowOf(app.flow).peekNextStartedActivityForResult() != null);
    }

    /**
     * An open order (checkStatus 412: no result yet) goes on with the core SDK's identification,
     * started on the flow's screen with the order's ident token; once it is finished, the order's
     * result comes by Pusher and shows.
     */
    @Test
    public void anOpenOrderIsIdentifiedWithTheCoreSdkThenShowsItsResult() {
        enter("AUTOID-OPEN-01");
        // For an open order the core SDK is started as a plain activity rather than for a result,
        // so the wait peeks at started activities.
        await(() -> shadowOf(app.flow).peekNextStartedActivity() != null);
        assertEquals("TST-AUTOID", IDnowOrchestrator.settings.token);
        // Robolectric does not run started activities itself, so IDnowActivity is built from the
        // captured intent and set up here.
        IDnowActivity ident = Robolectric.buildActivity(IDnowActivity.class, shadowOf(app.flow).getNextStartedActivity()).setup().get();
        // The intro fragment is looked up by its simple class name as tag; it is added later than
        // the activity's setup, so the lookup is awaited.
        await(() -> ident.getSupportFragmentManager().findFragmentByTag(IntroFragment.class.getSimpleName()) instanceof IntroFragment);
        IntroFragment intro = (IntroFragment) ident.getSupportFragmentManager().findFragmentByTag(IntroFragment.class.getSimpleName());
        // Waits until the start button is visible, as a person could only tap it then.
        await(() -> intro.startButton.getVisibility() == View.VISIBLE);
        intro.startButton.performClick();
        // The flow reaches success without any result from IDnowActivity; that activity has to be
        // finishing by then.
        app.awaitScreen(SuccessFragment.class);
        assertTrue(ident.isFinishing());
    }

    @Test
    public void theDrawerOffersTermsPrivacyImprintAndClose() {
        app.awaitScreen(LoginFragment.class);
        DrawerLayout drawer = app.flow.findViewById(R.id.dl_drawer);
        // iv_right opens the drawer at the END edge, which slide then checks.
        click(R.id.iv_right);
        slide(drawer, true);
        TextView version = app.flow.findViewById(R.id.version);
        assertEquals("Version 2.3.36", version.getText().toString());
        // The loop index doubles as the expected KEY_DOCUMENT extra: 0 for the terms, 1 for the
        // privacy policy.
        for (int document = 0; document < 2; document++) {
            item(document == 0 ? "Terms and conditions" : "Privacy policy");
            Intent started = shadowOf(app.flow).getNextStartedActivity();
            assertEquals(PdfViewActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(document, started.getIntExtra("KEY_DOCUMENT", -1));
        }
        // The imprint opens a dialog, not an activity; the latest dialog before tapping is kept to
        // prove that a new one showed.
        Dialog before = ShadowDialog.getLatestDialog();
        item("Imprint");
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView imprint = ShadowDialog.getLatestDialog().findViewById(R.id.textmsg);
        assertTrue(imprint.getText().toString().startsWith("Nordlicht Verify GmbH\nMusterweg 12\n"));
        // Close shuts the drawer; slide waits until it has fully closed.
        item("Close");
        slide(drawer, false);
    }

    /** Robolectric draws no frames: the drawer slides on as a frame's draw moves it (computeScroll). */
    private static void slide(DrawerLayout drawer, boolean open) {
        // Each pass calls computeScroll as a drawn frame would, moving the drawer's animation on;
        // await runs the looper between passes and gives up after 30 seconds.
        await(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.END) == open;
        });
    }

    /** Taps the drawer's item that shows text. */
    private void item(String text) {
        ViewGroup items = app.flow.findViewById(R.id.menu_recycle);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Matches each row's text child exactly; the first match is tapped.
            if (((TextView) items.getChildAt(i).findViewById(R.id.text)).getText().toString().equals(text)) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        // Only rows currently laid out are searched, so an item whose text differs or that is not
        // laid out fails here.
        throw new AssertionError("no item " + text);
    }

    /** The person refuses the camera the login asks for: the flow ends with FAIL. */
    @Test
    public void aRefusedCameraEndsWithFail() {
        // The denial is set before the login asks, so the recorded request below is the login's
        // camera request.
        shadowOf(app.flow.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        app.awaitScreen(LoginFragment.class);
        ShadowActivity.PermissionsRequest request = shadowOf(app.flow).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(app.flow.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Robolectric does not answer permission requests, so the test reports the denial itself
        // with the login's own request code, after setting the rationale flag.
        app.flow.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's button ends the flow; the launcher then shows FAIL.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogInfo).performClick();
        assertEquals("[FAIL]", app.result());
    }
}
