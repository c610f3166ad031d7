/*
 * Maps identification tokens to server environments and returns the REST, websocket or
 * customization base URL of the chosen environment. A token selects an environment when it starts
 * with that environment's code and also fully matches its pattern. User-defined environments from
 * the orchestrator settings are tried first, then the built-in table in insertion order. The live
 * environment is the fallback. The two factory methods build a new ApiClient on top of that lookup
 * on every call.
 */
package de.valvidex.core.network;

import de.valvidex.core.IDnowOrchestrator;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ServerEnvironment {

    /**
     * Token prefix that identifies this environment; it is compared with startsWith before the
     * pattern is tried.
     */
    public final String code;
    public final String apiUrl;
    public final String websocketUrl;
    public final String customizationUrl;
    /**
     * Compiled once per environment and applied with matches(), so the pattern must cover the
     * whole token, not just a prefix.
     */
    public final Pattern pattern;

    /**
     * LinkedHashMap keeps insertion order, which sets the order in which resolveUrl tries entries
     * and so decides which one wins when several match.
     */
    public static Map<Stage, ServerEnvironment> environments = new LinkedHashMap<>();

    /**
     * Keys for the built-in table; CUSTOM has no table entry and only labels a match among the
     * user-defined environments.
     */
    public enum Stage {
        DEV0,
        DEV1,
        DEV2,
        DEV3,
        DEV4,
        DEV5,
        DEV6,
        DEV7,
        DEV8,
        DEV9,
        DEV10,
        DEV11,
        DEV12,
        DEV13,
        DEV14,
        DEV15,
        DEV16,
        DEV17,
        DEV18,
        DEV19,
        DEV20,
        SG1,
        TEST,
        TEST3,
        LIVE,
        INTRUM,
        INTRUM_TEST,
        CUSTOM,
        ME_TEST,
        ME_LIVE,
    }

    /**
     * Each constant picks one of the three URL fields, so resolveUrl can return any endpoint kind
     * from a single environment lookup.
     */
    public enum EndpointType {
        REST {
            @Override
            public String getUrl(ServerEnvironment env) {
                return env.apiUrl;
            }
        },
        WEBSOCKET {
            @Override
            public String getUrl(ServerEnvironment env) {
                return env.websocketUrl;
            }
        },
        CUSTOMIZATION {
            @Override
            public String getUrl(ServerEnvironment env) {
                return env.customizationUrl;
            }
        };

        public abstract String getUrl(ServerEnvironment env);
    }

    static {
        // Runs once at class load; an invalid pattern string here makes class initialization fail
        // with ExceptionInInitializerError.
        environments.put(Stage.DEV0,
            new ServerEnvironment("DV0", "https://api.dev0.verify-sample.example/",
                "wss://ai.dev0.verify-sample.example/ws/v1", "https://ai.dev0.verify-sample.example/", ".{3}-.{5}$"));
        environments.put(Stage.DEV1,
            new ServerEnvironment("DV1", "https://api.dev1.verify-sample.example/",
                "wss://ai.dev1.verify-sample.example/ws/v1", "https://ai.dev1.verify-sample.example/", ".{3}-.{5}$"));
        environments.put(Stage.DEV2,
            new ServerEnvironment("DV2", "https://api.dev2.verify-sample.example/",
                "wss://ai.dev2.verify-sample.example/ws/v1", "https://ai.dev2.verify-sample.example/", ".{3}-.{5}$"));
        environments.put(Stage.DEV3,
            new ServerEnvironment("DV3", "https://api.dev3.verify-sample.example/",
                "wss://ai.dev3.verify-sample.example/ws/v1", "https://ai.dev3.verify-sample.example/", ".{3}-.{5}$"));
        environments.put(Stage.DEV4,
            new ServerEnvironment("DV4", "https://api.dev4.verify-sample.example/",
                "wss://ai.dev4.verify-sample.example/ws/v1", "https://ai.dev4.verify-sample.example/", ".{3}-.{5}$"));
        environments.put(Stage.DEV5,
            new ServerEnvironment("DV5", "https://api.dev5.verify-sample.example/",
                "wss://ai.dev5.verify-sample.example/ws/v1", "https://ai.dev5.verify-sample.example/", ".{3}-.{5}$"));
        environments.put(Stage.DEV6,
            new ServerEnvironment("DV6", "https://api.dev6.verify-sample.example/",
                "wss://ai.dev6.verify-sample.example/ws/v1", "https://ai.dev6.verify-sample.example/", ".{3}-.{5}$"));
        environments.put(Stage.DEV7,
            new ServerEnvironment("DV7", "https://api.dev7.verify-sample.example/",
                "wss://ai.dev7.verify-sample.example/ws/v1", "https://ai.dev7.verify-sample.example/", ".{3}-.{5}$"));
        environments.put(Stage.DEV8,
            new ServerEnvironment("DV8", "https://api.dev8.verify-sample.example/",
                "wss://ai.dev8.verify-sample.example/ws/v1", "https://ai.dev8.verify-sample.example/", ".{3}-.{5}$"));
        environments.put(Stage.DEV9,
            new ServerEnvironment("DV9", "https://api.dev9.verify-sample.example/",
                "wss://ai.dev9.verify-sample.example/ws/v1", "https://ai.dev9.verify-sample.example/", ".{3}-.{5}$"));
        // From this stage on, codes are D plus two digits, so every code stays three characters to
        // line up with the .{3} prefix. D10-XYZ12 therefore starts with D10 and not with DV1.
        environments.put(Stage.DEV10,
            new ServerEnvironment("D10", "https://api.dev10.verify-sample.example/",
                "wss://ai.dev10.verify-sample.example/ws/v1", "https://ai.dev10.verify-sample.example/", ".{3}-.{5}$"));
        environments.put(Stage.DEV11,
            new ServerEnvironment("D11", "https://api.dev11.verify-sample.example/",
                "wss://ai.dev11.verify-sample.example/ws/v1", "https://ai.dev11.verify-sample.example/", ".{3}-.{5}$"));
        environments.put(Stage.DEV12,
            new ServerEnvironment("D12", "https://api.dev12.verify-sample.example/",
                "wss://ai.dev12.verify-sample.example/ws/v1", "https://ai.dev12.verify-sample.example/", ".{3}-.{5}$"));
        environments.put(Stage.DEV13,
            new ServerEnvironment("D13", "https://api.dev13.verify-sample.example/",
                "wss://ai.dev13.verify-sample.example/ws/v1", "https://ai.dev13.verify-sample.example/", ".{3}-.{5}$"));
        environments.put(Stage.DEV14,
            new ServerEnvironment("D14", "https://api.dev14.verify-sample.example/",
                "wss://ai.dev14.verify-sample.example/ws/v1", "https://ai.dev14.verify-sample.example/", ".{3}-.{5}$"));
        environments.put(Stage.DEV15,
            new ServerEnvironment("D15", "https://api.dev15.verify-sample.example/",
                "wss://ai.dev15.verify-sample.example/ws/v1", "https://ai.dev15.verify-sample.example/", ".{3}-.{5}$"));
        environments.put(Stage.DEV16,
            new ServerEnvironment("D16", "https://api.dev16.verify-sample.example/",
                "wss://ai.dev16.verify-sample.example/ws/v1", "https://ai.dev16.verify-sample.example/", ".{3}-.{5}$"));
        environments.put(Stage.DEV17,
            new ServerEnvironment("D17", "https://api.dev17.verify-sample.example/",
                "wss://ai.dev17.verify-sample.example/ws/v1", "https://ai.dev17.verify-sample.example/", ".{3}-.{5}$"));
        environments.put(Stage.DEV18,
            new ServerEnvironment("D18", "https://api.dev18.verify-sample.example/",
                "wss://ai.dev18.verify-sample.example/ws/v1", "https://ai.dev18.verify-sample.example/", ".{3}-.{5}$"));
        environments.put(Stage.DEV19,
            new ServerEnvironment("D19", "https://api.dev19.verify-sample.example/",
                "wss://ai.dev19.verify-sample.example/ws/v1", "https://ai.dev19.verify-sample.example/", ".{3}-.{5}$"));
        environments.put(Stage.DEV20,
            new ServerEnvironment("D20", "https://api.dev20.verify-sample.example/",
                "wss://ai.dev20.verify-sample.example/ws/v1", "https://ai.dev20.verify-sample.example/", ".{3}-.{5}$"));
        environments.put(Stage.SG1,
            new ServerEnvironment("SG1", "https://api.staging1.verify-sample.example/",
                "wss://ai.staging1.verify-sample.example/ws/v1", "https://ai.staging1.verify-sample.example/", ".{3}-.{5}$"));
        environments.put(Stage.TEST,
            new ServerEnvironment("TST", "https://api.test.verify-sample.example/",
                "wss://ai.test.verify-sample.example/ws/v1", "https://ai.test.verify-sample.example/", ".{3}-.{5}$"));
        environments.put(Stage.TEST3,
            new ServerEnvironment("TS3", "https://api.test3.verify-sample.example/",
                "wss://ai.test3.verify-sample.example/ws/v1", "https://ai.test3.verify-sample.example/", ".{3}-.{5}$"));
        // Also used as the fallback for any token that nothing else matches.
        environments.put(Stage.LIVE,
            new ServerEnvironment("", "https://api.verify-sample.example/",
                "wss://ai.verify-sample.example/ws/v1", "https://ai.verify-sample.example/", ".{3}-.{5}$"));
        // This three-part pattern (three characters, six, then two, joined by dashes) accepts
        // 13-character tokens such as INT-ABCDEF-GH.
        environments.put(Stage.INTRUM,
            new ServerEnvironment("INT", "https://api.partner-sample.example",
                "wss://ai.partner-sample.example/ws/v1", "https://ai.partner-sample.example/", ".{3}-.{6}-.{2}$"));
        // Shares the TST code with the TEST entry, but the patterns differ in length, so TST-ABCDE
        // picks TEST and TST-ABCDEF-GH picks this entry.
        environments.put(Stage.INTRUM_TEST,
            new ServerEnvironment("TST", "https://api.test.partner-sample.example",
                "wss://ai.test.partner-sample.example/ws/v1", "https://ai.test.partner-sample.example/", ".{3}-.{6}-.{2}$"));
        environments.put(Stage.ME_TEST,
                new ServerEnvironment("MT1", "https://api.test.verify-sample-me.example/",
                        "wss://ai.test.verify-sample-me.example/ws/v1", "https://ai.test.verify-sample-me.example/", ".{3}-.{5}$"));
        environments.put(Stage.ME_LIVE,
                new ServerEnvironment("ML1", "https://api.verify-sample-me.example/",
                        "wss://ai.verify-sample-me.example/ws/v1", "https://ai.verify-sample-me.example/", ".{3}-.{5}$"));
    }

    /**
     * Pattern.compile throws PatternSyntaxException for an invalid regex, so a bad user-defined
     * environment fails at construction rather than during lookup.
     */
    public ServerEnvironment(
        String code, String apiUrl, String websocketUrl, String customizationUrl, String patternStr) {
        this.code = code;
        this.apiUrl = apiUrl;
        this.websocketUrl = websocketUrl;
        this.customizationUrl = customizationUrl;
        this.pattern = Pattern.compile(patternStr);
    }

    /**
     * Example: token DV1-AB12C starts with DV1 and fits three characters, a dash and five more, so
     * the DEV1 entry is chosen and REST returns its API URL. ABC-12345 fits the shape but starts
     * with no code, so it falls back to LIVE.
     */
    public static String resolveUrl(String token, EndpointType type) {
        // A null token becomes empty, which no built-in pattern can match, so it ends at the live
        // fallback.
        if (token == null) {
            token = "";
        }

        AbstractMap.SimpleEntry<Stage, ServerEnvironment> stageEnvPair = null;

        //check user defined environment first
        if (!IDnowOrchestrator.settings.customEnvironments.isEmpty()) {
            for (ServerEnvironment env : IDnowOrchestrator.settings.customEnvironments) {
                // Both checks must pass: a matching prefix alone does not select the entry if the
                // token's length or shape breaks the pattern.
                if (token.startsWith(env.code) && env.pattern.matcher(token).matches()) {
                    stageEnvPair = new AbstractMap.SimpleEntry<>(Stage.CUSTOM, env);
                    break;
                }
            }
        }

        if (stageEnvPair == null) {
            //then check predefined
            for (Map.Entry<Stage, ServerEnvironment> entry : environments.entrySet()) {
                ServerEnvironment env = entry.getValue();
                // Entries with an empty code are skipped here, so such an entry can be chosen only
                // through the fallback below.
                if (!env.code.isEmpty() && token.startsWith(env.code) && env.pattern.matcher(token).matches()) {
                    stageEnvPair = new AbstractMap.SimpleEntry<>(entry.getKey(), env);
                    break;
                }
            }

            //identifier doesn't match any pattern, use main/prod (live environment)
            if (stageEnvPair == null) {
                // Reached only when neither a custom entry nor a built-in entry matched the token.
                stageEnvPair = new AbstractMap.SimpleEntry<>(Stage.LIVE, environments.get(Stage.LIVE));
            }
        }

        // The endpoint type decides which of the environment's three URLs is returned.
        return type.getUrl(stageEnvPair.getValue());
    }

    /**
     * Each call builds a new ApiClient and OkHttpClient, so the token is resolved again against
     * the settings current at that moment.
     */
    public static IDnowRestInterface getRestInterface() {
        ApiClient client = new ApiClient(EndpointType.REST);
        return client.service;
    }

    /**
     * Same as getRestInterface, but bound to the customization URL of the matched environment.
     */
    public static IDnowRestInterface getCustomizationInterface() {
        ApiClient client = new ApiClient(EndpointType.CUSTOMIZATION);
        return client.service;
    }
}
