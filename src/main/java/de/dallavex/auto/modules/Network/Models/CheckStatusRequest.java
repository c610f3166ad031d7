/*
 * Wraps one token as the body of a status check; the token is fixed by the constructor and
 * afterwards only read.
 */
package de.dallavex.auto.modules.Network.Models;

import com.google.gson.annotations.Expose;

public class CheckStatusRequest {

    @Expose
    private String token;

    public CheckStatusRequest(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
