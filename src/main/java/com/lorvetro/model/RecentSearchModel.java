package com.lorvetro.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One recent search keyword, stored by RecentSearchService (ORMLite).
 */
@DatabaseTable(tableName = "RecentSearchModel")
public class RecentSearchModel {
    /**
     * Assigned by the database on insert; 0 until then.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String searchKeyword;

    public RecentSearchModel() {
    }

    public int getId() {
        return id;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }
}
