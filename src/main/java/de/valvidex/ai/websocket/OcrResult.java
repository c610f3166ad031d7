/*
 * Binds one OCR field, its type key and its text, from JSON. The key names are held as constants
 * that both the annotations and toString use.
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One field the server read from the document: its type key and the text read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OcrResult {

    /**
     * Shared by the annotations and toString, so changing a constant renames the JSON key and the
     * printed label together.
     */
    public static final String FIELD_TYPE = "field_type";
    public static final String FIELD_PLAIN_TEXT = "plain_text";

    @JsonProperty(FIELD_TYPE)
    private final String fieldType;

    @JsonProperty(FIELD_PLAIN_TEXT)
    private final String plainText;

    @JsonCreator
    public OcrResult(@JsonProperty(FIELD_TYPE) String fieldType,
                     @JsonProperty(FIELD_PLAIN_TEXT) String plainText) {
        this.fieldType = fieldType;
        this.plainText = plainText;
    }

    public String getFieldType() {
        return fieldType;
    }

    public String getPlainText() {
        return plainText;
    }

    @Override
    public String toString() {
        // For example, type surname with text Doe prints as {field_type=surname, plain_text=Doe}.
        return '{' + FIELD_TYPE + '=' + fieldType + ", " + FIELD_PLAIN_TEXT + '=' + plainText + '}';
    }
}
