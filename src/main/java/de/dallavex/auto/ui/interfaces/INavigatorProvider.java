/*
 * Implemented by hosts so that fragments can reach the INavigator, as NetworkTestResultFragment
 * does through getActivity().
 */
package de.dallavex.auto.ui.interfaces;

public interface INavigatorProvider {
    INavigator getNavigator();
}
