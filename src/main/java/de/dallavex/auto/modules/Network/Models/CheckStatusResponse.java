/*
 * Holds the single result string of a status check, with three constants naming the values callers
 * compare it against.
 */
package de.dallavex.auto.modules.Network.Models;

import com.google.gson.annotations.Expose;

public class CheckStatusResponse {

    public static final String SUCCESS_STATUS = "success";
    public static final String FAIL_STATUS = "fail";
    public static final String CONTINUE_STATUS = "continue";

    @Expose
    private String result;

    /**
     * A no-argument constructor lets Gson create the object before filling result from JSON.
     */
    public CheckStatusResponse() {
    }

    public CheckStatusResponse(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

}
