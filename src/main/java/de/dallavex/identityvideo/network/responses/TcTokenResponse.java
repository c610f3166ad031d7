/*
 * Extracts the token URL that follows a marker inside the returned EidUrl.
 */
package de.dallavex.identityvideo.network.responses;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class TcTokenResponse {
    @SerializedName("EidUrl")
    private String eidUrl;

    /**
     * Returns null for a null or empty EidUrl, and otherwise returns everything after the last
     * "tcTokenURL=". For "a?tcTokenURL=xyz" it returns "xyz". Without the marker, lastIndexOf
     * gives -1, and -1 + 11 starts the substring at index 10.
     */
    public String getTcTokenUrl(){
        return TextUtils.isEmpty(eidUrl) ? null : eidUrl.substring(eidUrl.lastIndexOf("tcTokenURL=")+ "tcTokenURL=".length(), eidUrl.length());
    }
}
