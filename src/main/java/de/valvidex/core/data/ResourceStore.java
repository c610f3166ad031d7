package de.valvidex.core.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Resources the server sent for the session (its animations, by name), filled once they arrive.
 */
public class ResourceStore {
    /**
     * Static and shared by the whole process, a HashMap with no locking of its own; a missing key
     * gives null.
     */
    public static final Map<String, String> resources = new HashMap<>();

    public static String getResource(String key) {
        return resources.get(key);
    }
}
