/*
 * Holds one string read from the JSON key assureid; unlike its neighbours, the class is not
 * Serializable.
 */
package de.dallavex.auto.modules.Network.Models.DataObjectModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Endpoint {

    @Expose
    @SerializedName("assureid")
    public String assureid;
}
