/*
 * Static helpers for Android views: setting a button's active or inactive look, converting dp to
 * pixels, dismissing the soft keyboard, filling a ToolbarView's title and version label, and
 * reading the screen width. The methods keep no state and do not call each other. setupAppToolbar
 * hides the version label and setupAppToolbarDebugMode sets its visibility again, so whichever of
 * the two runs last decides whether the version shows.
 */
package de.dallavex.identityvideo.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import de.dallavex.identityvideo.sdk.R;

public class ViewUtils {

    private static final String TAG = "ViewUtils";

    /**
     * Clickable, focusable and enabled are switched together, so a disabled button neither reacts
     * to touches nor takes focus.
     */
    public static void setButtonEnabled(Button button, boolean enabled) {
        button.setClickable(enabled);
        button.setFocusable(enabled);
        button.setEnabled(enabled);

        // Enabled uses the blue rectangle selector with white text; disabled uses the white
        // bordered selector with the primary button background colour as its text colour.
        int bgResourceId = enabled ? R.drawable.itm_vsdk_selector_blue_rectangle : R.drawable.itm_vsdk_selector_white_bordered;
        int colorResourceId = enabled ? R.color.itm_vsdk_white : R.color.itm_vsdk_button_primary_background;

        button.setBackgroundResource(bgResourceId);
        button.setTextColor(
                enabled ?
                        button.getContext().getResources().getColor(colorResourceId)
                        :
                        button.getContext().getResources().getColor(colorResourceId));
    }

    /**
     * Scales dp by the display density, and the cast truncates toward zero: 10 dp at density 1.5
     * gives 15 px, and 1 dp at density 1.5 gives 1 px.
     */
    public static int dpToPx(float dp, Resources resources) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        return (int) px;
    }

    /**
     * A null view is rejected with an exception, while any other failure, including a missing
     * input method service, returns false instead of propagating.
     */
    public static boolean hideKeyboard(View view) {
        if (view == null) {
            throw new NullPointerException("View is null!");
        }

        try {
            InputMethodManager keyboard = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (keyboard == null) {
                return false;
            }
            keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void setupAppToolbar(Activity activity, ToolbarView toolbarView, String currentActivityHeaderTitle) {
        toolbarView.title.setText(currentActivityHeaderTitle);
        toolbarView.versionNumber.setVisibility(View.GONE);
    }

    /**
     * Shows the version number in the Toolbar if you are developing.
     *
     * @param toolbarView the view we insert the version number to
     * @param isDebugMode 'true' if this is a debug/development version, 'false' otherwise
     */
    public static void setupAppToolbarDebugMode(ToolbarView toolbarView, boolean isDebugMode) {

        // A failed lookup is only logged, so in debug mode the label then shows this initial
        // value.
        String versionNumber = "";
        try {
            Context context = toolbarView.getContext();

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionNumber = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "Failed to get package info and to display app version");
        }

        if (isDebugMode) {
            toolbarView.versionNumber.setVisibility(View.VISIBLE);
            toolbarView.versionNumber.setText(versionNumber);
        } else {
            toolbarView.versionNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 0 for a null context; otherwise returns the default display's width in pixels as a
     * float.
     */
    public static float getScreenWidthPx(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

}
