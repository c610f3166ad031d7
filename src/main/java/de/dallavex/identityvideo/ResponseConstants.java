/*
 * Groups shared string constants in an interface, so implementing classes can use them
 * unqualified: two filter keys, lower-case attribute keys for personal, address, document and
 * contact fields, and gender values.
 */
package de.dallavex.identityvideo;

public interface ResponseConstants {
    // Filters
    String FILTER_TITLE = "title";
    String FILTER_ADDRESS_TITLE = "address_title";

    // Attributes
    String NAME = "name";
    String FIRST_NAME = "first_name";
    String SURNAME = "surname";
    String GENDER = "gender";
    String DATE_OF_BIRTH = "date_of_birth";
    String PLACE_OF_BIRTH = "place_of_birth";
    String NATIONALITY = "nationality";

    String ADDRESS = "address";
    String COUNTRY = "country";
    String POSTAL_CODE = "postal_code";
    String CITY = "city";

    String ISSUED_AT = "issued_at";
    String EXPIRY_DATE = "expiry_date";
    String AUTHORITY = "authority";
    String HONORIFIC = "honorific";
    String PSEUDONYM = "pseudonym";

    String SERIAL_NUMBER = "serial_number";

    /**
     * These driving licence keys use mixed case and no underscores, unlike the other attribute
     * keys.
     */
    String DRIVINGLICENSE_NO = "DriverLicenceNo";
    String DRIVINGLICENSE_CLASSES = "DriverLicenceClasses";
    String DRIVINGLICENSE_EXPIRYDATE = "DriverLicenceExpireDate";
    String DRIVINGLICENSE_ISSUEDATE = "DriverLicenceIssueDate";

    String MOBILE_PHONE = "mobile_phone";
    String EMAIL = "email";

    // Values
    String FEMALE = "weiblich";
    /**
     * Each gender has two accepted spellings, one German and one English.
     */
    String FEMALE2 = "female";
    /**
     * The Unicode escape keeps this source file ASCII-only.
     */
    String MALE = "m\u00e4nnlich";
    String MALE2 = "male";
}
