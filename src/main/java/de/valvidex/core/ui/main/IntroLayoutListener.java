/*
 * Waits for the first layout pass with a non-zero height, then loads the intro items from the
 * shared capture session into the fragment. It sorts them with a comparator built on the fragment,
 * records the count, and posts the first item runnable one second later. The listener writes
 * index, items and itemCount straight onto the fragment.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import androidx.annotation.NonNull;

import de.valvidex.core.data.rest.IDnowIntroItemData;
import de.valvidex.core.dto.CaptureSessionData;

import java.util.Collections;
import java.util.List;

public class IntroLayoutListener implements View.OnLayoutChangeListener {

    @NonNull
    public final IntroFragment fragment;
    /**
     * Stays true until the first layout with a positive height, so later layout passes do not
     * reload or reschedule.
     */
    public boolean awaitingLayout;

    public IntroLayoutListener(@NonNull final IntroFragment fragment) {
        this.fragment = fragment;
        this.awaitingLayout = true;
    }

    @Override
    public void onLayoutChange(final View v, final int left, final int top, final int right,
                               final int bottom, final int oldLeft, final int oldTop,
                               final int oldRight, final int oldBottom) {
        // Zero-height passes are ignored; for example, top 0 and bottom 0 keeps waiting.
        if (this.awaitingLayout && (bottom - top > 0)) {
            this.awaitingLayout = false;
            this.fragment.index = 0;
            this.fragment.items = CaptureSessionData.getInstance().introItems;
            List<IDnowIntroItemData> items = this.fragment.items;
            if (items != null) {
                // Sorts in place the same list object held by the session singleton, so its order
                // changes too.
                Collections.sort(fragment.items, new DisplayOrderComparator(fragment));
                this.fragment.itemCount = items.size();

                // An empty list sets itemCount to 0 and posts nothing.
                if (this.fragment.items.size() > 0) {
                    this.fragment.listItemLayout.postDelayed(new IntroItemRunnable(fragment), 1000L);
                }
            }
        }
    }
}
