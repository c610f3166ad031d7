/*
 * Draws a dimming overlay with a transparent oval window and a white outline. On the first draw it
 * makes an off-screen bitmap the size of the canvas, and later draws clear and reuse it. Each draw
 * fills the bitmap with a mostly opaque gray, erases an oval using a clearing paint, strokes the
 * same oval, and copies the bitmap onto the view. The oval comes from computeOvalRect, with its
 * height tied to the canvas height and its width tied to that height.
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

import de.valvidex.core.ui.ThemeColors;

public class IDnowFaceTecOverlay extends View {

    /**
     * Default paint for the final bitmap copy; the mask's transparency carries over unchanged.
     */
    public Paint bitmapPaint = new Paint();

    public Paint backgroundPaint;
    public Paint clearPaint;
    public Paint strokePaint;

    public Canvas maskCanvas;
    public Bitmap maskBitmap;

    /**
     * Reused on every draw and overwritten with the newly computed oval bounds.
     */
    public RectF maskRect;

    /**
     * The height ratio is a share of the canvas height, and the width ratio is a share of the
     * resulting oval height, not of the canvas width.
     */
    public float widthRatio;
    public float heightRatio;

    public IDnowFaceTecOverlay(Context context) {
        super(context);
        init();
    }

    public IDnowFaceTecOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public IDnowFaceTecOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        maskCanvas = null;
        widthRatio = 0.67f;
        heightRatio = 0.45f;

        backgroundPaint = new Paint();
        // Alpha 242 of 255 keeps the camera area outside the oval only faintly visible.
        backgroundPaint.setColor(Color.argb(242, 119, 119, 119));

        clearPaint = new Paint();
        clearPaint.setColor(getResources().getColor(android.R.color.transparent));
        PorterDuff.Mode mode = PorterDuff.Mode.CLEAR;
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(mode);
        // With the CLEAR transfer mode, anything drawn with this paint sets pixels to fully
        // transparent whatever its color, which cuts the window.
        clearPaint.setXfermode(porterDuffXfermode);

        strokePaint = new Paint();
        strokePaint.setColor(ThemeColors.getColor(ThemeColors.ColorKey.WHITE));
        strokePaint.setStyle(Paint.Style.STROKE);
        // Stroke width is in pixels, not dp, so the outline looks thinner on denser screens.
        strokePaint.setStrokeWidth(10f);

        maskRect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bitmap size is fixed at the first draw, and later draws reuse it as is.
        if (maskCanvas == null) {
            maskBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
        } else {
            maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

        float canvasWidth = canvas.getWidth();
        float canvasHeight = canvas.getHeight();

        // Compute the oval area in the middle of the maskCanvas
        maskRect.set(computeOvalRect(canvasWidth, canvasHeight));

        // Draw the "background" -> solid color slightly transparent
        maskCanvas.drawRect(0, 0, maskCanvas.getWidth(), maskCanvas.getHeight(), backgroundPaint);

        // Cut out the oval and draw its outline
        maskCanvas.drawOval(maskRect, clearPaint);
        maskCanvas.drawOval(maskRect, strokePaint);

        canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
    }


    /**
     * Centers the oval horizontally and shifts it up by 10% of the canvas height. For a 1000x2000
     * canvas, height 900, width 603, vertical padding 550 and horizontal 198.5 give (198.5, 350,
     * 801.5, 1250).
     */
    public RectF computeOvalRect(float canvasWidth, float canvasHeight) {
        float areaHeight = canvasHeight * heightRatio;
        float areaWidth = areaHeight * widthRatio;
        float totalPaddingVertical = canvasHeight * 0.1f;
        float padddingVertical = (canvasHeight - areaHeight) / 2f;
        float paddingHorizontal = (canvasWidth - areaWidth) / 2f;
        return new RectF(
                paddingHorizontal, Math.abs(padddingVertical - totalPaddingVertical),
                (canvasWidth - paddingHorizontal), canvasHeight - padddingVertical - totalPaddingVertical
        );
    }
}
