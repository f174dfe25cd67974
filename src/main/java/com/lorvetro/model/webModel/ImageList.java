package com.lorvetro.model.webModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one image of a home-page slot.
 */
public class ImageList {
    /**
     * Absolute URL.
     */
    @Expose
    @SerializedName("medium_image_url")
    private String mediumImageUrl = "";
    /**
     * mediumImageUrl and title start set, so a new ImageList reads as one with no image and no
     * title; an explicit JSON null replaces them with null.
     */
    @Expose
    @SerializedName("title")
    private Title title = new Title();
    @Expose
    @SerializedName("link")
    private Link link;

    public String getMediumImageUrl() {
        return mediumImageUrl;
    }

    public Title getTitle() {
        return title;
    }

    public Link getLink() {
        return link;
    }

    /**
     * Where an image links to.
     */
    public static class Link {
        @Expose
        @SerializedName("product")
        private Product product;

        @Expose
        @SerializedName("category")
        private Category category;

        public Product getProduct() {
            return product;
        }

        public Category getCategory() {
            return category;
        }

        /**
         * The linked category (a banner's).
         */
        public static class Category {
            @Expose
            @SerializedName("id")
            private String id;
            @Expose
            @SerializedName("name")
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * The linked product.
         */
        public static class Product {
            @Expose
            @SerializedName("sku")
            private String sku;

            public String getSku() {
                return sku;
            }
        }
    }
}
