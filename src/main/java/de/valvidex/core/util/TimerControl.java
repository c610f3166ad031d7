/*
 * Empty interface that CountdownTimerWrapper implements and returns itself through.
 */
package de.valvidex.core.util;

public interface TimerControl {
}
