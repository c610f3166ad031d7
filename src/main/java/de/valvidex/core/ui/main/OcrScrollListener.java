/*
 * Tells the OCR result fragment when the user has scrolled the result list to its end. It does
 * this by posting a SetButtonsEnabledTask with true on the UI thread.
 */
package de.valvidex.core.ui.main;

import androidx.recyclerview.widget.RecyclerView;

public class OcrScrollListener extends RecyclerView.OnScrollListener {

    public final OcrResultFragment fragment;

    public OcrScrollListener(OcrResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Reached the end of the list
        if (!recyclerView.canScrollVertically(130)) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new SetButtonsEnabledTask(fragment, true));
            }
        }
    }
}
