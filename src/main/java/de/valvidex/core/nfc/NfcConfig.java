package de.valvidex.core.nfc;

/**
 * Settings of the ReadID NFC reader that the session's resources give.
 */
public class NfcConfig {
    public static String baseUrl;
}
