/*
 * A contract with a single callback, finishIdNow, for whatever class implements it.
 */
package de.dallavex.auto.ui.interfaces;

public interface IActivityNavigator {
    public void finishIdNow();
}
