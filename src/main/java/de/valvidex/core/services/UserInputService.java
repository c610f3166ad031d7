/*
 * Submits the user's entered document data to the server. start2 logs the start, keeps the session
 * state and the input list from the incoming state data, and sends them in a save request. finish
 * logs the end and returns the reply under the stored state.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.additionalDocument.SaveDocumentDataResponse;
import de.valvidex.ai.websocket.additionalDocument.UserInputResult;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.dto.UserInputStateData;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;
import de.valvidex.core.util.InsightsTracker;

import java.util.List;

public class UserInputService extends BaseService<SaveDocumentDataResponse>{

    /**
     * Holds the inputs from the last start2 call; they stay after sending and are replaced on the
     * next call.
     */
    public List<UserInputResult> userInputs;

    public UserInputService(NetworkMarker network){
        super(network);
    }

    @Override
    public void start2(SessionStateData stateChangeDto) {
        InsightsTracker.recordEvent2("Submit User Input started*");
        sessionState = stateChangeDto.state;
        // The cast requires UserInputStateData, and the list is passed to the request as given,
        // with no check for null or empty.
        userInputs = ((UserInputStateData)stateChangeDto).data.inputs;

        ((WebSocketConnection)network).send(RequestFactory.createSaveDocumentDataRequest(
                ((WebSocketConnection)network).nextRequestId(),
                ((WebSocketConnection)network).sessionId,
                sessionState,
                userInputs
        ), sessionState);
    }

    @Override
    public StateResponse<SaveDocumentDataResponse> finish(WebSocketResponse data) {
        InsightsTracker.recordEvent2("Submit User Input finished*");
        return new StateResponse<>(sessionState, data);
    }
}
