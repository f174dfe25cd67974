package com.lorvetro.model.productModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One value of a product attribute. Parsed with Gson from the attribute-options reply
 * ({label, value}) and stored by AttributeService; also built by hand from configurable option
 * values, where the price, offer price and image are filled in.
 */
@DatabaseTable(tableName = "AttributeValue")
public class AttributeValue {

    /**
     * Row id assigned by the database on insert.
     */
    @DatabaseField(generatedId = true)
    private int localId;

    @Expose
    @SerializedName("value")
    @DatabaseField
    private String value;

    @Expose
    @SerializedName("label")
    @DatabaseField
    private String label;

    @DatabaseField
    private String pricevalue;

    @DatabaseField
    private String offerPricevalue;

    @DatabaseField
    private String image;

    public AttributeValue() {
        // ORMLite and Gson need a no-arg constructor.
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPricevalue() {
        return pricevalue;
    }

    public void setPricevalue(String pricevalue) {
        this.pricevalue = pricevalue;
    }

    public String getOfferPricevalue() {
        return offerPricevalue;
    }

    public void setOfferPricevalue(String offerPricevalue) {
        this.offerPricevalue = offerPricevalue;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
