package com.lorvetro.model.customerModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The region object of a customer address (CustomerAddress and MyAddresses).
 */
public class Region {
    @Expose
    @SerializedName("region")
    private String region;
    @Expose
    @SerializedName("region_code")
    private String regionCode;
    /**
     * Boxed: null when the key is absent.
     */
    @Expose
    @SerializedName("region_id")
    private Integer regionId;

    public String getRegion() {
        return region;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public Integer getRegionId() {
        return regionId;
    }
}
