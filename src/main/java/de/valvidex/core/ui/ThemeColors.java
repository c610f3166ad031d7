/*
 * Holds the app's colour theme in static tables and converts colours for Android drawing. The
 * static block fills the defaults into colors once, and colorAliases points derived keys at the
 * base key they follow. getColor serves colours only from colorOverrides, falling back to
 * defaultColor. applyPaintColor and applyStatusBarColor push a colour into a Paint or into the
 * window's status bar.
 */
package de.valvidex.core.ui;

import android.app.Activity;
import android.graphics.Paint;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.List;

public class ThemeColors {

    /**
     * Fallback that getColor returns unchanged when a key has no override.
     */
    public static final Integer defaultColor = 0xaaaaaa;

    /**
     * Default colour per key, written as RGB with no alpha byte, except OUTERFILL_FRAMES, whose
     * value carries one.
     */
    public static HashMap<ColorKey, Integer> colors = new HashMap<>();
    /**
     * Maps a derived key to the base key it takes its colour from, for example PRIMARY_BUTTON to
     * PRIMARY; OUTERFILL_FRAMES maps to itself.
     */
    public static HashMap<ColorKey, ColorKey> colorAliases = new HashMap<>();
    /**
     * Starts null; getColor treats null as having no overrides and returns defaultColor for every
     * key.
     */
    public static HashMap<ColorKey, Integer> colorOverrides;
    public static List<ColorKey> colorKeys;
    /**
     * Numeric size for each TextSize level, filled by the static block.
     */
    public static HashMap<TextSize, Integer> textSizes = new HashMap<>();

    /**
     * A null colour is ignored, so an existing override for the key is kept rather than cleared.
     */
    public static void setColorOverride(ThemeColors.ColorKey key, Integer color) {
        if (color != null) {
            colorOverrides.put(key, color);
        }
    }

    /**
     * Size levels used as the keys of textSizes.
     */
    public enum TextSize {
        SMALL, NORMAL, LARGE
    }

    // Overrides are stored as RGB; subtracting 0x1000000 makes them opaque ARGB
    public static int getColor(ColorKey color) {
        // Example: an override of 0xFF6B40 becomes 0xFF6B40 - 0x1000000, which as an int is
        // 0xFFFF6B40, the same colour with a full alpha byte.
        return colorOverrides == null ? defaultColor : colorOverrides.get(color) != null ?
                colorOverrides.get(color) - 0x1000000 :
                defaultColor;
    }

