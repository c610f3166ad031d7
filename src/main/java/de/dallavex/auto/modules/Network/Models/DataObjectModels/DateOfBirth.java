/*
 * Describes one form field with label, required flag, type and value. required is a Boolean
 * wrapper, so it stays null when the key is absent rather than false.
 */
package de.dallavex.auto.modules.Network.Models.DataObjectModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DateOfBirth implements Serializable {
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
