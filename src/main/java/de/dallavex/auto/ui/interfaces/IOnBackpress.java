/*
 * An empty marker interface that declares no methods.
 */
package de.dallavex.auto.ui.interfaces;

public interface IOnBackpress {
}
