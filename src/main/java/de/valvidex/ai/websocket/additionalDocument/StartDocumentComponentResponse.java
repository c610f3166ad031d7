/*
 * Binds the server's answer to START_DOCUMENT_COMPONENT and reads its data map into a nested
 * payload holding one string, document_type. MessagePackHelper picks this class for frames naming
 * that command, and getData().getDocumentType() then yields the requested document kind.
 */
package de.valvidex.ai.websocket.additionalDocument;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

/**
 * Reply to the start of the document component: the kind of document asked for; next_state gives the following session state.
 */
public class StartDocumentComponentResponse extends WebSocketResponse<StartDocumentComponentResponse.Data> {

    @JsonCreator
    public StartDocumentComponentResponse(@JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("next_state") SessionState nextState,
            @JsonProperty("data") Data data) {
        super(id, Command.START_DOCUMENT_COMPONENT, Version.getCurrent(), token, data, nextState);
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data implements DataPayload {

        @JsonProperty("document_type")
        private final String documentType;

        /**
         * A missing or nil document_type arrives here as null; the value is kept as sent, with no
         * check against a fixed set of kinds.
         */
        @JsonCreator
        public Data(@JsonProperty("document_type") String documentType) {
            this.documentType = documentType;
        }

        public String getDocumentType() {
            return documentType;
        }

        @Override
        public String toString() {
            // Uses the wire key in the text, e.g. {document_type=passport}, or document_type=null
            // when none was sent.
            return "{" + "document_type=" + documentType + '}';
        }
    }
}
