/*
 * Sends an IdSelectionFragment's pager back from page 1 to page 0; clicks on any other page do
 * nothing.
 */
package de.valvidex.core.ui.main;

import android.view.View;

public class PreviousPageClickListener implements View.OnClickListener {

	public final IdSelectionFragment pager;

	public PreviousPageClickListener(IdSelectionFragment pager) {
		this.pager = pager;
	}

	@Override
	public void onClick(View view) {
		if (this.pager.viewPager.getCurrentItem() == 1) {
			this.pager.viewPager.setCurrentItem(0);
		}
	}
}
