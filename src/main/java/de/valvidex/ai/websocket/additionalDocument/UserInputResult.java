/*
 * Pairs a field_type, the same key UserInputField uses, with the text a person entered. It is
 * packed and unpacked through its annotated fields and constructor.
 */
package de.valvidex.ai.websocket.additionalDocument;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The value a person entered for one form field.
 */
public class UserInputResult {

    @JsonProperty("field_type")
    private final String fieldType;

    @JsonProperty("value")
    private final String value;

    @JsonCreator
    public UserInputResult(@JsonProperty("field_type") String fieldType,
                           @JsonProperty("value") String value) {
        this.fieldType = fieldType;
        this.value = value;
    }

    public String getFieldType() {
        return fieldType;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Prints e.g. {field_type=text, value=abc}; a null value shows as value=null.
        return "{field_type=" + fieldType + ", value=" + value + '}';
    }
}
