package com.lorvetro.model.paymentMethod;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One available payment method (code such as "checkmo", and its title).
 */
public class PaymentMethod {
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("title")
    private String title;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }
}
