package de.valvidex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.widget.TextView;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.capture.CameraCapture;
import de.valvidex.core.capture.ImageFileCamera;
import de.valvidex.core.data.Frame;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.emirates.IDnowEmiratesNfcActivity;
import de.valvidex.core.ui.main.AbortPopupFragment;
import de.valvidex.core.ui.main.ManualSelfieFragment;
import de.valvidex.core.ui.main.NfcLandingFragment;
import de.valvidex.core.ui.main.SelfieInstructionFragment;
import de.valvidex.core.ui.main.UserFeedbackFragment;
import de.valvidex.core.ui.main.UserFeedbackWithInstructionFragment;
import de.valvidex.core.util.EmiratesNfcToolkit;
import de.valvidex.render.R;

import ae.emiratesid.idcard.toolkit.Toolkit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The core SDK's jobs that need a device: face liveness (FaceTec, and the manual selfie with head
 * turns), the document's chip check (ReadID) and the Emirates ID card's chip reading. Each is a
 * session on the stand-ins (stubs/data/core.json, by ident token), started as the app's Navigator
 * starts it and driven through its screens; the devices are the stand-ins under stubs/sdk.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoreDeviceJobsTest extends CoreSessions {

    @After
    public void removeCard() {
        // Cleared after every test, including those that never set it.
        System.clearProperty(Toolkit.CARD);
    }

    /**
     * Runs the main looper until the condition holds, while the session's threads work; its clock
     * keeps pace with the real one, which the camera reads (System.currentTimeMillis) to time its frames.
     */
    @Override
    void await(BooleanSupplier condition) {
        // The looper is advanced by the real time that passed since the last idle, so the
        // session's timers keep pace with the camera's wall-clock timing.
        for (long start = System.currentTimeMillis(), idled = start; !condition.getAsBoolean(); ) {
            long now = System.currentTimeMillis();
            // Fails after 20 s of real time.
            assertTrue("timed out", now < start + 20000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - idled));
            idled = now;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Faces as the camera stand-in shows them: a light oval with eyes and mouth on a dark wall,
     * each turned by its step (negative to the left).
     */
    private static void faces(int... turns) throws IOException {
        List<String> files = new ArrayList<>();
        for (int turn : turns) {
            // Portrait, 480×640.
            Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.rgb(40, 50, 60));
            Paint paint = new Paint();
            paint.setColor(Color.rgb(225, 185, 160));
            // The oval is 200×280 and is centred on x = 240 + 20·turn; with a turn of 20 it spans
            // 540..740, entirely past the 480-pixel width.
            canvas.drawOval(140 + 20 * turn, 160, 340 + 20 * turn, 440, paint);
            paint.setColor(Color.rgb(50, 35, 30));
            // The features move 50 px per step against the oval's 20, so a turn of -1 puts their
            // middle at 190 in an oval centred on 220, which reads as a turned head.
            int middle = 240 + 50 * turn;
            canvas.drawCircle(middle - 40, 270, 14, paint);
            canvas.drawCircle(middle + 40, 270, 14, paint);
            canvas.drawRect(middle - 40, 370, middle + 40, 385, paint);
            File file = File.createTempFile("face", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            files.add(file.getPath());
        }
        // Replaces the camera's whole list; the files are shown in the order given.
        System.setProperty(ImageFileCamera.SETTING, String.join(",", files));
    }

    /** The person takes a selfie on the capture screen and sends it. */
    private void takeSelfie(IDnowActivity activity, ManualSelfieFragment selfie) {
        // Tapping only works in type 1 with the camera running; after the tap, type 2 must show
        // before continuing.
        await(() -> selfie.fragmentType == 1 && selfie.getView() != null && activity.captureSession.camera.isCapturing());
        click(selfie, R.id.manual_capture);
        await(() -> selfie.fragmentType == 2 && selfie.getView() != null);
        click(selfie, R.id.button_continue);
    }

    @Test
    public void manualSelfieWithHeadTurns() throws Exception {
        faces(20); // at first the face is out of the picture
        IDnowActivity activity = session("TST-SELFI");
        ManualSelfieFragment selfie = screen(activity, ManualSelfieFragment.class);
        click(selfie, R.id.button_continue);
        takeSelfie(activity, selfie);
        // "Face not found" shows for a while, then goes, with no word of success; the person takes the selfie again
        UserFeedbackFragment banner = screen(activity, UserFeedbackFragment.class);
        // From here on the camera shows a face centred in the picture.
        faces(0);
        await(() -> {
            // The assert runs on every poll, so type 3 appearing at any point while the banner
            // shows fails the test.
            assertNotEquals(3, selfie.fragmentType);
            return banner.getView() == null;
        });
        takeSelfie(activity, selfie);
        // the person keeps the head still where the screen asks to turn it: the liveness check fails, and says so
        UserFeedbackWithInstructionFragment still = screen(activity, UserFeedbackWithInstructionFragment.class);
        assertEquals("Head turn not seen", still.titleView.getText().toString());
        click(still, R.id.user_feedback_retry);
        // the capture screen again: a frame that the camera's last mode still delivers opens no preview, the person's tap does
        ManualSelfieFragment retake = screen(activity, ManualSelfieFragment.class);
        await(() -> retake.fragmentType == 1 && activity.captureSession.camera.isCapturing());
        // 480·640·3/2 = 460800 bytes, the size of a 4:2:0 frame of 480×640.
        Frame late = new Frame(new byte[480 * 640 * 3 / 2], 480, 640, 4, 0);
        ((CameraCapture) activity.captureSession.camera).onSecurityFrame(late, late);
        // Idling runs anything the late frame posted before the type is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, retake.fragmentType);
        takeSelfie(activity, retake);
        // the person turns the head as the screen asks; it sends the camera's frames itself
        await(() -> activity.currentState == SessionState.FACE_LOOKLEFT_IMAGE_VERIFICATION && retake.fragmentType == 4);
        // A face turned left, for the look-left step.
        faces(-1);
        await(() -> activity.currentState == SessionState.FACE_LOOKRIGHT_IMAGE_VERIFICATION && retake.fragmentType == 4);
        faces(1);
        await(() -> activity.currentState == SessionState.SHOW_FACE_COMPARISON_INSTRUCTION && retake.fragmentType == 0
            && retake.getView() != null);
        click(retake, R.id.button_continue);
        // the selfie compared with the document's photo
        await(() -> activity.currentState == SessionState.FACE_COMPARISON);
        takeSelfie(activity, retake);
        finished(activity);
    }

    /** FaceTec's licence check refuses the stand-in: the selfie cannot start, the person can still cancel. */
    @Test
    public void faceTecLivenessStopsAtTheLicenceCheck() {
        IDnowActivity activity = session("TST-FACET");
        await(() -> activity.currentState == SessionState.FACETEC_LIVENESS);
        SelfieInstructionFragment instruction = screen(activity, SelfieInstructionFragment.class);
        // the button's "off" (IDnowPrimaryButton): greyed, not clickable
        assertFalse(instruction.primaryButton.isClickable());
        click(instruction, R.id.idnow_close_button);
        click(screen(activity, AbortPopupFragment.class), R.id.yes_button);
        // The cancel arrives asynchronously, so this waits for the first result.
        await(() -> !results.isEmpty());
        assertEquals(IDnowResult.ResultType.CANCELLED, results.get(0).getResultType());
    }

    /** A document with a chip (ReadID's answer): the check, the token and the server's verification run under the NFC screen, which shows their success; the session goes on. */
    @Test
    public void readIdChipCheck() {
        IDnowActivity activity = session("TST-NFCRD");
        activity.proceedFromIntro();
        NfcLandingFragment nfc = screen(activity, NfcLandingFragment.class);
        click(nfc, R.id.button_continue);
        await(() -> nfc.fragmentType == 2);
        finished(activity);
    }

    /** A paper document has no chip: the server is told so and leads the session past the chip steps (no verification code). */
    @Test
    public void readIdDocumentWithoutAChip() {
        IDnowActivity activity = session("TST-NFCNO");
        activity.proceedFromIntro();
        click(screen(activity, NfcLandingFragment.class), R.id.button_continue);
        finished(activity);
        // No verification code is stored when the server skips the chip steps.
        assertNull(CaptureSessionData.getInstance().nfcVerificationCode);
    }

    /**
     * The session's chip reading screen, to which the person holds a card: its access keys (the
     * session's nfc_auth parameters are EID-AUTH-1 to 3, the third as given) and public data.
     */
    private IDnowEmiratesNfcActivity holdCard(IDnowActivity activity, String thirdKey) throws Exception {
        File card = File.createTempFile("card", ".properties");
        Files.writeString(card.toPath(), "access.1=EID-AUTH-1\naccess.2=EID-AUTH-2\naccess.3=" + thirdKey + "\n"
            + "CardNumber=T22000129\nFullName=ERIKA MUSTERMANN\n");
        System.setProperty(Toolkit.CARD, card.getPath());
        // Waits until the session has started the reading screen.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // a phone with NFC, switched on
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true);
        ActivityController<IDnowEmiratesNfcActivity> reader =
            Robolectric.buildActivity(IDnowEmiratesNfcActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // The toolkit is set up asynchronously; the card is presented only after it exists.
        await(() -> EmiratesNfcToolkit.getInstance().toolkit != null);
        // the person holds the card to the phone
        reader.newIntent(new Intent().putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag()));
        return reader.get();
    }

    @Test
    public void emiratesIdChipReading() throws Exception {
        IDnowActivity activity = session("TST-EMNFC");
        IDnowEmiratesNfcActivity reader = holdCard(activity, "EID-AUTH-3");
        await(reader::isFinishing);
        finished(activity);
    }

    /** A card whose access keys are not the session's: the toolkit's error shows with its code, where no text is given for it. */
    @Test
    public void emiratesIdCardRefusesTheAccessKeys() throws Exception {
        holdCard(session("TST-EMNFC"), "EID-OTHER-3");
        await(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // With no text given for code 3001, the toolkit's message and the code itself are shown.
        assertEquals("Error reading tag.\naccess denied\nCODE = 3001", message.getText().toString());
    }
}
