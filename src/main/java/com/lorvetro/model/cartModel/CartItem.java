/*
 * Maps one line item of a cart totals JSON response onto Java fields through Gson, and is carried
 * in CartTotalMain's items list. Amounts are float fields filled from JSON numbers, but their
 * setters take Integer, so code that builds an item by hand can only set whole values. The id and
 * quantity are boxed Integer, so they read back as null when the key is missing, whereas float
 * amounts fall back to 0.0. Nothing here computes or checks totals; each value is stored exactly
 * as received.
 */
package com.lorvetro.model.cartModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CartItem {
    /**
     * Boxed so that an absent item_id stays null rather than 0; callers that unbox it must handle
     * that.
     */
    @SerializedName("item_id")
    @Expose
    private Integer itemId;
    /**
     * Primitive float, so if price is missing from the JSON, Gson leaves the Java default 0.0f,
     * which cannot be told apart from a real zero price.
     */
    @SerializedName("price")
    @Expose
    private float price;
    @SerializedName("base_price")
    @Expose
    private float basePrice;
    @SerializedName("qty")
    @Expose
    private Integer qty;
    @SerializedName("row_total")
    @Expose
    private float rowTotal;
    @SerializedName("base_row_total")
    @Expose
    private float baseRowTotal;
    @SerializedName("row_total_with_discount")
    @Expose
    private float rowTotalWithDiscount;
    @SerializedName("tax_amount")
    @Expose
    private float taxAmount;
    @SerializedName("base_tax_amount")
    @Expose
    private float baseTaxAmount;
    @SerializedName("tax_percent")
    @Expose
    private float taxPercent;
    @SerializedName("discount_amount")
    @Expose
    private float discountAmount;
    @SerializedName("base_discount_amount")
    @Expose
    private float baseDiscountAmount;
    @SerializedName("discount_percent")
    @Expose
    private float discountPercent;
    @SerializedName("price_incl_tax")
    @Expose
    private float priceInclTax;
    @SerializedName("base_price_incl_tax")
    @Expose
    private float basePriceInclTax;
    @SerializedName("row_total_incl_tax")
    @Expose
    private float rowTotalInclTax;
    @SerializedName("base_row_total_incl_tax")
    @Expose
    private float baseRowTotalInclTax;
    @SerializedName("options")
    @Expose
    private String options;

    /**
     * Declared as Object, so Gson picks the runtime type from the JSON value: a number becomes
     * Double, a string String, an object a map and an array a list. Callers must check the type
     * before casting.
     */
    @SerializedName("weee_tax_applied_amount")
    @Expose
    private Object weeeTaxAppliedAmount;
    @SerializedName("weee_tax_applied")
    @Expose
    private Object weeeTaxApplied;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Gson creates the item through the implicit no-argument constructor, so this initializer runs
     * and an item whose JSON omits image still returns a non-null empty list.
     */
    @SerializedName("image")
    @Expose
    private List<ImageModel> imagelist=new ArrayList<>();

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public float getPrice() {
        return price;
    }

    /**
     * The Integer argument is unboxed and widened to float, so passing null throws
     * NullPointerException, and large values can round; for example 16777217 is stored as
     * 16777216.0. The other amount setters below follow the same conversion.
     */
    public void setPrice(Integer price) {
        this.price = price;
    }

    public float getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(Integer basePrice) {
        this.basePrice = basePrice;
    }

    /**
     * Returns null when qty was absent in the JSON; unboxing it for arithmetic would then throw.
     */
    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }

    public float getRowTotal() {
        return rowTotal;
    }

    public void setRowTotal(Integer rowTotal) {
        this.rowTotal = rowTotal;
    }

    public float getBaseRowTotal() {
        return baseRowTotal;
    }

    public void setBaseRowTotal(Integer baseRowTotal) {
        this.baseRowTotal = baseRowTotal;
    }

    public float getRowTotalWithDiscount() {
        return rowTotalWithDiscount;
    }

    public void setRowTotalWithDiscount(Integer rowTotalWithDiscount) {
        this.rowTotalWithDiscount = rowTotalWithDiscount;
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

    public float getTaxPercent() {
        return taxPercent;
    }

    public void setTaxPercent(Integer taxPercent) {
        this.taxPercent = taxPercent;
    }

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

    public float getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(Integer discountPercent) {
        this.discountPercent = discountPercent;
    }

    public float getPriceInclTax() {
        return priceInclTax;
    }

    public void setPriceInclTax(Integer priceInclTax) {
        this.priceInclTax = priceInclTax;
    }

    public float getBasePriceInclTax() {
        return basePriceInclTax;
    }

    public void setBasePriceInclTax(Integer basePriceInclTax) {
        this.basePriceInclTax = basePriceInclTax;
    }

    public float getRowTotalInclTax() {
        return rowTotalInclTax;
    }

    public void setRowTotalInclTax(Integer rowTotalInclTax) {
        this.rowTotalInclTax = rowTotalInclTax;
    }

    public float getBaseRowTotalInclTax() {
        return baseRowTotalInclTax;
    }

    public void setBaseRowTotalInclTax(Integer baseRowTotalInclTax) {
        this.baseRowTotalInclTax = baseRowTotalInclTax;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public Object getWeeeTaxAppliedAmount() {
        return weeeTaxAppliedAmount;
    }

    public void setWeeeTaxAppliedAmount(Object weeeTaxAppliedAmount) {
        this.weeeTaxAppliedAmount = weeeTaxAppliedAmount;
    }

    public Object getWeeeTaxApplied() {
        return weeeTaxApplied;
    }

    public void setWeeeTaxApplied(Object weeeTaxApplied) {
        this.weeeTaxApplied = weeeTaxApplied;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ImageModel> getImagelist() {
        return imagelist;
    }

    /**
     * Replaces the list reference itself, so a null argument makes getImagelist return null and
     * undoes the empty-list default.
     */
    public void setImagelist(List<ImageModel> imagelist) {
        this.imagelist = imagelist;
    }
}
