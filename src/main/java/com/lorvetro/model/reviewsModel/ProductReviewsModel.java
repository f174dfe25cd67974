package com.lorvetro.model.reviewsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a product's (or customer's) reviews summary and list.
 */
public class ProductReviewsModel {
    /**
     * Number of reviews.
     */
    @Expose
    @SerializedName("count")
    private int count;
    /**
     * Average rating in percent, as an integer text.
     */
    @Expose
    @SerializedName("avg_rating_percent")
    private String avgRatingPercent;
    @Expose
    @SerializedName("reviews")
    private List<Review> reviews = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public String getAvgRatingPercent() {
        return avgRatingPercent;
    }

    public List<Review> getReviews() {
        return reviews;
    }
}
