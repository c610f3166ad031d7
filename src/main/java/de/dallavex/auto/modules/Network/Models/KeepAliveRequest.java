/*
 * Carries the token for a keep-alive call; setToken can swap it without building a new request.
 */
package de.dallavex.auto.modules.Network.Models;

import com.google.gson.annotations.Expose;

public class KeepAliveRequest {
    @Expose
    private String token;

    public KeepAliveRequest(String token) {
        this.token = token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
