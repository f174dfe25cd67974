package com.lorvetro.model.productModel;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One child (simple) product of a configurable product: an element of the product's
 * extension_attributes.custom_configurable_values, parsed with Gson, or built by hand from the
 * children reply. The final price is not read from JSON; callers set it afterwards.
 */
public class ChildProducts {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("sku")
    private String sku;
    @Expose
    @SerializedName("price")
    private double price;
    @Expose
    @SerializedName("custom_attributes")
    private List<CustomAttribute> customAttributes;
    @Expose
    @SerializedName("media_gallery_entries")
    private List<MediaGalleryEntry> mediaGalleryEntries;

    private String finalPrice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Takes a double because callers pass both int and double amounts.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public List<CustomAttribute> getCustomAttributes() {
        return customAttributes;
    }

    public List<MediaGalleryEntry> getMediaGalleryEntries() {
        return mediaGalleryEntries;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    /**
     * One {attribute_code, value} entry of the child's custom_attributes; only the value is read.
     */
    public static class CustomAttribute {
        /**
         * Kept as a JsonElement so any JSON shape is accepted: some attributes (category_ids) hold
         * an array, which a String field would reject and fail the whole product parse.
         */
        @Expose
        @SerializedName("value")
        private JsonElement value;

        /**
         * The value as text: a string or number as written in the JSON, an array or object as its
         * JSON text, a missing or null value as null.
         */
        public String getValue() {
            if (value == null || value.isJsonNull()) {
                return null;
            }
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
    }
}
