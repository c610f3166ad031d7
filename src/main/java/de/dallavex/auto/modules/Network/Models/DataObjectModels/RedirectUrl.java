/*
 * Holds two strings read from the keys fail and success; either stays null when the server omits
 * it.
 */
package de.dallavex.auto.modules.Network.Models.DataObjectModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedirectUrl implements Serializable {
    @Expose
    @SerializedName("fail")
    public String fail;

    @Expose
    @SerializedName("success")
    public String success;

}
