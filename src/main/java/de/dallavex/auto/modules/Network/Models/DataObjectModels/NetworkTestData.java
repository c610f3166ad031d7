/*
 * Holds a session id and a token, read from JSON under the exact field names session_id and token.
 */
package de.dallavex.auto.modules.Network.Models.DataObjectModels;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class NetworkTestData implements Serializable {
    @Expose
    public String session_id;

    @Expose
    public String token;
}
