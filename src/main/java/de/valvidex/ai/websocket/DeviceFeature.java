/*
 * Five device feature names, kept as enum constants.
 */
package de.valvidex.ai.websocket;

public enum DeviceFeature {
    NFC, LIVENESS_RECORDING, SECURITY_FEATURE_RECORDING, EMIRATES_NFC, OTP_AUTH
}
