package com.lorvetro.model.productModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One element of the key-features reply: a label and its value.
 */
public class KeyFeatures {
    @Expose
    @SerializedName("key_label")
    private String key_label;
    @Expose
    @SerializedName("key_value")
    private String key_value;

    public String getKey_label() {
        return key_label;
    }

    public String getKey_value() {
        return key_value;
    }
}