    static {
        // Base palette in RGB; the role colours below reuse these locals, so a change here carries
        // over to them.
        Integer primary = 0xFF6B40;
        Integer secondary = 0xFFB43C;
        Integer tertiary = 0x141E73;
        Integer accent = 0x41C3CD;

        Integer gray1 = 0x5f5f5f;

        Integer gray3 = 0xEBEBEB;
        Integer gray2 = 0xB9B9B9;

        Integer text = 0x323232;

        Integer text1 = 0x707070;
        Integer white = 0xFFFFFF;
        Integer black = 0x00;
        Integer primaryDark = 0xB4501E;

        Integer error = 0xC74747;
        Integer warrning = 0xEB5F28;

        Integer green = 0x28EBCA;
        Integer buttonGrey = 0x878787;

        // Most role colours reuse a base value, so PRIMARY_HEADER, PRIMARY_BUTTON, OUTLINE_FRAMES,
        // PRIMARY_TRACKING and PRIMARY_ILLUSTRATIONS all start equal to primary.
        Integer primaryHeaderColor = primary;
        Integer primaryButtonColor = primary;
        Integer primaryButtonTextColor = 0xFFFFFF;
        Integer primaryButtonPressedColor = primaryDark;
        Integer outlineFramesColor = primary;
        // Unlike the other values it sets the top byte, so it already carries an alpha of 0x26 out
        // of 0xFF, a mostly transparent black.
        Integer outerfillFramesColor = 0x26000000;
        Integer primaryTrackingColor = primary;
        Integer primaryIllustrationsColor = primary;
        Integer secondaryButtonOutlineColor = gray1;
        Integer secondaryButtonColor = white;
        Integer secondaryButtonTextColor = 0x737373;
        Integer buttonDisabledColor = gray2;
        Integer confirmationColor = green;

        Integer checkboxSelected = 0x6FCD0F;

        Integer idCardNormal = 0xD8D8D8;
        Integer captureBorderNormal = 0xEAEAEA;

        Integer feedbackBackground = 0xE02020;

        colors.put(ColorKey.PRIMARY, primary);
        colors.put(ColorKey.SECONDARY, secondary);
        colors.put(ColorKey.TERTIARY, tertiary);
        colors.put(ColorKey.ACCENT, accent);
        colors.put(ColorKey.GRAY_1, gray1);
        colors.put(ColorKey.GRAY_2, gray2);
        colors.put(ColorKey.GRAY_3, gray3);
        colors.put(ColorKey.TEXT, text);
        colors.put(ColorKey.TEXT_1, text1);
        colors.put(ColorKey.WHITE, white);
        colors.put(ColorKey.BLACK, black);
        colors.put(ColorKey.GREEN, green);
        colors.put(ColorKey.PRIMARY_DARK, primaryDark);
        // BUTTON_DISABLE here and the role key BUTTON_DISABLED below both get gray2.
        colors.put(ColorKey.BUTTON_DISABLE, gray2);
        colors.put(ColorKey.WARRNING, warrning);
        colors.put(ColorKey.ERROR, error);
        colors.put(ColorKey.BUTTON_GREY, buttonGrey);

        colors.put(ColorKey.PRIMARY_HEADER, primaryHeaderColor);
        colors.put(ColorKey.PRIMARY_BUTTON, primaryButtonColor);
        colors.put(ColorKey.PRIMARY_BUTTON_TEXT, primaryButtonTextColor);
        colors.put(ColorKey.PRIMARY_BUTTON_PRESSED, primaryButtonPressedColor);
        colors.put(ColorKey.OUTLINE_FRAMES, outlineFramesColor);
        colors.put(ColorKey.OUTERFILL_FRAMES, outerfillFramesColor);
        colors.put(ColorKey.PRIMARY_TRACKING, primaryTrackingColor);
        colors.put(ColorKey.PRIMARY_ILLUSTRATIONS, primaryIllustrationsColor);
        colors.put(ColorKey.SECONDARY_BUTTON_OUTLINE, secondaryButtonOutlineColor);
        colors.put(ColorKey.SECONDARY_BUTTON, secondaryButtonColor);
        colors.put(ColorKey.SECONDARY_BUTTON_TEXT, secondaryButtonTextColor);
        colors.put(ColorKey.BUTTON_DISABLED, buttonDisabledColor);
        colors.put(ColorKey.CONFIRMATION, confirmationColor);
        colors.put(ColorKey.CHECKBOX_SELECTED, checkboxSelected);
        colors.put(ColorKey.MANUAL_CAPTURE_NOMAL, captureBorderNormal);
        colors.put(ColorKey.IDCARD_BORDER_NORMAL, idCardNormal);
        colors.put(ColorKey.USER_FEEDBACK_WARNING_BACKGROUND, feedbackBackground);

        // The text-state keys reuse the base error, text, warning and green values rather than
        // constants of their own.
        colors.put(ColorKey.ERROR_TEXT_COLOR, error);
        colors.put(ColorKey.INFO_TEXT_COLOR, text);
        colors.put(ColorKey.WARNING_TEXT_COLOR, warrning);
        colors.put(ColorKey.SUCCESS_COLOR, green);

        // Only some role keys get an alias; SECONDARY_BUTTON, CONFIRMATION, CHECKBOX_SELECTED and
        // the text-state keys have none.
        colorAliases.put(ColorKey.PRIMARY_HEADER, ColorKey.PRIMARY);
        colorAliases.put(ColorKey.PRIMARY_BUTTON, ColorKey.PRIMARY);
        colorAliases.put(ColorKey.PRIMARY_BUTTON_TEXT, ColorKey.WHITE);
        colorAliases.put(ColorKey.PRIMARY_BUTTON_PRESSED, ColorKey.PRIMARY_DARK);
        colorAliases.put(ColorKey.OUTLINE_FRAMES, ColorKey.PRIMARY);
        colorAliases.put(ColorKey.OUTERFILL_FRAMES, ColorKey.OUTERFILL_FRAMES);
        colorAliases.put(ColorKey.PRIMARY_TRACKING, ColorKey.PRIMARY);
        colorAliases.put(ColorKey.PRIMARY_ILLUSTRATIONS, ColorKey.PRIMARY);
        colorAliases.put(ColorKey.SECONDARY_BUTTON_OUTLINE, ColorKey.GRAY_1);
        colorAliases.put(ColorKey.SECONDARY_BUTTON_TEXT, ColorKey.GRAY_1);
        colorAliases.put(ColorKey.BUTTON_DISABLED, ColorKey.BUTTON_DISABLE);

        textSizes.put(TextSize.SMALL, 16);
        textSizes.put(TextSize.NORMAL, 18);
        textSizes.put(TextSize.LARGE, 20);
    }

