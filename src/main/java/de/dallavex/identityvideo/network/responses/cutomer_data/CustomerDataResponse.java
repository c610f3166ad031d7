/*
 * Maps each customer field key in the server JSON to its own descriptor object. Every descriptor
 * holds value, label, required and type, and gender also adds selectable options. All fields are
 * public and exposed, so Gson fills them directly, and any key missing from the JSON leaves that
 * field null.
 */
package de.dallavex.identityvideo.network.responses.cutomer_data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerDataResponse {

    /**
     * This key uses an underscore, unlike the camelCase keys of most other entries.
     */
    @SerializedName("img_idFront")
    @Expose
    public ImgIdFront imgIdFront;
    /**
     * The only entry that also carries an options object with the female and male labels.
     */
    @SerializedName("gender")
    @Expose
    public Gender gender;
    @SerializedName("firstname")
    @Expose
    public Firstname firstname;
    @SerializedName("artistname")
    @Expose
    public Artistname artistname;
    @SerializedName("surname")
    @Expose
    public Surname surname;
    @SerializedName("title")
    @Expose
    public Title title;
    @SerializedName("zipcode")
    @Expose
    public Zipcode zipcode;
    @SerializedName("city")
    @Expose
    public City city;
    @SerializedName("street")
    @Expose
    public Street street;
    /**
     * The birth date stays a string inside its descriptor, and nothing parses it here.
     */
    @SerializedName("dateOfBirth")
    @Expose
    public DateOfBirth dateOfBirth;
    @SerializedName("placeOfBirth")
    @Expose
    public PlaceOfBirth placeOfBirth;
    @SerializedName("img_idBack")
    @Expose
    public ImgIdFront imgIdBack;
    @SerializedName("idCardNo")
    @Expose
    public IDCardNo idCardNo;
    @SerializedName("idCardPlaceOfIssue")
    @Expose
    public IDCardPlaceOfIssue idCardPlaceOfIssue;
    @SerializedName("idCardValidUntil")
    @Expose
    public IDCardValidUntil idCardValidUntil;
    @SerializedName("driverLicenceNo")
    @Expose
    public DriverLicenceNo driverLicenceNo;
    @SerializedName("driverLicenceClasses")
    @Expose
    public DriverLicenceClasses driverLicenceClasses;
    @SerializedName("driverLicenceIssueDate")
    @Expose
    public DriverLicenceIssueDate driverLicenceIssueDate;
    @SerializedName("driverLicenceValidUntil")
    @Expose
    public DriverLicenceValidUntil driverLicenceValidUntil;
    @SerializedName("nationality")
    @Expose
    public Nationality nationality;
    @SerializedName("email")
    @Expose
    public Email email;
    @SerializedName("mobile")
    @Expose
    public Mobile mobile;

}
