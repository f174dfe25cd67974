/*
 * Gson parses the cached customer-info JSON into these fields. Only profilePicture has a setter,
 * so every other value comes from parsing alone.
 */
package com.lorvetro.model.customerModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the cached customer-info JSON (pref customer_info).
 */
public class CustomerProfile {
    @Expose
    @SerializedName("firstname")
    private String firstname;
    @Expose
    @SerializedName("lastname")
    private String lastname;
    @Expose
    @SerializedName("email")
    private String email;
    /**
     * Starts as an empty list, which stays when the addresses key is absent. An explicit JSON null
     * replaces it with null.
     */
    @Expose
    @SerializedName("addresses")
    private List<CustomerAddress> addresses = new ArrayList<>();
    /**
     * Callers set it from the pref profile_picture after parsing; the text "null" means none.
     */
    @Expose
    @SerializedName("profile_picture")
    private String profilePicture;

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public List<CustomerAddress> getAddresses() {
        return addresses;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }
}
