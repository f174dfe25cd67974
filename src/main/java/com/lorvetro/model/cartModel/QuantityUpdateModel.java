package com.lorvetro.model.cartModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Local copy of one cart line, stored by QuantityUpdateService (ORMLite); id is the database's own
 * key, assigned on insert.
 */
@DatabaseTable(tableName = "QuantityUpdateModel")
public class QuantityUpdateModel {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int item_id;
    @DatabaseField
    private int quantity;
    @DatabaseField
    private String product_name;
    @DatabaseField
    private int quote_id;
    /**
     * The lookup key: the sku, sku + item_id for a line with options, or "" + item_id for a
     * line with custom options.
     */
    @DatabaseField
    private String sku;
    @DatabaseField
    private String price;
    @DatabaseField
    private String product_type;

    public QuantityUpdateModel() {
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setQuote_id(int quote_id) {
        this.quote_id = quote_id;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }
}
