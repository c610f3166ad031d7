/*
 * Shows a searchable list of country names in a RecyclerView and, when a row is tapped, pushes
 * that country's choice into the document-selection screens. allItems holds every name and
 * filteredItems holds the names currently shown. CountryFilter rebuilds filteredItems from
 * allItems by case-insensitive prefix match and then refreshes the list. Each bound row looks up
 * its name in documentOptions to pick a flag. A tap reaches through selectionListener to the pager
 * adapter and its active fragment, stores the chosen country code and document types there, moves
 * the pager on, and rebuilds the grouped list of document types.
 */
package de.valvidex.core.ui.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import de.valvidex.ai.websocket.DocumentOption;
import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.core.data.Country;
import de.valvidex.core.data.CountryData;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.EmptyChecks;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class CountryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Full list of country names. The filter reads it but never changes it, and each display name
     * doubles as the key into documentOptions.
     */
    public ArrayList<String> allItems = new ArrayList<>();
    public ArrayList<String> filteredItems = new ArrayList<>();

    public LayoutInflater inflater;

    public SelectionListener selectionListener;
    /**
     * Stays -1 until a row is tapped, then holds the position that row's listener captured when it
     * was bound.
     */
    public int selectedPosition = -1;
    public CountryData dataStore;

    /**
     * Every bind overwrites this with the name of the row being bound, so after a pass it holds
     * the last row bound, not a selected one.
     */
    public String currentItem;
    public Map<String, DocumentOption> documentOptions;

    public Context context;

    public CountryListAdapter(Context context, CountryData dataStore, Map<String, DocumentOption> documentOptions) {
        inflater = LayoutInflater.from(context);
        this.dataStore = dataStore;
        this.documentOptions = documentOptions;
        this.context = context;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // Each call makes a new CountryFilter around this adapter, and that filter writes its
        // result back into filteredItems.
        return new CountryFilter(this);
    }


    @Override
    public int getItemCount() {
        // The row count follows the filtered list, so the list shrinks as the search text narrows
        // it.
        return EmptyChecks.sizeOrZero(filteredItems);
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        public TextView countryName;
        public ImageView countryFlag;
        public ConstraintLayout itemRoot;

        public CountryViewHolder(View itemView) {
            super(itemView);
            countryName = itemView.findViewById(R.id.country_item);
            countryFlag = itemView.findViewById(R.id.idnow_country_flag);
            itemRoot = itemView.findViewById(R.id.country_item_root);

            // onBindViewHolder replaces this empty listener with the real click handling on every
            // bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.idnow_country_item_layout, parent,
                false);
        return new CountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions at or past the end of filteredItems bind nothing.
        if (position < EmptyChecks.sizeOrZero(filteredItems)) {
            try {
                CountryViewHolder viewHolder = (CountryViewHolder) holder;

                TextView countryName = viewHolder.countryName;
                final ImageView countryFlag = viewHolder.countryFlag;
                ConstraintLayout itemRoot = viewHolder.itemRoot;

                currentItem = (position < filteredItems.size()) ? filteredItems.get(position) : "";

                if (documentOptions != null) {
                    DocumentOption documentOption = documentOptions.get(currentItem);
                    if (documentOption != null) {
                        if (countryFlag != null) {
                            String countryCode = documentOption.getCountryCode();
                            try {
                                // Only the text after the last dot of the country code goes to
                                // getFlagResId, so "a.b.de" gives "de". A code with no dot is
                                // passed whole, because lastIndexOf returns -1 and the substring
                                // then starts at 0. If this throws, the image view keeps whatever
                                // image it already had.
                                countryFlag.setImageResource(Country.getFlagResId(countryCode.substring(countryCode.lastIndexOf(".") + 1)));
                            } catch (Exception e) {
                            }
                        }
                    }
                }

                if (countryName != null) {
                    countryName.setText(currentItem);
                    countryName.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.TEXT));
                    IDnowCommonUtils.applyTypeface(context, countryName, "regular");
                }

                if (itemRoot != null) {
                    itemRoot.setBackgroundColor(context.getResources().getColor(R.color.idnow_seach_field_bg));
                }

                // A fresh listener is set on each bind, so a recycled row does not keep the click
                // target of its previous position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    // The position is read once, when the listener is created during binding, and
                    // not when the tap happens.
                    int clickedPosition = holder.getBindingAdapterPosition();

                    public void onClick(View view) {
                        selectedPosition = clickedPosition;
                        if (selectionListener != null) {
                            // Fall back to the first entry when the position is outside the filtered list
                            if (clickedPosition >= EmptyChecks.sizeOrZero(filteredItems)) {
                                clickedPosition = 0;
                            }
                            String country = filteredItems.get(clickedPosition);
                            // The chain of casts needs selectionListener to be a
                            // CountryListFragment whose listener is a DocumentPagerAdapter whose
                            // activeFragment is an IdSelectionFragment. Any other type throws
                            // ClassCastException out of onClick, which no try block covers.
                            CountryListFragment countrySelection = (CountryListFragment) selectionListener;
                            DocumentPagerAdapter idSelection = (DocumentPagerAdapter) countrySelection.listener;
                            // The tapped display name is the key into documentOptions, and its
                            // entry supplies both the country code and the document types. A name
                            // with no entry throws NullPointerException here.
                            idSelection.selectedKey = idSelection.documentOptions.get(country).getCountryCode();
                            idSelection.documentTypes = idSelection.documentOptions.get(country).getDocumentTypes();
                            DocumentPagerAdapter.PagerSelectionListener callback = idSelection.activeFragment;
                            String countryCode = idSelection.selectedKey;
                            IdSelectionFragment host = (IdSelectionFragment) callback;
                            // The host fragment keeps both the country code and the tapped display
                            // name.
                            host.selectedCountry = countryCode;
                            host.savedSearchText = country;
                            // The pager moves to its second page only when a non-empty code was
                            // found. The document groups below are rebuilt in either case.
                            if (!TextUtils.isEmpty(countryCode)) {
                                InsightsTracker.recordEvent2("ID_Selection_Continue button");
                                host.viewPager.setCurrentItem(1);
                            }
                            // Group the offered document types of the selected country
                            DocumentTypeGrouper grouper = new DocumentTypeGrouper(idSelection.documentTypes);
                            DocumentTypeFragment typeFragment = idSelection.documentTypeFragment;
                            // LinkedHashMap keeps insertion order, so the groups reach the list
                            // adapter in the order they are put below: passport, driver's license,
                            // residence permit, then ID document.
                            LinkedHashMap groups = new LinkedHashMap<>();
                            ArrayList<DocumentType> passportTypes = new ArrayList<>();
                            DocumentType passport = DocumentType.PASSPORT;
                            // Passport is passed twice, since collectMatching takes a pair of types
                            // and passports have no paper variant.
                            grouper.putIfNotEmpty(groups, grouper.collectMatching(passportTypes, passport, passport),
                                    "idnow.platform.classification.idselection.typegroup.passport");
                            grouper.putIfNotEmpty(groups,
                                    grouper.collectMatching(new ArrayList(), DocumentType.DRIVERS_LICENSE,
                                            DocumentType.DRIVERS_LICENSE_PAPER),
                                    "idnow.platform.classification.idselection.typegroup.license.driver");
                            grouper.putIfNotEmpty(groups,
                                    grouper.collectMatching(new ArrayList(), DocumentType.RESIDENCE_PERMIT,
                                            DocumentType.RESIDENCE_PERMIT_PAPER),
                                    "idnow.platform.classification.idselection.typegroup.residence.permit");
                            grouper.putIfNotEmpty(groups, grouper.collectMatching(new ArrayList(), DocumentType.IDCARD, DocumentType.IDCARD_PAPER),
                                    "idnow.platform.classification.idselection.typegroup.id.document");
                            typeFragment.documentTypesByGroup = groups;
                            // The titles are copied from the map's keys, so their order matches
                            // the groups handed to the adapter.
                            typeFragment.groupTitles = new ArrayList<>(groups.keySet());
                            DocumentTypeListAdapter typeAdapter = new DocumentTypeListAdapter(typeFragment.getActivity(), typeFragment.groupTitles, groups);
                            typeFragment.expandableList.setAdapter(typeAdapter);
                            IDnowCommonUtils.hideKeyboard(countrySelection.getContext(), host.searchText);
                        }
                    }
                });
            } catch (Exception ex) {
            }

        }
    }

    /**
     * Has no methods. onClick only ever casts it to CountryListFragment.
     */
    public interface SelectionListener {
    }


    /**
     * Filters the country list to the entries starting with the search text.
     */

    public class CountryFilter extends Filter {
        private final CountryListAdapter adapter;

        public CountryFilter(CountryListAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        public FilterResults performFiltering(CharSequence constraint) {
            final String filterString = constraint.toString();
            ArrayList<String> resultList;

            // With empty text the result is allItems itself and not a copy, so filteredItems then
            // refers to the same list object.
            if (filterString.isEmpty()) {
                // Only publishResults assigns filteredItems, since Filter runs performFiltering
                // on a worker thread.
                resultList = adapter.allItems;
            } else {
                final ArrayList<String> tempList = new ArrayList<>();

                for (String item : adapter.allItems) {
                    // Both sides are lower-cased and only names that start with the text are kept,
                    // so "ge" keeps "Germany" but not "Algeria".
                    if (item.toLowerCase().startsWith(filterString.toLowerCase())) {
                        tempList.add(item);
                    }
                }

                resultList = tempList;
            }

            FilterResults results = new FilterResults();
            results.values = resultList;
            return results;
        }

        @SuppressWarnings("unchecked")
        public void publishResults(CharSequence filterString, FilterResults results) {
            // The whole list is swapped and every row redrawn, because notifyDataSetChanged
            // reports no finer change.
            adapter.filteredItems = (ArrayList<String>) results.values;
            adapter.notifyDataSetChanged();
        }
    }
}
