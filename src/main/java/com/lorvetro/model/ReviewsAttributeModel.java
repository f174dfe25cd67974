package com.lorvetro.model;

/**
 * One rating of the review form, filled by hand; rating_value is the stars the user gave.
 */
public class ReviewsAttributeModel {
    private String rating_id;
    private String rating_code;
    private int rating_value;

    public String getRating_id() {
        return rating_id;
    }

    public void setRating_id(String rating_id) {
        this.rating_id = rating_id;
    }

    public String getRating_code() {
        return rating_code;
    }

    public void setRating_code(String rating_code) {
        this.rating_code = rating_code;
    }

    public int getRating_value() {
        return rating_value;
    }

    public void setRating_value(int rating_value) {
        this.rating_value = rating_value;
    }
}
