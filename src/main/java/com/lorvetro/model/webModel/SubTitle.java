package com.lorvetro.model.webModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A text in one language (home-page titles).
 */
public class SubTitle {
    /**
     * Language ISO code.
     */
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("value")
    private String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
