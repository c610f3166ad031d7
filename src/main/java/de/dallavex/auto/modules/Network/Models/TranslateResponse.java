/*
 * Holds the result of a translate call: short and long codes, purpose, surname and the order id,
 * read from the lowercase key orderid.
 */
package de.dallavex.auto.modules.Network.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TranslateResponse implements Serializable {

    @Expose
    public String shortcode;

    @Expose
    public String longcode;

    @Expose
    public String purpose;

    @Expose
    public String surname;

    @SerializedName("orderid")
    @Expose
    public String orderId; ///< Order id


}
