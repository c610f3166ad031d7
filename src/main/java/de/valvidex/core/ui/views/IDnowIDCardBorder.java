/*
 * Draws four rounded corner brackets that outline where a card was detected. Each corner has its
 * own point, paint and path. updateCorners writes the points, sets each paint's color and rebuilds
 * all four paths, then asks for a redraw. onDraw only strokes the stored paths. setColor recolors
 * all four corners at once without moving them.
 */
package de.valvidex.core.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.CornerPoint;

public class IDnowIDCardBorder extends View {

    /**
     * Each corner's position is kept in its coords array, with x at index 0 and y at index 1.
     */
    public CornerPoint topLeft;
    public CornerPoint topRight;
    public CornerPoint bottomLeft;
    public CornerPoint bottomRight;

    public Paint topLeftPaint;
    public Paint topRightPaint;
    public Paint bottomLeftPaint;
    public Paint bottomRightPaint;

    public Path topLeftPath;
    public Path topRightPath;
    public Path bottomLeftPath;
    public Path bottomRightPath;

    public IDnowIDCardBorder(Context context) {
        super(context);
        init();
    }

    public IDnowIDCardBorder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public IDnowIDCardBorder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        topLeftPaint = new Paint();
        topRightPaint = new Paint();
        bottomLeftPaint = new Paint();
        bottomRightPaint = new Paint();

        // All four paints share the same stroke setup, and only their colors differ later.
        configurePaint(topLeftPaint);
        configurePaint(topRightPaint);
        configurePaint(bottomRightPaint);
        configurePaint(bottomLeftPaint);

        // Starting points lie off-screen at (-200, -200) until the first update.
        topLeft = new CornerPoint(-200f, -200f);
        topRight = new CornerPoint(-200f, -200f);
        bottomRight = new CornerPoint(-200f, -200f);
        bottomLeft = new CornerPoint(-200f, -200f);

