/*
 * Immutable outcome of an identification run that Android can pass between components as a
 * Parcelable. Callers build it with either the full constructor or the two-code constructor, then
 * read it through getters. The nested CREATOR rebuilds it from a Parcel through the private
 * constructor, which must read fields in exactly the order writeToParcel writes them. Result codes
 * reuse Activity's RESULT_OK and RESULT_CANCELED alongside small positive values, and the error
 * codes add cancellation by user or agent.
 */
package de.dallavex.identityvideo.sdk;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

public class IdentificationResult implements Parcelable {
    public static final String IDENTIFICATION_RESULT = "result";

    public static final int FAIL_REASON_INVALID_IDENTIFICATION = 0;
    public static final int FAIL_REASON_INVALID_INPUT = 1;
    public static final int FAIL_REASON_SERVER_ERROR = 2;
    public static final int FAIL_REASON_OTHER = 3;

    public static final int FAIL_REASON_PUSHER_AUTHENTICATION = 4;

    public static final int FAIL_REASON_TOKBOX_ERROR = 5,
            FAIL_REASON_INVALID_P2P_SESSION_ID = 6,
            FAIL_REASON_UNVERIFIED = 7, FAIL_REASON_PUSHER_CONNECTION_ERROR = 8;

    public static final int FAIL_REASON_UNKNOWN_RESPONSE = 9;
    public static final int FAIL_REASON_UNAUTHORIZED_CREDENTIALS = 10;

    /**
     * Success flag returned by isSuccessful; it is written to the parcel as int 1 or 0, and only
     * exactly 1 reads back as true.
     */
    private boolean result;
    private String transactionId;
    private long waitingTimeMillis;
    private int resultCode;

    private int errorCode;

    //resultCodes
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_PERMISSION_DENIED = 3;
    public static final int RESULT_CONNECTION_TIMEOUT = 4;
    public static final int RESULT_ERROR = 2;
    /**
     * Activity.RESULT_OK is -1 and RESULT_CANCELED is 0, so they stay apart from the codes 1 to 4
     * above.
     */
    public static final int RESULT_OK = Activity.RESULT_OK;
    public static final int RESULT_CANCELED = Activity.RESULT_CANCELED;

    //error codes
    public static final int CANCELED_BY_USER = 1001;
    public static final int CANCELED_BY_AGENT = 1002;
    public static final int NO_ERRORS = Activity.RESULT_OK;



    public IdentificationResult(boolean result, String transactionId, long waitingTimeMillis, int resultCode, int errorCode) {
        this.result = result;
        this.transactionId = transactionId;
        this.waitingTimeMillis = waitingTimeMillis;
        this.resultCode = resultCode;
        this.errorCode = errorCode;
    }

    /**
     * Leaves result false, transactionId null and waitingTimeMillis 0, so isSuccessful reports
     * false for any result built this way.
     */
    public IdentificationResult(int resultCode, int errorCode) {
        this.resultCode = resultCode;
        this.errorCode = errorCode;
    }

    public boolean isSuccessful() {
        return result;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public long getWaitingTimeMillis() {
        return waitingTimeMillis;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getErrorCode() {
        return errorCode;
    }


    /**
     * Reads must follow writeToParcel's order exactly, since a Parcel holds values by position,
     * not by name.
     */
    private IdentificationResult(Parcel p) {
        result = p.readInt() == 1;
        transactionId = p.readString();
        waitingTimeMillis = p.readLong();
        resultCode = p.readInt();
        errorCode = p.readInt();
    }

    public static final Creator<IdentificationResult> CREATOR = new Creator<IdentificationResult>() {
        @Override
        public IdentificationResult[] newArray(int size) {
            return new IdentificationResult[size];
        }

        @Override
        public IdentificationResult createFromParcel(Parcel p) {
            return new IdentificationResult(p);
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result ? 1 : 0);
        dest.writeString(transactionId);
        dest.writeLong(waitingTimeMillis);
        dest.writeInt(resultCode);
        dest.writeInt(errorCode);
    }


}
