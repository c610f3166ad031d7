/*
 * Reads the reply to a document image check: id, token, next_state and data go to the base
 * response with the DOCUMENT_IMAGE_VERIFICATION command and the current version. Data holds a
 * boolean result and a message.
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

public class DocumentImageVerificationResponse extends WebSocketResponse<DocumentImageVerificationResponse.Data> {

    @JsonCreator
    public DocumentImageVerificationResponse(@JsonProperty("id") int id,
                                             @JsonProperty("token") String token,
                                             @JsonProperty("next_state") SessionState nextState,
                                             @JsonProperty("data") Data data) {
        super(id, Command.DOCUMENT_IMAGE_VERIFICATION, Version.getCurrent(), token, data, nextState);
    }

    public static class Data implements DataPayload {
        /**
         * A primitive boolean, so if "result" is missing, Jackson's default gives false.
         */
        @JsonProperty("result")
        private final boolean result;

        @JsonProperty("message")
        private final String message;

        @JsonCreator
        public Data(@JsonProperty("result") boolean result,
                    @JsonProperty("message") String message) {
            // The message may be null when the reply sends none.
            this.result = result;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public boolean getResult() {
            return result;
        }

        @Override
        public String toString() {
            return "DocumentImageVerificationRequestData{result=" + result + ", message=" + message + "}";
        }
    }
}
