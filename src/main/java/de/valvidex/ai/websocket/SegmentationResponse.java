/*
 * Models the server's answer to a segmentation request. The frame's data map is bound into a
 * nested payload whose one entry, corners, is read as a Corners value. MessagePackHelper picks
 * this class for frames whose command text names SEGMENTATION.
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

/**
 * Reply to a segmentation request: the document's corners in the image sent, or none; next_state gives the following session state.
 */
public class SegmentationResponse extends WebSocketResponse<SegmentationResponse.Data> {

    @JsonCreator
    public SegmentationResponse(@JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("next_state") SessionState nextState,
            @JsonProperty("data") Data data) {
        super(id, Command.SEGMENTATION, Version.getCurrent(), token, data, nextState);
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data implements DataPayload {

        @JsonProperty("corners")
        private final Corners corners;

        /**
         * When the data map lacks corners, or holds nil there, corners is null, and getCorners
         * hands that null on unchanged, so callers must check for it.
         */
        @JsonCreator
        public Data(@JsonProperty("corners") Corners corners) {
            this.corners = corners;
        }

        public Corners getCorners() {
            return corners;
        }

        @Override
        public String toString() {
            // A null corners prints as {corners=null}.
            return "{" + "corners=" + corners + '}';
        }
    }
}
