package com.budiyev.android.codescanner;

import android.content.Context;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the CodeScanner library's scanner (com.budiyev.android.codescanner is not served),
 * with the members the app calls. The camera is a device: the preview's frames are the image files
 * that the setting codescanner.images names (a system property, paths separated by
 * File.pathSeparator), each seen once by a scanner. A decoder thread reads them in turn and decodes
 * codes in them with zxing core; the first code found stops the preview and goes to the decode
 * callback, as a single scan does. Past the last frame the preview runs on and sees nothing.
 */
public class CodeScanner {
    public static final String IMAGES = "codescanner.images";

    private DecodeCallback decodeCallback;
    private ErrorCallback errorCallback;
    private volatile boolean previewActive;
    private int nextFrame;

    /**
     * Context and view are ignored here; the library's scanner uses the view for its preview.
     */
    public CodeScanner(Context context, CodeScannerView scannerView) {
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public synchronized void startPreview() {
        if (previewActive) return;
        previewActive = true;
        Thread decoder = new Thread(this::decodeFrames, "cs-decoder");
        decoder.setDaemon(true);
        decoder.start();
    }

    public boolean isPreviewActive() {
        return previewActive;
    }

    public void releaseResources() {
        previewActive = false;
    }

    private void decodeFrames() {
        String setting = System.getProperty(IMAGES, "");
        String[] frames = setting.isEmpty() ? new String[0] : setting.split(File.pathSeparator);
        while (previewActive && nextFrame < frames.length) {
            try {
                Result result = decode(new File(frames[nextFrame++]));
                previewActive = false;
                if (decodeCallback != null) decodeCallback.onDecoded(result);
            } catch (NotFoundException e) {
                // no code in this frame
            } catch (IOException e) {
                if (errorCallback != null) errorCallback.onError(e);
            }
        }
    }

    private static Result decode(File frame) throws IOException, NotFoundException {
        BufferedImage image = ImageIO.read(frame);
        if (image == null) throw new IOException("no image: " + frame);
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
    }
}
