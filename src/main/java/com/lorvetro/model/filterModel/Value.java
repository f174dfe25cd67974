package com.lorvetro.model.filterModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One value of a filter attribute ({label, value, count}; count is kept as text). mName holds
 * the attribute code the value belongs to. A child row of the filter list; stored by
 * ValueService.
 */
@DatabaseTable(tableName = "Value")
public class Value {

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
    @SerializedName("value")
    @DatabaseField
    private String value;

    @Expose
    @SerializedName("count")
    @DatabaseField
    private String count;

    @DatabaseField
    private String mName;

    public Value() {
        // ORMLite and Gson need a no-arg constructor.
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
