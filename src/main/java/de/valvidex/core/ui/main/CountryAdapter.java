/*
 * Lists countries in a RecyclerView, highlights the tapped one and hands it back to the hosting
 * country-list screen. onBindViewHolder draws each row from filteredCountries and attaches a click
 * listener. A tap stores selectedPosition and redraws the list so the row shows bold primary text
 * and the flag. After 300 ms it passes the chosen country to the fragment's callback and pops the
 * back stack. CountryFilter replaces filteredCountries, so positions index that list rather than
 * countries.
 */
package de.valvidex.core.ui.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valvidex.core.data.CountryItem;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.EmptyChecks;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.render.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This adapter stores the information about the list of countries in {@link CountryItem} objects
 * and handles the selection logic.
 */
public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public LayoutInflater inflater;
    /**
     * Full country list; CountryFilter reads it as its source and, for an empty query, makes
     * filteredCountries refer to this same list.
     */
    public List<CountryItem> countries = new ArrayList<>();
    public List<CountryItem> filteredCountries = new ArrayList<>();
    /**
     * Index into filteredCountries of the tapped row; it is NO_POSITION until the first tap, so no
     * row starts highlighted.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    public CountrySelectionListener listener;
    public Context context;
    /**
     * Set by the first tap so that later taps return early instead of scheduling a second
     * callback.
     */
    private boolean selectionPending;

    public CountryAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.idnow_country_item_layout, parent, false);
        return new CountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        CountryViewHolder holder = (CountryViewHolder) genericHolder;
        TextView countryView = holder.nameView;
        ImageView flagView = holder.flagView;
        countryView.setText(filteredCountries.get(position).name);

        // Only the selected row gets primary color, bold typeface and a visible flag; the else
        // branch resets all three because holders are reused for other rows.
        if (selectedPosition == position) {
            countryView.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY));
            IDnowCommonUtils.applyTypeface(context, countryView, "bold");
            flagView.setVisibility(View.VISIBLE);
        } else {
            countryView.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.TEXT));
            IDnowCommonUtils.applyTypeface(context, countryView, "regular");
            flagView.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            private int position; // need this for handling the layout refresh delay below

            {
                // Captured once when the listener is created at bind time, so a tap uses the
                // position this row had when it was last bound.
                this.position = holder.getAdapterPosition();
            }

            @Override
            public void onClick(View view) {
                if (selectionPending) {
                    return;
                }
                selectionPending = true;
                selectedPosition = position;
                notifyDataSetChanged();
                // The 300 ms delay lets the redraw from notifyDataSetChanged show the highlight
                // before the screen is popped.
                new Handler(Looper.getMainLooper()).postDelayed(this::notifySelection, 300);
            }

            private void notifySelection() {
                // The listener must be a CountryListFragment2. The returned CountryItem carries
                // that fragment's termsPosition with the tapped country's name and code, so
                // filtered row 2 yields the third filtered country.
                if (listener != null) {
                    CountryItem country = filteredCountries.get(selectedPosition);
                    ((CountryListFragment2) listener).callback.onCountrySelected(
                            new CountryItem(((CountryListFragment2) listener).termsPosition, country.name, country.code));
                    ((CountryListFragment2) listener).getFragmentManager().popBackStackImmediate();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return EmptyChecks.sizeOrZero(filteredCountries);
    }


    @Override
    public Filter getFilter() {
        // Each call builds a new filter bound to this adapter, and its results are written
        // straight into filteredCountries.
        return new CountryFilter(this);
    }


    public class CountryViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView flagView;

        public CountryViewHolder(View viewItem) {
            super(viewItem);
            nameView = viewItem.findViewById(R.id.country_item);
            flagView = viewItem.findViewById(R.id.idnow_country_flag);
            IDnowCommonUtils.applyTypeface(context, nameView, "regular");
        }
    }

    public interface CountrySelectionListener {
    }
}
