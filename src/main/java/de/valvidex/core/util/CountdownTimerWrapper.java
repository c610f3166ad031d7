/*
 * Wraps an Android CountDownTimer and forwards every tick and the final finish to the given
 * TimerCallback. The constructor only builds the timer; counting begins with startTimer, which
 * returns the wrapper for chaining, and cancelTimer stops it.
 */
package de.valvidex.core.util;

import android.os.CountDownTimer;

/**
 * Wrapper class for timer callback.
 */
public class CountdownTimerWrapper implements TimerControl {

    public CountDownTimer timer;

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public TimerControl startTimer() {
        if (timer != null) {
            timer.start();
        }
        return this;
    }

    public CountdownTimerWrapper(int millisInFuture, int countDownInterval, final CountdownListener.TimerCallback callback) {
        this.timer = new CountDownTimer(millisInFuture, countDownInterval) {

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                callback.onTick(millisUntilFinished);
            }
        };
    }
}
