/*
 * Descriptor for the gender field, with the same value, label, required and type as the other
 * entries plus an Options object holding the labels for the female and male choices.
 */
package de.dallavex.identityvideo.network.responses.cutomer_data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Gender implements Serializable {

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
    @SerializedName("options")
    @Expose
    public Options options;

}
