package com.readid.core.configuration;

/**
 * Stand-in for ReadID's document description (not served; the code reaches it by reflection): the
 * document whose chip is asked about, as the session describes it.
 */
public class DocumentInfo {
    public final String documentType;
    public final String issuingCountry;
    public final String documentNumber;
    public final String dateOfExpiry;

    public DocumentInfo(String documentType, String issuingCountry, String documentNumber, String dateOfExpiry) {
        this.documentType = documentType;
        this.issuingCountry = issuingCountry;
        this.documentNumber = documentNumber;
        this.dateOfExpiry = dateOfExpiry;
    }
}
