package com.lorvetro.model.cartModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The image URL of a product added to the cart, stored by CartImageService (ORMLite).
 */
@DatabaseTable(tableName = "CartImageModel")
public class CartImageModel {
    /**
     * Column of productId, for queries.
     */
    public static final String PRODUCT_ID = "productId";

    @DatabaseField(generatedId = true)
    private int id;
    /**
     * AppConstants.baseString(product name), the key retrieveImageByName looks up.
     */
    @DatabaseField(columnName = PRODUCT_ID)
    private String productId;
    @DatabaseField
    private String sku;
    /**
     * Full image URL (mMediaUrl + file).
     */
    @DatabaseField
    private String url;

    public CartImageModel() {
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
