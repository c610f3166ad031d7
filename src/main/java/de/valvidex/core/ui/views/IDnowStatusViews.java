/*
 * Groups a screen's loading and error views so callers can show or hide them together. The
 * constructor only stores the six views it is given. Loading shows the container on a loading
 * background and plays a loading animation. Errors fill the title and message from localized
 * string keys in white, and a second call while the error is visible changes nothing.
 * clearStoredStates removes two capture fragments from the given activity.
 */
package de.valvidex.core.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.main.DocumentCaptureFragment;
import de.valvidex.core.ui.main.ManualCaptureDocFragment;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

public class IDnowStatusViews {
    public ConstraintLayout container;
    public ConstraintLayout errorContainer;
    public LottieAnimationView loadingView;
    public LottieAnimationView errorIcon;
    public TextView titleView;
    public TextView messageView;

    public IDnowStatusViews(ConstraintLayout container, LottieAnimationView loadingView, ConstraintLayout errorContainer, LottieAnimationView errorIcon, TextView titleView, TextView messageView) {
        this.container = container;
        this.loadingView = loadingView;
        this.errorIcon = errorIcon;
        this.errorContainer = errorContainer;
        this.titleView = titleView;
        this.messageView = messageView;
    }

    /**
     * The background color is read from the context's resources on each call.
     */
    public void showLoading(Context context) {
        container.setBackgroundColor(context.getResources().getColor(R.color.idnow_loading_background));
        container.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        LottieAnimations.setAndPlayAnimation(loadingView, "animation_loading.json", R.raw.idnow_animation_loading);
    }

    /**
     * Only hides the two views and leaves the animation as set.
     */
    public void hideLoading() {
        this.container.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
    }

    /**
     * Only the first call while the error is hidden sets the texts, so it keeps the first error's
     * wording until hideError. For each text, the second key is looked up first and passed with
     * the first key.
     */
    public void showError(String titleKey1, String titleKey2, String messageKey1, String messageKey2) {
        if (errorContainer.getVisibility() != View.VISIBLE) {
            errorContainer.setVisibility(View.VISIBLE);
            errorIcon.setVisibility(View.VISIBLE);

            this.titleView.setText(LocalizedStrings.getString(titleKey1, LocalizedStrings.getString(titleKey2)));
            this.titleView.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.WHITE));

            this.messageView.setText(LocalizedStrings.getString(messageKey1, LocalizedStrings.getString(messageKey2)));
            this.messageView.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.WHITE));

            LottieAnimations.setAndPlayAnimation(errorIcon, "animation_loading.json", R.raw.idnow_animation_loading);
        }
    }

    /**
     * Texts are not reset, and the next showError overwrites them.
     */
    public void hideError() {
        errorContainer.setVisibility(View.GONE);
        errorIcon.setVisibility(View.GONE);
    }

    /**
     * Removes both capture fragments by class, so a later capture flow starts from new fragment
     * instances.
     */
    public void clearStoredStates(IDnowActivity activity) {
        FragmentNavigator.removeFragmentByClass(activity, ManualCaptureDocFragment.class);
        FragmentNavigator.removeFragmentByClass(activity, DocumentCaptureFragment.class);
    }
}
