package com.lorvetro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One language of the home-page result (Gson), also stored by LanguageService (ORMLite). id is the
 * database's own key, assigned on insert.
 */
@DatabaseTable(tableName = "Language")
public class Language {
    @DatabaseField(generatedId = true)
    private int id;
    @Expose
    @SerializedName("id_lang")
    @DatabaseField
    private String idLang;
    @Expose
    @SerializedName("name")
    @DatabaseField
    private String name;
    @Expose
    @SerializedName("iso_code")
    @DatabaseField
    private String isoCode;

    public Language() {
    }

    public String getIdLang() {
        return idLang;
    }

    public String getName() {
        return name;
    }

    public String getIsoCode() {
        return isoCode;
    }
}
