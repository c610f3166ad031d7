/*
 * Generic immutable pair of a session state and a payload, with the payload bounded by
 * StateDataPayload. Each subclass fixes the payload type and builds the payload from its own
 * constructor arguments.
 */
package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;

public class SessionStateData<T extends StateDataPayload> {
    public final SessionState state;
    public final T data;

    public SessionStateData(SessionState sessionState, T data) {
        this.state = sessionState;
        this.data = data;
    }

    @Override
    public String toString() {
        return "IDnowStartStateData{state=" + this.state + ", data=" + this.data + '}';
    }

}
