package com.lorvetro.model.productModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One element of a product's media_gallery_entries. file is the image path below the media URL
 * (AppConstants.mMediaUrl + file). Stored by MediaGalleryEntryService.
 */
@DatabaseTable(tableName = "MediaGalleryEntry")
public class MediaGalleryEntry {

    /**
     * Row id assigned by the database on insert.
     */
    @DatabaseField(generatedId = true)
    private int localId;

    @Expose
    @SerializedName("file")
    @DatabaseField
    private String file;

    public MediaGalleryEntry() {
        // ORMLite and Gson need a no-arg constructor.
    }

    public String getFile() {
        return file;
    }
}
