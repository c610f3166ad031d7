/*
 * Models the server's reply to an ENTER_OTP request: Jackson builds it from id, token, next_state
 * and a data object holding otp_auth_result, while the command and version are supplied here for
 * the shared response base.
 */
package de.valvidex.ai.websocket.otpauth;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

/**
 * Reply to an ENTER_OTP request: the outcome of the check or of the resend; next_state gives the following session state.
 */
public class EnterOtpResponse extends WebSocketResponse<EnterOtpResponse.Data> {

    @JsonCreator
    public EnterOtpResponse(@JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("next_state") SessionState nextState,
            @JsonProperty("data") Data data) {
        // The command is fixed rather than read from the JSON, and the version is this client's
        // current one, not the sender's.
        super(id, Command.ENTER_OTP, Version.getCurrent(), token, data, nextState);
    }

    /**
     * Outcome of a code check or of a request for a new code.
     */
    public enum OtpAuthResult {
        /**
         * The OTP_ values answer a code check and the RESEND_ values answer a request for a new
         * code.
         */
        OTP_DONE,
        OTP_FAILED,
        OTP_MAX_TRIES,
        RESEND_DONE,
        RESEND_FAILED,
        RESEND_MAX_TRIES
    }

    /**
     * Extra fields in the data object are skipped instead of failing the parse.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data implements DataPayload {

        @JsonProperty("otp_auth_result")
        private final OtpAuthResult otpAuthResult;

        @JsonCreator
        public Data(@JsonProperty("otp_auth_result") OtpAuthResult otpAuthResult) {
            // Stays null when the JSON has no otp_auth_result.
            this.otpAuthResult = otpAuthResult;
        }

        public OtpAuthResult getOtpAuthResult() {
            return otpAuthResult;
        }

        @Override
        public String toString() {
            // Uses the JSON field name, e.g. {otp_auth_result=OTP_DONE}.
            return "{" + "otp_auth_result=" + otpAuthResult + '}';
        }
    }
}
