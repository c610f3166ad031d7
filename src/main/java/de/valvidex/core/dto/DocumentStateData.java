/*
 * Pairs a session state with a string value and a DocumentType, carried as a DocumentData payload
 * in the generic SessionStateData container. Unlike the other payload classes in this package,
 * DocumentData's fields are not final and can be reassigned after construction.
 */
package de.valvidex.core.dto;

import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.ai.websocket.SessionState;

public class DocumentStateData extends SessionStateData<DocumentStateData.DocumentData> {

    public DocumentStateData(SessionState sessionState, String value, DocumentType documentType) {
        super(sessionState, new DocumentData(value, documentType));
    }

    public static class DocumentData implements StateDataPayload {

        public DocumentType documentType;
        public String value;

        public DocumentData(String value, DocumentType documentType) {
            this.value = value;
            this.documentType = documentType;
        }
    }
}
