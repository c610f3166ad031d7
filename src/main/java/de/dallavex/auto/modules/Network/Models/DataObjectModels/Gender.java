/*
 * Describes the gender form field: label, required flag, type and value like the other
 * descriptors, plus an options object holding the labels of the selectable choices.
 */
package de.dallavex.auto.modules.Network.Models.DataObjectModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Gender implements Serializable {

    @Expose
    @SerializedName("label")
    public String label;

    @Expose
    @SerializedName("options")
    public Options options;

    @Expose
    @SerializedName("required")
    public Boolean required;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("value")
    public String value;
}
