/*
 * Gson-mapped zipcode entry from the customer-data response, carrying label, value, type and
 * whether the field is required.
 */
package de.dallavex.identityvideo.network.responses.cutomer_data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Zipcode implements Serializable{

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
     * Null when the JSON has no "required" key, since boxed Boolean fields default to null.
     */
    @SerializedName("required")
    @Expose
    public Boolean required;

}
