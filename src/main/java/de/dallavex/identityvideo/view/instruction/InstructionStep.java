package de.dallavex.identityvideo.view.instruction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents a single instruction step.
 */
public class InstructionStep {

    private int dialogId = 0;
    private String message;
    private String messageDetails;

    /**
     * JSON key holding the dialog id of the step.
     */
    private final static String DIALOG_ID = "show_dialog_inst_id";
    /**
     * JSON key holding the message array: the first entry is the main message, the second the
     * detail text, any further entries are ignored.
     */
    private final static String MESSAGES = "msg";

    /**
     * Package-private constructor, use parseInstruction to create a new instance.
     */
    InstructionStep() {
    }

    /**
     * Creates an instruction step with a static message only.
     *
     * @param message the message text
     */
    InstructionStep(String message) {
        this.message = message;
    }

    /**
     * Parses the instruction body into an Instruction class.
     *
     * @param jsonObject the parsable JSON object.
     *
     * @return an instance of the {@link InstructionStep}
     *
     * @throws JSONException if the dialog id or the message array is missing or invalid
     */
    public static InstructionStep parseInstruction(JSONObject jsonObject) throws JSONException {
        InstructionStep instructionStep = new InstructionStep();
        // getInt throws when the key is missing or not numeric, so a step without a dialog id is
        // rejected here.
        instructionStep.dialogId = jsonObject.getInt(DIALOG_ID);

        String[] messages;

        JSONArray messageArray = jsonObject.getJSONArray(MESSAGES);
        messages = new String[messageArray.length()];
        for (int i = 0; i < messageArray.length(); i++) {
            messages[i] = messageArray.getString(i);
        }

        instructionStep.message = getMessage(messages);
        instructionStep.messageDetails = getDetailedMessage(messages);
        return instructionStep;
    }

    /**
     * Same as parseInstruction, but a missing or invalid dialog id becomes -1 instead of throwing;
     * a missing message array still throws.
     */
    public static InstructionStep parseSecondOrTanInstruction(JSONObject jsonObject) throws JSONException {
        InstructionStep instructionStep = new InstructionStep();
        try {
            instructionStep.dialogId = jsonObject.getInt(DIALOG_ID);
        } catch (JSONException e) {
            instructionStep.dialogId = -1;
        }

        String[] messages;

        JSONArray messageArray = jsonObject.getJSONArray(MESSAGES);
        messages = new String[messageArray.length()];
        for (int i = 0; i < messageArray.length(); i++) {
            messages[i] = messageArray.getString(i);
        }

        instructionStep.message = getMessage(messages);
        instructionStep.messageDetails = getDetailedMessage(messages);
        return instructionStep;
    }

    /**
     * An empty message array gives an empty main message rather than null.
     */
    private static String getMessage(String[] messages) {
        if (messages.length == 0) {
            return "";
        } else {
            return messages[0];
        }
    }

    /**
     * Null means there is no detail line; InstructionBar hides that line in this case.
     */
    private static String getDetailedMessage(String[] messages) {
        if (messages.length > 1) {
            return messages[1];
        } else {
            return null;
        }
    }

    /**
     * Returns the id of the current step
     *
     * @return the id
     */
    public int getDialogId() {
        return dialogId;
    }

    /**
     * Returns the shown message of the current step.
     *
     * @return the message string
     */
    String getMessage() {
        return message;
    }

    /**
     * Returns the detailed message of the current step
     *
     * @return the message string
     */
    String getMessageDetails() {
        return messageDetails;
    }

}
