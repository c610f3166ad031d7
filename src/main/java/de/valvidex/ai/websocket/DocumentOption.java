/*
 * Pairs a country code with its list of document types, read from the "country_code" and
 * "document_types" properties. The list is kept as given, so it may be null when the property is
 * absent. toString prints both, for example {country_code=X, document_types=[...]}.
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DocumentOption {

    public static final String FIELD_COUNTRY_CODE = "country_code";
    public static final String FIELD_DOCUMENT_TYPE = "document_types";

    @JsonProperty(FIELD_COUNTRY_CODE)
    private String countryCode;

    @JsonProperty(FIELD_DOCUMENT_TYPE)
    public List<DocumentType> documentTypes;

    @JsonCreator
    public DocumentOption(@JsonProperty(FIELD_COUNTRY_CODE) final String countryCode,
                          @JsonProperty(FIELD_DOCUMENT_TYPE) final List<DocumentType> documentTypes) {
        this.countryCode = countryCode;
        this.documentTypes = documentTypes;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public List<DocumentType> getDocumentTypes() {
        return documentTypes;
    }

    @Override
    public String toString() {
        return '{' + FIELD_COUNTRY_CODE + '=' + countryCode + ", " +
                FIELD_DOCUMENT_TYPE + '=' + documentTypes + '}';
    }
}
