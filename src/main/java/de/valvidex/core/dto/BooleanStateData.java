/*
 * Pairs a session state with one boolean, wrapped in a BooleanData payload so it fits the generic
 * SessionStateData container. The flag is final and read through enabled.
 */
package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;

public class BooleanStateData extends SessionStateData<BooleanStateData.BooleanData> {

    public BooleanStateData(SessionState sessionState, boolean flag) {
        super(sessionState, new BooleanData(flag));
    }

    public static class BooleanData implements StateDataPayload {
        public final boolean enabled;

        public BooleanData(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
