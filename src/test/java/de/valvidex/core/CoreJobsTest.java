/*
 * Runs sessions of the core SDK through their screens under Robolectric with native graphics, each
 * test naming its scenario by the session code given to session or start from CoreSessions. A test
 * reaches a screen with screen or launch, drives it by clicks, ticks and typed text, and ends by
 * checking results or calling finished. The overridden await advances the main looper's clock
 * faster than real time while polling, and camera writes a PNG that ImageFileCamera delivers as
 * its frames, so document screens see a table with or without a card. layout and seen make list
 * rows and button colours checkable without a real window.
 */
package de.valvidex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowLottieCheckBox;
import de.valvidex.core.ui.consent.IDnowPrivacyActivity;
import de.valvidex.core.ui.qes.IDnowQesNameConfirmingActivity;
import de.valvidex.core.ui.qes.IDnowQesTermsActivity;
import de.valvidex.core.ui.main.CancelReasonFragment;
import de.valvidex.core.ui.main.EnterOtpFragment;
import de.valvidex.core.ui.main.IdentAbortedFragment;
import de.valvidex.core.ui.main.DocumentCaptureFragment;
import de.valvidex.core.ui.main.OcrResultFragment;
import de.valvidex.core.ui.main.UserFeedbackWithImageFragment;
import de.valvidex.core.ui.main.IdSelectionFragment;
import de.valvidex.core.ui.main.DocumentTypeFragment;
import de.valvidex.core.ui.main.IntroFragment;
import de.valvidex.core.ui.main.CountryListFragment2;
import de.valvidex.core.ui.main.CountryAdapter;
import de.valvidex.core.ui.main.ManualCaptureDocFragment;
import de.valvidex.core.ui.main.RatingFragment2;
import de.valvidex.core.ui.main.UserInputFragment;
import de.valvidex.core.ui.main.VideoRecordingFragment;
import de.valvidex.core.capture.CameraCapture;
import de.valvidex.core.capture.ImageFileCamera;
import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.ai.websocket.OcrResult;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.ui.main.ConfirmPhoneFragment;
import de.valvidex.core.ui.main.FlagSpinnerAdapter;
import de.valvidex.core.ui.main.SignCodeFragment;
import de.valvidex.core.ui.main.SignPhrasesFragment;
import de.valvidex.core.data.Country;
import de.valvidex.core.data.CountryItem;
import de.valvidex.render.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * The jobs of the core SDK; the looper's clock runs ahead of the real one, so that the screens'
 * delays pass quickly.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoreJobsTest extends CoreSessions {

    /**
     * Polls on the test thread; each round advances the main looper by 50 ms of its clock and
     * sleeps 20 ms, so the looper runs up to 2.5 times as fast as the wall clock and a one-second
     * screen delay passes in about 400 ms. The 60 s limit is wall-clock time, and an interruption
     * becomes a test failure.
     */
    @Override
    void await(BooleanSupplier condition) {
        // the stand-ins work in real time, which a slow or busy machine stretches
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void introThenFinish() {
        IDnowActivity activity = session("TST-AUTOID");
        IntroFragment intro = screen(activity, IntroFragment.class);
        // the items come one a second, then the button
        await(() -> intro.startButton.getVisibility() == View.VISIBLE);
        // Once the button shows, all three items must be present, the last at child 2.
        assertEquals(3, intro.listItemLayout.getChildCount());
        TextView last = intro.listItemLayout.getChildAt(2).findViewById(R.id.intro_item_instruction);
        assertEquals("Find a well-lit place", last.getText().toString());
        intro.startButton.performClick();
        finished(activity);
        assertTrue(activity.isFinishing());
    }

    /** A session without intro items: the intro screen lays out with none. */
    @Test
    public void anIntroWithoutItems() {
        IntroFragment intro = screen(session("TST-NOINT"), IntroFragment.class);
        // Two seconds of looper time are past the point where a first item would have appeared,
        // had there been one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, intro.listItemLayout.getChildCount());
    }

    /** Ticks a box as a person does; Robolectric's window stays invisible, where Lottie holds the tick's animation: it is ended here. */
    private static void tick(IDnowLottieCheckBox box) {
        box.performClick();
        box.onAnimationEnd(null);
        // idle runs the work that the click and the animation's end posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void consent() {
        // a device that records: a back camera with a camcorder profile
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Profile for camera 0 at 720p: 2,000,000 bit/s, 30 frames a second, 1280 by 720, audio
        // fields zero.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P, ShadowCamcorderProfile.createProfile(
                0, CamcorderProfile.QUALITY_720P, 0, 0, 2000000, 30, 1280, 720, 0, 0, 0, 0));
        IDnowPrivacyActivity consent = launch(start("TST-CONSE"), IDnowPrivacyActivity.class);
        tick(consent.privacyApprovedCheckBox);
        // With only the privacy box ticked the start button takes no taps; both boxes are needed.
        assertFalse(consent.startBtn.isClickable());
        tick(consent.documentsApprovedCheckBox);
        consent.startBtn.performClick();
        runsAfter(consent);
    }

    /** A first screen the person went on from is done; the session runs from the intro to its end. */
    private void runsAfter(Activity first) {
        assertTrue(first.isFinishing());
        // The next activity the host started is launched as the session activity and taken past
        // its intro.
        IDnowActivity activity = launch(shadowOf(host).getNextStartedActivity(), IDnowActivity.class);
        activity.proceedFromIntro();
        finished(activity);
    }

    /** An ident that signs shows the name it was ordered for; the person finds it incorrect and ends it. */
    @Test
    public void qesNameIncorrect() {
        IDnowQesNameConfirmingActivity name = launch(start("TST-QESNM"), IDnowQesNameConfirmingActivity.class);
        assertEquals("Erika Mustermann", ((TextView) name.findViewById(R.id.full_name)).getText().toString());
        name.findViewById(R.id.incorrect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The abort confirmation is a fragment tagged AbortPopupFragment; its yes button ends the
        // ident.
        click(name.getSupportFragmentManager().findFragmentByTag("AbortPopupFragment"), R.id.yes_button);
        // Four seconds of looper time let the delayed result reach results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(IDnowResult.ResultType.CANCELLED, results.get(0).getResultType());
        assertEquals("USER_CANCELLATION_ESIGNING_NAME_CONFIRMATION_REJECTED", results.get(0).getStatusCode());
    }

    /** An ident that signs with no name to confirm asks for the signing terms; once accepted, the session runs. */
    @Test
    public void qesTermsAccepted() {
        IDnowQesTermsActivity terms = launch(start("TST-QESTC"), IDnowQesTermsActivity.class);
        tick(terms.termsCheckBox);
        terms.startButton.performClick();
        runsAfter(terms);
    }

    /** Lays a list out as a screen would, so that its rows exist. */
    private static RecyclerView layout(Fragment screen, int id) {
        RecyclerView list = screen.requireView().findViewById(id);
        // measure(0, 0) passes UNSPECIFIED for both dimensions; the layout to 1000 by 2000 pixels
        // then makes the list create holders for the rows that fit, without which
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void rating() {
        IDnowActivity activity = session("TST-RATE1");
        activity.proceedFromIntro();
        click(screen(activity, RatingFragment2.class), R.id.yes_button);
        // The yes button opens the app's store page, and the result is still FINISHED.
        assertEquals("market://details?id=de.dallavex.autoidapp", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(IDnowResult.ResultType.FINISHED, results.get(0).getResultType());
    }

    @Test
    public void cancelWithAReason() {
        IDnowActivity activity = session("TST-CANCL");
        activity.proceedFromIntro();
        // Closing from the OTP screen leads to the cancel reasons.
        click(screen(activity, EnterOtpFragment.class), R.id.idnow_close_button);
        CancelReasonFragment reasons = screen(activity, CancelReasonFragment.class);
        RecyclerView list = layout(reasons, R.id.list_reasons);
        // Row 0 holds the wrong-number reason; tapping it selects it before finish.
        View wrongNumber = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("My phone number is wrong", ((TextView) wrongNumber.findViewById(R.id.reason_text)).getText().toString());
        wrongNumber.performClick();
        click(reasons, R.id.finish_button);
        IdentAbortedFragment aborted = screen(activity, IdentAbortedFragment.class);
        TextView message = aborted.requireView().findViewById(R.id.finish_message);
        assertEquals("Cancelled: my phone number is wrong", message.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(IDnowResult.ResultType.CANCELLED, results.get(0).getResultType());
        assertEquals("USER_CANCELLATION_INCORRECT_PHONE_NUMBER", results.get(0).getStatusCode());
    }

    @Test
    public void otp() {
        IDnowActivity activity = session("TST-OTPAU");
        activity.proceedFromIntro();
        EnterOtpFragment otp = screen(activity, EnterOtpFragment.class);
        assertTrue(otp.mainText.getText().toString().contains("+49 151 ****5678"));
        // The first code is refused, shown by wrongOtpShown; the second sets otpVerified.
        otp.codeField.setText("111111");
        click(otp, R.id.button_submit);
        await(() -> otp.wrongOtpShown);
        otp.codeField.setText("123456");
        click(otp, R.id.button_submit);
        await(() -> otp.otpVerified);
        // The flow goes on after a delay, which four seconds of looper time cover.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        finished(activity);
    }

    @Test
    public void eSigning() {
        IDnowActivity activity = session("TST-ESIGN");
        activity.proceedFromIntro();
        ConfirmPhoneFragment phone = screen(activity, ConfirmPhoneFragment.class);
        Spinner countries = phone.requireView().findViewById(R.id.flag_spinner);
        // Spinner positions are one past the indices in FlagSpinnerAdapter.flags, so 1 is added to
        // the index of the +49 entry.
        countries.setSelection(List.of(FlagSpinnerAdapter.flags).indexOf(Country.find("+49")) + 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) phone.requireView().findViewById(R.id.phone_number)).setText("15187654321");
        click(phone, R.id.button_confirm);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        SignPhrasesFragment phrases = screen(activity, SignPhrasesFragment.class);
        RecyclerView list = layout(phrases, R.id.list_phrases);
        // two quick taps leave the box unticked, its tick's animation stopped
        IDnowLottieCheckBox first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.phrase_checkbox);
        first.performClick();
        first.performClick();
        assertFalse(first.isAnimating());
        // a ticked row that the list takes over for another phrase shows that phrase's tick
        tick(first);
        // Binding holder 0 to position 1 must show that phrase's unticked state; binding it back
        // to 0 restores the ticked row.
        list.getAdapter().onBindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
        assertFalse(first.isChecked());
        list.getAdapter().onBindViewHolder(list.findViewHolderForAdapterPosition(0), 0);
        // Row 0 is ticked already; the loop ticks the rest, relying on every row having a holder
        // within the 2000-pixel layout.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            tick(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.phrase_checkbox));
        }
        await(phrases::allPhrasesChecked);
        click(phrases, R.id.button_continue);

        SignCodeFragment code = screen(activity, SignCodeFragment.class);
        assertTrue(code.mainText.getText().toString().endsWith(" number +49 151 ****4321"));
        // Sign is on with the code's six digits
        code.codeInput.setText("11111");
        assertEquals(ThemeColors.getColor(ThemeColors.ColorKey.BUTTON_DISABLED), seen(code.signButton));
        // a wrong code, then the code sent again twice; each answer brings the screen back, whose resend waits 30 s
        code.codeInput.setText("111111");
        assertEquals(ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY_BUTTON), seen(code.signButton));
        for (int button : new int[] {R.id.button_sign, R.id.resend_text, R.id.resend_text}) {
            // 31 s of looper time pass the 30 s resend wait each round; each answer replaces the
            // screen's view, which await detects by comparing with the view from before the click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            View shown = code.requireView();
            click(code, button);
            await(() -> code.getView() != null && code.getView() != shown);
        }
        // The right code then signs and the session ends.
        code.codeInput.setText("654321");
        click(code, R.id.button_sign);
        finished(activity);
    }

    /** What the camera stand-in delivers: a dark table with, where asked, a light card with a photo and printed marks. */
    private static void camera(boolean document) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);
        if (document) {
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            // The card spans 400 by 260 pixels from (120, 110); the black 110 by 150 block inside
            // it is the photo.
            canvas.drawRect(120, 110, 520, 370, paint);
            paint.setColor(Color.BLACK);
            canvas.drawRect(140, 150, 250, 300, paint);
            paint.setTextSize(22);
            String[] lines = {"MUSTERMANN", "ERIKA", "12.08.1983 BERLIN", "T22000129", "01.08.2031"};
            for (int i = 0; i < lines.length; i++) {
                // Lines start at x = 270 with baselines 40 pixels apart: 175, 215, 255, 295 and
                // 335.
                canvas.drawText(lines[i], 270, 175 + 40 * i, paint);
            }
        }
        File file = File.createTempFile("document", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The property tells ImageFileCamera which file to deliver; each call overwrites it, which
        // lets a test swap card and empty table mid-session.
        System.setProperty(ImageFileCamera.SETTING, file.getPath());
    }

    @Test
    public void idSelection() throws Exception {
        camera(true);
        IDnowActivity activity = session("TST-IDSEL");
        activity.proceedFromIntro();
        IdSelectionFragment selection = screen(activity, IdSelectionFragment.class);
        // The country rows live in the selection adapter's country fragment; the row index is
        // Austria's position in filteredItems.
        RecyclerView countries = layout(selection.adapter.countryFragment, R.id.list_country);
        countries.findViewHolderForAdapterPosition(selection.adapter.countryFragment.countryAdapter.filteredItems
                .indexOf("Austria")).itemView.performClick();
        // Choosing a country moves the pager to page 1, the document types.
        assertEquals(1, selection.viewPager.getCurrentItem());
        DocumentTypeFragment types = selection.adapter.documentTypeFragment;
        // The group is found by its title key in groupTitles; the click passes a null view and id
        // 0.
        types.expandableList.performItemClick(null, types.groupTitles.indexOf(
                "idnow.platform.classification.idselection.typegroup.id.document"), 0);
        finished(activity);
        assertEquals(DocumentType.IDCARD, activity.selectedDocumentType);
    }

    /** Front and back from the camera: the table alone gets the server's feedback, the person retries with the card, scans again once, then confirms what was read. */
    @Test
    public void documentCaptureAndOcrConfirm() throws Exception {
        // The empty table comes first, so the answer is the not-found feedback.
        camera(false);
        IDnowActivity activity = session("TST-DOCUM");
        activity.proceedFromIntro();
        UserFeedbackWithImageFragment feedback = screen(activity, UserFeedbackWithImageFragment.class);
        assertEquals("Document not found", feedback.titleView.getText().toString());
        camera(true);
        // the stream finds the card while the feedback is up, which stays; "Try again" goes on from there
        await(() -> !IDnowOrchestrator.getInstance().sessionService.segmentationHandler.pending);
        assertSame(feedback, activity.getSupportFragmentManager().findFragmentById(R.id.activity_idnow_root));
        click(feedback, R.id.main_button);
        // The outer loop scans twice: the first reading is cancelled, which brings back the three
        // capture steps, and the second is confirmed.
        for (int button : new int[] {R.id.ocr_id_cancel, R.id.ocr_id_ok}) {
            for (SessionState instruction : List.of(SessionState.SHOW_FRONT_OCR_INSTRUCTION,
                    SessionState.SHOW_FRONT_SECURITY_INSTRUCTION, SessionState.SHOW_BACK_OCR_INSTRUCTION)) {
                // Each capture step is reached through currentState before its continue button is
                // clicked.
                await(() -> activity.currentState == instruction);
                click(screen(activity, DocumentCaptureFragment.class), R.id.button_continue);
            }
            OcrResultFragment read = screen(activity, OcrResultFragment.class);
            List<String> texts = read.ocrResults.stream().map(OcrResult::getPlainText).collect(Collectors.toList());
            // Passing the list as the message shows what was read when expected lines are missing.
            assertTrue(texts.toString(), texts.containsAll(List.of("MUSTERMANN", "HEIDESTRASSE 17", "51147 KOELN")));
            // each reading shows from its top, its buttons grey and taking no tap until the person has scrolled through it
            assertFalse(read.resultList.canScrollVertically(-1));
            int off = ThemeColors.getColor(ThemeColors.ColorKey.BUTTON_DISABLED);
            assertEquals(off, seen(read.okButton));
            assertEquals(off, read.cancelButton.getCurrentTextColor());
            // A tap while the buttons are disabled must not start loading.
            click(read, R.id.ocr_id_ok);
            assertNotEquals(View.VISIBLE, read.loadingLayout.getVisibility());
            // the person scrolls down, and again where the list has stopped short of its end
            await(() -> {
                // A new smooth scroll starts only while the list is idle, so a scroll that stopped
                // before the last row is repeated until the buttons become clickable.
                if (read.resultList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    read.resultList.smoothScrollToPosition(texts.size() - 1);
                }
                return read.okButton.isClickable();
            });
            click(read, button);
        }
        finished(activity);
    }

    /** The colour a person sees on a button, beside its word. */
    private static int seen(View button) {
        // Draws the button into a bitmap of its size and samples at a tenth of its width and half
        // its height, left of a centred label; a 300 by 100 button is sampled at (30, 50).
        Bitmap picture = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(picture));
        return picture.getPixel(button.getWidth() / 10, button.getHeight() / 2);
    }

    /** The card goes out of sight while it is read: "Not readable" shows the picture taken of it. */
    @Test
    public void unreadableDocumentShowsItsPicture() throws Exception {
        camera(true);
        IDnowActivity activity = session("TST-OCRUN");
        activity.proceedFromIntro();
        // The card is present until the front instruction, so capture starts from a found card.
        await(() -> activity.currentState == SessionState.SHOW_FRONT_OCR_INSTRUCTION);
        // the person takes the card away; a moment later (ten frames) the reading starts
        camera(false);
        // Ten frame intervals of wall-clock time let the camera deliver the empty table before
        // continue is tapped.
        long away = System.currentTimeMillis() + 10 * ImageFileCamera.FRAME_INTERVAL_MS;
        await(() -> System.currentTimeMillis() > away);
        click(screen(activity, DocumentCaptureFragment.class), R.id.button_continue);
        UserFeedbackWithImageFragment feedback = screen(activity, UserFeedbackWithImageFragment.class);
        assertEquals("Not readable", feedback.titleView.getText().toString());
        // The picture comes after the title, so await waits until idPhoto holds a bitmap.
        await(() -> feedback.idPhoto.getDrawable() instanceof BitmapDrawable);
    }

    /**
     * The security check of a session that records: the camera films it; the phone's media
     * framework reads the given frame rate in the film.
     */
    private File filmedSecurityCheck(IDnowActivity activity, int frameRate) throws Exception {
        activity.proceedFromIntro();
        await(() -> activity.currentState == SessionState.SHOW_FRONT_SECURITY_INSTRUCTION);
        click(screen(activity, DocumentCaptureFragment.class), R.id.button_continue);
        // The capture session's camera is a CameraCapture, whose videoSession appears once filming
        // starts.
        CameraCapture camera = (CameraCapture) activity.captureSession.camera;
        await(() -> camera.videoSession != null);
        File film = camera.videoSession.outputFile;
        MediaFormat format = MediaFormat.createVideoFormat("video/mjpeg", 640, 480);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // Registers an MJPEG 640 by 480 track at the given rate for the film's path with
        // ShadowMediaExtractor, so reading the film yields that rate.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(film.getAbsolutePath()), format, new byte[0]);
        return film;
    }

    /** The film goes to the server before the flow goes on. */
    @Test
    public void recordingUpload() throws Exception {
        camera(true);
        IDnowActivity activity = session("TST-RECRD");
        // 1000 / FRAME_INTERVAL_MS is the rate the camera delivers, rounded down by integer
        // division; a 50 ms interval would give 20.
        File film = filmedSecurityCheck(activity, (int) (1000 / ImageFileCamera.FRAME_INTERVAL_MS));
        finished(activity);
        // The film no longer exists on disk once the session has finished.
        assertFalse(film.exists());
    }

    /** A film below the session's minimum frame rate (10) is not sent: the person learns the recording failed. */
    @Test
    public void aSlowRecordingIsNotUploaded() throws Exception {
        camera(true);
        IDnowActivity activity = session("TST-RECRD");
        File film = filmedSecurityCheck(activity, 5);
        // Instead of a result, the recording screen comes with fragmentType 1, the film is deleted
        // and results stay empty.
        assertEquals(1, screen(activity, VideoRecordingFragment.class).fragmentType);
        assertFalse(film.exists());
        assertTrue(results.isEmpty());
    }

    @Test
    public void userInput() throws Exception {
        camera(true);
        IDnowActivity activity = session("TST-INPUT");
        activity.proceedFromIntro();
        ManualCaptureDocFragment chooser = screen(activity, ManualCaptureDocFragment.class);
        click(chooser, R.id.chooser_btn_take_photo);
        // Manual capture is pressed only once the camera is capturing.
        await(() -> activity.captureSession != null && activity.captureSession.camera.isCapturing());
        click(screen(activity, ManualCaptureDocFragment.class), R.id.manual_capture);
        // The state change shows the photo was taken; continue then confirms it.
        await(() -> activity.currentState == SessionState.DOCUMENT_IMAGE_CONFIRMATION);
        click(screen(activity, ManualCaptureDocFragment.class), R.id.button_continue);

        UserInputFragment form = screen(activity, UserInputFragment.class);
        RecyclerView fields = layout(form, R.id.address_list_info);
        ((EditText) fields.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.address_item_input)).setText("Engineer");
        fields.findViewHolderForAdapterPosition(1).itemView.performClick();
        CountryListFragment2 picker = screen(activity, CountryListFragment2.class);
        RecyclerView options = layout(picker, R.id.list_country);
        List<CountryItem> shown = ((CountryAdapter) options.getAdapter()).filteredCountries;
        // The row index is the position of the MARRIED item in the adapter's filteredCountries.
        options.findViewHolderForAdapterPosition(shown.indexOf(shown.stream()
                .filter(item -> item.code.equals("MARRIED")).findFirst().get())).itemView.performClick();
        // The chosen value reaches the form's fields after the picker closes, which await waits
        // for before continuing.
        await(() -> "MARRIED".equals(form.fields.get(1).value));
        click(form, R.id.btn_continue);
        finished(activity);
    }
}
