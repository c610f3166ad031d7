/*
 * Marks the user feedback step. start2 logs its start and stores the session state without sending
 * anything, and finish logs the end and returns the incoming reply paired with that stored state.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.UserFeedbackResponse;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.util.InsightsTracker;

public class UserFeedbackService extends BaseService<UserFeedbackResponse> {

    public UserFeedbackService(NetworkMarker network){
        super(network);
    }

    @Override
    public void start2(SessionStateData stateChangeDto) {
        InsightsTracker.recordEvent2("User Feedback started*");
        sessionState = stateChangeDto.state;
    }

    @Override
    public StateResponse<UserFeedbackResponse> finish(WebSocketResponse data) {
        InsightsTracker.recordEvent2("User Feedback finished*");
        return new StateResponse<>(sessionState, data);
    }
}
