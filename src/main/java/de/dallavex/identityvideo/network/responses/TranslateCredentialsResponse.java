/*
 * Read-only result of translating credentials: Gson fills the long code, order id, surname,
 * shortcode and purpose from lowercase keys, and each has a getter but no setter. Any key missing
 * from the JSON makes its getter return null.
 */
package de.dallavex.identityvideo.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TranslateCredentialsResponse {
    @Expose
    @SerializedName("longcode")
    private String longcode;

    @Expose
    @SerializedName("orderid")
    private String orderid;

    @Expose
    @SerializedName("surname")
    private String surname;

    @Expose
    @SerializedName("shortcode")
    private String shortCode;

    @Expose
    @SerializedName("purpose")
    private String purpose;

    public String getLongcode() {
        return longcode;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getSurname() {
        return surname;
    }

    public String getShortCode() {
        return shortCode;
    }

    public String getPurpose() {
        return purpose;
    }
}
