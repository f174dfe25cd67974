/*
 * Holds the four border keys of a home-page slot as Gson reads them. All are text, including
 * width, so a numeric width arrives as its string form and an absent key reads as null.
 */
package com.lorvetro.model.webModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a home-page slot's border.
 */
public class ImageBorder {
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("style_type")
    private String styleType;
    @Expose
    @SerializedName("width")
    private String width;
    @Expose
    @SerializedName("color")
    private String color;

    public String getType() {
        return type;
    }

    public String getStyleType() {
        return styleType;
    }

    public String getWidth() {
        return width;
    }

    public String getColor() {
        return color;
    }
}
