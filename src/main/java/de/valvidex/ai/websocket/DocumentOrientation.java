package de.valvidex.ai.websocket;

/**
 * How the captured document lies in the image: upright or upside down.
 */
public enum DocumentOrientation {
    /**
     * Jackson writes these by constant name, so renaming one changes the value sent.
     */
    UP,
    DOWN
}
