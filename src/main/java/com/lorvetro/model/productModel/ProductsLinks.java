package com.lorvetro.model.productModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One element of a product's product_links (link_type, e.g. "related", and the linked SKU).
 * Stored by ProductsLinkService.
 */
@DatabaseTable(tableName = "ProductsLinks")
public class ProductsLinks {

    /**
     * Row id assigned by the database on insert.
     */
    @DatabaseField(generatedId = true)
    private int localId;

    @Expose
    @SerializedName("link_type")
    @DatabaseField
    private String linkType;

    @Expose
    @SerializedName("linked_product_sku")
    @DatabaseField
    private String linkedProductSku;

    public ProductsLinks() {
        // ORMLite and Gson need a no-arg constructor.
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkedProductSku() {
        return linkedProductSku;
    }
}
