package de.valvidex.core.data;

import android.graphics.Bitmap;

/**
 * A decoded image, as the image operations of ImageProcessor take and give it.
 */
public class ImageData {
    /**
     * Not final, so a holder may swap in another bitmap; ImageProcessor's operations return new
     * ImageData instead.
     */
    public Bitmap bitmap;

    public ImageData(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
