/*
 * Request body built in one of two forms: a select id alone, or a surname and shortcode pair.
 */
package de.dallavex.identityvideo.network.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class TranslateCredentialsRequest {
    @Expose
    @SerializedName("selectid")
    private String selectId;

    @Expose
    @SerializedName("surname")
    private String surname;
    @Expose
    @SerializedName("shortcode")
    private String shortCode;

    /**
     * Leaves surname and shortCode null, which Gson omits unless it is configured to serialize
     * nulls.
     */
    public TranslateCredentialsRequest(String selectId){
        this.selectId = selectId;
    }

    /**
     * Leaves selectId null, so only the credential pair is sent.
     */
    public TranslateCredentialsRequest(String surname, String shortCode){
        this.surname = surname;
        this.shortCode = shortCode;
    }
}
