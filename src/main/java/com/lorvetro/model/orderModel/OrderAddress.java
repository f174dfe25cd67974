/*
 * Gson fills each field from the matching key of an order address object. There are getters only
 * and no field has a default, so a key missing from the JSON leaves its field null. OrderDetails
 * holds one instance as the billing address and one as the shipping address.
 */
package com.lorvetro.model.orderModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Billing or shipping address of an order, parsed with Gson from the order's billing_address or
 * its shipping assignment's address (Magento order address keys).
 */
public class OrderAddress {
    @Expose
    @SerializedName("firstname")
    private String firstname;
    @Expose
    @SerializedName("lastname")
    private String lastname;
    @Expose
    @SerializedName("street")
    private List<String> street;
    @Expose
    @SerializedName("city")
    private String city;
    /**
     * A plain string here, whereas customer addresses carry region as a nested Region object, so
     * the two shapes are parsed by different classes.
     */
    @Expose
    @SerializedName("region")
    private String region;
    @Expose
    @SerializedName("postcode")
    private String postcode;
    @Expose
    @SerializedName("country_id")
    private String countryId;
    @Expose
    @SerializedName("telephone")
    private String telephone;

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

    public String getRegion() {
        return region;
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
