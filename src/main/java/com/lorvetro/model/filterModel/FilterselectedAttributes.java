package com.lorvetro.model.filterModel;

/**
 * One selected filter: the attribute code (keyName) and the chosen value (valueName; for price a
 * range such as "100-200").
 */
public class FilterselectedAttributes {

    private String keyName;

    private String valueName;

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }
}
