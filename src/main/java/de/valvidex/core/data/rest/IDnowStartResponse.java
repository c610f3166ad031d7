/*
 * Gson reads this response from JSON, extending IDnowBaseResponse with a session key, email,
 * mobile number and token. The no-argument constructor leaves all four null until Gson fills them.
 */
package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

public class IDnowStartResponse extends IDnowBaseResponse {

    @SerializedName("idnowPlatformSessionKey")
    private String sessionKey;

    @SerializedName("email")
    private String email;

    @SerializedName("token")
    private String token;

    @SerializedName("mobile")
    private String mobile;

    public IDnowStartResponse() {
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * Returns the JSON "token" field under a different getter name.
     */
    public String getTransactionNumberToken() {
        return token;
    }

}
