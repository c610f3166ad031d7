/*
 * Holds the two redirect targets for success and failure, read from a JSON object or passed in
 * directly.
 */
package de.dallavex.identityvideo.network;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RedirectUrl implements Serializable {

    public RedirectUrl() {
    }

    /**
     * Both keys are required; getString throws JSONException if "success" or "fail" is missing.
     */
    public RedirectUrl(JSONObject url) throws JSONException {
        success = url.getString("success");
        fail = url.getString("fail");
    }

    public RedirectUrl(String success, String fail) {
        this.success = success;
        this.fail = fail;
    }

    public String getSuccess() {
        return success;
    }

    public String getFail() {
        return fail;
    }

    private String success;
    private String fail;

}
