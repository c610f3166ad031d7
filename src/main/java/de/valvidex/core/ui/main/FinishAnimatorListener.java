/*
 * Fills in the finish screen's texts when its animation starts. Each label gets a localized string
 * with an English fallback, and the ident ID comes from the orchestrator singleton. The end,
 * cancel and repeat callbacks do nothing.
 */
package de.valvidex.core.ui.main;

import android.animation.Animator;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.util.LocalizedStrings;

public class FinishAnimatorListener implements Animator.AnimatorListener {

    public final FinishFragment finishFragment;

    public FinishAnimatorListener(FinishFragment finishFragment) {
        this.finishFragment = finishFragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Without a view the fragment's text fields do not belong to a shown layout, so the update
        // is skipped instead of writing into them.
        if (finishFragment.getView() != null) {
            finishFragment.finishMessage.setText(LocalizedStrings.getStringOrDefault("idnow.platform.finished.v3.message", "Thank you for using our online identity verification service!"));
            finishFragment.titleView.setText(LocalizedStrings.getStringOrDefault("idnow.platform.finished.v3.title", "Verification data submitted successfully"));
            finishFragment.identLabel.setText(LocalizedStrings.getStringOrDefault("idnow.platform.finished.v3.identID", "Ident-ID"));
            finishFragment.identId.setText(IDnowOrchestrator.getInstance().getIdentId());
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