    /**
     * Splits a packed ARGB int into its four bytes by masking and shifting; for 0xFFFF6B40, red is
     * 0xFF, green 0x6B and blue 0x40.
     */
    public static void applyPaintColor(Paint paint, int callColor) {
        paint.setARGB((callColor & 0xFF000000) >> 24, (callColor & 0xFF0000) >> 16, (callColor & 0xFF00) >> 8,
                      callColor & 0xFF);
    }

    /**
     * Colours the status bar with getColor(PRIMARY), which is the override or defaultColor, not
     * the default stored in colors.
     */
    public static void applyStatusBarColor(Activity activity) {
        Window window = activity.getWindow();
        // Android draws a status bar colour only when the translucent flag is cleared and the
        // window draws system bar backgrounds, so both flags are set before setStatusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getColor(ColorKey.PRIMARY));
    }

    /**
     * Each colour key carries a resourceKey string, either a full dotted name or a short suffix
     * that begins with a dot.
     */
    public enum ColorKey {

        PRIMARY("public.idnow.platform.customColors.primaryColor"),
        SECONDARY("public.idnow.platform.customColors.secondaryColor"),
        TERTIARY("public.idnow.platform.customColors.tertiaryColor"),
        ACCENT(".accent"),

        GRAY_1("public.idnow.platform.customColors.primaryGray"),
        GRAY_2(".grey.2"),
        GRAY_3(".grey.3"),
        TEXT("public.idnow.platform.customColors.textColor"),
        TEXT_1("public.idnow.platform.customColors.textColor1"),

        WHITE(".white"),
        BLACK(".black"),
        GREEN(".green"),
        BUTTON_DISABLE(".button.disable"),
        PRIMARY_DARK(".primary.dark"),
        ERROR(".error"),
        WARRNING(".warning"),
        BUTTON_GREY(".buttonGrey"),

        /**
         * PRIMARY_VARIANT gets neither a default in colors nor an alias.
         */
        PRIMARY_VARIANT("public.idnow.platform.customColors.primaryVariantColor"),

        PRIMARY_HEADER("public.idnow.platform.customColors.primaryHeaderColor"),
        PRIMARY_BUTTON("public.idnow.platform.customColors.primaryButtonColor"),
        PRIMARY_BUTTON_TEXT("public.idnow.platform.customColors.primaryButtonTextColor"),
        PRIMARY_BUTTON_PRESSED("public.idnow.platform.customColors.primaryButtonPressedColor"),
        OUTLINE_FRAMES("public.idnow.platform.customColors.outlineFramesColor"),
        OUTERFILL_FRAMES("public.idnow.platform.customColors.outerfillFramesColor"),
        PRIMARY_TRACKING("public.idnow.platform.customColors.primaryTrackingColor"),
        PRIMARY_ILLUSTRATIONS("public.idnow.platform.customColors.primaryIllustrationsColor"),
        SECONDARY_BUTTON_OUTLINE("public.idnow.platform.customColors.secondaryButtonOutlineColor"),
        SECONDARY_BUTTON("public.idnow.platform.customColors.secondaryButtonColor"),
        SECONDARY_BUTTON_TEXT("public.idnow.platform.customColors.secondaryButtonTextColor"),
        BUTTON_DISABLED("public.idnow.platform.customColors.buttonDisabledColor"),
        CONFIRMATION("public.idnow.platform.customColors.confirmationColor"),
        CHECKBOX_SELECTED("public.idnow.platform.customColors.checkboxSelected"),
        IDCARD_BORDER_NORMAL("public.idnow.platform.customColors.idcard.border.normal"),
        MANUAL_CAPTURE_NOMAL("public.idnow.platform.customColors.capture.normal"),
        USER_FEEDBACK_WARNING_BACKGROUND("public.idnow.platform.customColors.warningbackground"),

        ERROR_TEXT_COLOR("public.idnow.platform.customColors.textColorError"),
        INFO_TEXT_COLOR("public.idnow.platform.customColors.textColorInfo"),
        WARNING_TEXT_COLOR("public.idnow.platform.customColors.textColorWarning"),
        SUCCESS_COLOR("public.idnow.platform.customColors.successColor");

        public String resourceKey;

        ColorKey(String resourceKey) {
            this.resourceKey = resourceKey;
        }
    }

}
