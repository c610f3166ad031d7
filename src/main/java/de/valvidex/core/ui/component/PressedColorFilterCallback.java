/*
 * Supplies the color filter an image button uses while pressed. Each frame's layers are tinted
 * with the theme's pressed primary-button color in SRC_ATOP mode.
 */
package de.valvidex.core.ui.component;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.Nullable;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

import de.valvidex.core.ui.ThemeColors;

public class PressedColorFilterCallback implements SimpleLottieValueCallback<ColorFilter> {

    public PressedColorFilterCallback(IDnowLottieImageButton view) {
    }

    @Nullable
    @Override
    public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
        // The color is read from the theme on every call.
        return new PorterDuffColorFilter(
                ThemeColors.getColor(
                        ThemeColors.ColorKey.PRIMARY_BUTTON_PRESSED),
                PorterDuff.Mode.SRC_ATOP);
    }
}
