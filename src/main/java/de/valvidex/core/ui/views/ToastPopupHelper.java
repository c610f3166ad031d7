package de.valvidex.core.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

/**
 * Shows a toast-like popup above an anchor view that dismisses itself after 5 seconds. If the
 * popup cannot be shown, a plain Toast is used instead.
 */
public class ToastPopupHelper {

    public PopupWindow popupWindow = null;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable dismissRunnable = this::dismissPopup;

    /**
     * Shows a popup with the specified message and icon.
     *
     * @param activity       Hosting Activity
     * @param message        The message to display in the popup.
     * @param lottieFileName File name for the select lottie animation
     * @param fallbackIcon   Fallback icon resource
     * @param anchorView     The view to which the popup should be anchored.
     */
    private void showPopup(Activity activity, String message, String lottieFileName, String fallbackIcon, View anchorView) {

        View popupView = LayoutInflater.from(activity).inflate(R.layout.idnow_custom_popup_toast, null, false);

        View iconBackground = popupView.findViewById(R.id.icon_background);
        LottieAnimationView popupIcon = popupView.findViewById(R.id.popup_icon);
        TextView popupMessage = popupView.findViewById(R.id.popup_message);

        IDnowCommonUtils.applyTypeface(activity, popupMessage, "regular");

        // Set background color
        Drawable iconBackgroundDrawable = iconBackground.getBackground();
        if (iconBackgroundDrawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) iconBackgroundDrawable;
            gradientDrawable.setColor(ThemeColors.getColor(ThemeColors.ColorKey.ERROR));
        }

        // Set message
        popupMessage.setText(message);

        // Set animation
        LottieAnimations.playAnimationWithFallback(popupIcon, lottieFileName, fallbackIcon, R.raw.idnow_static_exclamation_error);

        // Secondary animation background color
        LottieAnimations.applyColorFilter(popupIcon, "attention", ThemeColors.getColor(ThemeColors.ColorKey.WHITE));

        // Checked after the view is built, so no window is added to an activity that is finishing.
        if (activity.isFinishing()) {
            // The hosting activity is finished terminating
            return;
        }

        // A popup shown by an earlier posted request is kept; only its 5 second timer restarts.
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            handler.removeCallbacks(dismissRunnable);
            handler.postDelayed(dismissRunnable, 5000);
            return;
        }

        try {
            // Create the PopupWindow
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            boolean focusable = false;

            PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);

            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setAnimationStyle(R.style.CustomPopupAnimationStyle);

            // Stored before showing so that dismissPopup and the reuse check refer to this window.
            this.popupWindow = popupWindow;

            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int popupHeight = popupView.getMeasuredHeight();
            // The negative offset lifts the popup above the anchor, and the 45dp dimension moves
            // it back down by that amount.
            int yOffset = anchorView.getMeasuredHeight();

            Context context = anchorView.getContext();
            int offsetRes = context.getResources().getDimensionPixelSize(R.dimen.idnow_di_45dp);

            // Show the popup above the anchor view
            popupWindow.showAsDropDown(anchorView, 0, -popupHeight - yOffset + offsetRes, Gravity.BOTTOM);

            // Schedule dismissal after delay
            handler.postDelayed(dismissRunnable, 5000);
        } catch (Exception e) {
            // If the popup cannot be shown, the message still reaches the user as a short Toast.
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the popup once the anchor view has been laid out, or keeps an already visible popup shown longer.
     *
     * @param anchorView The view to which the popup should be anchored.
     */
    public void showPopupWhenReady(Activity activity, View anchorView, String message, String lottieFileName, String fallbackIcon) {

        // if the popup is showing, just reset the dismiss timer, ensuring its visible for longer time
        boolean isPopupShowing = (popupWindow != null && popupWindow.isShowing());
        // A second request while the popup is showing only restarts the 5 second timer; the new
        // message is not shown.
        if (isPopupShowing) {
            handler.removeCallbacks(dismissRunnable);
            handler.postDelayed(dismissRunnable, 5000);
            return;
        }

        // Posting to the anchor waits until it has been laid out, so its measured height is valid.
        anchorView.post(() -> this.showPopup(activity, message, lottieFileName, fallbackIcon, anchorView));
    }

    /**
     * Dismiss the popup
     */
    public void dismissPopup() {
        // Cancels any pending timer so an early dismiss is not followed by a later one.
        handler.removeCallbacks(dismissRunnable);
        if (this.popupWindow != null) {
            popupWindow.dismiss();
        }
        this.popupWindow = null;
    }
}
