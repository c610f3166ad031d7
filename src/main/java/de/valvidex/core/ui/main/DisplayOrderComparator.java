/*
 * Sorts intro items by ascending display order. The IntroFragment passed to the constructor is not
 * used.
 */
package de.valvidex.core.ui.main;

import de.valvidex.core.data.rest.IDnowIntroItemData;

import java.util.Comparator;

/**
 * Sorting the items by asc DisplayOrder
 */
public class DisplayOrderComparator implements Comparator<IDnowIntroItemData> {

    public DisplayOrderComparator(IntroFragment introFragment) {

    }

    @Override
    public int compare(IDnowIntroItemData o1, IDnowIntroItemData o2) {
        // Integer.compare avoids subtraction overflow. For example, 2 against 5 is negative, so 2
        // sorts first.
        return Integer.compare(o1.getDisplayOrder(), o2.getDisplayOrder());
    }
}
