/*
 * Request body pairing a surname with a shortcode, serialized under the lowercase keys surname and
 * shortcode. The constructor sets both, and the setters can replace either before the body is
 * sent.
 */
package de.dallavex.identityvideo.network.requests;

import com.google.gson.annotations.SerializedName;

public class OrderIdWithCredsRequest {
    @SerializedName("surname")
    private String surname;

    @SerializedName("shortcode")
    private String shortcode;

    public OrderIdWithCredsRequest(String surname, String shortcode) {
        this.surname = surname;
        this.shortcode = shortcode;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getShortcode() {
        return shortcode;
    }

    public void setShortcode(String shortcode) {
        this.shortcode = shortcode;
    }
}
