/*
 * Holds the driver licence classes entry as a single value string, plus the label, required flag
 * and type, each read from its lowercase JSON key.
 */
package de.dallavex.identityvideo.network.responses.cutomer_data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DriverLicenceClasses implements Serializable {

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
