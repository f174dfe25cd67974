package com.lorvetro.model.productModel;

/**
 * One predictive-search hit (id, name, sku of a product), built by hand from the search reply.
 */
public class PredictiveResult {

    private int id;

    private String name;

    private String sku;

    public int getId() {
        return id;
    }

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
}
