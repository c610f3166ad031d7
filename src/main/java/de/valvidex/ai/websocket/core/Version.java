package de.valvidex.ai.websocket.core;

/**
 * Protocol version of this client, "major.minor"; a server whose major version is higher is not
 * supported.
 */
public class Version {

    /**
     * Passed by every response class shown as its default version.
     */
    private static final String CURRENT = "3.1";

    public static String getCurrent() {
        return CURRENT;
    }
}
