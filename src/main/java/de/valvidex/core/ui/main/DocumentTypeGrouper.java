/*
 * Builds the lists behind grouped document-type menus: collectMatching copies the matching entries
 * of the held list into a caller-supplied list, and putIfNotEmpty adds such a list to an
 * insertion-ordered map only when it has entries, so empty groups never appear.
 */
package de.valvidex.core.ui.main;

import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.core.util.EmptyChecks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Helpers for collecting DocumentTypes into lists keyed by group label.
 **/
public class DocumentTypeGrouper {
    public List<DocumentType> documentTypes = new ArrayList<>();

    public DocumentTypeGrouper(List<DocumentType> documentTypes) {
        this.documentTypes = documentTypes;
    }

    /**
     * Appends matches in the held list's order; an entry equal to both a and b is added once, but
     * repeated entries are added each time. Returns the same dest so the result can be passed
     * straight to putIfNotEmpty.
     */
    public final List<DocumentType> collectMatching(List<DocumentType> dest, DocumentType a, DocumentType b) {
        for (DocumentType e : documentTypes) {
            if (e.equals(a) || e.equals(b)) dest.add(e);
        }
        return dest;
    }

    public final void putIfNotEmpty(LinkedHashMap<String, List<DocumentType>> dest, List<DocumentType> types, String key) {
        if (!EmptyChecks.isEmptyCollection((Collection) types)) {
            dest.put(key, types);
        }
    }
}
