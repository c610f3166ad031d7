/*
 * Describes one form field the server sends: a type key, a label, a drop-down flag and a list of
 * choices, each choice being a label/value pair. Jackson builds it through the annotated
 * constructor, which replaces an absent options list, so callers can iterate without a null check.
 */
package de.valvidex.ai.websocket.additionalDocument;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

/**
 * A form field the server asks the person to fill in; a field with options is a drop-down.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInputField {

    @JsonProperty("field_type")
    private final String fieldType;

    @JsonProperty("field_label")
    private final String fieldLabel;

    @JsonProperty("dropdown")
    private final boolean dropdown;

    @JsonProperty("options")
    private final List<Option> options;

    @JsonCreator
    public UserInputField(@JsonProperty("field_type") String fieldType,
                          @JsonProperty("field_label") String fieldLabel,
                          @JsonProperty("dropdown") boolean dropdown,
                          @JsonProperty("options") List<Option> options) {
        this.fieldType = fieldType;
        this.fieldLabel = fieldLabel;
        // A missing dropdown entry reads as false. The flag is stored as sent; it is not derived
        // from whether options is empty.
        this.dropdown = dropdown;
        // Collections.emptyList() is immutable. For a field sent without options, getOptions never
        // returns null, but adding to its result throws UnsupportedOperationException. An empty
        // list from the frame is kept as given.
        this.options = options != null ? options : Collections.emptyList();
    }

    public String getFieldType() {
        return fieldType;
    }

    public String getFieldLabel() {
        return fieldLabel;
    }

    public boolean isDropdown() {
        return dropdown;
    }

    public List<Option> getOptions() {
        return options;
    }

    /**
     * One choice of a drop-down: the label key shown and the value sent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Option {

        @JsonProperty("label")
        private final String label;

        @JsonProperty("value")
        private final String value;

        @JsonCreator
        public Option(@JsonProperty("label") String label, @JsonProperty("value") String value) {
            this.label = label;
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
