/*
 * Confirms document tracking for the front or back side with the server. start2 logs the side and
 * decides whether a tracking target is set, either from the layout and the next state or by giving
 * the tracker the stored front or back capture and its quad, and then sends that result. finish
 * logs the end and returns the reply under the stored state.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.data.Frame;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateChangeData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;
import de.valvidex.core.processing.IDnowTrackerInterface;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.Quad;

public class TrackingConfirmationService  implements ProcessingStep {

    public SessionState sessionState;
    public NetworkMarker network;
    public IDnowTrackerInterface tracker;
    /**
     * The shared capture data, fetched once in the constructor; its captures and quads are read
     * each time start2 runs.
     */
    public CaptureSessionData config;



    public TrackingConfirmationService(NetworkMarker networkClient, IDnowTrackerInterface tracker){
        this.network = networkClient;
        this.tracker = tracker;
        config = CaptureSessionData.getInstance();

    }

    /**
     * Returns false when the frame or quad is missing; otherwise it returns the tracker's answer
     * for the frame, the quad and the derived size.
     */
    public final boolean updateTarget(Frame frame, Quad quad) {
        if (frame == null || quad == null) {
            return false;
        }
        AppConfig2.getInstance().isCompactLayout();
        int width, height;

        // Side lengths of the quad: first edge gives the width, second edge the height
        width = (int) Math.sqrt(Math.pow((double) quad.coords[3] - quad.coords[1], 2.0)
                + Math.pow((double) quad.coords[2] - quad.coords[0], 2.0));
        // Coords are read as pairs (0,1), (2,3), (4,5). For example, the points (0,0), (300,0),
        // (300,200) give a width of sqrt(0²+300²)=300 and a height of sqrt(200²+0²)=200. The cast
        // to int truncates fractional lengths.
        height = (int) Math.sqrt(Math.pow((double) quad.coords[5] - quad.coords[3], 2.0)
                + Math.pow((double) quad.coords[4] - quad.coords[2], 2.0));

        return tracker.setTarget(frame, quad, width, height);
    }

    @Override
    public void start2(SessionStateData stateChangeDto) {

        sessionState = stateChangeDto.state;
        String event = "";
        // Only the two tracking-confirmation states have event names; any other state, or null,
        // logs an empty string.
        if (sessionState != null) {
            switch (sessionState) {
                case FRONT_TRACKING_CONFIRMATION:
                    event = "Front Tracking Confirm started*";
                    break;
                case BACK_TRACKING_CONFIRMATION:
                    event = "Back Tracking Confirm started*";
                    break;
                default:
                    break;
            }
        }
        InsightsTracker.recordEvent2(event);

        // The cast requires StateChangeData; its nextState drives the compact-layout check below.
        SessionState state = ((StateChangeData)stateChangeDto).data.nextState;

        Boolean setTrackingTarget;

        // In compact layout, when the next state is a front or back capture or classification, the
        // target is reported as set without calling the tracker. Otherwise
        // FRONT_TRACKING_CONFIRMATION uses the front capture and quad, and every other state,
        // including null, falls through to the back ones.
        if (AppConfig2.getInstance().isCompactLayout() &&
                (state == SessionState.FRONT_DOCUMENT_IMAGE_CAPTURE || state == SessionState.BACK_DOCUMENT_IMAGE_CAPTURE ||
                state == SessionState.FRONT_CLASSIFICATION || state == SessionState.BACK_CLASSIFICATION)) {
            setTrackingTarget = true;
        } else if (sessionState != null && sessionState == SessionState.FRONT_TRACKING_CONFIRMATION) {
            setTrackingTarget = updateTarget(config.frontCaptureDefault, config.frontQuad);
        } else {
            setTrackingTarget = updateTarget(config.backCaptureDefault, config.backQuad);
        }

        ((WebSocketConnection)network).send(RequestFactory.createTrackingConfirmationRequest(
                ((WebSocketConnection)network).nextRequestId(), ((WebSocketConnection)network).sessionId,
                sessionState, setTrackingTarget), sessionState);
    }

    @Override
    public StateResponse finish(WebSocketResponse data) {
        String event = "";
        if (sessionState != null) {
            switch (sessionState) {
                case FRONT_TRACKING_CONFIRMATION:
                    event = "Front Tracking Confirm finished*";
                    break;
                case BACK_TRACKING_CONFIRMATION:
                    event = "Back Tracking Confirm finished*";
                    break;
                default:
                    break;
            }
        }
        InsightsTracker.recordEvent2(event);
        return new StateResponse<>(sessionState, data);
    }
}
