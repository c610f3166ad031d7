/*
 * Holds the identification flow's current stage as one of the STATE_ integer constants, together
 * with a transaction id, and turns the stage into a pass or fail result. Nothing here enforces the
 * order of stages or checks that a value passed to setState is one of the constants.
 */
package de.dallavex.identityvideo.activity.identification;

import android.util.Log;

public class ProgressState {

    public static final int STATE_START = 0;
    public static final int STATE_FAILED = 1;
    public static final int STATE_IDENTIFICATION_RETRIEVED = 2;
    public static final int STATE_CONNECTED_TO_PUSHER = 3;
    public static final int STATE_CONNECTED_TO_TOKBOX = 4;
    public static final int STATE_READY = 5;
    public static final int STATE_VERIFIED = 6;
    public static final int STATE_UNVERIFIED = 7;

    /**
     * Starts at STATE_START.
     */
    private int state = 0;
    private String transactionId;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Only STATE_VERIFIED yields true. Every other state yields false, including unfinished ones
     * such as STATE_READY, and any state other than STATE_UNVERIFIED also logs a warning.
     */
    public boolean getVerificationResult() {
        if (state == STATE_VERIFIED) {
            return true;
        } else if (state == STATE_UNVERIFIED) {
            return false;
        } else {
            Log.w("ContentValues", "No result for verification. Defaulting to failure.");
            return false;
        }
    }
}
