/*
 * Reads an order response with capitalized keys. Of its fields, only the order id and the long
 * code from the nested VideoHashes object can be read through getters.
 */
package de.dallavex.identityvideo.network.responses;

import com.google.gson.annotations.SerializedName;

public class OrderIdResponse {

    @SerializedName("OrderID")
    private String orderId;

    @SerializedName("Ref")
    private String ref;

    @SerializedName("VideoHashes")
    private VideoHashes videoHashes;

    @SerializedName("VideoTargetLink")
    private String videoTargetLink;

    public String getOrderId() {
        return orderId;
    }

    /**
     * Throws NullPointerException when VideoHashes was absent from the JSON.
     */
    public String getLongCode() {
        return videoHashes.longCode;
    }

    private static class VideoHashes {
        @SerializedName("ShortCode")
        private String shortCode;
        @SerializedName("LongCode")
        private String longCode;
    }
}
