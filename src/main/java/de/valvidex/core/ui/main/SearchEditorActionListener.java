/*
 * Hides the soft keyboard when the country search field reports a done or enter action, and
 * returns true so the action counts as handled. Any other action, or a fragment without a context,
 * returns false.
 */
package de.valvidex.core.ui.main;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final CountryListFragment2 fragment;

    public SearchEditorActionListener(CountryListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        Context context = this.fragment.getContext();
        // Without the fragment's context no input service can be fetched, so the action is left to
        // the default handling.
        if (context != null
                && (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == KeyEvent.KEYCODE_ENTER)) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return true;
        } else {
            return false;
        }
    }
}
