/*
 * Groups the thirteen field descriptors of an order's data block, each read from the JSON key
 * named on it. Every descriptor carries label, required, type and value; gender also carries an
 * options object with female and male labels. A key missing from the JSON leaves its member null,
 * so callers must check before reading. All members are Serializable, so the whole block can
 * travel with Java serialization.
 */
package de.dallavex.auto.modules.Network.Models.DataObjectModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data implements Serializable {

    @Expose
    @SerializedName("artistname")
    public Artistname artistname;

    @Expose
    @SerializedName("city")
    public City city;

    @Expose
    @SerializedName("dateOfBirth")
    public DateOfBirth dateOfBirth;

    @Expose
    @SerializedName("email")
    public Email email;

    @Expose
    @SerializedName("firstname")
    public Firstname firstname;

    @Expose
    @SerializedName("gender")
    public Gender gender;

    @Expose
    @SerializedName("mobile")
    public Mobile mobile;

    @Expose
    @SerializedName("nationality")
    public Nationality nationality;

    @Expose
    @SerializedName("placeOfBirth")
    public PlaceOfBirth placeOfBirth;

    @Expose
    @SerializedName("street")
    public Street street;

    @Expose
    @SerializedName("surname")
    public Surname surname;

    @Expose
    @SerializedName("title")
    public Title title;

    @Expose
    @SerializedName("zipcode")
    public Zipcode zipcode;

}
