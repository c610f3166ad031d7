package de.dallavex.identityvideo.sdk;

/**
 * Identifies which toolbar button a setting or event applies to.
 */
public enum ToolbarButton {
    LEFT,
    RIGHT,
    ADDITIONAL
}
