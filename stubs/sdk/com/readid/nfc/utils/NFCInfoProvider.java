package com.readid.nfc.utils;

import android.content.Context;

import com.readid.core.configuration.Configuration;
import com.readid.core.configuration.DocumentInfo;
import com.readid.core.events.ReadIDEvent;
import com.readid.core.results.NFCChipSupport;

import java.util.List;

/**
 * Stand-in for ReadID's NFC information (not served; the code reaches it by reflection): whether
 * the document described has a chip, from its type. Passports, identity cards and residence
 * permits on a card are the machine-readable travel documents that carry one (ICAO 9303); paper
 * documents and driving licences do not; a document without a type is unknown. The answer goes to
 * the configuration's tracker as an event, then to the callback.
 */
public final class NFCInfoProvider {
    static final List<String> CHIP_DOCUMENTS = List.of("PASSPORT", "IDCARD", "RESIDENCE_PERMIT");

    public interface ResultCallback {
        void onResult(NFCChipSupport support);
    }

    public static void getNFCChipSupport(Context context, Configuration configuration, DocumentInfo documentInfo,
                                         ResultCallback callback) {
        String type = documentInfo.documentType;
        NFCChipSupport support = type == null || type.isEmpty() ? NFCChipSupport.UNKNOWN
                : CHIP_DOCUMENTS.contains(type) ? NFCChipSupport.SUPPORTED : NFCChipSupport.NOT_SUPPORTED;
        if (configuration != null && configuration.getReadIDTracker() != null) {
            configuration.getReadIDTracker().trackEvent(new ReadIDEvent("NFC chip support " + support));
        }
        callback.onResult(support);
    }
}
