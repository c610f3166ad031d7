/*
 * Single-method callback that receives a loaded value of type Model, as getOrderData uses it.
 */
package de.dallavex.auto.dependency;

public interface DataResultCallback<Model> {
    void onResult(Model model);
}
