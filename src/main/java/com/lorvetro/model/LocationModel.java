/*
 * Gson model of one store location: address parts, a location text and ids are read from JSON
 * keys; storeId and countryId are read-only, while the other fields also have setters for changes
 * after parsing.
 */
package com.lorvetro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One store location of the location list. storeId is matched with the store config's
 * store_group_id.
 */
public class LocationModel {
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("country_name")
    private String countryName;
    @Expose
    @SerializedName("region_name")
    private String regionName;
    @Expose
    @SerializedName("zip_code")
    private String zipCode;
    /**
     * The raw location text from the response; no parsing of it happens here.
     */
    @Expose
    @SerializedName("location")
    private String location;
    @Expose
    @SerializedName("country_id")
    private String countryId;
    /**
     * Only a getter exists, so this is set solely from the store_id key; a missing key leaves it
     * null, and a comparison against store_group_id has to allow for that null.
     */
    @Expose
    @SerializedName("store_id")
    private String storeId;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getStoreId() {
        return storeId;
    }
}
