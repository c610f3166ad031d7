/*
 * Draws a dimming overlay with a transparent oval window placed a little above center. On the
 * first draw it makes an off-screen bitmap the size of the canvas. Every draw paints a mostly
 * opaque gray rectangle over the bitmap, erases an oval, and copies the result onto the view. The
 * oval's proportions are fixed in computeOvalRect rather than kept in fields.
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

public class IDnowSelfieOverlay extends View {

    public Paint bitmapPaint = new Paint();

    public Paint backgroundPaint;
    public Paint clearPaint;

    public Canvas maskCanvas;
    public Bitmap maskBitmap;

    public RectF maskRect;

    public IDnowSelfieOverlay(Context context) {
        super(context);
        init();
    }

    public IDnowSelfieOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public IDnowSelfieOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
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
    }

    @Override
    public void onDraw(Canvas canvas) {
        // This branch does not clear the bitmap; the gray rectangle drawn next covers the previous
        // content before the oval is cut again.
        if (maskCanvas == null) {
            maskBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
        }

        float canvasWidth = canvas.getWidth();
        float canvasHeight = canvas.getHeight();

        // Compute the oval area in the middle of the maskCanvas
        maskRect.set(computeOvalRect(canvasWidth, canvasHeight));

        // Draw the "background" -> solid color slightly transparent
        maskCanvas.drawRect(0, 0, maskCanvas.getWidth(), maskCanvas.getHeight(), backgroundPaint);

        // Cut out the oval in the middle of the maskCanvas
        maskCanvas.drawOval(maskRect, clearPaint);

        canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
    }


    /**
     * The oval is 45% of the canvas height, its width is 85% of that height, and it is raised by
     * 18% of the height. For 1000x2000 this gives height 900, width 765, and the rect (117.5, 190,
     * 882.5, 1090).
     */
    public RectF computeOvalRect(float canvasWidth, float canvasHeight) {
        float areaHeight = canvasHeight * 0.45f;
        float areaWidth = areaHeight * 0.85f;
        float totalPaddingVertical = canvasHeight * 0.18f;
        float padddingVertical = (canvasHeight - areaHeight) / 2f;
        float paddingHorizontal = (canvasWidth - areaWidth) / 2f;
        return new RectF(
                paddingHorizontal, Math.abs(padddingVertical - totalPaddingVertical),
                (canvasWidth - paddingHorizontal), canvasHeight - padddingVertical - totalPaddingVertical
        );
    }
}
