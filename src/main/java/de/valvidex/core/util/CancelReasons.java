package de.valvidex.core.util;

import android.text.TextUtils;

import de.valvidex.core.data.rest.IDnowCancelReason;

import java.util.ArrayList;

/**
 * Class containing various cancel reasons.
 */
public class CancelReasons {

    public static ArrayList<IDnowCancelReason> reasonsK;

    public static ArrayList<IDnowCancelReason> reasonsJ;

    public static ArrayList<IDnowCancelReason> reasonsI;

    public static ArrayList<IDnowCancelReason> reasonsH;

    public static ArrayList<IDnowCancelReason> reasonsG;

    public static ArrayList<IDnowCancelReason> reasonsF;

    public static ArrayList<IDnowCancelReason> reasonsE;

    public static ArrayList<IDnowCancelReason> reasonsD;

    public static ArrayList<IDnowCancelReason> reasonsC;

    public static ArrayList<IDnowCancelReason> reasonsB;

    public static ArrayList<IDnowCancelReason> reasonsA;


    /**
     * Finds cancel reasons by code.
     *
     * @param values The cancel reason values.
     * @param id   The cancel reason code.
     * @return The corresponding cancel reason identified by the cancel reason code.
     */
    public static IDnowCancelReason findByCode(ArrayList<IDnowCancelReason> values, String id) {
        // A null list gives null. Entries with an empty code never match, so an empty id finds
        // nothing.
        if (values == null) return null;

        for (int i = 0; i < values.size(); i++) {
            IDnowCancelReason each = values.get(i);
            // Returns the first match, so when codes repeat, later entries are never returned.
            if (!TextUtils.isEmpty(each.getCode()) && each.getCode().equals(id)) {
                return each;
            }
        }

        return null;
    }

}
