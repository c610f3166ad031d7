package de.valvidex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.component.IDnowLottieCheckBox;
import de.valvidex.core.ui.main.BankTransferFragment;
import de.valvidex.core.ui.main.BankTransferLandingFragment;
import de.valvidex.core.ui.main.EnterOtpFragment;
import de.valvidex.core.ui.main.FinishFragment;
import de.valvidex.core.ui.main.OwnerRef;
import de.valvidex.core.ui.main.CountryListFragment2;
import de.valvidex.core.ui.main.CountryAdapter;
import de.valvidex.core.ui.main.ManualCaptureDocFragment;
import de.valvidex.core.ui.main.UserInputFragment;
import de.valvidex.core.capture.ImageFileCamera;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.ui.main.ConfirmPhoneFragment;
import de.valvidex.core.ui.main.FlagSpinnerAdapter;
import de.valvidex.core.ui.main.SignCodeFragment;
import de.valvidex.core.ui.main.SignPhrasesFragment;
import de.valvidex.core.data.Country;
import de.valvidex.core.data.CountryItem;
import de.valvidex.core.util.BankTransferListener;
import de.valvidex.render.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StandIns;

/**
 * The jobs of the core SDK, each a session on the stand-ins (stubs/data/core.json, by ident
 * token) started the way the app's Navigator starts it and driven through its screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoreJobsTest {

    private final List<IDnowResult> results = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    @After
    public void close() {
        IDnowOrchestrator.getInstance().close();
        System.clearProperty(ImageFileCamera.SETTING);
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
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

    /** Starts the ident as Navigator.openIdNowAutoIdent does; the SDK's first screen, once the session runs. */
    private IDnowActivity start(String token) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IDnowSDK.getInstance().initialize(host, IDnowConfig.Builder.getInstance().build());
        IDnowSDK.getInstance().startIdent(token, results::add);
        await(() -> shadowOf(host).peekNextStartedActivity() != null || !results.isEmpty());
        assertTrue("no result before the first screen: " + results, results.isEmpty());
        Intent first = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(IDnowActivity.class, first).setup().get();
    }

    private static <T extends Fragment> T screen(IDnowActivity activity, Class<T> type) {
        await(() -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
            return fragment != null && fragment.getView() != null;
        });
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    @Test
    public void finish() {
        IDnowActivity activity = start("TST-AUTOID");
        activity.findViewById(de.valvidex.render.R.id.intro_instruction_start).performClick();
        screen(activity, FinishFragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, results.size());
        assertEquals(IDnowResult.ResultType.FINISHED, results.get(0).getResultType());
        assertTrue(activity.isFinishing());
    }

    private void finished(IDnowActivity activity) {
        screen(activity, FinishFragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(IDnowResult.ResultType.FINISHED, results.get(0).getResultType());
    }

    private static void click(Fragment screen, int id) {
        screen.requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void otp() {
        IDnowActivity activity = start("TST-OTPAU");
        activity.proceedFromIntro();
        EnterOtpFragment otp = screen(activity, EnterOtpFragment.class);
        assertTrue(otp.mainText.getText().toString().contains("+49 151 ****5678"));
        otp.codeField.setText("111111");
        click(otp, R.id.button_submit);
        await(() -> otp.wrongOtpShown);
        otp.codeField.setText("123456");
        click(otp, R.id.button_submit);
        await(() -> otp.otpVerified);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        finished(activity);
    }

    @Test
    public void bankTransfer() {
        IDnowActivity activity = start("TST-BANKT");
        activity.proceedFromIntro();
        click(screen(activity, BankTransferLandingFragment.class), R.id.button_continue);
        BankTransferFragment wizard = screen(activity, BankTransferFragment.class);
        new BankTransferListener(new OwnerRef(wizard)).onFinish("done");
        finished(activity);
    }

    @Test
    public void eSigning() {
        IDnowActivity activity = start("TST-ESIGN");
        activity.proceedFromIntro();
        ConfirmPhoneFragment phone = screen(activity, ConfirmPhoneFragment.class);
        Spinner countries = phone.requireView().findViewById(R.id.flag_spinner);
        countries.setSelection(List.of(FlagSpinnerAdapter.flags).indexOf(Country.find("+49")) + 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) phone.requireView().findViewById(R.id.phone_number)).setText("15112345678");
        click(phone, R.id.button_confirm);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        SignPhrasesFragment phrases = screen(activity, SignPhrasesFragment.class);
        RecyclerView list = phrases.requireView().findViewById(R.id.list_phrases);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            IDnowLottieCheckBox box = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.phrase_checkbox);
            box.performClick();
            // Robolectric's window stays invisible, where Lottie holds the tick's animation: it is ended here
            box.onAnimationEnd(null);
        }
        await(phrases::allPhrasesChecked);
        click(phrases, R.id.button_continue);

        SignCodeFragment code = screen(activity, SignCodeFragment.class);
        ((EditText) code.requireView().findViewById(R.id.code)).setText("654321");
        click(code, R.id.button_sign);
        finished(activity);
    }

    /** A photo of a document as the camera stand-in delivers it: a light card on a dark table. */
    private static void camera(int card) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint();
        paint.setColor(card);
        canvas.drawRect(120, 110, 520, 370, paint);
        paint.setColor(Color.BLACK);
        canvas.drawRect(160, 150, 300, 300, paint);
        File file = File.createTempFile("document", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty(ImageFileCamera.SETTING, file.getPath());
    }

    @Test
    public void userInput() throws Exception {
        camera(Color.WHITE);
        IDnowActivity activity = start("TST-INPUT");
        activity.proceedFromIntro();
        ManualCaptureDocFragment chooser = screen(activity, ManualCaptureDocFragment.class);
        click(chooser, R.id.chooser_btn_take_photo);
        await(() -> activity.captureSession != null && activity.captureSession.camera.isCapturing());
        click(screen(activity, ManualCaptureDocFragment.class), R.id.manual_capture);
        await(() -> activity.currentState == SessionState.DOCUMENT_IMAGE_CONFIRMATION);
        click(screen(activity, ManualCaptureDocFragment.class), R.id.button_continue);

        UserInputFragment form = screen(activity, UserInputFragment.class);
        RecyclerView fields = form.requireView().findViewById(R.id.address_list_info);
        fields.measure(0, 0);
        fields.layout(0, 0, 1000, 2000);
        ((EditText) fields.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.address_item_input)).setText("Engineer");
        fields.findViewHolderForAdapterPosition(1).itemView.performClick();
        CountryListFragment2 picker = screen(activity, CountryListFragment2.class);
        RecyclerView options = picker.requireView().findViewById(R.id.list_country);
        options.measure(0, 0);
        options.layout(0, 0, 1000, 2000);
        List<CountryItem> shown = ((CountryAdapter) options.getAdapter()).filteredCountries;
        options.findViewHolderForAdapterPosition(shown.indexOf(shown.stream()
                .filter(item -> item.code.equals("MARRIED")).findFirst().get())).itemView.performClick();
        await(() -> "MARRIED".equals(form.fields.get(1).value));
        click(form, R.id.btn_continue);
        finished(activity);
    }
}
