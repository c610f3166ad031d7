/*
 * Builds a document image check request from the JSON properties id, data, token and state. The
 * constructor fills in the DOCUMENT_IMAGE_VERIFICATION command and the current version. Data
 * carries the document corners and the document image bytes under "corners" and "document_image".
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;

public class DocumentImageVerificationRequest extends WebSocketRequest<DocumentImageVerificationRequest.Data> {

    /**
     * The parameters come in a different order from the base constructor's; Jackson matches them
     * by property name, so the order in the JSON doesn't matter.
     */
    @JsonCreator
    public DocumentImageVerificationRequest(@JsonProperty("id") final int id,
                                            @JsonProperty("data") final Data data,
                                            @JsonProperty("token") String token,
                                            @JsonProperty("state") final SessionState sessionState) {
        // The arguments are reordered here into the base constructor's id, command, version,
        // token, data, state order.
        super(id, Command.DOCUMENT_IMAGE_VERIFICATION, Version.getCurrent(), token, data, sessionState);
    }

    public static class Data implements DataPayload {
        private static final String FIELD_CORNERS = "corners";
        private static final String FIELD_DOCUMENT_IMAGE = "document_image";

        @JsonProperty(FIELD_CORNERS)
        private final Corners corners;

        @JsonProperty(FIELD_DOCUMENT_IMAGE)
        private final byte[] documentImage;

        @JsonCreator
        public Data(@JsonProperty(FIELD_CORNERS) Corners corners,
                    @JsonProperty(FIELD_DOCUMENT_IMAGE) byte[] documentImage) {
            this.corners = corners;
            // The byte array is kept as passed, not copied.
            this.documentImage = documentImage;
        }

        public Corners getCorners() {
            return corners;
        }

        public byte[] getDocumentImage() {
            return documentImage;
        }

        @Override
        public String toString() {
            // The image bytes are left out of the text; only the corners are printed.
            return "DocumentImageVerificationRequestData{" +
                    "corners=" + corners +
                    '}';
        }
    }
}
