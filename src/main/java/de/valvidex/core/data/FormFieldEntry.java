package de.valvidex.core.data;

import de.valvidex.ai.websocket.additionalDocument.UserInputField;

/**
 * A form field of the user input screen with what the person entered: the value sent and the value
 * it started with.
 */
public class FormFieldEntry {
    public final UserInputField field;
    /**
     * Both start empty, never null, so comparing value with originValue needs no null check.
     */
    public String value = "";
    public String originValue = "";

    public FormFieldEntry(UserInputField field) {
        this.field = field;
    }
}
