package de.valvidex.core.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The texts of the session in its language, by key, as the server sends them with the resources.
 */
public class LocalizedStrings {
    public static final Map<String, String> messages = new ConcurrentHashMap<>();

    /**
     * The text for the key, or "" where there is none (callers test for an empty text).
     */
    public static String getString(String key) {
        return getStringOrDefault(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return getStringOrDefault(key, defaultValue);
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        // ConcurrentHashMap throws on a null key, so a null key gets the default instead.
        String text = key == null ? null : messages.get(key);
        // A blank text counts as missing, so a key mapped to whitespace also yields the default.
        return EmptyChecks.isBlank(text) ? defaultValue : text;
    }
}
