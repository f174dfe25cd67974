/*
 * Gson maps each snake_case key of the totals block to its field. There are getters only, so every
 * value comes from parsing, and the Item list carries the per-item data of the same reply.
 */
package com.lorvetro.model.paymentMethod;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The totals block of the payment-information reply: amounts and the cart items.
 */
public class Totals {
    @Expose
    @SerializedName("subtotal")
    private double subtotal;
    @Expose
    @SerializedName("shipping_amount")
    private double shippingAmount;
    @Expose
    @SerializedName("tax_amount")
    private double taxAmount;
    @Expose
    @SerializedName("discount_amount")
    private double discountAmount;
    @Expose
    @SerializedName("base_grand_total")
    private double baseGrandTotal;
    /**
     * Boxed, unlike the other amounts: an absent grand_total gives null rather than 0.0, and
     * unboxing that null into a double throws NullPointerException.
     */
    @Expose
    @SerializedName("grand_total")
    private Double grandTotal;
    /**
     * Has no default list, so a missing items key leaves null.
     */
    @Expose
    @SerializedName("items")
    private List<Item> items;

    public double getSubtotal() {
        return subtotal;
    }

    public double getShippingAmount() {
        return shippingAmount;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public double getBaseGrandTotal() {
        return baseGrandTotal;
    }

    public Double getGrandTotal() {
        return grandTotal;
    }

    public List<Item> getItems() {
        return items;
    }
}
