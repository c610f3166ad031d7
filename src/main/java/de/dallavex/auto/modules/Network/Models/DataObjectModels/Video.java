/*
 * Keeps a short code and a long code behind getters and setters. Both fields are marked for Gson
 * and stay null until set or read from JSON.
 */
package de.dallavex.auto.modules.Network.Models.DataObjectModels;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Video implements Serializable {

    @Expose
    private String shortcode;
    @Expose
    private String longcode;

    public String getLongcode() {
        return longcode;
    }

    public void setLongcode(String longcode) {
        this.longcode = longcode;
    }

    public String getShortcode() {
        return shortcode;
    }

    public void setShortcode(String shortcode) {
        this.shortcode = shortcode;
    }
}
