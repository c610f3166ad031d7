/*
 * Shows a searchable country list in a RecyclerView. onCreateView inflates the layout and builds a
 * CountryAdapter whose selection listener is this fragment. It also connects the search field to a
 * text watcher and an editor-action listener, both given this fragment. onActivityCreated runs
 * after the view exists and reads the title, a position and the country list from the arguments.
 * It hands the list to the adapter, so the adapter and title view must already have been created
 * by then.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.valvidex.core.data.CountryItem;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.render.R;

import java.util.ArrayList;

public class CountryListFragment2 extends Fragment implements CountryAdapter.CountrySelectionListener {

    public static final int defaultValue = 0;

    public TextView titleView;
    public CountryAdapter listAdapter;
    public CountryPickCallback callback;
    public int termsPosition;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments bundle.
        String title = getArguments().getString("title_data");
        termsPosition = getArguments().getInt("position_data");
        // One list instance becomes both the full and the filtered list, so before any search both
        // show every country. A missing key makes both null.
        ArrayList list = getArguments().getParcelableArrayList("list_country_data");
        listAdapter.countries = list;
        listAdapter.filteredCountries = list;
        listAdapter.notifyDataSetChanged();
        titleView.setText(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.idnow_fragment_list_country, container, false);
        titleView = root.findViewById(R.id.country_title);
        RecyclerView resultList = root.findViewById(R.id.list_country);
        resultList.setLayoutManager(new LinearLayoutManager(getActivity()));
        resultList.setItemAnimator(new DefaultItemAnimator());

        // The adapter is created here because onActivityCreated later writes into it, and the
        // search listeners need it in place.
        listAdapter = new CountryAdapter(getContext());
        listAdapter.listener = this;
        resultList.setAdapter(listAdapter);

        EditText filterText = root.findViewById(R.id.search_text);
        filterText.addTextChangedListener(new SearchTextWatcher(this));
        filterText.setOnEditorActionListener(new SearchEditorActionListener(this));
        IDnowCommonUtils.applyTypeface(getContext(), titleView, "regular");
        return root;
    }

    public interface CountryPickCallback {
        void onCountrySelected(CountryItem countryItem);
    }
}
