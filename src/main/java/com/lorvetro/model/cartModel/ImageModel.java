package com.lorvetro.model.cartModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The image of a cart, order or checkout item: extension_attributes.image[i] = {sku,
 * media_gallery_entries:[{file}]}.
 */
public class ImageModel {
    @Expose
    @SerializedName("sku")
    private String sku;
    /**
     * Starts empty, which survives when the key is absent. An explicit JSON null replaces it
     * with null.
     */
    @Expose
    @SerializedName("media_gallery_entries")
    private List<CartCustomImageModel> mediaGalleyEntries = new ArrayList<>();

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public List<CartCustomImageModel> getMediaGalleyEntries() {
        return mediaGalleyEntries;
    }

    public void setMediaGalleyEntries(List<CartCustomImageModel> mediaGalleyEntries) {
        this.mediaGalleyEntries = mediaGalleyEntries;
    }
}
