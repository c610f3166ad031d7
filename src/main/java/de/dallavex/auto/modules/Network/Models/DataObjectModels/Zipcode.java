/*
 * Describes one form field with label, required flag, type and value, each read from its
 * same-named key. Absent keys leave their fields null.
 */
package de.dallavex.auto.modules.Network.Models.DataObjectModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Zipcode implements Serializable {

    @Expose
    @SerializedName("label")
    public String label;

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
