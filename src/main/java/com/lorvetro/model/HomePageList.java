/*
 * Gson model for one entry of the home page layout: the slot it fills, its slot type and how it is
 * drawn, through height, colours, text style, images, a border and title parts. Every field
 * carries Expose and a SerializedName, so a key missing from the JSON leaves the scalar fields and
 * the border null. Styling values stay as raw strings and the flags are boxed Booleans, so readers
 * must handle null as well as true and false.
 */
package com.lorvetro.model;

import com.lorvetro.model.webModel.ImageBorder;
import com.lorvetro.model.webModel.ImageList;
import com.lorvetro.model.webModel.SubTitle;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HomePageList {
    /**
     * slotnumber and slotposition are boxed Integers; an absent key gives null, and unboxing that
     * into an int throws a NullPointerException.
     */
    @Expose
    @SerializedName("slotnumber")
    private Integer slotnumber;
    @Expose
    @SerializedName("slotposition")
    private Integer slotposition;
    @Expose
    @SerializedName("slottype")
    private String slottype;
    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * Height, colours, alignment, text type and size are stored as the raw JSON strings; nothing
     * in this class parses or checks them.
     */
    @Expose
    @SerializedName("height")
    private String height;
    @Expose
    @SerializedName("background_color")
    private String backgroundColor;
    @Expose
    @SerializedName("textcolor")
    private String textcolor;
    @Expose
    @SerializedName("textalign")
    private String textalign;
    @Expose
    @SerializedName("texttype")
    private String texttype;
    @Expose
    @SerializedName("textsize")
    private String textsize;

    /**
     * Starts as an empty list, so a fresh object has no null list; an explicit JSON null still
     * sets the field to null.
     */
    @Expose
    @SerializedName("imagelist")
    private List<ImageList> imagelist = new ArrayList<>();

    /**
     * Null when the border key is absent, since this field has no default.
     */
    @Expose
    @SerializedName("border")
    private ImageBorder border;


    /**
     * Boxed Boolean: getBold returns null when is_bold is missing, so test with
     * Boolean.TRUE.equals rather than unboxing.
     */
    @Expose
    @SerializedName("is_bold")
    private Boolean isBold;

    @Expose
    @SerializedName("is_italic")
    private Boolean isItalic;


    @Expose
    @SerializedName("is_underline")
    private Boolean isUnderline;
    /**
     * Holds a list of SubTitle parts rather than one string, and, like imagelist, defaults to an
     * empty list.
     */
    @Expose
    @SerializedName("title")
    private List<SubTitle> title = new ArrayList<>();

    public String getTextsize() {
        return textsize;
    }

    public void setTextsize(String textsize) {
        this.textsize = textsize;
    }

    /**
     * The getter and setter names drop the is prefix of the field; they read and write isItalic
     * directly.
     */
    public Boolean getItalic() {
        return isItalic;
    }

    public void setItalic(Boolean italic) {
        isItalic = italic;
    }

    public List<SubTitle> getTitle() {
        return title;
    }

    public void setTitle(List<SubTitle> title) {
        this.title = title;
    }

    public Boolean getUnderline() {
        return isUnderline;
    }

    public void setUnderline(Boolean underline) {
        isUnderline = underline;
    }

    public String getTexttype() {
        return texttype;
    }

    public void setTexttype(String texttype) {
        this.texttype = texttype;
    }


    public String getTextalign() {
        return textalign;
    }

    public void setTextalign(String textalign) {
        this.textalign = textalign;
    }

    public String getTextcolor() {
        return textcolor;
    }

    public void setTextcolor(String textcolor) {
        this.textcolor = textcolor;
    }


    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }


    public Boolean getBold() {
        return isBold;
    }

    public void setBold(Boolean bold) {
        isBold = bold;
    }


    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getSlottype() {
        return slottype;
    }

    public void setSlottype(String slottype) {
        this.slottype = slottype;
    }



    public Integer getSlotnumber() {
        return slotnumber;
    }

    public void setSlotnumber(Integer slotnumber) {
        this.slotnumber = slotnumber;
    }

    public Integer getSlotposition() {
        return slotposition;
    }

    public void setSlotposition(Integer slotposition) {
        this.slotposition = slotposition;
    }

    public List<ImageList> getImagelist() {
        return imagelist;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getImagelist.
     */
    public void setImagelist(List<ImageList> imagelist) {
        this.imagelist = imagelist;
    }

    public ImageBorder getBorder() {
        return border;
    }

    /**
     * Passing null removes the border, and getBorder then returns null.
     */
    public void setBorder(ImageBorder border) {
        this.border = border;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

}
