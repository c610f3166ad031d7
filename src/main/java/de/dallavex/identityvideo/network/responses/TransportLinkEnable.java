/*
 * Carries a boxed integer flag from the isTransportLinkEnable key, which stays null when the key
 * is absent.
 */
package de.dallavex.identityvideo.network.responses;

import com.google.gson.annotations.SerializedName;

public class TransportLinkEnable {

    @SerializedName("isTransportLinkEnable")
    public Integer isTransportLinkEnable;
}
