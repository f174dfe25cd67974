package com.lorvetro.model.productModel;

/**
 * Extra price of one selected custom option of the open product, keyed by its option id.
 */
public class AdditionalPriceModel {

    private String option_id;

    private double price;

    public String getOption_id() {
        return option_id;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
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
}
