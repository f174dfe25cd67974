/*
 * Stores a chosen attribute as a row of an ORMLite table keyed by a generated id. Only the id,
 * name and value are columns; the price, option names and required flag exist only in memory, so a
 * row read back has null in them and false for the flag.
 */
package com.lorvetro.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "AttributeSelectedValues")
public class AttributeSelectedValues {

    /**
     * ORMLite assigns this when the row is created; an object not yet saved holds 0.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * The unique constraint makes a second row with the same name fail to insert instead of adding
     * a duplicate.
     */
    @DatabaseField(unique = true, columnName = "mName")
    private String mName;

    @DatabaseField
    private String mValue;


    /**
     * No DatabaseField annotation, so this and the fields below are never written to or read from
     * the table.
     */
    private String mSimplePrice;

    private String mOptionName;

    private String mOptionTypeName;

    private boolean mIsRequire;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmValue() {
        return mValue;
    }

    public void setmValue(String mValue) {
        this.mValue = mValue;
    }

    public String getmSimplePrice() {
        return mSimplePrice;
    }

    public void setmSimplePrice(String mSimplePrice) {
        this.mSimplePrice = mSimplePrice;
    }

    public String getmOptionName() {
        return mOptionName;
    }

    public void setmOptionName(String mOptionName) {
        this.mOptionName = mOptionName;
    }

    public String getmOptionTypeName() {
        return mOptionTypeName;
    }

    public void setmOptionTypeName(String mOptionTypeName) {
        this.mOptionTypeName = mOptionTypeName;
    }

    public boolean getmIsRequire() {
        return mIsRequire;
    }

    public void setmIsRequire(boolean mIsRequire) {
        this.mIsRequire = mIsRequire;
    }
}
