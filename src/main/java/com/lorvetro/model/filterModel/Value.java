package com.lorvetro.model.filterModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One value of a filter attribute ({label, value, count}; count is kept as text). mName holds
 * the attribute code the value belongs to. A child row of the filter list.
 */
public class Value {

    @Expose
    @SerializedName("label")
    private String label;

    @Expose
    @SerializedName("value")
    private String value;

    @Expose
    @SerializedName("count")
    private String count;

    private String mName;

    public Value() {
        // Gson needs a no-arg constructor.
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }
}
