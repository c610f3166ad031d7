/*
 * Builds a filled button from theme colors. Each constructor runs setup, which first enables the
 * button and then sets the text color, size, font, padding, the selector background and the
 * configured corner radius. setEnabled supplies the fill through a tint color list paired with
 * stateSets, pressed color first and normal color second. Turning the button off swaps both colors
 * for the disabled color and turns off clickability.
 */
package de.valvidex.core.ui.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import de.valvidex.core.store.FontCache;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.render.R;

public class IDnowPrimaryButton extends AppCompatButton {

    public IDnowPrimaryButton(Context context) {
        super(context);
        setup(context);
    }

    public IDnowPrimaryButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    public IDnowPrimaryButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // read the button attributes
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IDnowButtonAttrs, 0, 0);

        // cleanup
        typedArray.recycle();
        setup(context);
    }

    public final void setup(Context context) {
        // Enabling first gives the button its pressed and normal tint before the rest of the
        // styling is applied.
        setEnabled(true);

        setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY_BUTTON_TEXT));

        setTextSize(TypedValue.COMPLEX_UNIT_DIP, ThemeColors.textSizes.get(ThemeColors.TextSize.NORMAL));

        setAllCaps(false);

        setTypeface(FontCache.loadTypeface(context, "regular"));

        setBackgroundResource(R.drawable.idnow_button_primary_selector);

        setPadding(
                IDnowCommonUtils.dpToPx(context, 10),
                IDnowCommonUtils.dpToPx(context, 4),
                IDnowCommonUtils.dpToPx(context, 10),
                IDnowCommonUtils.dpToPx(context, 4));

        IDnowCommonUtils.applyCornerRadius(context, this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            // With the pressed-first state sets, a pressed button takes the pressed color and
            // every other state the normal primary color.
            IDnowCommonUtils.applyButtonTint(this,
                    new ColorStateList(
                            stateSets(),
                            new int[]{
                                    ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY_BUTTON_PRESSED),
                                    ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY_BUTTON)}));

            setClickable(true);
        } else {
            // Both entries are the disabled color, so pressing a disabled button shows no change.
            IDnowCommonUtils.applyButtonTint(this,
                    new ColorStateList(
                            stateSets(),
                            new int[]{
                                    ThemeColors.getColor(ThemeColors.ColorKey.BUTTON_DISABLED),
                                    ThemeColors.getColor(ThemeColors.ColorKey.BUTTON_DISABLED)
                            }));

            setClickable(false);
        }
        super.setEnabled(enabled);
        // This re-resolves the state-based tint and background against the enabled flag just set
        // by super.
        refreshDrawableState();
    }

    /**
     * Pressed comes first so a pressed button matches it before the entry for every other state,
     * disabled included.
     */
    public final int[][] stateSets() {
        return new int[][]{new int[]{android.R.attr.state_pressed},
                new int[]{}};
    }
}
