/*
 * Gson fills every exposed field from its JSON key and nothing else sets them, so description,
 * with the only setter, is the one value a caller can change after parsing.
 */
package com.lorvetro.model.productModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A related product: one element of a product's extension_attributes.custom_product_links (a full
 * product JSON). The description is not read from JSON; callers set it from the first custom
 * attribute.
 */
public class CustomProductLinks {
    @Expose
    @SerializedName("sku")
    private String sku;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * A missing price key leaves 0.0, which cannot be told apart from a zero price.
     */
    @Expose
    @SerializedName("price")
    private double price;
    /**
     * Kept as text, unlike price, so an absent special price reads as null rather than 0.
     */
    @Expose
    @SerializedName("special_price")
    private String specialPrice;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("type_id")
    private String typeId;
    /**
     * No initializer, so a related product without media_gallery_entries gives null, not an empty
     * list.
     */
    @Expose
    @SerializedName("media_gallery_entries")
    private List<MediaGalleryEntry> mediaGalleryEntries;

    private String description;

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public int getStatus() {
        return status;
    }

    public String getTypeId() {
        return typeId;
    }

    public List<MediaGalleryEntry> getMediaGalleryEntries() {
        return mediaGalleryEntries;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
