/*
 * Builds the JSON body for an order request entirely from field initializers, since the class has
 * no constructor, getters or setters, so every new instance serializes the same fixed test values.
 * Each field carries @Expose and a @SerializedName key, so a Gson instance limited to exposed
 * fields still emits all of them under those keys. Address and IdentData are private nested
 * classes whose instances become nested JSON objects under the Address and IdentData keys.
 */
package de.dallavex.identityvideo.network.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * With no accessors, the values set here can only leave the object through serialization.
 */
@SuppressWarnings("WeakerAccess")
public class OrderIdRequest {

    @Expose
    @SerializedName("Ref")
    private String ref = "TestOrder";
    @Expose
    @SerializedName("Product")
    private Integer product = 12;
    @Expose
    @SerializedName("getVideoHashes")
    private Boolean getVideoHashes = true;
    @Expose
    @SerializedName("Add")
    private Integer add = 0;
    /**
     * Takes add's value during construction, which is 0. This works only because add is declared
     * and initialized above it, and it does not follow any later change to add.
     */
    @Expose
    @SerializedName("TimeSlot")
    private Integer timeSlot = add;
    @Expose
    @SerializedName("lang")
    private String lang = "de";
    @Expose
    @SerializedName("Email")
    private String email = "tester@mail.example";
    @Expose
    @SerializedName("Mobile")
    private String mobile = "";
    /**
     * Serialized as a JSON array holding two strings.
     */
    @Expose
    @SerializedName("LegitimationDocument")
    private String[] legitimationDocument = new String[]{"ID-Card 1", "Passport 2"};
    @Expose
    @SerializedName("Address")
    private Address address = new Address();
    @Expose
    @SerializedName("IdentData")
    private IdentData identData = new IdentData();

    /**
     * Holds the postal address block, keyed with capitalized names like the outer request.
     */
    private static class Address {
        @Expose
        @SerializedName("Firstname")
        private String firstname = "Max";
        @Expose
        @SerializedName("Surname")
        private String surname = "Mustermann";
        @Expose
        @SerializedName("Street")
        private String street = "Hauptstr. 12";
        @Expose
        @SerializedName("ZipCode")
        private String zipCode = "43000";
        @Expose
        @SerializedName("City")
        private String city = "Munterstadt";
        @Expose
        @SerializedName("Country")
        private String country = "de";
    }

    /**
     * Holds the identity block, which repeats the address fields and adds Gender and Birthdate.
     */
    private static class IdentData {
        @Expose
        @SerializedName("Gender")
        private String gender = "male";
        @Expose
        @SerializedName("Firstname")
        private String firstname = "Max";
        @Expose
        @SerializedName("Surname")
        private String surname = "Mustermann";
        @Expose
        @SerializedName("Street")
        private String street = "Hauptstr. 12";
        @Expose
        @SerializedName("ZipCode")
        private String zipCode = "43000";
        @Expose
        @SerializedName("City")
        private String city = "Munterstadt";
        @Expose
        @SerializedName("Country")
        private String country = "DE";
        @Expose
        @SerializedName("Birthdate")
        private String birthdate = "1995-07-15";
    }
}
