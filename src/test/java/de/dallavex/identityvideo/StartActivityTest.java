/*
 * Runs StartActivity, the screen where a person types a surname and a short code, through
 * Robolectric as a user would: typing into its fields, ticking the terms checkbox, pressing start,
 * and following each screen it opens with Screens.open and returnResult. Each test starts with
 * camera and audio permissions granted, default IdentityVideoParams and cleared cached
 * credentials. The tests cover a login that goes on to the identification call, a login that only
 * returns its order, a refusal shown as a toast, the legal, help and info links, and a QR scan
 * that fills in the fields.
 */
package de.dallavex.identityvideo;

import static de.dallavex.identityvideo.Screens.await;
import static de.dallavex.identityvideo.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import de.dallavex.identityvideo.activity.IdentificationActivity;
import de.dallavex.identityvideo.activity.ImageFileBarcodes;
import de.dallavex.identityvideo.activity.InfoActivity;
import de.dallavex.identityvideo.activity.PdfViewActivity;
import de.dallavex.identityvideo.activity.ScanQrCodeActivity;
import de.dallavex.identityvideo.activity.StartActivity;
import de.dallavex.identityvideo.network.IdentificationData;
import de.dallavex.identityvideo.network.OrderData;
import de.dallavex.identityvideo.network.UrlConfig;
import de.dallavex.identityvideo.sdk.IdentityVideoParams;
import de.dallavex.identityvideo.sdk.IdentityVideoSDK;
import de.dallavex.identityvideo.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import standin.StandIns;

