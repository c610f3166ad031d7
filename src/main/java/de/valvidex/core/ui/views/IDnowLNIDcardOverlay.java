/*
 * Draws a dimming overlay with a transparent rounded-rectangle window for framing a card. On the
 * first draw it makes a canvas-sized off-screen bitmap, and later draws clear and reuse it. Each
 * draw fills it with mostly opaque gray, erases a rounded rectangle whose size comes from
 * computeRoundRect, and copies the bitmap onto the view. setRatios changes the window's
 * proportions and triggers a redraw.
 */
package de.valvidex.core.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class IDnowLNIDcardOverlay extends View {

    public Paint bitmapPaint = new Paint();

    public Paint backgroundPaint;
    public Paint clearPaint;

    public Canvas maskCanvas;
    public Bitmap maskBitmap;

    public RectF maskRect;

    /**
     * Updated to the canvas width on every draw, so it holds the width from the last draw.
     */
    public float frameWidth;
    public float widthRatio;
    public float heightRatio;

    public IDnowLNIDcardOverlay(Context context) {
        super(context);
        init();
    }

    public IDnowLNIDcardOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public IDnowLNIDcardOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        maskCanvas = null;

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.argb(242, 119, 119, 119));

        clearPaint = new Paint();
        clearPaint.setColor(getResources().getColor(android.R.color.transparent));
        PorterDuff.Mode mode = PorterDuff.Mode.CLEAR;
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(mode);
        clearPaint.setXfermode(porterDuffXfermode);

        maskRect = new RectF();
        // By default the window spans 92% of the view width and its height is 65% of that width.
        widthRatio = 0.92f;
        heightRatio = 0.65f;
    }

    /**
     * Takes the window's width as a share of the view width, and its height as a share of that
     * window width. invalidate must run on the UI thread.
     */
    public void setRatios(float widthRatio, float heightRatio) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bitmap keeps the size of the first draw. Later draws only erase it to transparent
        // before repainting.
        if (maskCanvas == null) {
            maskBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
        } else {
            maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

        frameWidth = canvas.getWidth();

        float canvasHeight = canvas.getHeight();

        // Create a rounded rectangle in the middle of the maskCanvas
        maskRect.set(computeRoundRect(frameWidth, canvasHeight));

        // Draw the "background" -> solid color slightly transparent
        maskCanvas.drawRect(0, 0, maskCanvas.getWidth(), maskCanvas.getHeight(), backgroundPaint);

        // Draw a rounded rectangle in the middle of the maskCanvas
        maskCanvas.drawRoundRect(maskRect, 30f, 30f, clearPaint);

        canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
    }

    /**
     * Centers the window both ways. For a 1000x2000 canvas with the defaults, width 920, height
     * 598, horizontal padding 40 and vertical padding 701 give (40, 701, 960, 1299).
     */
    public RectF computeRoundRect(float canvasWidth, float canvasHeight) {
        float areaWidth = canvasWidth * widthRatio;
        float areaHeight = areaWidth * heightRatio;
        float paddingHorizontal = (canvasWidth - areaWidth) / 2f;
        float padddingVertical = (canvasHeight - areaHeight) / 2f;
        return new RectF(
                paddingHorizontal, Math.abs(padddingVertical),
                (canvasWidth - paddingHorizontal), canvasHeight - padddingVertical
        );
    }
}
