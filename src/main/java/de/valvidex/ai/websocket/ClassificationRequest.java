/*
 * Builds a classification request from the JSON properties id, token, state and data, with the
 * CLASSIFICATION command and current version filled in by the constructor. Data carries corners,
 * an int top and the image bytes, which Jackson writes as a Base64 string. Its constructor stores
 * each value as given, and the getters return the same references, including the original byte
 * array.
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;

public class ClassificationRequest extends WebSocketRequest<ClassificationRequest.Data> {

    @JsonCreator
    public ClassificationRequest(@JsonProperty("id") final int id,
                                 @JsonProperty("token") final String token,
                                 @JsonProperty("state") final SessionState sessionState,
                                 @JsonProperty("data") final Data data) {
        super(id, Command.CLASSIFICATION, Version.getCurrent(), token, data, sessionState);
    }

    public static class Data implements DataPayload {

        private static final String FIELD_CORNERS = "corners";
        /**
         * Public, unlike the other field names, so other code can refer to the "top" key.
         */
        public static final String FIELD_TOP = "top";
        private static final String FIELD_IMAGE = "image";

        @JsonProperty(FIELD_CORNERS)
        private final Corners corners;

        @JsonProperty(FIELD_TOP)
        private final int top;

        @JsonProperty(FIELD_IMAGE)
        private final byte[] image;

        @JsonCreator
        public Data(@JsonProperty(FIELD_CORNERS) final Corners corners,
                    @JsonProperty(FIELD_TOP) final int top,
                    @JsonProperty(FIELD_IMAGE) final byte[] image) {
            // The array is kept as passed, so later changes to it show in the request.
            this.corners = corners;
            this.top = top;
            this.image = image;
        }

        public Corners getCorners() {
            return corners;
        }

        public byte[] getImage() {
            return image;
        }

        public int getTop() {
            return top;
        }

        @Override
        public String toString() {
            // The image bytes are left out, so the text stays short whatever the image size.
            return "Data{" +
                    "corners=" + corners +
                    ", top=" + top +
                    '}';
        }
    }
}
