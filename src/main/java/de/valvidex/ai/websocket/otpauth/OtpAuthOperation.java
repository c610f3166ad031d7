package de.valvidex.ai.websocket.otpauth;

/**
 * What an ENTER_OTP request asks for: check the code, or send a new one.
 */
public enum OtpAuthOperation {
    /**
     * Checks the entered code; OTP_RESEND asks for a new one.
     */
    OTP_CONFIRM,
    OTP_RESEND
}
