/*
 * Runs once after the OCR result list is first laid out. It checks whether the list can still
 * scroll down and posts that answer to a SetButtonsEnabledTask on the UI thread.
 */
package de.valvidex.core.ui.main;

import android.view.ViewTreeObserver;

public class OcrLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final OcrResultFragment ocrFragment;

    public OcrLayoutListener(OcrResultFragment fragment) {
        this.ocrFragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // It removes itself first, so later layout passes do not post the task again.
        ocrFragment.resultList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The whole list fits on screen when it cannot scroll further down
        boolean atEnd = !ocrFragment.resultList.canScrollVertically(130);
        if (ocrFragment.getActivity() != null) {
            ocrFragment.getActivity().runOnUiThread(new SetButtonsEnabledTask(ocrFragment, atEnd));
        }
    }
}
