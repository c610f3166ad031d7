/*
 * Pairs a session state with one final boolean, read as enabled, through a FlagData payload. It
 * has the same shape as BooleanStateData but is a distinct type.
 */
package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;

public class FlagStateData extends SessionStateData<FlagStateData.FlagData> {

    public FlagStateData(SessionState sessionState, boolean flag) {
        super(sessionState, new FlagData(flag));
    }

    public static class FlagData implements StateDataPayload {

        public final boolean enabled;

        public FlagData(boolean enabled) {
            this.enabled = enabled;
        }

    }
}
