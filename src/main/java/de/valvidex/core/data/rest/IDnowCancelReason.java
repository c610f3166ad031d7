package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

/**
 * A reason a person can give for cancelling, with the texts shown for it.
 */
public class IDnowCancelReason {

    /**
     * Gson matches JSON keys through these annotations, so a Java field can be renamed but
     * changing a key string breaks parsing. Absent keys give null.
     */
    @SerializedName("code")
    private String code;

    @SerializedName("label")
    private String label;

    @SerializedName("confirmation_message")
    private String confirmationMessage;

    @SerializedName("ack_message")
    private String ackMessage;

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public String getConfirmationMessage() {
        return confirmationMessage;
    }

    public String getAckMessage() {
        return ackMessage;
    }
}
