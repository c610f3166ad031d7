/*
 * Pairs a session state with a second state, nextState, carried as a final StateChangeValue
 * payload. Nothing checks either state for null.
 */
package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;

public class StateChangeData extends SessionStateData<StateChangeData.StateChangeValue> {

    public StateChangeData(SessionState sessionState, SessionState nextState) {
        super(sessionState, new StateChangeValue(nextState));
    }

    public static class StateChangeValue implements StateDataPayload {
        public final SessionState nextState;

        public StateChangeValue(SessionState nextState) {
            this.nextState = nextState;
        }
    }
}
