package com.lorvetro.model.productModel;

/**
 * One value of a product custom option (its type id, title and price), built by hand from the
 * product's custom-options JSON.
 */
public class SimpleCustomOptionChildModel {

    private String optionTypeId;

    private String optionTitle;

    private String price;

    public String getOptionTypeId() {
        return optionTypeId;
    }

    public void setOptionTypeId(String optionTypeId) {
        this.optionTypeId = optionTypeId;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public void setOptionTitle(String optionTitle) {
        this.optionTitle = optionTitle;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
