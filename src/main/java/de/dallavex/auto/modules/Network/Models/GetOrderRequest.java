/*
 * Carries the order id for an order lookup; the constructor sets it and setOrderid can replace it
 * before the request is sent.
 */
package de.dallavex.auto.modules.Network.Models;

import com.google.gson.annotations.Expose;

public class GetOrderRequest {
    @Expose
    private String orderId;

    public GetOrderRequest(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderid(String orderId) {
        this.orderId = orderId;
    }
}
