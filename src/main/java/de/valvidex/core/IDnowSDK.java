package de.valvidex.core;

import android.app.Activity;

import de.valvidex.core.ui.ThemeColors;

import java.util.HashMap;

/**
 * Entry point of the core SDK: initialize with the host activity and the settings, then startIdent
 * with the ident token; the listener gets one IDnowResult when the identification ends.
 */
public class IDnowSDK {

    public interface IDnowResultListener {
        void onIdentResult(IDnowResult result);
    }

    private static IDnowSDK instance;

    public static IDnowSDK getInstance() {
        if (instance == null) {
            instance = new IDnowSDK();
        }
        return instance;
    }

    /**
     * Unified ident lets the user leave for another identification method (the quit popup's "try
     * another method"); the host asks for it, and this host does not, so the plain flow runs.
     */
    public static boolean isUnifiedIdent() {
        return false;
    }

    /**
     * Must run before startIdent, which writes the token into this config; a null config throws a
     * NullPointerException there.
     */
    public void initialize(Activity activity, IDnowConfig config) {
        IDnowOrchestrator.getInstance().hostActivity = activity;
        IDnowOrchestrator.settings = config;
        // The default palette; the server's customizations may override single colours later.
        ThemeColors.colorOverrides = new HashMap<>(ThemeColors.colors);
    }

    public void startIdent(String token, IDnowResultListener listener) {
        // The token goes into the shared config; a second startIdent overwrites it.
        IDnowOrchestrator.settings.token = token;
        IDnowOrchestrator.listener = listener;
        // Each call starts over and replaces the listener, so only the last one gets the result.
        IDnowOrchestrator.getInstance().start();
    }
}
