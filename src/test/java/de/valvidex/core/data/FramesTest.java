/*
 * Checks the image path and the document tracker with frames built from bitmaps. cameraFrame turns
 * a bitmap into an NV21 frame through ImageFileCamera, which reads the image file named by a
 * system property; clearCamera removes that property after each test. scene draws the same seeded
 * card at any offset as a one-byte-per-pixel luma frame. The tracking test sets the card as the
 * target in one frame and then feeds a shifted copy and a blank frame through the FrameBuffer's
 * security listener.
 */
package de.valvidex.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.camera.core.ImageProxy;
import de.valvidex.core.capture.ImageFileCamera;
import de.valvidex.core.processing.DocumentTracker;
import de.valvidex.core.processing.IDnowTrackingResult;
import de.valvidex.core.util.CornerSet;
import de.valvidex.core.util.Quad;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

/** Camera frames from image files: decoded, cropped and encoded, and the document followed across frames. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesTest {

    @After
    public void clearCamera() {
        // Without this, a later test's nextFrame would still read this test's temporary image.
        System.clearProperty(ImageFileCamera.SETTING);
    }

    /** A camera frame (NV21) of the image file, as the camera stand-in delivers it. */
    private static Frame cameraFrame(Bitmap bitmap) throws Exception {
        File file = File.createTempFile("frame", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The property has to point at the file before nextFrame is called, because that is the
        // image it reads.
        System.setProperty(ImageFileCamera.SETTING, file.getPath());
        ImageProxy image = ImageFileCamera.nextFrame();
        int size = image.getWidth() * image.getHeight();
        // Luma takes width*height bytes and the 4:2:0 chroma takes half as much again: 320x240
        // gives 76800 plus 38400, 115200 bytes.
        byte[] nv21 = new byte[size * 3 / 2];
        image.getPlanes()[0].getBuffer().get(nv21, 0, size);
        ByteBuffer vu = image.getPlanes()[2].getBuffer();
        // The bytes that remain in plane 2 fill the array after the luma block.
        vu.get(nv21, size, vu.remaining());
        return new Frame(nv21, image.getWidth(), image.getHeight(), 4, 0);
    }

    @Test
    public void frameIsCroppedAndEncodedAsJpeg() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // The blue square spans x 200 to 300 and y 100 to 200, so the 100x100 crop at (200, 100)
        // lies entirely inside it.
        canvas.drawRect(200, 100, 300, 200, blue);
        Frame frame = cameraFrame(bitmap);

        ImageProcessor processor = new ImageProcessor(RuntimeEnvironment.getApplication());
        ImageData image = processor.createImageData(frame.data, frame.width, frame.height);
        byte[] jpeg = processor.encodeJpeg(processor.cropImage(image, 200, 100, 100, 100), 70);

        // Crop pixel (50, 50) is frame pixel (250, 150), in the middle of the blue square. The
        // thresholds leave room for JPEG loss at quality 70.
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(100, decoded.getWidth());
        assertEquals(100, decoded.getHeight());
        int center = decoded.getPixel(50, 50);
        assertTrue(Color.blue(center) > 200 && Color.red(center) < 60);
        // a crop reaching past the frame is cut to it
        assertEquals(20, processor.cropImage(image, 300, 0, 100, 50).bitmap.getWidth());
    }

    /** A card with text and shapes at (x, y) on a plain background. */
    private static Frame scene(int x, int y) {
        // The seed is fixed, so every call draws the same card pattern and two scenes differ only
        // by their offset.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(90, 90, 90));
        canvas.translate(x, y);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, 200, 130, paint);
        Random random = new Random(7);
        for (int i = 0; i < 40; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            // left is below 180 and the width is at most 19, so each mark ends before x 199; the
            // same holds vertically (110 + 19 < 130). Every mark stays inside the white card.
            int left = random.nextInt(180);
            int top = random.nextInt(110);
            canvas.drawRect(left, top, left + 6 + random.nextInt(14), top + 6 + random.nextInt(14), paint);
        }
        int[] argb = new int[400 * 300];
        bitmap.getPixels(argb, 0, 400, 0, 0, 400, 300);
        byte[] luma = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            // Each pixel becomes the mean of its R, G and B, so the frame holds 400*300 luma bytes
            // and no chroma.
            luma[i] = (byte) ((Color.red(argb[i]) + Color.green(argb[i]) + Color.blue(argb[i])) / 3);
        }
        return new Frame(luma, 400, 300, 5, 0);
    }

    @Test
    public void trackerFollowsTheShiftedDocument() {
        FrameBuffer buffer = new FrameBuffer();
        DocumentTracker tracker = new DocumentTracker(buffer);
        AtomicReference<IDnowTrackingResult> result = new AtomicReference<>();
        tracker.addOnTrackingListener((frame, tracking) -> result.set(tracking));

        // The target quad is the card's outline in the first scene, and the target size is the
        // card's own 200x130.
        assertTrue(tracker.setTarget(scene(50, 60), new Quad(50, 60, 250, 60, 250, 190, 50, 190), 200, 130));
        Frame shifted = scene(80, 45);
        // The result is checked right after this call, so the listener must have been called
        // before the call returns.
        buffer.securityListener.onSecurityFrameAvailable(shifted, shifted);

        assertNotNull(result.get());
        assertTrue(result.get().successful());
        CornerSet corners = result.get().getHomography()
                .transformAll(CornerSet.create(tracker.getTargetWidth(), tracker.getTargetHeight())).toCornerSet();
        // The move from (50, 60) to (80, 45) is +30 in x and -15 in y, so each corner moves by
        // that amount. Each corner may be off by up to 2 pixels.
        float[] expected = {80, 45, 280, 45, 280, 175, 80, 175};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[2 * i], corners.getCorner(i).getX(), 2f);
            assertEquals(expected[2 * i + 1], corners.getCorner(i).getY(), 2f);
        }

        // a frame without the document is not followed
        result.set(null);
        // An all-black frame has no card in it. Because result was cleared to null above, this
        // only passes if the listener still reports the failed tracking.
        Frame empty = new Frame(new byte[400 * 300], 400, 300, 5, 0);
        buffer.securityListener.onSecurityFrameAvailable(empty, empty);
        assertTrue(!result.get().successful());
    }
}
