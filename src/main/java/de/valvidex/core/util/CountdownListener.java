package de.valvidex.core.util;

/**
 * Countdown listener holding the timer callback.
 */
public interface CountdownListener {
    /**
     * Passes CountDownTimer ticks and the finish event through to the caller.
     */
    interface TimerCallback {
        public abstract void onFinish();

        public abstract void onTick(long millisUntilFinished);
    }
}
