package de.dallavex.networktest;

/**
 * Wrapper class holding references to Android resources.
 */
public final class R {
    private R() {
    }

    /**
     * References to Android string resources.
     */
    public static final class string {
        /**
         * The name of the app.
         */
        public static final int app_name = 0x7f13008e;

        private string() {
        }
    }
}
