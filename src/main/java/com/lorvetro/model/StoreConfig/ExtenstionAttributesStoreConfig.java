/*
 * Holds five text settings that arrive as JSON and can also be stored through ORMLite. Each field
 * carries both a Gson key mapping and a @DatabaseField column mapping, so the same object can be
 * filled by Gson from a response and then saved or read back by an ORMLite DAO. Getters and
 * setters pass values through unchanged, including null.
 */
package com.lorvetro.model.StoreConfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class ExtenstionAttributesStoreConfig {
    @DatabaseField
    @SerializedName("security_key")
    @Expose
    private String securityKey;
    @DatabaseField
    @SerializedName("locale_first")
    @Expose
    private String localeFirst;
    @DatabaseField
    @SerializedName("locale_second")
    @Expose
    private String localeSecond;
    @DatabaseField
    @SerializedName("base_currency_symbol")
    @Expose
    private String baseCurrencySymbol;
    @DatabaseField
    @SerializedName("default_display_currency_symbol")
    @Expose
    private String defaultDisplayCurrencySymbol;

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public String getLocaleFirst() {
        return localeFirst;
    }

    public void setLocaleFirst(String localeFirst) {
        this.localeFirst = localeFirst;
    }

    public String getLocaleSecond() {
        return localeSecond;
    }

    public void setLocaleSecond(String localeSecond) {
        this.localeSecond = localeSecond;
    }

    public String getBaseCurrencySymbol() {
        return baseCurrencySymbol;
    }

    public void setBaseCurrencySymbol(String baseCurrencySymbol) {
        this.baseCurrencySymbol = baseCurrencySymbol;
    }

    public String getDefaultDisplayCurrencySymbol() {
        return defaultDisplayCurrencySymbol;
    }

    public void setDefaultDisplayCurrencySymbol(String defaultDisplayCurrencySymbol) {
        this.defaultDisplayCurrencySymbol = defaultDisplayCurrencySymbol;
    }
}
