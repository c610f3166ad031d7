/*
 * A presenter contract, generic over an IBaseView subtype, that receives its view through init.
 */
package de.dallavex.auto.ui.interfaces;

public interface IBasePresenter<View extends IBaseView> {
    public void init(View view);
}
