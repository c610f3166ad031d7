/*
 * Gson-mapped form field for the customer's title, holding its display label, current value, field
 * type and required flag.
 */
package de.dallavex.identityvideo.network.responses.cutomer_data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Title implements Serializable{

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
     * Kept as Boolean rather than boolean so a missing key reads as null, not false.
     */
    @SerializedName("required")
    @Expose
    public Boolean required;

}
