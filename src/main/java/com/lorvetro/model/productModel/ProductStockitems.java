package com.lorvetro.model.productModel;

/**
 * Stock of a product. Parsed with Gson from the stock reply's stock_item, but no key of that
 * object is mapped: callers set the quantity and status from the reply's top-level qty and
 * stock_status.
 */
public class ProductStockitems {

    private int stockQty;

    private int stockStatus;

    public int getStockQty() {
        return stockQty;
    }

    public void setStockQty(int stockQty) {
        this.stockQty = stockQty;
    }

    public int getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(int stockStatus) {
        this.stockStatus = stockStatus;
    }
}
