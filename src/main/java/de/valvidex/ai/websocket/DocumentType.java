package de.valvidex.ai.websocket;

/**
 * Kinds of identity document the server offers per country; sent by name.
 */
public enum DocumentType {
    /**
     * The constant names are the wire values. The _PAPER kinds are separate values, not a flag.
     */
    IDCARD,
    IDCARD_PAPER,
    PASSPORT,
    DRIVERS_LICENSE,
    DRIVERS_LICENSE_PAPER,
    RESIDENCE_PERMIT,
    RESIDENCE_PERMIT_PAPER
}
