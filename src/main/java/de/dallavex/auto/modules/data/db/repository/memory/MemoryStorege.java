/*
 * Keeps the latest order response and a map of presenters in memory, and serves as both the order
 * repository and the presenter registry. A presenter is keyed by its identity hash code, and the
 * caller keeps that code to fetch the presenter again later.
 */
package de.dallavex.auto.modules.data.db.repository.memory;

import de.dallavex.auto.dependency.DataResultCallback;
import de.dallavex.auto.dependency.IOrderRepository;
import de.dallavex.auto.dependency.IPresenterManager;
import de.dallavex.auto.modules.Network.Models.GetOrderResponse;

import java.util.HashMap;

public class MemoryStorege implements IOrderRepository, IPresenterManager {

    private GetOrderResponse orderResponse;
    private HashMap<Integer, Object> presenters;


    public MemoryStorege() {
        presenters = new HashMap<>();
    }

    @Override
    public void saveOrderData(GetOrderResponse data) {
        orderResponse = data;
    }

    @Override
    public void getOrderData(DataResultCallback<GetOrderResponse> callBack) {
        // Calls back at once, on the caller's thread, with the last saved response, or null if
        // nothing was saved yet.
        callBack.onResult(orderResponse);
    }

    @Override
    public Integer savePresenterTomemory(Object presenter) {

        int hashcode = System.identityHashCode(presenter);

        // Identity hash codes can collide, so a second presenter with the same code replaces the
        // first. A code of zero is not stored, and null is returned for it.
        if (hashcode != 0) {
            presenters.put(hashcode, presenter);
        }

        return hashcode == 0 ? null : hashcode;
    }

    @Override
    public Object getPresenterByObjectId(Integer objectId) {
        return presenters.get(objectId);
    }
}
