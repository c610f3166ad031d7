/*
 * Stores an order response and later returns it through a callback.
 */
package de.dallavex.auto.dependency;

import de.dallavex.auto.modules.Network.Models.GetOrderResponse;

public interface IOrderRepository {
    void saveOrderData(GetOrderResponse getOrderModel);

    void getOrderData(DataResultCallback<GetOrderResponse> callback);
}
