package com.lorvetro.model;

import java.util.List;

/**
 * One country of the directory/countries response, filled by hand.
 */
public class CountryModel {
    private String id;
    private String twoLetterAbbreviation;
    private String threeLetterAbbreviation;
    private String fullNameLocale;
    private String fullNameEnglish;

    /**
     * Public because callers assign it directly. Null when the country has no regions.
     */
    public List<RegionModel> availableRegions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTwoLetterAbbreviation(String twoLetterAbbreviation) {
        this.twoLetterAbbreviation = twoLetterAbbreviation;
    }

    public void setThreeLetterAbbreviation(String threeLetterAbbreviation) {
        this.threeLetterAbbreviation = threeLetterAbbreviation;
    }

    public String getFullNameLocale() {
        return fullNameLocale;
    }

    public void setFullNameLocale(String fullNameLocale) {
        this.fullNameLocale = fullNameLocale;
    }

    public void setFullNameEnglish(String fullNameEnglish) {
        this.fullNameEnglish = fullNameEnglish;
    }

    public List<RegionModel> getAvailableRegions() {
        return availableRegions;
    }

    /**
     * Plain ArrayAdapter spinners show this text.
     */
    @Override
    public String toString() {
        return fullNameLocale;
    }
}
