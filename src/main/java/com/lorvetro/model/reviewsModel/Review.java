/*
 * Gson fills each exposed field of a review by its JSON key. The nested ProductDetails maps the
 * product_details object and RatingVote maps each element of the rating_votes array. Fields with
 * no initializer read as null when their key is absent.
 */
package com.lorvetro.model.reviewsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one review.
 */
public class Review {
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("detail")
    private String detail;
    /**
     * "date time"; callers show the part before the space.
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    /**
     * No default, so a review without product_details gives null here, and its nested getters
     * cannot be reached.
     */
    @Expose
    @SerializedName("product_details")
    private ProductDetails productDetails;
    /**
     * Starts as an empty list, so a review with no rating_votes key reads as having no votes
     * rather than null; an explicit JSON null still sets it to null.
     */
    @Expose
    @SerializedName("rating_votes")
    private List<RatingVote> ratingVotes = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns the parsed object itself, not a copy.
     */
    public ProductDetails getProductDetails() {
        return productDetails;
    }

    public List<RatingVote> getRatingVotes() {
        return ratingVotes;
    }

    /**
     * The reviewed product.
     */
    public static class ProductDetails {
        @Expose
        @SerializedName("product_name")
        private String productName;
        @Expose
        @SerializedName("product_sku")
        private String productSKU;
        /**
         * Media path, appended to AppConstants.mMediaUrl.
         */
        @Expose
        @SerializedName("productimg")
        private String productimg;

        public String getProductName() {
            return productName;
        }

        public String getProductSKU() {
            return productSKU;
        }

        public String getProductimg() {
            return productimg;
        }
    }

    /**
     * One rating of the review.
     */
    public static class RatingVote {
        /**
         * The stars given, as text (e.g. "4").
         */
        @Expose
        @SerializedName("value")
        private String value;

        public String getValue() {
            return value;
        }
    }
}
