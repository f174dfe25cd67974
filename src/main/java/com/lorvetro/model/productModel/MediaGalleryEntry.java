package com.lorvetro.model.productModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One element of a product's media_gallery_entries. file is the image path below the media URL
 * (AppConstants.mMediaUrl + file).
 */
public class MediaGalleryEntry {

    @Expose
    @SerializedName("file")
    private String file;

    public MediaGalleryEntry() {
        // Gson needs a no-arg constructor.
    }

    public String getFile() {
        return file;
    }
}
