package de.dallavex.identityvideo.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import de.dallavex.identityvideo.network.IIdentityApi;
import de.dallavex.identityvideo.network.RetrofitClient;
import de.dallavex.identityvideo.network.requests.TranslateCredentialsRequest;
import de.dallavex.identityvideo.network.responses.TranslateCredentialsResponse;
import de.dallavex.identityvideo.sdk.R;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity to scan a qr-code and translate it into a valid {@link TranslateCredentialsResponse}.
 */
public class ScanQrCodeActivity extends BaseActivity {
    private static final String TAG = "ScanQrCodeActivity";

    /**
     * Intent key for the surname.
     */
    public static final String KEY_SURNAME = "surname";

    /**
     * Intent key for the short code.
     */
    public static final String KEY_SHORTCODE = "shortcode";

    /**
     * Arbitrary request id. Request code for long running process: qr-code scanning.
     */
    public static final int REQUEST_SCAN_QR_CODE = 202;

    public static final int REQUEST_CAMERA_PERMISSION = 201;

    private static final String SEPARATOR = ":";
    private static final String URL_SEPARATOR = "ident/";

    SurfaceView surfaceView;
    private CameraSource cameraSource;
    String qrCodeData = "";
    boolean isAlertDialogShowing = false; // used to fix multiple popup
    private boolean pauseScanning = false; // used to process only a single response for a single qr code
    private Detector.Processor<Barcode> processor;

    public static Intent getIntent(Context context) {
        return new Intent(context, ScanQrCodeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.itm_vsdk_activity_scan_qrcode);

        // surface
        surfaceView = findViewById(R.id.surfaceView);

    }

