/*
 * Filters the country list of an IdSelectionFragment as the user types, but only while its pager
 * shows the first page.
 */
package de.valvidex.core.ui.main;

import android.text.Editable;
import android.text.TextWatcher;

public class CountryFilterWatcher implements TextWatcher {

	public final IdSelectionFragment pager;

	public CountryFilterWatcher(IdSelectionFragment pager) {
		this.pager = pager;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable text) {
		if (this.pager.viewPager.getCurrentItem() != 0) {
			return;
		}

		CountryListFragment countryFragment = this.pager.adapter.countryFragment;

		if (null != countryFragment.countryAdapter) {
			// Clears any highlighted row before filtering, and refreshes the list only when a row
			// was actually set, because rows move once the list is filtered.
			if (countryFragment.countryAdapter.selectedPosition != -1) {
				countryFragment.countryAdapter.selectedPosition = -1;
				countryFragment.countryAdapter.notifyDataSetChanged();
			}
			countryFragment.countryAdapter.getFilter().filter(text);
		}
	}
}
