/*
 * Pairs a session state with an OtpAuthOperation and a code string in a final OtpAuthData payload,
 * so one state object carries both the operation and its code. Either may be null, because the
 * constructor does not check them.
 */
package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.otpauth.OtpAuthOperation;

public class OtpAuthStateData extends SessionStateData<OtpAuthStateData.OtpAuthData> {

    public OtpAuthStateData(SessionState sessionState, OtpAuthOperation operation, String code) {
        super(sessionState, new OtpAuthData(operation, code));
    }

    public static class OtpAuthData implements StateDataPayload {
        public final OtpAuthOperation operation;
        public final String code;

        public OtpAuthData(OtpAuthOperation operation, String code) {
            this.operation = operation;
            this.code = code;
        }
    }
}
