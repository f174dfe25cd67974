package com.lorvetro.model.customerModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the customer response when it is read for the address list.
 */
public class MyAddressList {
    @Expose
    @SerializedName("addresses")
    private List<MyAddresses> addresses = new ArrayList<>();
    /**
     * Id of the default shipping address, as text.
     */
    @Expose
    @SerializedName("default_shipping")
    private String defaultShipping;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("store_id")
    private int storeId;
    @Expose
    @SerializedName("website_id")
    private int websiteId;

    public List<MyAddresses> getAddresses() {
        return addresses;
    }

    public String getDefaultShipping() {
        return defaultShipping;
    }

    public String getEmail() {
        return email;
    }

    public int getStoreId() {
        return storeId;
    }

    public int getWebsiteId() {
        return websiteId;
    }
}
