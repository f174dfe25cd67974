package com.lorvetro.model.filterModel;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One filterable attribute of a category, parsed with Gson from an element of the
 * filter-attributes reply ({name, attribute_code, value: [{label, value, count}] or null}). A
 * parent row of the filter list: its children are the values.
 */
public class FilterAttribute implements ParentListItem {

    /**
     * Display name of the attribute.
     */
    @Expose
    @SerializedName("name")
    private String name;

    /**
     * The attribute code (e.g. "price", "color"). Callers tag each value with it and send it back
     * as the filter field, so it is read from attribute_code.
     */
    @Expose
    @SerializedName("attribute_code")
    private String label;

    /**
     * Not read by Gson (the JSON "value" may be null): the parser builds the values and sets them,
     * and an attribute whose "value" is null keeps this empty list.
     */
    private List<Value> values = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public List<Value> getValue() {
        return values;
    }

    public void setValue(List<Value> value) {
        this.values = value;
    }

    @Override
    public List<?> getChildItemList() {
        return values;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
