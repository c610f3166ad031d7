/*
 * Deserializes the artistname entry of the customer data: a string value, a display label, a boxed
 * required flag that stays null if absent, and a type string.
 */
package de.dallavex.identityvideo.network.responses.cutomer_data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Artistname implements Serializable {

    @SerializedName("value")
    @Expose
    public String value;
    @SerializedName("label")
    @Expose
    public String label;
    @SerializedName("required")
    @Expose
    public Boolean required;
    @SerializedName("type")
    @Expose
    public String type;

}
