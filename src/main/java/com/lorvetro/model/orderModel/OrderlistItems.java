package com.lorvetro.model.orderModel;

import com.lorvetro.model.cartModel.ImageModel;

import java.util.List;

/**
 * One item of an order (id, name, SKU, price, ordered quantity and images), filled by hand from
 * the order list and order-detail replies.
 */
public class OrderlistItems {

    private int id;

    private String name;

    private String sku;

    private double price;

    private int itemsQty;

    private List<ImageModel> imagelist;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Takes a double because callers pass both int and double amounts.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public int getItemsQty() {
        return itemsQty;
    }

    public void setItemsQty(int itemsQty) {
        this.itemsQty = itemsQty;
    }

    public List<ImageModel> getImagelist() {
        return imagelist;
    }

    public void setImagelist(List<ImageModel> imagelist) {
        this.imagelist = imagelist;
    }
}
