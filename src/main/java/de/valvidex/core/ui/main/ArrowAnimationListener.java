/*
 * Drives the liveness head-turn hints from a float animator: each update maps the animated
 * fraction to a 0 to 100 progress value and picks one band. Depending on the band it shows the
 * right arrow, the left stop sign, the left arrow or the right stop sign, or hides both the arrow
 * and the stop layout. The listener holds no state of its own; it reads and changes the views of
 * the ManualSelfieFragment it was built with.
 */
package de.valvidex.core.ui.main;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

public class ArrowAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ManualSelfieFragment fragment;

    public ArrowAnimationListener(ManualSelfieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        // The animated value must be a Float; it is scaled and then truncated, so 0.299f gives 29.
        int progress = (int) (((Float) animation.getAnimatedValue()).floatValue() * 100.0f);
        if (progress < 30) {
            int arrowResId = R.raw.idnow_right_arrow;
            LottieAnimationView arrow = this.fragment.arrowAnimation;
            // Only start the arrow animation if it is not already showing
            if (arrow != null && arrow.getVisibility() != View.VISIBLE) {
                LottieAnimations.playAnimationWithFallback(this.fragment.arrowAnimation, "animation_arrow_right.json", "arrow_right.json", arrowResId);
                this.fragment.arrowAnimation.setVisibility(View.VISIBLE);
            }
            this.fragment.instructionMessage.setText(LocalizedStrings.getString("idnow.platform.liveness.v4.instruction.right.message"));
        } else if (progress < 40) {
            ManualSelfieFragment.showStopSignLeft(this.fragment);
        } else if (progress > 50 && progress <= 80) {
            int arrowResId = R.raw.idnow_left_arrow;
            LottieAnimationView arrow = this.fragment.arrowAnimation;
            if (arrow != null && arrow.getVisibility() != View.VISIBLE) {
                LottieAnimations.playAnimationWithFallback(this.fragment.arrowAnimation, "animation_arrow_left.json", "arrow_left.json", arrowResId);
                this.fragment.arrowAnimation.setVisibility(View.VISIBLE);
            }
            this.fragment.instructionMessage.setText(LocalizedStrings.getString("idnow.platform.liveness.v4.instruction.left.message"));
            this.fragment.stopLayout.setVisibility(View.INVISIBLE);
        } else if (progress <= 80 || progress >= 90) {
            // Reached for 40 to 50 and for 90 and above, since 51 to 80 was taken by the branch
            // before; for example 45 hides both views, while 85 falls through to the right stop
            // sign.
            this.fragment.arrowAnimation.setVisibility(View.INVISIBLE);
            this.fragment.stopLayout.setVisibility(View.INVISIBLE);
        } else {
            ManualSelfieFragment.showStopSignRight(this.fragment);
        }
    }
}
