package com.lorvetro.model.productModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One element of a product's extension_attributes.configurable_product_options (label,
 * product_id, values).
 */
public class ConfigurableProductOption {

    @Expose
    @SerializedName("label")
    private String label;

    @Expose
    @SerializedName("product_id")
    private int productId;

    /**
     * Gson fills this from the JSON values array ({value_index, extension_attributes}, so value and
     * label stay null); callers then replace it with setValues.
     */
    @Expose
    @SerializedName("values")
    private List<AttributeValue> values;

    public ConfigurableProductOption() {
        // Gson needs a no-arg constructor.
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
