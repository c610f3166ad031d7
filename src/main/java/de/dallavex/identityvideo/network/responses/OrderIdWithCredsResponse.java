/*
 * Holds the order id, long code and email flag returned for a credentials lookup, read from the
 * lowercase orderid and longcode keys and the hasMail key.
 */
package de.dallavex.identityvideo.network.responses;

import com.google.gson.annotations.SerializedName;

public class OrderIdWithCredsResponse {
    @SerializedName("orderid")
    private String orderId;
    /**
     * Primitive boolean, so a missing hasMail key leaves it false.
     */
    @SerializedName("hasMail")
    private boolean hasEmail;
    @SerializedName("longcode")
    private String longCode;

    public boolean isHasEmail() {
        return hasEmail;
    }

    public void setHasEmail(boolean hasEmail) {
        this.hasEmail = hasEmail;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getLongCode() {
        return longCode;
    }

    public void setLongCode(String longCode) {
        this.longCode = longCode;
    }
}
