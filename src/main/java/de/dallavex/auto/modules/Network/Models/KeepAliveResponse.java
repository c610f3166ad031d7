/*
 * Holds the token expiration returned by a keep-alive call, kept as text and not parsed into a
 * time.
 */
package de.dallavex.auto.modules.Network.Models;

import com.google.gson.annotations.Expose;

public class KeepAliveResponse {

    @Expose
    private String tokenExpiration;

    public String getTokenExpiration() {
        return tokenExpiration;
    }

    public void setTokenExpiration(String tokenExpiration) {
        this.tokenExpiration = tokenExpiration;
    }
}
