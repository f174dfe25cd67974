package com.lorvetro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A level-2 node of the category tree (Gson; keys as in the catalog's category tree). select is
 * local state: whether the node is expanded in the category list.
 */
public class RC_ChildData2 {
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
    private List<RC_ChildData3> childrenData;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getProductCount() {
        return productCount;
    }

    public List<RC_ChildData3> getChildrenData() {
        return childrenData;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
