/*
 * Read-only Gson model of a wishlist entry; with no setters, fields are set only by Gson
 * reflection, and a key missing from the JSON leaves its field null.
 */
package com.lorvetro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one element of the wishlist response array.
 */
public class MyWishlistModel {
    @Expose
    @SerializedName("wishlist_item_id")
    private String wishlistItemId;
    @Expose
    @SerializedName("product_sku")
    private String productSku;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Kept as the response's text, so any number formatting or parsing is up to the caller.
     */
    @Expose
    @SerializedName("price")
    private String price;
    /**
     * Media path, appended to AppConstants.mMediaUrl.
     */
    @Expose
    @SerializedName("image")
    private String image;

    public String getWishlistItemId() {
        return wishlistItemId;
    }

    public String getProductSku() {
        return productSku;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }
}
