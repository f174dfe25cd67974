package com.lorvetro.model;

/**
 * One region of a country's available_regions, filled by hand.
 */
public class RegionModel {
    private String id;
    private String code;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Plain ArrayAdapter spinners show this text.
     */
    @Override
    public String toString() {
        return name;
    }
}
