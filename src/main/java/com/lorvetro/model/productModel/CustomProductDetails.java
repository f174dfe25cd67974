package com.lorvetro.model.productModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Local cache of a product-detail reply: the SKU and the whole reply as JSON text. Built with Gson
 * from {"sku": ..., "details": ...} and stored by CustomProductDetailService, which looks rows up
 * by sku.
 */
@DatabaseTable(tableName = "CustomProductDetails")
public class CustomProductDetails {

    /**
     * Row id assigned by the database on insert.
     */
    @DatabaseField(generatedId = true)
    private int localId;

    @Expose
    @SerializedName("sku")
    @DatabaseField(columnName = "sku")
    private String sku;

    /**
     * The raw product JSON, stored as TEXT since it is far longer than a VARCHAR column.
     */
    @Expose
    @SerializedName("details")
    @DatabaseField(dataType = DataType.LONG_STRING)
    private String details;

    public CustomProductDetails() {
        // ORMLite and Gson need a no-arg constructor.
    }

    public String getSku() {
        return sku;
    }

    public String getDetails() {
        return details;
    }
}
