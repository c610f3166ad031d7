/*
 * Request body holding a session key and a language, which Gson writes under the keys
 * "session.key" and "language".
 */
package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

public class IDnowResourcesRequest {

    @SerializedName("session.key")
    private String sessionKey;

    @SerializedName("language")
    private String language;

    public IDnowResourcesRequest(String sessionKey, String lang) {
        this.sessionKey = sessionKey;
        this.language = lang;
    }

}
