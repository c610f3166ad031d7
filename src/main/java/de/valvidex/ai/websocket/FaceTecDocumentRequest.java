/*
 * Builds a document scan request in which, unlike the other requests here, the command is read
 * from the JSON or passed by the caller instead of fixed. The version is still filled in with the
 * current one. Data carries a scan string and three image byte arrays under "id_scan", "image1",
 * "image2" and "image3". Each value is stored as passed, and the getters return the same
 * references.
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;

/**
 * A request object carrying FaceTec document scan data.
 */
public class FaceTecDocumentRequest extends WebSocketRequest<FaceTecDocumentRequest.Data> {

    @JsonCreator
    public FaceTecDocumentRequest(
            @JsonProperty("id") final int id,
            @JsonProperty("command") final Command command,
            @JsonProperty("token") final String token,
            @JsonProperty("data") final Data data,
            @JsonProperty("state") final SessionState sessionState) {
        // The command is passed through as given, so it may be null when the JSON has none.
        super(id, command, Version.getCurrent(), token, data, sessionState);
    }

    public static class Data implements DataPayload {

        private static final String ID_SCAN = "id_scan";
        private static final String IMAGE_1 = "image1";
        private static final String IMAGE_2 = "image2";
        private static final String IMAGE_3 = "image3";

        @JsonProperty(ID_SCAN)
        private final String idScan;

        @JsonProperty(IMAGE_1)
        private final byte[] image1;

        @JsonProperty(IMAGE_2)
        private final byte[] image2;

        @JsonProperty(IMAGE_3)
        private final byte[] image3;

        @JsonCreator
        public Data(
                @JsonProperty(ID_SCAN) final String idScan,
                @JsonProperty(IMAGE_1) final byte[] image1,
                @JsonProperty(IMAGE_2) final byte[] image2,
                @JsonProperty(IMAGE_3) final byte[] image3) {
            // Any of the four values may be null; toString reports that instead of failing.
            this.idScan = idScan;
            this.image1 = image1;
            this.image2 = image2;
            this.image3 = image3;
        }

        /**
         * Returns the scanned value held in idScan.
         */
        public String getIdScan() {
            return idScan;
        }

        public byte[] getImage1() {
            return image1;
        }

        public byte[] getImage2() {
            return image2;
        }

        public byte[] getImage3() {
            return image3;
        }

        @Override
        public String toString() {
            // Only presence flags are printed, so neither the scan string nor the image bytes
            // appear in the text.
            return "Data{" +
                    "idScan present?" + (idScan != null) +
                    ", image1 present?" + (image1 != null) +
                    ", image2 present?" + (image2 != null) +
                    ", image3 present?" + (image3 != null) +
                    '}';
        }
    }
}
