/*
 * Gson builds each instance from one element of the customer's addresses array, mapping snake_case
 * keys to camelCase fields. There are getters only, so values come only from parsing. The field
 * set matches CustomerAddress one for one, so a change to the address JSON has to be made in both.
 */
package com.lorvetro.model.customerModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one element of the customer's addresses (the same JSON as CustomerAddress).
 */
public class MyAddresses {
    /**
     * A primitive int, so an absent id reads as 0.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("firstname")
    private String firstname;
    @Expose
    @SerializedName("lastname")
    private String lastname;
    /**
     * Street lines; callers use the first.
     */
    @Expose
    @SerializedName("street")
    private List<String> street;
    @Expose
    @SerializedName("city")
    private String city;
    /**
     * A nested object, null when the key is missing.
     */
    @Expose
    @SerializedName("region")
    private Region region;
    /**
     * Primitive, so an absent region_id reads as 0, while the nested Region gives null for its own
     * region_id.
     */
    @Expose
    @SerializedName("region_id")
    private int regionId;
    @Expose
    @SerializedName("postcode")
    private String postcode;
    @Expose
    @SerializedName("country_id")
    private String countryId;
    @Expose
    @SerializedName("telephone")
    private String telephone;

    public int getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public List<String> getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public Region getRegion() {
        return region;
    }

    public int getRegionId() {
        return regionId;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getTelephone() {
        return telephone;
    }
}
