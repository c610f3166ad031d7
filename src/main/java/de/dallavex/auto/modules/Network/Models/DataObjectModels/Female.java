/*
 * Holds only the display label of the female choice inside a gender field's options.
 */
package de.dallavex.auto.modules.Network.Models.DataObjectModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Female implements Serializable {

    @Expose
    @SerializedName("label")
    public String label;
}
