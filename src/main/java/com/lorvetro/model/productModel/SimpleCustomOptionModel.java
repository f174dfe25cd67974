/*
 * A plain holder with no Gson or ORMLite annotations, so nothing is parsed or stored here. Every
 * field stays null, or false for isRequired, until the parser calls its setter.
 */
package com.lorvetro.model.productModel;

import java.util.List;

/**
 * One custom option of a simple product (title, type, required flag, price and its values), built
 * by hand from the product's custom-options JSON.
 */
public class SimpleCustomOptionModel {

    private String productSku;

    private String optionId;

    private String title;

    private String type;

    /**
     * Defaults to false, so an option whose parser never calls setIsRequired counts as optional.
     */
    private boolean isRequired;

    /**
     * Text, not a number, so callers must parse it before doing any arithmetic.
     */
    private String price;

    /**
     * Null until setChildList is called. The list passed in is stored as is, so later changes to
     * it show up here.
     */
    private List<SimpleCustomOptionChildModel> childList;

    public String getProductSku() {
        return productSku;
    }

    public void setProductSku(String productSku) {
        this.productSku = productSku;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(boolean isRequired) {
        this.isRequired = isRequired;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<SimpleCustomOptionChildModel> getChildList() {
        return childList;
    }

    public void setChildList(List<SimpleCustomOptionChildModel> childList) {
        this.childList = childList;
    }
}
