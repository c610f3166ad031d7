/*
 * Groups access to the presenter store and the order repository.
 */
package de.dallavex.auto.dependency;

public interface IRepositoryManager {
    IPresenterManager getPresenterManager();
    IOrderRepository getOrderRepository();
}
