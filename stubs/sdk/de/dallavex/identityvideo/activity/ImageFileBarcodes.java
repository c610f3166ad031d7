package de.dallavex.identityvideo.activity;

import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the camera device and the barcode detector's native part, for runs where neither is
 * (the JVM, tests; play-services-vision detects through a Google Play services module): the image
 * files named by the system property identityvideo.qr.images (paths separated by commas) are the
 * camera's frames. A thread decodes their QR codes in turn with zxing core and hands each to the
 * detector's processor, as the detector hands on what it detects in a frame.
 */
public final class ImageFileBarcodes {
    public static final String SETTING = "identityvideo.qr.images";

    private ImageFileBarcodes() {
    }

    public static boolean isSet() {
        String files = System.getProperty(SETTING);
        return files != null && !files.trim().isEmpty();
    }

    public static void scan(Detector.Processor<Barcode> processor) {
        Thread frames = new Thread(() -> {
            for (String path : System.getProperty(SETTING).split(",")) {
                try {
                    BufferedImage image = ImageIO.read(new File(path.trim()));
                    int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
                    // Only the format and the values are set here, not the corner points or
                    // bounding box that a detector gives.
                    Barcode barcode = new Barcode();
                    barcode.format = Barcode.QR_CODE;
                    barcode.rawValue = barcode.displayValue = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                            new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
                    SparseArray<Barcode> detected = new SparseArray<>();
                    detected.append(0, barcode);
                    processor.receiveDetections(new Detector.Detections<>(detected, new Frame.Metadata(), true));
                } catch (IOException | NotFoundException e) {
                    // no code in this frame
                }
            }
        }, "qr-frames");
        frames.setDaemon(true);
        frames.start();
    }
}
