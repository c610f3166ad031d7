/*
 * Builds an outlined button from theme colors. Each constructor stores the context and calls
 * applyStyle, which sets the text, font, padding and the selector background. It then takes that
 * background's first two child gradients as the normal and pressed shapes. setEnabled recolors
 * those shapes' strokes and the text color list, so it depends on applyStyle having filled both
 * fields first. The two state-dependent colors are matched through the pressed-first order of
 * stateSets.
 */
package de.valvidex.core.ui.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import de.valvidex.core.store.FontCache;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.render.R;

public class IDnowGhostButton extends AppCompatButton {

    public Context context;
    /**
     * These two fields hold the first and second child of the mutated selector background. They
     * stay null until applyStyle has run.
     */
    public GradientDrawable normalDrawable;
    public GradientDrawable pressedDrawable;

    public IDnowGhostButton(Context context) {
        super(context);
        this.context = context;
        applyStyle();
    }

    public IDnowGhostButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyStyle();
    }

    public IDnowGhostButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // read the button attributes
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IDnowButtonAttrs, 0, 0);

        // cleanup
        typedArray.recycle();

        this.context = context;
        applyStyle();
    }

    public final void applyStyle() {

        // text
        setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.SECONDARY_BUTTON_TEXT));

        setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                ThemeColors.textSizes.get(ThemeColors.TextSize.NORMAL));

        setTypeface(FontCache.loadTypeface(context, "regular"));

        // button settings
        setAllCaps(false);
        setBackgroundResource(R.drawable.idnow_button_primary_selector);

        setPadding(
                IDnowCommonUtils.dpToPx(context, 10),
                IDnowCommonUtils.dpToPx(context, 4),
                IDnowCommonUtils.dpToPx(context, 10),
                IDnowCommonUtils.dpToPx(context, 4));

        // mutate gives this button its own drawable state, so the corner and stroke changes below
        // don't reach other views that load the same resource.
        StateListDrawable background = (StateListDrawable) getBackground().mutate();
        DrawableContainer.DrawableContainerState dcs = (DrawableContainer.DrawableContainerState) background.getConstantState();
        Drawable[] drawableItems = dcs.getChildren();
        // Index 0 is taken as the normal item and index 1 as the pressed item, in the selector's
        // own order. A child that isn't a GradientDrawable makes these casts throw
        // ClassCastException.
        normalDrawable = (GradientDrawable) drawableItems[0];
        pressedDrawable = (GradientDrawable) drawableItems[1];

        if (pressedDrawable != null && normalDrawable != null) {
            // The configured corner radius is in dp and is converted to pixels for both shapes.
            pressedDrawable.setCornerRadius(IDnowCommonUtils.dpToPx(
                    context, AppConfig2.getInstance().getCornerRadius()));

            normalDrawable.setCornerRadius(IDnowCommonUtils.dpToPx(
                    context, AppConfig2.getInstance().getCornerRadius()));
        }

        // This call comes last because the override reads both drawable fields. It gives the
        // button its strokes and text colors from construction onward.
        setEnabled(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            // The stroke width is 3 pixels. The normal outline uses the secondary outline color,
            // the pressed shape the dark primary color.
            normalDrawable.setStroke(3, ThemeColors.getColor(ThemeColors.ColorKey.SECONDARY_BUTTON_OUTLINE));
            pressedDrawable.setStroke(3, ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY_DARK));

            // Paired with stateSets, pressed text is dark primary and every other state uses the
            // outline color.
            int[] colors = {ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY_DARK), ThemeColors.getColor(ThemeColors.ColorKey.SECONDARY_BUTTON_OUTLINE)};
            setTextColor(new ColorStateList(stateSets(), colors));

            setClickable(true);
        } else {
            // Only the normal shape's stroke changes here; the pressed shape keeps its enabled
            // stroke.
            normalDrawable.setStroke(3, ThemeColors.getColor(ThemeColors.ColorKey.BUTTON_DISABLED));

            // Both entries are the disabled color, so the text looks the same whether pressed or
            // not.
            int[] colors = {ThemeColors.getColor(ThemeColors.ColorKey.BUTTON_DISABLED), ThemeColors.getColor(ThemeColors.ColorKey.BUTTON_DISABLED) };
            setTextColor(new ColorStateList(stateSets(), colors));

            setClickable(false);
        }
        super.setEnabled(enabled);
        // This makes the selector and the text color list re-resolve against the new enabled
        // state.
        refreshDrawableState();
    }

    /**
     * Order is matched against the colors arrays by index: pressed first, then every other
     * state, disabled included, so a pressed button takes the first color.
     */
    public final int[][] stateSets() {
        return new int[][]{new int[]{android.R.attr.state_pressed},
                new int[]{}};
    }
}
