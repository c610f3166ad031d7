/*
 * Declares looking up a view implementation by its view interface type, and registering the class
 * used as the fragment-holder activity view.
 */
package de.dallavex.auto.sdk.interfaces;

import de.dallavex.auto.sdk.interfaces.ui.IBaseView;
import de.dallavex.auto.sdk.interfaces.ui.IFragmentHolderActivityView;

public interface IUIManager {

    <T extends IBaseView> T getViewClassByInterface(Class<T> tClass);

    <T extends IFragmentHolderActivityView> void setFragmentHolderActivityView(Class<T> tClass);
}
