/*
 * A ViewPager.OnPageChangeListener whose three callbacks all have empty bodies, so it ignores page
 * scroll, selection and scroll-state events; a subclass can override just the callbacks it needs.
 */
package de.dallavex.auto.ui.helpers;

import androidx.viewpager.widget.ViewPager;

public class MPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
