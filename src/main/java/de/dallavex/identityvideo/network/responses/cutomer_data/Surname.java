/*
 * Gson model for one customer-data form field, mapping the JSON keys label, value, type and
 * required onto public fields.
 */
package de.dallavex.identityvideo.network.responses.cutomer_data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Surname implements Serializable{

    @SerializedName("label")
    @Expose
    public String label;
    @SerializedName("value")
    @Expose
    public String value;
    @SerializedName("type")
    @Expose
    public String type;
    /**
     * Boxed Boolean, so it stays null when the JSON omits "required".
     */
    @SerializedName("required")
    @Expose
    public Boolean required;

}
