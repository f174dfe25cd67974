/*
 * Maps the cart totals JSON response onto Java fields through Gson: amounts for subtotal,
 * discount, shipping, tax and grand total, the two currency codes, the item count, and nested
 * lists of CartItem and TotalSegment objects. Each amount appears twice, once plain and once with
 * a base_ prefix, and the class keeps both side by side without converting between them. Amounts
 * are primitive floats that default to 0.0 when a key is missing, while the lists default to null,
 * so readers should null-check items and totalSegments. Setters for amounts take Integer and widen
 * it, as in CartItem.
 */
package com.lorvetro.model.cartModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartTotalMain {

    /**
     * A float holds about seven significant digits, so a grand total of 123456.78 is held as
     * 123456.78125; round or format before display or comparison.
     */
    @SerializedName("grand_total")
    @Expose
    private float grandTotal;
    @SerializedName("base_grand_total")
    @Expose
    private float baseGrandTotal;
    @SerializedName("subtotal")
    @Expose
    private float subtotal;
    @SerializedName("base_subtotal")
    @Expose
    private float baseSubtotal;
    @SerializedName("discount_amount")
    @Expose
    private float discountAmount;
    @SerializedName("base_discount_amount")
    @Expose
    private float baseDiscountAmount;
    @SerializedName("subtotal_with_discount")
    @Expose
    private float subtotalWithDiscount;
    @SerializedName("base_subtotal_with_discount")
    @Expose
    private float baseSubtotalWithDiscount;
    @SerializedName("shipping_amount")
    @Expose
    private float shippingAmount;
    @SerializedName("base_shipping_amount")
    @Expose
    private float baseShippingAmount;
    @SerializedName("shipping_discount_amount")
    @Expose
    private float shippingDiscountAmount;
    @SerializedName("base_shipping_discount_amount")
    @Expose
    private float baseShippingDiscountAmount;
    @SerializedName("tax_amount")
    @Expose
    private float taxAmount;
    @SerializedName("base_tax_amount")
    @Expose
    private float baseTaxAmount;
    /**
     * Kept as Object, so Gson fills it with whatever JSON type arrives (Double, String, map or
     * list), and callers must test the type before use.
     */
    @SerializedName("weee_tax_applied_amount")
    @Expose
    private Object weeeTaxAppliedAmount;
    @SerializedName("shipping_tax_amount")
    @Expose
    private float shippingTaxAmount;
    @SerializedName("base_shipping_tax_amount")
    @Expose
    private float baseShippingTaxAmount;
    @SerializedName("subtotal_incl_tax")
    @Expose
    private float subtotalInclTax;
    @SerializedName("shipping_incl_tax")
    @Expose
    private float shippingInclTax;
    @SerializedName("base_shipping_incl_tax")
    @Expose
    private float baseShippingInclTax;
    /**
     * base_currency_code and quote_currency_code are plain strings copied from the response;
     * nothing here checks them or applies them to the amounts.
     */
    @SerializedName("base_currency_code")
    @Expose
    private String baseCurrencyCode;
    @SerializedName("quote_currency_code")
    @Expose
    private String quoteCurrencyCode;
    /**
     * Boxed Integer, so a missing items_qty reads back as null. It is stored independently of
     * items, so nothing here makes it equal that list's size or the sum of item quantities.
     */
    @SerializedName("items_qty")
    @Expose
    private Integer itemsQty;
    /**
     * Explicitly null until Gson sets it, so a response without items, or an instance built by
     * hand, returns null from getItems rather than an empty list.
     */
    @SerializedName("items")
    @Expose
    private List<CartItem> items = null;
    /**
     * Like items, this stays null unless the JSON supplies total_segments.
     */
    @SerializedName("total_segments")
    @Expose
    private List<TotalSegment> totalSegments = null;

    public float getGrandTotal() {
        return grandTotal;
    }

    /**
     * Unboxes and then widens to float: a null Integer throws NullPointerException and only whole
     * amounts can be set this way; for example setGrandTotal(25) stores 25.0.
     */
    public void setGrandTotal(Integer grandTotal) {
        this.grandTotal = grandTotal;
    }

    public float getBaseGrandTotal() {
        return baseGrandTotal;
    }

    public void setBaseGrandTotal(Integer baseGrandTotal) {
        this.baseGrandTotal = baseGrandTotal;
    }

    public float getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(Integer subtotal) {
        this.subtotal = subtotal;
    }

    public float getBaseSubtotal() {
        return baseSubtotal;
    }

    public void setBaseSubtotal(Integer baseSubtotal) {
        this.baseSubtotal = baseSubtotal;
    }

    /**
     * Read straight from discount_amount; this class does not derive it from the items or check
     * its sign.
     */
    public float getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Integer discountAmount) {
        this.discountAmount = discountAmount;
    }

    public float getBaseDiscountAmount() {
        return baseDiscountAmount;
    }

    public void setBaseDiscountAmount(Integer baseDiscountAmount) {
        this.baseDiscountAmount = baseDiscountAmount;
    }

    public float getSubtotalWithDiscount() {
        return subtotalWithDiscount;
    }

    public void setSubtotalWithDiscount(Integer subtotalWithDiscount) {
        this.subtotalWithDiscount = subtotalWithDiscount;
    }

    public float getBaseSubtotalWithDiscount() {
        return baseSubtotalWithDiscount;
    }

    public void setBaseSubtotalWithDiscount(Integer baseSubtotalWithDiscount) {
        this.baseSubtotalWithDiscount = baseSubtotalWithDiscount;
    }

    public float getShippingAmount() {
        return shippingAmount;
    }

    public void setShippingAmount(Integer shippingAmount) {
        this.shippingAmount = shippingAmount;
    }

    public float getBaseShippingAmount() {
        return baseShippingAmount;
    }

    public void setBaseShippingAmount(Integer baseShippingAmount) {
        this.baseShippingAmount = baseShippingAmount;
    }

    public float getShippingDiscountAmount() {
        return shippingDiscountAmount;
    }

    public void setShippingDiscountAmount(Integer shippingDiscountAmount) {
        this.shippingDiscountAmount = shippingDiscountAmount;
    }

    public float getBaseShippingDiscountAmount() {
        return baseShippingDiscountAmount;
    }

    public void setBaseShippingDiscountAmount(Integer baseShippingDiscountAmount) {
        this.baseShippingDiscountAmount = baseShippingDiscountAmount;
    }

    public float getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(Integer taxAmount) {
        this.taxAmount = taxAmount;
    }

    public float getBaseTaxAmount() {
        return baseTaxAmount;
    }

    public void setBaseTaxAmount(Integer baseTaxAmount) {
        this.baseTaxAmount = baseTaxAmount;
    }

    public Object getWeeeTaxAppliedAmount() {
        return weeeTaxAppliedAmount;
    }

    public void setWeeeTaxAppliedAmount(Object weeeTaxAppliedAmount) {
        this.weeeTaxAppliedAmount = weeeTaxAppliedAmount;
    }

    public float getShippingTaxAmount() {
        return shippingTaxAmount;
    }

    public void setShippingTaxAmount(Integer shippingTaxAmount) {
        this.shippingTaxAmount = shippingTaxAmount;
    }

    public float getBaseShippingTaxAmount() {
        return baseShippingTaxAmount;
    }

    public void setBaseShippingTaxAmount(Integer baseShippingTaxAmount) {
        this.baseShippingTaxAmount = baseShippingTaxAmount;
    }

    public float getSubtotalInclTax() {
        return subtotalInclTax;
    }

    public void setSubtotalInclTax(Integer subtotalInclTax) {
        this.subtotalInclTax = subtotalInclTax;
    }

    public float getShippingInclTax() {
        return shippingInclTax;
    }

    public void setShippingInclTax(Integer shippingInclTax) {
        this.shippingInclTax = shippingInclTax;
    }

    public float getBaseShippingInclTax() {
        return baseShippingInclTax;
    }

    public void setBaseShippingInclTax(Integer baseShippingInclTax) {
        this.baseShippingInclTax = baseShippingInclTax;
    }

    public String getBaseCurrencyCode() {
        return baseCurrencyCode;
    }

    public void setBaseCurrencyCode(String baseCurrencyCode) {
        this.baseCurrencyCode = baseCurrencyCode;
    }

    public String getQuoteCurrencyCode() {
        return quoteCurrencyCode;
    }

    public void setQuoteCurrencyCode(String quoteCurrencyCode) {
        this.quoteCurrencyCode = quoteCurrencyCode;
    }

    public Integer getItemsQty() {
        return itemsQty;
    }

    public void setItemsQty(Integer itemsQty) {
        this.itemsQty = itemsQty;
    }

    /**
     * Returns the held list itself, so changes the caller makes to it alter this object's items.
     */
    public List<CartItem> getItems() {
        return items;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getItems.
     */
    public void setItems(List<CartItem> items) {
        this.items = items;
    }

    public List<TotalSegment> getTotalSegments() {
        return totalSegments;
    }

    public void setTotalSegments(List<TotalSegment> totalSegments) {
        this.totalSegments = totalSegments;
    }
}
