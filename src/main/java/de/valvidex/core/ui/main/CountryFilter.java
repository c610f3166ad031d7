/*
 * Narrows the adapter's country list to names that start with the typed text, ignoring case, and
 * redraws the list with the result.
 */
package de.valvidex.core.ui.main;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import de.valvidex.core.data.CountryItem;

public class CountryFilter extends Filter {

    public final CountryAdapter adapter;

    public CountryFilter(CountryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence charSequence) {
        String filterPattern = charSequence.toString();
        // An empty query shows every country by pointing filteredCountries at countries itself,
        // not at a copy.
        if (filterPattern.isEmpty()) {
            adapter.filteredCountries = adapter.countries;
        } else {
            List<CountryItem> filteredList = new ArrayList<>();
            for (CountryItem item : adapter.countries) {
                // Prefix match only: "ger" keeps "Germany" but drops "Algeria".
                if (item.name.toLowerCase().startsWith(filterPattern.toLowerCase())) {
                    filteredList.add(item);
                }
            }
            adapter.filteredCountries = filteredList;
        }
        FilterResults filterResults = new FilterResults();
        filterResults.values = adapter.filteredCountries;
        return filterResults;
    }

    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Runs on the main thread after performFiltering, which Filter runs on a worker thread;
        // the list is assigned again here before the redraw.
        adapter.filteredCountries = (ArrayList<CountryItem>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
