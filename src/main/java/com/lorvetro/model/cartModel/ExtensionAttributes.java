/*
 * Maps the tax_grandtotal_details JSON array through Gson. Because the type is List<Object>, each
 * entry becomes a generic map, list, Double or String, and an absent key leaves the list null.
 */
package com.lorvetro.model.cartModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExtensionAttributes {
    @SerializedName("tax_grandtotal_details")
    @Expose
    private List<Object> taxGrandtotalDetails = null;

    public List<Object> getTaxGrandtotalDetails() {
        return taxGrandtotalDetails;
    }

    public void setTaxGrandtotalDetails(List<Object> taxGrandtotalDetails) {
        this.taxGrandtotalDetails = taxGrandtotalDetails;
    }

}
