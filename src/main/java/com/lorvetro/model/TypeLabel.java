package com.lorvetro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One choice of a business sign-up drop-down.
 */
public class TypeLabel {
    @Expose
    @SerializedName("label")
    private String label;

    public String getLabel() {
        return label;
    }
}
