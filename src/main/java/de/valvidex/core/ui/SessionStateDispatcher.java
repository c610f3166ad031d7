/*
 * Runnable that wraps the held session state in a SessionStateData and passes it to the
 * orchestrator's sendSessionStateData.
 */
package de.valvidex.core.ui;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.dto.SessionStateData;

public class SessionStateDispatcher implements Runnable {
    public final IDnowActivity activity;
    public final SessionState sessionState;

    public SessionStateDispatcher(IDnowActivity activityArg, SessionState sessionStateArg) {
        this.activity = activityArg;
        this.sessionState = sessionStateArg;
    }

    @Override
    public void run() {
        // The second constructor argument is always null here.
        SessionStateData data = new SessionStateData<>(sessionState, null);
        IDnowOrchestrator.getInstance().sendSessionStateData(data);
    }
}
