package de.valvidex.core.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Image operations on frames: decode a frame's pixels, crop, resize and encode as JPEG.
 */
public class ImageProcessor {
    public final Context context;

    public ImageProcessor(Context context) {
        this.context = context;
    }

    /**
     * Decodes NV21 (width * height * 3 / 2 bytes), luma only (width * height bytes, as grey) or an
     * encoded image (JPEG, PNG) into an ARGB image.
     */
    public ImageData createImageData(byte[] data, int width, int height) {
        int pixels = width * height;
        // Exactly width * height bytes is luma, at least one and a half times that is NV21,
        // anything else counts as encoded. E.g. 640x480 takes 307200 or 460800 bytes.
        if (data.length != pixels && data.length < pixels * 3 / 2) {
            return new ImageData(BitmapFactory.decodeByteArray(data, 0, data.length));
        }
        boolean grey = data.length == pixels;
        int[] argb = new int[pixels];
        for (int row = 0; row < height; row++) {
            // NV21 keeps one interleaved chroma row after the luma plane for every two luma rows,
            // and one pair per two columns.
            int uvRow = pixels + (row >> 1) * width;
            for (int column = 0; column < width; column++) {
                // Luma below 16 counts as black; 1192 / 1024 stretches 16..235 to 0..255.
                int y = Math.max((data[row * width + column] & 255) - 16, 0) * 1192;
                // V comes before U in each pair. Grey input gets zero chroma, so r, g and b are
                // equal.
                int v = grey ? 0 : (data[uvRow + (column & ~1)] & 255) - 128;
                int u = grey ? 0 : (data[uvRow + (column & ~1) + 1] & 255) - 128;
                // BT.601 video range to RGB, in fixed point with 10 fraction bits
                int r = clamp(y + 1634 * v);
                int g = clamp(y - 833 * v - 400 * u);
                int b = clamp(y + 2066 * u);
                argb[row * width + column] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return new ImageData(Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888));
    }

    private static int clamp(int value) {
        // Clamps to 0..262143 before dropping the 10 fraction bits, so each channel lands in
        // 0..255. E.g. grey luma 235 gives 219 * 1192 = 261048, which becomes 254.
        return Math.min(Math.max(value, 0), 262143) >> 10;
    }

    /**
     * The part of the image inside the given rectangle, cut to the image's bounds.
     */
    public ImageData cropImage(ImageData image, int x, int y, int width, int height) {
        Bitmap bitmap = image.bitmap;
        // Clamped so the result is always at least 1x1 and inside the bitmap. E.g. x = -10 and
        // width 50 on a 100 px wide image gives columns 0 to 40.
        int left = Math.min(Math.max(x, 0), bitmap.getWidth() - 1);
        int top = Math.min(Math.max(y, 0), bitmap.getHeight() - 1);
        int right = Math.max(Math.min(x + width, bitmap.getWidth()), left + 1);
        int bottom = Math.max(Math.min(y + height, bitmap.getHeight()), top + 1);
        return new ImageData(Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top));
    }

    public ImageData resize(ImageData image, int width, int height) {
        return new ImageData(Bitmap.createScaledBitmap(image.bitmap, width, height, true));
    }

    public byte[] encodeJpeg(ImageData image, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // quality is 0..100, as Bitmap.compress takes it.
        image.bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
