/*
 * Request body that names an email template, serialized under the template key.
 */
package de.dallavex.identityvideo.network.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class SendEidInfoPerEmailRequest {

    @Expose
    @SerializedName("template")
    private String template;

    /**
     * True selects the blocked-info template, and false selects the plain info template.
     */
    public SendEidInfoPerEmailRequest(boolean eidBlocked) {
        this.template = eidBlocked ? "eID_Blocked_Info" : "eID_Info";
    }
}
