package com.lorvetro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One currency of the home-page result (Gson), also stored by CurrencyService (ORMLite). id is the
 * database's own key, assigned on insert.
 */
@DatabaseTable(tableName = "Currency")
public class Currency {
    @DatabaseField(generatedId = true)
    private int id;
    @Expose
    @SerializedName("id_currency")
    @DatabaseField
    private String idCurrency;
    @Expose
    @SerializedName("name")
    @DatabaseField
    private String name;
    @Expose
    @SerializedName("iso_code")
    @DatabaseField
    private String isoCode;
    @Expose
    @SerializedName("sign")
    @DatabaseField
    private String sign;

    public Currency() {
    }

    public String getIdCurrency() {
        return idCurrency;
    }

    public String getName() {
        return name;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public String getSign() {
        return sign;
    }
}
