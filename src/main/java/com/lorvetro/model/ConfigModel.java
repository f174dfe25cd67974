/*
 * Holds one store's settings as plain fields. Nothing is derived or checked, so strings stay null
 * and ints stay 0 until their setters run.
 */
package com.lorvetro.model;

/**
 * One store configuration, filled by hand from the cached store-config JSON (pref config_details).
 */
public class ConfigModel {
    /**
     * An int, while store_group_id is a String; callers must convert values to match each setter's
     * type.
     */
    private int id;
    private String store_name;
    private String store_group_id;
    private String store_group_name;
    private String code;
    /**
     * Defaults to 0, so a store whose website id was never set cannot be told apart from one whose
     * id is 0.
     */
    private int websiteId;
    /**
     * The currency code and the currency symbol are stored separately and are not checked against
     * each other.
     */
    private String baseCurrencyCode;
    /**
     * Stored exactly as given, with no trailing separator added or removed.
     */
    private String baseMediaUrl;
    private String locale;
    private String isoCode;
    private String baseCurrencySymbol;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_group_id() {
        return store_group_id;
    }

    public void setStore_group_id(String store_group_id) {
        this.store_group_id = store_group_id;
    }

    public String getStore_group_name() {
        return store_group_name;
    }

    public void setStore_group_name(String store_group_name) {
        this.store_group_name = store_group_name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getWebsiteId() {
        return websiteId;
    }

    public void setWebsiteId(int websiteId) {
        this.websiteId = websiteId;
    }

    public String getBaseCurrencyCode() {
        return baseCurrencyCode;
    }

    public void setBaseCurrencyCode(String baseCurrencyCode) {
        this.baseCurrencyCode = baseCurrencyCode;
    }

    public String getBaseMediaUrl() {
        return baseMediaUrl;
    }

    public void setBaseMediaUrl(String baseMediaUrl) {
        this.baseMediaUrl = baseMediaUrl;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

    public String getBaseCurrencySymbol() {
        return baseCurrencySymbol;
    }

    public void setBaseCurrencySymbol(String baseCurrencySymbol) {
        this.baseCurrencySymbol = baseCurrencySymbol;
    }
}
