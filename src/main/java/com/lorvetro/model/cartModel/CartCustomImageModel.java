package com.lorvetro.model.cartModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One media gallery entry of a cart, order or checkout item's image (Gson key file); also an ORMLite
 * row. id is the database's own key, assigned on insert.
 */
@DatabaseTable(tableName = "CartCustomImageModel")
public class CartCustomImageModel {
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Media path, appended to AppConstants.mMediaUrl.
     */
    @Expose
    @SerializedName("file")
    @DatabaseField
    private String file;

    public CartCustomImageModel() {
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
