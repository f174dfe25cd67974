package com.lorvetro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A level-4 node of the category tree. Serializable because it travels in Intent extras, with its
 * children.
 */
public class RC_ChildData4 implements Serializable {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("product_count")
    private int productCount;
    /**
     * Null or empty for a leaf.
     */
    @Expose
    @SerializedName("children_data")
    private List<RC_ChildData5> childrenData;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getProductCount() {
        return productCount;
    }

    public List<RC_ChildData5> getChildrenData() {
        return childrenData;
    }
}
