/*
 * Gson fills the four fields from the snake_case keys of one response element. There are getters
 * only and no setters, so every value comes from parsing, and a key missing from the JSON leaves
 * its field null.
 */
package com.lorvetro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one element of the estimate-shipping-methods response array.
 */
public class ShippingMethod {
    @Expose
    @SerializedName("carrier_code")
    private String carrierCode;
    @Expose
    @SerializedName("method_code")
    private String methodCode;
    @Expose
    @SerializedName("carrier_title")
    private String carrierTitle;
    @Expose
    @SerializedName("method_title")
    private String methodTitle;

    public String getCarrierCode() {
        return carrierCode;
    }

    public String getMethodCode() {
        return methodCode;
    }

    public String getCarrierTitle() {
        return carrierTitle;
    }

    public String getMethodTitle() {
        return methodTitle;
    }
}
