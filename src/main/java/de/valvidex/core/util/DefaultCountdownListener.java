package de.valvidex.core.util;

/**
 * Countdown listener.
 */
public class DefaultCountdownListener implements CountdownListener {

    /**
     * Starts a countdown of the given length that ticks every step; both in milliseconds.
     */
    public TimerControl startCustom(int totalMillis, int stepMillis, TimerCallback callback) {
        return new CountdownTimerWrapper(totalMillis, stepMillis, callback).startTimer();
    }
}
