package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.valvidex.ai.websocket.DocumentOption;
import de.valvidex.core.data.CountryData;
import de.valvidex.core.store.TimestampedStore;
import de.valvidex.render.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fragment showing the list of countries to select.
 */
public class CountryListFragment extends Fragment implements CountryListAdapter.SelectionListener {

    /**
     * Static so the options map can outlive the fragment instance; the Bundle carries only the
     * long key into this store, not the map itself.
     */
    public static TimestampedStore documentStore = new TimestampedStore();

    public Map<String, DocumentOption> documentOptions;
    public ArrayList<String> countryCodes;

    public RecyclerView countryList;
    public CountryListAdapter countryAdapter;

    public CountrySelectionListener listener;
    public CountryData countryData;

    /**
     * The map is put in the shared store and only its key goes into the arguments, so the map
     * never has to be made parcelable.
     */
    public static CountryListFragment newInstance(final Map<String, DocumentOption> documentOptions) {
        final CountryListFragment countryListFragment = new CountryListFragment();
        final Bundle bundle = new Bundle();

        long key = documentStore.addTimestamped(documentOptions);
        bundle.putLong("document_option_data", key);

        countryListFragment.setArguments(bundle);
        return countryListFragment;
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // If the store has no entry for this key, documentOptions is null and the country list
        // starts out empty.
        final Long key = getArguments().getLong("document_option_data");
        this.documentOptions = (Map<String, DocumentOption>) documentStore.entries.get(key);

        countryData = new CountryData();
        countryCodes = documentOptions != null
                ? new ArrayList(documentOptions.keySet())
                : new ArrayList<String>();

        // Create the adapter
        countryAdapter = new CountryListAdapter(getContext(), countryData, documentOptions);
        countryAdapter.selectionListener = this;

        // countryList is set in onCreateView, which runs before onActivityCreated, so it is
        // non-null here.
        countryList.setAdapter(countryAdapter);
        // The full list and the filtered list start out as the same list object.
        countryAdapter.filteredItems = countryAdapter.allItems = countryCodes;
        countryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        final View fragmentView = inflater
                .inflate(R.layout.idnow_fragment_country_list, container, false);

        // Find the views
        countryList = fragmentView.findViewById(R.id.list_country);

        // Use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        countryList.setHasFixedSize(true);

        // Set the manager for retrieving viewholders
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        countryList.setLayoutManager(layoutManager);

        countryList.setItemAnimator(new DefaultItemAnimator());

        return fragmentView;
    }

    /**
     * Set the selection listener of this fragment.
     *
     * @param listener
     */
    public void setListener(final CountrySelectionListener listener) {
        this.listener = listener;
    }

    public interface CountrySelectionListener {
    }
}
