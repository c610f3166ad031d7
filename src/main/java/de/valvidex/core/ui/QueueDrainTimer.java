/*
 * Countdown that ends a pending cancellation once the web socket's outgoing queue has drained. If
 * it finishes with messages still queued, it starts one more 500 ms round and then completes the
 * cancellation regardless. onTick does nothing.
 */
package de.valvidex.core.ui;

import android.os.CountDownTimer;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;

import okhttp3.WebSocket;

public class QueueDrainTimer extends CountDownTimer {
    public final IDnowActivity activity;
    public final String pendingPhrase;

    public QueueDrainTimer(IDnowActivity activityArg, long millisInFuture, long countDownInterval, String pendingPhrase) {
        super(millisInFuture, countDownInterval);
        this.activity = activityArg;
        this.pendingPhrase = pendingPhrase;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Finish once the web socket queue is empty; otherwise wait one more round
        NetworkMarker network = IDnowOrchestrator.getInstance().connection;
        if (network != null) {
            WebSocket webSocket = ((WebSocketConnection) network).webSocket;
            // A null socket counts as an empty queue.
            if ((webSocket == null ? 0L : webSocket.queueSize()) == 0L) {
                activity.completeCancellation(pendingPhrase);
                return;
            }
        }
        // Example: with 3 messages queued at the first finish, a second round starts; if any are
        // still queued then, the cancellation completes anyway.
        if (!activity.cancellationRetried) {
            IDnowActivity.setCancellationRetried(activity, true);
            // The interval is longer than the duration, so this timer reaches onFinish with no
            // tick.
            activity.queueDrainTimer = new QueueDrainTimer(activity, 500L, 1000L, pendingPhrase);
            activity.queueDrainTimer.start();
        } else {
            activity.completeCancellation(pendingPhrase);
        }
    }
}
