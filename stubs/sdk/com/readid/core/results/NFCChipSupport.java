package com.readid.core.results;

/**
 * Stand-in for ReadID's answer whether a document has a chip that can be read (not served; the
 * code reads it by reflection).
 */
public enum NFCChipSupport {
    SUPPORTED,
    NOT_SUPPORTED,
    UNKNOWN
}