        topLeftPath = new Path();
        topRightPath = new Path();
        bottomLeftPath = new Path();
        bottomRightPath = new Path();
    }


    @Override
    public void onDraw(Canvas canvas) {
        // The paths start empty and are rebuilt by updateCorners, so nothing shows before its first call.
        canvas.drawPath(topLeftPath, topLeftPaint);
        canvas.drawPath(topRightPath, topRightPaint);
        canvas.drawPath(bottomLeftPath, bottomLeftPaint);
        canvas.drawPath(bottomRightPath, bottomRightPaint);
    }

    /**
     * Takes absolute pixel positions for the four corners plus one color for each. It rebuilds a
     * bracket at each corner: a straight leg, a quarter arc and a second leg. Both legs reach
     * cornerSize from the corner point, and each path stays inside the card's outline.
     */
    public void updateCorners(float newTopLeftX, float newTopLeftY,
                              float newTopRightX, float newTopRightY,
                              float newBottomLeftX, float newBottomLeftY,
                              float newBottomRightX, float newBottomRightY,
                              @ColorInt int newTopLeftColor, @ColorInt int newTopRightColor, @ColorInt int newBottomLeftColor, @ColorInt int newBottomRightColor
    ) {
        ThemeColors.applyPaintColor(topLeftPaint, newTopLeftColor);
        ThemeColors.applyPaintColor(topRightPaint, newTopRightColor);
        ThemeColors.applyPaintColor(bottomLeftPaint, newBottomLeftColor);
        ThemeColors.applyPaintColor(bottomRightPaint, newBottomRightColor);

        topLeft.coords[0] = newTopLeftX;
        topLeft.coords[1] = newTopLeftY;

        topRight.coords[0] = newTopRightX;
        topRight.coords[1] = newTopRightY;

        bottomLeft.coords[0] = newBottomLeftX;
        bottomLeft.coords[1] = newBottomLeftY;

        bottomRight.coords[0] = newBottomRightX;
        bottomRight.coords[1] = newBottomRightY;

        // Sizes in dp are converted to pixels for the current density, so on a density-2 screen
        // the legs reach 80 px and the arc box is 40 px.
        int CORNER_SIZE_DP = 40;
        int CORNER_ARC_SIZE_DP = 20;

        int cornerSize = IDnowCommonUtils.dpToPx(getContext(), CORNER_SIZE_DP);
        int cornerArcSize = IDnowCommonUtils.dpToPx(getContext(), CORNER_ARC_SIZE_DP);

        // Fresh Path objects replace the old ones, so no segments from earlier updates build up.
        topLeftPath = new Path();
        // Worked case at (100, 100), density 2: the path starts at (100, 180), runs up to (100,
        // 140), then arcs to (120, 100) and ends at (180, 100).
        topLeftPath.moveTo(topLeft.getX(), topLeft.getY() + cornerSize);
        topLeftPath.lineTo(topLeft.getX(), topLeft.getY() + cornerArcSize);
        // The arc box is cornerArcSize wide, so the corner radius is half of it. arcTo first draws
        // a straight joining segment to the arc's start, at (x, y + cornerArcSize/2).
        topLeftPath.arcTo(new RectF(topLeft.getX(), topLeft.getY(), topLeft.getX() + cornerArcSize, topLeft.getY() + cornerArcSize), 180f, 90f);
        topLeftPath.lineTo(topLeft.getX() + cornerSize, topLeft.getY());

        topRightPath = new Path();
        topRightPath.moveTo(topRight.getX() - cornerSize, topRight.getY());
        topRightPath.lineTo(topRight.getX() - cornerArcSize, topRight.getY());
        // Starting at -90 degrees (top) and sweeping 90 clockwise ends at the right side, which
        // turns the bracket down the right edge.
        topRightPath.arcTo(new RectF(topRight.getX() - cornerArcSize, topRight.getY(), topRight.getX(), topRight.getY() + cornerArcSize), -90, 90f);
        topRightPath.lineTo(topRight.getX(), topRight.getY() + cornerSize);

        bottomLeftPath = new Path();
        bottomLeftPath.moveTo(bottomLeft.getX(), bottomLeft.getY() - cornerSize);
        bottomLeftPath.lineTo(bottomLeft.getX(), bottomLeft.getY() - cornerArcSize);
        // The negative sweep runs counterclockwise from the left side (180) to the bottom (90), so
        // the leg continues to the right along the bottom edge.
        bottomLeftPath.arcTo(new RectF(bottomLeft.getX(), bottomLeft.getY() - cornerArcSize, bottomLeft.getX() + cornerArcSize, bottomLeft.getY()), 180f, -90f);
        bottomLeftPath.lineTo(bottomLeft.getX() + cornerSize, bottomLeft.getY());

        bottomRightPath = new Path();
        bottomRightPath.moveTo(bottomRight.getX(), bottomRight.getY() - cornerSize);
        bottomRightPath.lineTo(bottomRight.getX(), bottomRight.getY() - cornerArcSize);
        // Starts at 0 degrees (right side) and sweeps clockwise to the bottom; the last leg runs
        // left from the corner.
        bottomRightPath.arcTo(new RectF(bottomRight.getX() - cornerArcSize, bottomRight.getY() - cornerArcSize, bottomRight.getX(), bottomRight.getY()), 0, 90f);
        bottomRightPath.lineTo(bottomRight.getX() - cornerSize, bottomRight.getY());

        // postInvalidate queues a redraw and may be called off the UI thread, so updates can come
        // straight from a camera or analysis callback.
        postInvalidate();
    }

    /**
     * Round joins and caps soften the ends of the 15 px legs. The stroke style means the paths are
     * outlined, never filled.
     */
    public final void configurePaint(Paint paint) {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(15f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Recolors all corners with one color and keeps the current paths, so a bracket's position
     * stays the same until the next updateCorners.
     */
    public void setColor(@ColorInt int color) {
        ThemeColors.applyPaintColor(topLeftPaint, color);
        ThemeColors.applyPaintColor(topRightPaint, color);
        ThemeColors.applyPaintColor(bottomRightPaint, color);
        ThemeColors.applyPaintColor(bottomLeftPaint, color);

        postInvalidate();
    }
}
