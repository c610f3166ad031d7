/*
 * Gives a Lottie animation button-like feedback by replacing the color filter on the layers under
 * normalState. Touch-down tints them with the pressed color, touch-up restores them, and disable
 * paints them in the disabled color. Each change registers a new callback for the same key path
 * and property, so the latest one is what draws. touchEnabled gates the touch tinting, so a
 * disabled button keeps its disabled tint.
 */
package de.valvidex.core.ui.component;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

import de.valvidex.core.ui.ThemeColors;

public class IDnowLottieImageButton extends LottieAnimationView {

    /**
     * This flag is false until enable is called, so a new button gives no pressed feedback until
     * then.
     */
    public boolean touchEnabled;

    public IDnowLottieImageButton(Context context) {
        super(context);
        setupTouch();
    }

    public IDnowLottieImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouch();
    }

    public IDnowLottieImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupTouch();
    }

    public void disable() {
        touchEnabled = false;
        setClickable(false);
        addValueCallback(
                new KeyPath("normalState", "**"),
                LottieProperty.COLOR_FILTER,
                new SimpleLottieValueCallback<ColorFilter>() {
                    @Nullable
                    @Override
                    public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                        return new PorterDuffColorFilter(
                                ThemeColors.getColor(ThemeColors.ColorKey.BUTTON_DISABLED),
                                PorterDuff.Mode.SRC_ATOP);
                    }
                });
    }

    public void enable() {
        touchEnabled = true;
        setClickable(true);
        // This clears the disabled tint that disable set.
        resetColorFilter();
    }

    public final void setupTouch() {
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When touch is disabled, neither branch runs, so the disabled tint set by disable
                // stays in place.
                if(touchEnabled) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        addValueCallback(
                                new KeyPath("normalState", "**"),
                                LottieProperty.COLOR_FILTER,
                                new PressedColorFilterCallback(IDnowLottieImageButton.this));

                    } else if (event.getAction() == MotionEvent.ACTION_UP) {

                        resetColorFilter();
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            }
        });

        // The button starts with no tint, so the animation shows its own colors.
        resetColorFilter();
    }

    /**
     * A callback that returns null for every frame removes the tint, leaving the layers' own
     * colors.
     */
    public final void resetColorFilter() {

        addValueCallback(
                new KeyPath("normalState", "**"),
                LottieProperty.COLOR_FILTER,
                new SimpleLottieValueCallback<ColorFilter>() {
                    @Nullable
                    @Override
                    public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                        return null;
                    }
                });
    }
}
