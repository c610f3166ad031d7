package de.valvidex.core.util;

/**
 * Countdown listener.
 */
public class DefaultCountdownListener implements CountdownListener {

}
