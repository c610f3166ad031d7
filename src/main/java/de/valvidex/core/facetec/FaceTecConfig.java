/*
 * Static key holders for the SDK, both null until assigned.
 */
package de.valvidex.core.facetec;

public class FaceTecConfig {

    public static String licenseKey;
    public static String encryptionKey;
}
