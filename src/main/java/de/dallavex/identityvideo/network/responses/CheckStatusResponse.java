/*
 * Holds the result string of a status check, which callers can compare with the success, fail and
 * continue constants.
 */
package de.dallavex.identityvideo.network.responses;

import com.google.gson.annotations.Expose;

public class CheckStatusResponse {
    public static final String SUCCESS_STATUS = "success";
    public static final String FAIL_STATUS = "fail";
    public static final String CONTINUE_STATUS = "continue";
    @Expose
    private String result;

    /**
     * No-argument constructor that Gson can use while deserializing.
     */
    public CheckStatusResponse() { }

    public CheckStatusResponse(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
