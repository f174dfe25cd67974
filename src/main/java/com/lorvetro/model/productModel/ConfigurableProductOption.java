package com.lorvetro.model.productModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * One element of a product's extension_attributes.configurable_product_options (label,
 * product_id, values). Stored by ConfigurableProductOptionService; the value list is not a column.
 */
@DatabaseTable(tableName = "ConfigurableProductOption")
public class ConfigurableProductOption {

    /**
     * Row id assigned by the database on insert.
     */
    @DatabaseField(generatedId = true)
    private int localId;

    @Expose
    @SerializedName("label")
    @DatabaseField
    private String label;

    @Expose
    @SerializedName("product_id")
    @DatabaseField
    private int productId;

    /**
     * Gson fills this from the JSON values array ({value_index, extension_attributes}, so value and
     * label stay null); callers then replace it with setValues.
     */
    @Expose
    @SerializedName("values")
    private List<AttributeValue> values;

    public ConfigurableProductOption() {
        // ORMLite and Gson need a no-arg constructor.
    }

    public String getLabel() {
        return label;
    }

    public int getProductId() {
        return productId;
    }

    public List<AttributeValue> getValues() {
        return values;
    }

    public void setValues(List<AttributeValue> values) {
        this.values = values;
    }
}
