package de.valvidex.core.ui.main;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import de.valvidex.render.R;

/**
 * Fades in the intro fragment's start button when posted; it does nothing once the fragment has lost
 * its activity or view.
 */
public class FadeInRunnable implements Runnable {

    public final IntroFragment target;

    public FadeInRunnable(final IntroFragment target) {
        this.target = target;
    }

    @Override
    public void run() {
        // A delayed post can run after the fragment is detached or its view destroyed, so both are
        // checked before the button is touched.
        if (target.getActivity() != null && target.getView() != null) {
            Animation fadeInAnimation =
                    AnimationUtils.loadAnimation(target.getActivity(), R.anim.idnow_fade_in);

            target.startButton.startAnimation(fadeInAnimation);
            target.startButton.setVisibility(View.VISIBLE);
        }
    }
}
