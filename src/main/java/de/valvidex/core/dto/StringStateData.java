package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;

/**
 * Session state with a single string payload.
 */
public class StringStateData extends SessionStateData<StringStateData.StringData> {

    public StringStateData(SessionState sessionState, String str) {
        super(sessionState, new StringData(str));
    }

    /**
     * The value is kept as given, null included.
     */
    public static class StringData implements StateDataPayload {

        public final String value;

        public StringData(String str) {
            this.value = str;
        }
    }
}
