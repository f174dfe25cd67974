package com.lorvetro.model.productModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * A configurable option of a product: parsed with Gson from the product-options reply
 * (attribute_id, label, product_id) and stored by OptionService in table "option", which
 * DatabaseHelper.isItemExists queries by column "attributeId". Also built by hand from a
 * ConfigurableProductOption. The value list is set by callers and is not a column.
 */
@DatabaseTable(tableName = "option")
public class Option {

    /**
     * Row id assigned by the database on insert.
     */
    @DatabaseField(generatedId = true)
    private int localId;

    @Expose
    @SerializedName("attribute_id")
    @DatabaseField(columnName = "attributeId")
    private String attributeId;

    @Expose
    @SerializedName("label")
    @DatabaseField
    private String label;

    @Expose
    @SerializedName("product_id")
    @DatabaseField
    private int productId;

    private List<AttributeValue> attrvalues;

    public Option() {
        // ORMLite and Gson need a no-arg constructor.
    }

    public String getAttributeId() {
        return attributeId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public List<AttributeValue> getAttrvalues() {
        return attrvalues;
    }

    public void setAttrvalues(List<AttributeValue> attrvalues) {
        this.attrvalues = attrvalues;
    }
}
