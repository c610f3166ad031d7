/*
 * Screen identifiers that are delivered to IScreenChangeListener on navigation changes.
 */
package de.dallavex.auto.ui.interfaces;

public enum Screens{
    SPLASH,
    LOGIN,
    HAS_DOCUMENT_CONFIRM,
    ETH,
    SUCCESS,
    FAIL,
    WAIT_DATA
}
