package com.lorvetro.model.webModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An image's title: its texts in each language.
 */
public class Title {
    @Expose
    @SerializedName("title")
    private List<SubTitle> title = new ArrayList<>();

    public List<SubTitle> getTitle() {
        return title;
    }
}
