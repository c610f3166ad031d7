package com.facetec.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the FaceTec SDK's face scan session. No face scan runs here: the session takes the
 * face from the camera stand-in's image files (system property core.camera.images), the first as
 * the scan and each as an audit image (JPEG, Base64), and hands the result to the processor on the
 * main thread. Without those images it ends as CAMERA_PERMISSION_DENIED, before FaceTecSDK's
 * initialisation as NOT_INITIALIZED.
 */
public final class FaceTecSessionActivity {
    public static final String CAMERA_IMAGES = "core.camera.images";

    public static void createAndLaunchSession(Context context, FaceTecFaceScanProcessor processor, String sessionToken) {
        String files = System.getProperty(CAMERA_IMAGES);
        FaceTecSessionResult result;
        if (!FaceTecSDK.initialized) {
            result = new FaceTecSessionResult(FaceTecSessionStatus.NOT_INITIALIZED, null, null, null);
        } else if (files == null || files.trim().isEmpty()) {
            result = new FaceTecSessionResult(FaceTecSessionStatus.CAMERA_PERMISSION_DENIED, null, null, null);
        } else {
            String[] paths = files.split(",");
            String[] audit = new String[paths.length];
            String[] lowQuality = new String[paths.length];
            for (int i = 0; i < paths.length; i++) {
                Bitmap bitmap = decode(paths[i].trim());
                audit[i] = jpegBase64(bitmap, 90);
                lowQuality[i] = jpegBase64(bitmap, 30);
            }
            result = new FaceTecSessionResult(FaceTecSessionStatus.SESSION_COMPLETED_SUCCESSFULLY, audit[0], audit, lowQuality);
        }
        FaceTecSessionResult finished = result;
        new Handler(Looper.getMainLooper()).post(
                () -> processor.processSessionWhileFaceTecSDKWaits(finished, new FaceTecFaceScanResultCallback()));
    }

    private static Bitmap decode(String path) {
        try {
            byte[] bytes = Files.readAllBytes(Paths.get(path));
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String jpegBase64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
