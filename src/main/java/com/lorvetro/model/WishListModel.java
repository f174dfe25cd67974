package com.lorvetro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A wishlisted sku and its wishlist item id, built with Gson from {"sku":…,"item_id":…} and
 * stored by WishListService (ORMLite); id is the database's own key, assigned on insert.
 */
@DatabaseTable(tableName = "WishListModel")
public class WishListModel {
    @DatabaseField(generatedId = true)
    private int id;
    @Expose
    @SerializedName("sku")
    @DatabaseField
    private String sku;
    /**
     * The server's wishlist item id of the sku.
     */
    @Expose
    @SerializedName("item_id")
    @DatabaseField
    private String item_id;

    public WishListModel() {
    }

    public String getSku() {
        return sku;
    }

    public String getItem_id() {
        return item_id;
    }
}
