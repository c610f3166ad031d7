/*
 * Aborts the flow with the document-not-accepted reason code when the user says their country or
 * document is not listed.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import androidx.annotation.NonNull;

import de.valvidex.core.ui.BaseIDnowActivity;

public class CountryNotListedClickListener implements View.OnClickListener {

    @NonNull
    public final IdSelectionFragment fragment;

    public CountryNotListedClickListener(@NonNull final IdSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // requireActivity() throws if the fragment is detached, and the cast requires the host to
        // be a BaseIDnowActivity.
        AbortPopupFragment.showAbort((BaseIDnowActivity) this.fragment.requireActivity(),
                "USER_CANCELLATION_DOCUMENT_NOT_ACCEPTED");
    }
}
