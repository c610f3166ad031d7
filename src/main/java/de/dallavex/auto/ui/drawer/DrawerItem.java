/*
 * Identifiers for drawer menu entries, used to route clicks in a switch.
 */
package de.dallavex.auto.ui.drawer;

public enum DrawerItem {
    AGB,
    PRIVACY,
    IMPRINT,
    APP_END,
    CLOASE_DRAWER
}
