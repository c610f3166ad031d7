/*
 * Backs a country spinner with the country list, sorted once when the class loads, plus an extra
 * placeholder row at position 0. The closed spinner shows only the selected country's flag, while
 * the dropdown shows flag and name. Both views turn an adapter position into an array index by
 * subtracting one, and both inflate a fresh row when handed a recycled placeholder TextView.
 */
package de.valvidex.core.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.valvidex.core.data.Country;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.render.R;

import java.util.Arrays;

public class FlagSpinnerAdapter extends ArrayAdapter<Country> {

    public LayoutInflater inflater;

    public FlagSpinnerAdapter(Context context) {
        super(context, R.layout.idnow_flag_spinner_item, flags);
        inflater = LayoutInflater.from(context);
    }

    /**
     * With collapse true, returns a zero-height TextView so the placeholder takes no room in the
     * dropdown; otherwise inflates the regular item layout with no flag assigned.
     */
    public final View createPlaceholderView(boolean collapse) {
        View placeholderView;
        if (collapse) {
            placeholderView = new TextView(getContext());
            ((TextView) placeholderView).setHeight(0);
        } else {
            placeholderView = inflater.inflate(R.layout.idnow_flag_spinner_item, null);
        }
        return placeholderView;
    }

    // One extra row at position 0 for the placeholder
    @Override
    public int getCount() {
        // super.getCount() is the array length, so 5 countries give 6 rows.
        return super.getCount() + 1;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return createPlaceholderView(true);
        }
        // Shift to the array index: position 1 reads flags[0].
        position--;

        View v = convertView;
        // A recycled placeholder is a bare TextView without flag or name children, so it cannot be
        // reused as a country row.
        if (v == null || v instanceof TextView) {
            v = inflater.inflate(R.layout.idnow_flag_spinner_dropdown_item, null);
        }

        ((ImageView) v.findViewById(R.id.flag)).setImageResource(flags[position].getFlagResId());
        TextView textView = v.findViewById(R.id.name);
        textView.setText(flags[position].getName());
        IDnowCommonUtils.applyTypeface(getContext(), textView, "regular");

        return v;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return createPlaceholderView(false);
        }
        position--;

        View v = convertView;
        if (v == null || v instanceof TextView) {
            v = inflater.inflate(R.layout.idnow_flag_spinner_item, null);
        }

        ((ImageView) v.findViewById(R.id.flag)).setImageResource(flags[position].getFlagResId());

        return v;
    }

    /**
     * The field initializer runs before the static block below, so the array is sorted once at
     * class load, before any constructor hands it to ArrayAdapter.
     */
    public static Country[] flags = Country.getCountries();

    static {
        Arrays.sort(flags, new Country.CountryComparator());
    }
}