    /**
     * Setup the detector and its sources.
     */
    private void initialiseDetectorsAndSources() {
        // detector
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(ScanQrCodeActivity.this)
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();

        // source
        cameraSource = new CameraSource.Builder(ScanQrCodeActivity.this, barcodeDetector)
                .setRequestedPreviewSize(1920,1080)
                .setAutoFocusEnabled(true)
                .build();


        // The camera starts only once the surface exists, because CameraSource.start needs a live
        // holder.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                startQRCodeScan();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                cameraSource.stop();
            }
        });

        barcodeDetector.setProcessor(processor = new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> qrcodes = detections.getDetectedItems();
                // Detections arrive on a detector thread for every frame; the flag makes only the
                // first frame with a code get handled until it is cleared again.
                if (qrcodes.size() != 0 && !pauseScanning) {
                    pauseScanning = true;

                    qrCodeData = qrcodes.valueAt(0).displayValue;

                    if (qrCodeData.contains(URL_SEPARATOR)) {
                        String[] splitCode = qrCodeData.split(URL_SEPARATOR);

                        // A URL ending in "ident/" yields one element, since split drops trailing
                        // empty strings, and is rejected.
                        if(splitCode.length > 1) {
                            String parameter = splitCode[1];
                            // scanning stays paused until the network callback has answered
                            storeUserCredentials(parameter);
                            // Returning here skips the reset below, so scanning stays paused until
                            // the callback clears the flag.
                            return;
                        } else {
                            checkInvalidQrCodeDialogShowing();
                        }

                    } else if (qrCodeData.contains(SEPARATOR)) {
                        String[] splitCode = qrCodeData.split(SEPARATOR);
                        // The short code must be exactly five characters. Example: "Doe:AB12C"
                        // passes, but "Doe:AB12" and "Doe" do not. Any extra ":" parts beyond the
                        // second are ignored.
                        if (splitCode.length < 2 || splitCode[1].length() != 5) {
                            checkInvalidQrCodeDialogShowing();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra(KEY_SURNAME, splitCode[0]);
                            intent.putExtra(KEY_SHORTCODE, splitCode[1]);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        checkInvalidQrCodeDialogShowing();
                    }


                    // Reached for invalid codes and after finish(), so the next frame is scanned
                    // again.
                    pauseScanning = false;
                }
            }
        });
    }

    /**
     * Only shows the {@link AlertDialog} if not shown already.
     */
    private void checkInvalidQrCodeDialogShowing() {
        // The flag is checked twice: once on the detector thread to avoid posting repeatedly, and
        // again on the UI thread, because several posts may already be queued before the dialog
        // sets it.
        if (!isAlertDialogShowing) {
            runOnUiThread(() -> {
                if (!isAlertDialogShowing) {
                    invalidQrCodeDialog(ScanQrCodeActivity.this);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released on every pause; onResume builds a new detector and source, so
        // both are always paired.
        cameraSource.release();
        // This blocks any detection still in flight while the activity is not visible.
        pauseScanning = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new surface callback is added on each resume. The old detector was released in
        // onPause, so it delivers nothing further.
        initialiseDetectorsAndSources();
        pauseScanning = false;
        // If the surface survived the pause, surfaceCreated will not fire again, so start here.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()
                && ActivityCompat.checkSelfPermission(ScanQrCodeActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startQRCodeScan();
        }
    }

    /**
     * Triggers the start of the camera. Checks if permissions are missing. Requests if missing and
     * then starts the camera.
     */
    private void startQRCodeScan() {
        try {
            if (ActivityCompat.checkSelfPermission(ScanQrCodeActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // Where no camera device is (the stand-in's setting is given), image files are the frames.
                if (ImageFileBarcodes.isSet()) {
                    ImageFileBarcodes.scan(processor);
                    return;
                }
                cameraSource.start(surfaceView.getHolder());
            } else {
                // The result of this request is not handled here. The camera only starts on a
                // later surfaceCreated, after permission has been granted.
                ActivityCompat.requestPermissions(ScanQrCodeActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an {@link AlertDialog} informing the user that the scanned qr code is invalid.
     *
     * @param ctx {@link Context} for the {@link android.content.res.Resources}.
     */
    private void invalidQrCodeDialog(Context ctx) {
        String warningMessage = ctx.getString(R.string.itm_vsdk_invalid_qr_code);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(warningMessage)
                .setCancelable(false)
                .setPositiveButton(ctx.getString(R.string.itm_vsdk_generic_ok),
                        (dialog, which) -> {
                            dialog.cancel();
                            isAlertDialogShowing = false;
                        });
        builder.create().show();
        // The flag is set after show(); it is read and written only on the UI thread.
        isAlertDialogShowing = true;
    }

    /**
     * Retrieves the users {@link TranslateCredentialsResponse} for a given {@code urlToken}.
     * The result is returned to the caller of this activity via {@link #setResult(int, Intent)}.
     *
     * @param urlToken {@link String}: identifier for the users {@link TranslateCredentialsResponse}.
     */
    private void storeUserCredentials(String urlToken) {
        // The SDK's Retrofit client for the current mode. Gson maps the body to
        // TranslateCredentialsResponse.
        RetrofitClient.Companion.getRetrofitObjectForMobile()
                .create(IIdentityApi.class)
                .getUserCredentials(new TranslateCredentialsRequest(urlToken))
                .enqueue(new TranslateCredentialsCallback(urlToken));
    }

    @Override
    protected boolean keepScreenOn() {
        return false;
    }

    /**
     * {@link Callback} for the {@link IIdentityApi#getUserCredentials(TranslateCredentialsRequest)}.
     */
    private class TranslateCredentialsCallback implements Callback<TranslateCredentialsResponse> {
        private final String selectId;

        /**
         * Constructor.
         *
         * @param selectId {@link String}: identifier for the users {@link TranslateCredentialsResponse}.
         */
        public TranslateCredentialsCallback(String selectId) {
            this.selectId = selectId;
        }

        @Override
        public void onResponse(Call<TranslateCredentialsResponse> call, Response<TranslateCredentialsResponse> response) {
            // Other status codes show no message and simply resume scanning.
            switch (response.code()) {
                case 200:
                    // A 200 response without an order id is treated the same as "order not found".
                    if (response.body() != null && response.body().getOrderid() != null) {
                        TranslateCredentialsResponse credentials = response.body();

                        Intent intent = new Intent();
                        intent.putExtra(KEY_SURNAME, credentials.getSurname());
                        intent.putExtra(KEY_SHORTCODE, credentials.getShortCode());
                        setResult(RESULT_OK, intent);
                        finish();
                        // Returning keeps scanning paused while the activity finishes.
                        return;
                    } else {
                        Toast.makeText(ScanQrCodeActivity.this, R.string.itm_vsdk_failed_to_find_order_for_url, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 404:
                    Toast.makeText(ScanQrCodeActivity.this, R.string.itm_vsdk_failed_to_find_order_for_url, Toast.LENGTH_LONG).show();
                    break;
                case 409:
                    Toast.makeText(ScanQrCodeActivity.this, R.string.itm_vsdk_welcome_credentials_error_conducted, Toast.LENGTH_LONG).show();
                    break;
            }
            // Every non-success path resumes scanning so another code can be tried.
            pauseScanning = false;
        }

        @Override
        public void onFailure(Call<TranslateCredentialsResponse> call, Throwable t) {
            Toast.makeText(ScanQrCodeActivity.this, R.string.itm_vsdk_failed_netowrk_call, Toast.LENGTH_LONG).show();
            pauseScanning = false;
        }
    }
}
