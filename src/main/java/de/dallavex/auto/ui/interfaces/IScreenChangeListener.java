/*
 * A callback registered with INavigator that receives the Screens value of each screen change.
 */
package de.dallavex.auto.ui.interfaces;

public interface IScreenChangeListener {
    public void onScreenChange(Screens screens);
}
