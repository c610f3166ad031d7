package de.valvidex.core;

import de.valvidex.core.network.ServerEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of an identification, made by IDnowConfig.Builder and read through
 * IDnowOrchestrator.settings. The token is the ident token given to IDnowSDK.startIdent; it picks
 * the server environment. The environment lists stay empty unless a host adds its own servers, and
 * then the predefined ones apply.
 */
public class IDnowConfig {

    /**
     * Written by IDnowSDK.startIdent before each start; the WebSocket URL is resolved from it and
     * the REST calls pass it.
     */
    public String token;
    public boolean logEnabled;
    /**
     * Final: the same lists stay for the config's life, so entries are added, not the lists
     * replaced.
     */
    public final List<ServerEnvironment> customEnvironments = new ArrayList<>();
    public final List<ServerEnvironment> serverEnvironments = new ArrayList<>();

    public static class Builder {

        public static Builder getInstance() {
            return new Builder();
        }

        public IDnowConfig build() {
            return new IDnowConfig();
        }
    }
}
