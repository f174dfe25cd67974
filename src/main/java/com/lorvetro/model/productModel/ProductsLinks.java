package com.lorvetro.model.productModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One element of a product's product_links (link_type, e.g. "related", and the linked SKU).
 */
public class ProductsLinks {

    @Expose
    @SerializedName("link_type")
    private String linkType;

    @Expose
    @SerializedName("linked_product_sku")
    private String linkedProductSku;

    public ProductsLinks() {
        // Gson needs a no-arg constructor.
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkedProductSku() {
        return linkedProductSku;
    }
}
