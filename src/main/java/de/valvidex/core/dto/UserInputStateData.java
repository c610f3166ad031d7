/*
 * Pairs a session state with a list of UserInputResult entries in a UserInputData payload. The
 * field is final, but the list is stored as passed, so later changes the caller makes to it show
 * through.
 */
package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.additionalDocument.UserInputResult;

import java.util.List;

public class UserInputStateData extends SessionStateData<UserInputStateData.UserInputData> {

    public UserInputStateData(SessionState sessionState, List<UserInputResult> inputs) {
        super(sessionState, new UserInputData(inputs));
    }

    public static class UserInputData implements StateDataPayload {
        public final List<UserInputResult> inputs;

        public UserInputData(List<UserInputResult> inputs) {
            this.inputs = inputs;
        }
    }
}
