package de.valvidex.core.util;

import android.text.TextUtils;

import de.valvidex.core.data.rest.IDnowCancelReason;

import java.util.ArrayList;
import java.util.Map;

/**
 * Class containing various cancel reasons.
 */
public class CancelReasons {

    public static ArrayList<IDnowCancelReason> otpReasons;

    public static ArrayList<IDnowCancelReason> bankTransferReasons;

    public static ArrayList<IDnowCancelReason> eSigningReasons;

    public static ArrayList<IDnowCancelReason> nfcReasons;

    public static ArrayList<IDnowCancelReason> documentReasons;

    public static ArrayList<IDnowCancelReason> livenessReasons;

    public static ArrayList<IDnowCancelReason> securityFeatureReasons;

    public static ArrayList<IDnowCancelReason> ocrReasons;

    public static ArrayList<IDnowCancelReason> stateReasons;

    public static ArrayList<IDnowCancelReason> commonReasons;

    public static ArrayList<IDnowCancelReason> reasons;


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


    /**
     * Fills the lists from the session's reasons, by group; reasons holds every reason of every
     * group.
     */
    public static void load(Map<String, ArrayList<IDnowCancelReason>> groups) {
        commonReasons = groups.get("common");
        ocrReasons = groups.get("ocr");
        securityFeatureReasons = groups.get("security_feature");
        livenessReasons = groups.get("liveness");
        documentReasons = groups.get("document");
        nfcReasons = groups.get("nfc");
        eSigningReasons = groups.get("esigning");
        bankTransferReasons = groups.get("banktransfer");
        otpReasons = groups.get("otp");
        reasons = new ArrayList<>();
        for (ArrayList<IDnowCancelReason> group : groups.values()) {
            reasons.addAll(group);
        }
    }
}
