/*
 * Lists the two gender choices, female and male, each read from its own key and carrying only a
 * label; either stays null if absent.
 */
package de.dallavex.auto.modules.Network.Models.DataObjectModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Options implements Serializable {

    @Expose
    @SerializedName("female")
    public Female female;

    @Expose
    @SerializedName("male")
    public Male male;
}
