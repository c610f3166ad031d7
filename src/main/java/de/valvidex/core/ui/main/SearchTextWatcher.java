/*
 * Narrows the list of CountryListFragment2 as the person types: after each edit, the whole current
 * search text goes to the adapter's filter.
 */
package de.valvidex.core.ui.main;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the picker's list by the search text as it is typed.
 */
public class SearchTextWatcher implements TextWatcher {

    public final CountryListFragment2 fragment;

    public SearchTextWatcher(CountryListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Filter.filter runs off the main thread and drops a pending earlier request, so fast
        // typing ends on the latest text.
        fragment.listAdapter.getFilter().filter(text);
    }
}
