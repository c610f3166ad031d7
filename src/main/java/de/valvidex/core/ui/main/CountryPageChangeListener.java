/*
 * Keeps the ID selection header in step with the pager. Page 0 is country selection and any other
 * page is document selection. Each switch swaps the search or edit icon and the title string. It
 * also locks or unlocks the search field and resets or restores its text. It writes the fragment's
 * selectedCountry and reads its savedSearchText.
 */
package de.valvidex.core.ui.main;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.render.R;

public class CountryPageChangeListener implements ViewPager.OnPageChangeListener {

    @NonNull
    public final IdSelectionFragment fragment;

    public CountryPageChangeListener(@NonNull final IdSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset,
                               final int positionOffsetPixels) {
        // Nothing to do
    }
    @Override
    public void onPageScrollStateChanged(final int state) {
        // Nothing to do
    }

    @Override
    public void onPageSelected(final int position) {
        // Only 0 is treated as the country page, so every later document page takes the else
        // branch.
        if (position == 0) {
            // country selection page
            this.fragment.searchIcon.setAnimation(R.raw.idnow_static_ic_icons_search);
            this.fragment.searchText.setEnabled(true);
            // setText also notifies the CountryFilterWatcher that IdSelectionFragment attached to
            // this field.
            this.fragment.searchText.setText("");
            this.fragment.titleView.setText(LocalizedStrings.getString("idnow.platform.classification.idselection.select.issuing.country"));
            // Going back to page 0 drops the chosen country, so the next selection starts empty.
            this.fragment.selectedCountry = "";
        } else {
            // document selection page
            this.fragment.searchIcon.setAnimation(R.raw.idnow_static_ic_edit);
            // The field is read-only on document pages but shows the saved search text.
            this.fragment.searchText.setEnabled(false);
            this.fragment.searchText.setText(this.fragment.savedSearchText);
            this.fragment.titleView.setText(LocalizedStrings.getString("idnow.platform.classification.idselection.issuing.country"));
        }
    }
}
