package de.valvidex.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import de.valvidex.core.data.rest.IDnowCancelReason;
import de.valvidex.render.R;

import java.io.InputStreamReader;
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
     * The reasons the SDK ships (res/raw/idnow_cancel_reasons.json): by group, with their texts,
     * which the session's own texts override.
     */
    public static class Catalog {
        public Map<String, ArrayList<IDnowCancelReason>> reasons;
        public Map<String, String> messages;
    }

    /**
     * Fills the lists from the catalog; reasons holds every reason of every group.
     */
    public static void load(Context context) {
        Catalog catalog = new Gson().fromJson(
                new InputStreamReader(context.getResources().openRawResource(R.raw.idnow_cancel_reasons)), Catalog.class);
        catalog.messages.forEach(LocalizedStrings.messages::putIfAbsent);
        Map<String, ArrayList<IDnowCancelReason>> groups = catalog.reasons;
        commonReasons = groups.get("common");
        ocrReasons = groups.get("ocr");
        securityFeatureReasons = groups.get("securityFeature");
        livenessReasons = groups.get("liveness");
        documentReasons = groups.get("document");
        nfcReasons = groups.get("nfc");
        eSigningReasons = groups.get("eSigning");
        bankTransferReasons = groups.get("bankTransfer");
        otpReasons = groups.get("otp");
        reasons = new ArrayList<>();
        for (ArrayList<IDnowCancelReason> group : groups.values()) {
            reasons.addAll(group);
        }
    }
}
