/*
 * Carries the session's customisation values, which Gson maps from the JSON key "strings" into a
 * name-to-value map.
 */
package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The session's customisations: named values such as colours.
 */
public class IDnowCustomizations {

    /**
     * Stays null when the JSON has no "strings" key.
     */
    @SerializedName("strings")
    private Map<String, String> stringMap;

    public Map<String, String> getStringMap() {
        return stringMap;
    }

    public void setStringMap(Map<String, String> stringMap) {
        this.stringMap = stringMap;
    }
}
