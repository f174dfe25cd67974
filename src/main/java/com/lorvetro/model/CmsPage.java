/*
 * Gson model for a content page. Each field carries Expose, so it is still read and written when
 * Gson is set to require that annotation, and SerializedName maps each JSON key to its field.
 */
package com.lorvetro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CmsPage {
    /**
     * Kept as a String rather than a number, so callers compare ids as text.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("identifier")
    private String page_identifier;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("content_heading")
    private String content_heading;
    @Expose
    @SerializedName("content")
    private String content;

    public String getPage_identifier() {
        return page_identifier;
    }

    public void setPage_identifier(String page_identifier) {
        this.page_identifier = page_identifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent_heading() {
        return content_heading;
    }

    public void setContent_heading(String content_heading) {
        this.content_heading = content_heading;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
