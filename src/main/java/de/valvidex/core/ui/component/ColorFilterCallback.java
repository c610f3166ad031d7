/*
 * Supplies a Lottie color-filter value that tints each layer it is attached to with one fixed
 * color in SRC_ATOP mode, so only pixels the layer already draws take the color. A new filter is
 * built on each call.
 */
package de.valvidex.core.ui.component;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.Nullable;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

public class ColorFilterCallback implements SimpleLottieValueCallback<ColorFilter> {

    public final int color;

    public ColorFilterCallback(IDnowLottieFlashLight view, int color) {
        this.color = color;
    }

    @Nullable
    @Override
    public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
        return new PorterDuffColorFilter(this.color, PorterDuff.Mode.SRC_ATOP);
    }
}
