/*
 * Pairs a session state with one final string, carried as a StringData payload in the generic
 * SessionStateData container.
 */
package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;

public class StringStateData extends SessionStateData<StringStateData.StringData> {

    public StringStateData(SessionState sessionState, String value) {
        super(sessionState, new StringData(value));
    }

    public static class StringData implements StateDataPayload {

        public final String value;

        public StringData(String value) {
            this.value = value;
        }
    }
}