/** The login screen as a person uses it, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * A bare resumed activity that calls the SDK. The flow and start screens are opened from what
     * it starts for a result.
     */
    private Activity caller;

    @Before
    public void setUp() {
        StandIns.start();
        // Camera and audio permissions are granted on the application before any screen is
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        IdentityVideoSDK.initialize(RuntimeEnvironment.getApplication());
        // Fresh default params for each test, since aScannedLinkFillsInTheCredentials sets params
        // with QR scanning on through the same getInstance().
        IdentityVideoSDK.getInstance().setParams(new IdentityVideoParams());
        // Clears the credentials StartActivity keeps in static state, so each test begins with
        // none.
        StartActivity.clearCachedCredentials();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Fills only the surname and code fields. Ticking the terms box and pressing start are left to
     * the caller.
     */
    private static void enter(Activity start, String surname, String code) {
        ((EditText) start.findViewById(R.id.edit_lastname)).setText(surname);
        ((EditText) start.findViewById(R.id.edit_code)).setText(code);
    }

    /** Without a hash the flow logs in first, and the call starts with the identification found. */
    @Test
    public void theLoginStartsTheIdentificationOfTheCredentials() {
        // With an empty hash the caller starts a flow activity, which in turn starts
        // StartActivity. Both are opened in that order.
        IdentityVideoSDK.getInstance().startIdentification(caller, 7, "");
        Screens.Screen<Activity> flow = open(caller);
        Screens.Screen<StartActivity> start = open(flow.activity);
        enter(start.activity, "Mustermann", "K7M2Q");
        // This first press comes before the terms box is ticked: a toast with the permissions
        // details text appears and the screen stays open.
        start.activity.findViewById(R.id.btn_start).performClick();
        assertEquals(start.activity.getString(R.string.itm_vsdk_welcome_permissions_details), ShadowToast.getTextOfLatestToast());
        assertFalse(start.activity.isFinishing());

        start.activity.findViewById(R.id.terms_checkbox).performClick();
        start.activity.findViewById(R.id.btn_start).performClick();
        // The login answer comes from another thread, so await polls until the screen has started
        // its next activity for a result.
        await(() -> shadowOf(start.activity).peekNextStartedActivityForResult() != null);
        // That screen is opened and its result handed back at once. After that, StartActivity's
        // own result holds the identification found for the credentials.
        open(start.activity).returnResult();
        IdentificationData data = shadowOf(start.activity).getResultIntent().getParcelableExtra("IDENTIFICATION_DATA");
        assertEquals("a7f3c9e1b2d44f6e8a90", data.getIdentificationHash());
        // Handing StartActivity's result to the flow makes the flow start IdentificationActivity,
        // with the hash under FlowManagerActivity.IDENTIFICATION_HASH.
        start.returnResult();

        Intent call = shadowOf(flow.activity).getNextStartedActivityForResult().intent;
        assertEquals(IdentificationActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("a7f3c9e1b2d44f6e8a90", call.getStringExtra(FlowManagerActivity.IDENTIFICATION_HASH));
    }

    @Test
    public void loginOnlyReturnsTheOrder() {
        // login starts StartActivity straight from the caller with request code 5, with no flow
        // screen in between.
        IdentityVideoSDK.getInstance().login(caller, 5);
        Screens.Screen<StartActivity> start = open(caller);
        enter(start.activity, "Mustermann", "K7M2Q");
        start.activity.findViewById(R.id.terms_checkbox).performClick();
        start.activity.findViewById(R.id.btn_start).performClick();
        // Here the screen finishes by itself once the login succeeds. Its result carries the
        // order, the surname and the short code as extras.
        await(start.activity::isFinishing);
        Intent result = shadowOf(start.activity).getResultIntent();
        assertEquals("ORD-1001", ((OrderData) result.getSerializableExtra("ORDER_DATA")).getOrderId());
        assertEquals("Mustermann", result.getStringExtra("SURNAME"));
        assertEquals("K7M2Q", result.getStringExtra("SHORT_CODE"));
    }

    @Test
    public void wrongCredentialsShowWhy() {
        IdentityVideoSDK.getInstance().login(caller, 5);
        StartActivity start = Screens.<StartActivity>open(caller).activity;
        enter(start, "Mustermann", "ZZZZZ");
        start.findViewById(R.id.terms_checkbox).performClick();
        start.findViewById(R.id.btn_start).performClick();
        // The refusal is awaited as a toast with the credentials error text, and the screen stays
        // open for another try.
        await(() -> start.getString(R.string.itm_vsdk_welcome_credentials_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(start.isFinishing());
    }

    @Test
    public void termsPrivacyImprintAndHelpOpen() {
        IdentityVideoSDK.getInstance().login(caller, 5);
        StartActivity start = Screens.<StartActivity>open(caller).activity;
        TextView label = start.findViewById(R.id.terms_checkbox_label);
        // The terms label holds clickable spans. The first two are taken as the terms link and the
        // privacy link, in that order.
        ClickableSpan[] links = ((Spanned) label.getText()).getSpans(0, label.getText().length(), ClickableSpan.class);
        for (int document = 0; document < 2; document++) {
            links[document].onClick(label);
            Intent pdf = shadowOf(start).getNextStartedActivity();
            assertEquals(PdfViewActivity.class.getName(), pdf.getComponent().getClassName());
            // Each link starts PdfViewActivity. Built from that intent, its content view's first
            // child is a WebView, and the data it last loaded is compared with the document
            // string.
            String shown = shadowOf((android.webkit.WebView) ((android.view.ViewGroup) Robolectric.buildActivity(PdfViewActivity.class, pdf)
                    .setup().get().findViewById(R.id.content)).getChildAt(0)).getLastLoadData().data;
            assertEquals(start.getString(document == 0 ? R.string.itm_vsdk_terms_document : R.string.itm_vsdk_privacy_document), shown);
        }

        // The imprint opens a dialog titled with the imprint string, the surname help icon opens a
        // dialog with the surname details, and the right tab bar button starts InfoActivity.
        start.findViewById(R.id.tvImprint).performClick();
        assertEquals(start.getString(R.string.autoid_menu_imprint),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.diagtitle)).getText().toString());

        start.findViewById(R.id.iv_help_surname).performClick();
        assertEquals(start.getString(R.string.itm_vsdk_welcome_surname_details),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_info)).getText().toString());

        start.findViewById(R.id.tabbar_button_right).performClick();
        assertEquals(InfoActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    /** The scanner's frames: a code that is not valid, then the link of an identification. */
    @Test
    public void aScannedLinkFillsInTheCredentials() throws Exception {
        // UrlConfig's mode is static state that other tests change, so it is set here before the
        // scan.
        UrlConfig.setMode(UrlConfig.Mode.PRODUCTION);
        IdentityVideoSDK.getInstance().setParams(new IdentityVideoParams.Builder().qrScanEnable(true).build());
        // ImageFileBarcodes.SETTING takes comma-separated image paths, one per scanner frame:
        // first a code that does not pass as valid, then the link.
        System.setProperty(ImageFileBarcodes.SETTING, qrCode("Doe:AB12") + "," + qrCode("https://videoservice.example/ident/qr5f2a9c"));
        try {
            IdentityVideoSDK.getInstance().login(caller, 5);
            StartActivity start = Screens.<StartActivity>open(caller).activity;
            start.findViewById(R.id.btQrScan).performClick();
            Screens.Screen<ScanQrCodeActivity> scan = open(start);
            SurfaceView surface = scan.activity.findViewById(R.id.surfaceView);
            // Robolectric creates no real surface, so each callback registered on the shadow
            // holder is told the surface was created, which lets the scanner run.
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
            }
            // The scan screen finishes once the link is read. By then the first code has shown a
            // dialog with the invalid QR code message.
            await(scan.activity::isFinishing);
            assertEquals(start.getString(R.string.itm_vsdk_invalid_qr_code),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
            // Returning the scan result to StartActivity fills both fields with the credentials
            // behind the scanned link.
            scan.returnResult();
            assertEquals("Mustermann", ((EditText) start.findViewById(R.id.edit_lastname)).getText().toString());
            assertEquals("K7M2Q", ((EditText) start.findViewById(R.id.edit_code)).getText().toString());
        } finally {
            // Cleared in finally, so no later test scans these frames.
            System.clearProperty(ImageFileBarcodes.SETTING);
        }
    }

    /**
     * Writes the text as a 200 by 200 QR code PNG into a temp file that is deleted when the JVM
     * exits, and returns the file's path in the form ImageFileBarcodes.SETTING takes.
     */
    private static String qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Set bits of the matrix become black pixels, clear bits white.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file.getPath();
    }
}
