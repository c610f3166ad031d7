/*
 * Resolves service URLs from one static mode shared by the whole SDK. setMode stores the mode, and
 * every later lookup reads it: getTokBoxApiKey picks a key, and the nested Mobile and Vos classes
 * each keep a lazily created singleton whose getEndpoint and getHostEndpoint switch on the mode at
 * every call. Those switches pass a host and a path to the base helpers, which wrap the https
 * scheme and the parts in lambdas. Because the mode is read on each call, changing it after a
 * singleton exists still changes the URLs returned later.
 */
package de.dallavex.identityvideo.network;

public abstract class UrlConfig {

    private final String PROTOCOL = "https";

    public static enum Mode {
        PRODUCTION, TEST, STAGING
    }

    /**
     * Sets the mode for all SDK mechanisms. Defaults to production if none was provided
     */
    public static void setMode(final Mode _currentMode) {
        // A null argument is stored as given, and every later switch on the mode then throws
        // NullPointerException.
        UrlConfig._currentMode = _currentMode;
    }

    /**
     * Returns the mode of the current SDK configuration
     */
    public static Mode getCurrentMode() {
        return _currentMode;
    }

    /**
     * Returns the TokBox API key for the current mode
     */
    public static String getTokBoxApiKey() {
        String apiKey;
        // TEST and STAGING each get their own key; PRODUCTION falls through to the default branch.
        switch (_currentMode) {
            case TEST:
                apiKey = "YOUR_TOKBOX_API_KEY_TEST";
                break;
            case STAGING:
                apiKey = "YOUR_TOKBOX_API_KEY_STAGING";
                break;
            default:
                apiKey = "YOUR_TOKBOX_API_KEY";
        }
        return apiKey;
    }

    /**
     * Default mode on production
     */
    private static Mode _currentMode = Mode.PRODUCTION;

    protected Endpoint getEndpoint(final String HOST, final String PATH) {
        if(HOST != null && PATH != null)
            return () -> PROTOCOL+"://"+HOST + PATH;
        else
            return () -> PROTOCOL+"://";
    }

    protected Host getHostEndpoint(final String HOST){
        if(HOST != null)
            return () -> PROTOCOL+"://"+HOST;
        else
            return () -> PROTOCOL+"://";
    }

    /**
     * These two constants ignore the mode; MOBILE_API_ENDPOINT equals the string Mobile builds in
     * PRODUCTION.
     */
    public final static String CUSTOMER_API_ENDPOINT = "https://customer.vendor.example/";
    public final static String MOBILE_API_ENDPOINT = "https://vendor.example/api/mobClient_ocr/";


    /**
     * Endpoint and Host declare the same single method, so the helpers can return lambdas for
     * either. The types only tell full URLs apart from bare hosts.
     */
    interface Endpoint {
        String getUrl();
    }
    interface Host {
        String getUrl();
    }

    /**
     * TEST and STAGING use identical host and path constants here, so only PRODUCTION resolves to
     * a different URL.
     */
    public static abstract class Mobile extends UrlConfig {
        private static final String HOST = "vendor.example";
        private static final String HOST_INTEGRATION = "dev01.vendor.example";
        private static final String HOST_STAGING = "dev01.vendor.example";
        private static final String PATH = "/api/mobClient_ocr/";
        private static final String PATH_INTEGRATION = "/www/api/mobClient_ocr/";
        private static final String PATH_STAGING = "/www/api/mobClient_ocr/";

        abstract Endpoint getEndpoint();
        abstract Host getHostEndpoint();

        public static String getEndpointUrl() {
            return getInstance().getEndpoint().getUrl();
        }

        public static String getHostEndpointUrl(){ return getInstance().getHostEndpoint().getUrl();};

        /**
         * Configuration for the mobile endpoint which is dependent on the applied  mode
         */
        private static UrlConfig.Mobile _instance;

        /**
         * Creates the anonymous subclass on first use and reuses it afterwards. The instance
         * stores no mode of its own, so reusing it does not tie the URL to the mode that was
         * active when it was created.
         */
        private static UrlConfig.Mobile getInstance() {
            if (_instance != null) return _instance;
            return _instance = new Mobile() {
                @Override
                Endpoint getEndpoint() {
                    switch (_currentMode) {
                        case TEST:
                            return super.getEndpoint(HOST_INTEGRATION, PATH_INTEGRATION);
                        case STAGING:
                            return super.getEndpoint(HOST_STAGING, PATH_STAGING);
                        default:
                            return super.getEndpoint(HOST, PATH);
                    }
                }
                @Override
                Host getHostEndpoint() {
                    switch (_currentMode) {
                        case TEST:
                            return super.getHostEndpoint(HOST_INTEGRATION);
                        case STAGING:
                            return super.getHostEndpoint(HOST_STAGING);
                        default:
                            return super.getHostEndpoint(HOST);
                    }
                }
            };
        }
    }

    /**
     * Unlike Mobile, the path is PATH_MOBILE in every mode and only the host changes. PATH_UPLOAD
     * and PATH_CHAT are relative paths under PATH_APP, such as "/api/v1/app/chat/client", and
     * nothing here joins them to a host.
     */
    public static abstract class Vos extends UrlConfig {
        private static final String HOST = "videoservice.example";
        private static final String HOST_INTEGRATION = "integration.videoservice.example";
        private static final String HOST_STAGING = "staging.videoservice.example";
        private static final String PATH_MOBILE = "/api/v1/mobile/";
        private static final String PATH_APP = "/api/v1/app/";
        public static final String PATH_UPLOAD = PATH_APP + "agent_ng/upload_screenshot";
        public static final String PATH_CHAT = PATH_APP + "chat/client";

        abstract Endpoint getEndpoint();
        abstract Host getHostEndpoint();

        public static String getEndpointUrl() {
            return getInstance().getEndpoint().getUrl();
        }

        public static String getHostEndpointUrl(){ return getInstance().getHostEndpoint().getUrl();};



        /**
         * Configuration for the mobile endpoint which is dependent on the applied  mode
         */
        private static UrlConfig.Vos _instance;

        private static UrlConfig.Vos getInstance() {
            if (_instance != null) return _instance;
            return _instance = new Vos() {
                @Override
                public Endpoint getEndpoint() {
                    switch (_currentMode) {
                        case TEST:
                            return super.getEndpoint(HOST_INTEGRATION, PATH_MOBILE);
                        case STAGING:
                            return super.getEndpoint(HOST_STAGING, PATH_MOBILE);
                        default:
                            return super.getEndpoint(HOST, PATH_MOBILE);
                    }
                }
                @Override
                public Host getHostEndpoint() {
                    switch (_currentMode) {
                        case TEST:
                            return super.getHostEndpoint(HOST_INTEGRATION);
                        case STAGING:
                            return super.getHostEndpoint(HOST_STAGING);
                        default:
                            return super.getHostEndpoint(HOST);
                    }
                }
            };
        }
    }
}
