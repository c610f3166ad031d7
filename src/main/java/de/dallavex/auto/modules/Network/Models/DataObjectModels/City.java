/*
 * Describes one form field: label, required flag, type and value, each read from the key of the
 * same name. A key absent from JSON leaves its field null.
 */
package de.dallavex.auto.modules.Network.Models.DataObjectModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class City implements Serializable {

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
