package com.lorvetro.model.productModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvetro.model.reviewsModel.ProductReviewsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A product's extension_attributes block (not the cart's model.cartModel.ExtensionAttributes).
 * Gson fills it as part of ProductsDetail; the detail parser also builds one by hand and sets it.
 * The lists start empty, so a block without one of them reads as an empty list.
 */
public class ExtensionAttributes {
    @Expose
    @SerializedName("category_links")
    private List<CategoryLink> categoryLinks = new ArrayList<>();
    @Expose
    @SerializedName("configurable_product_options")
    private List<ConfigurableProductOption> configurableProductOptions = new ArrayList<>();
    @Expose
    @SerializedName("custom_configurable_values")
    private List<ChildProducts> customConfigurableValues = new ArrayList<>();
    @Expose
    @SerializedName("custom_product_links")
    private List<CustomProductLinks> customProductLinks = new ArrayList<>();
    @Expose
    @SerializedName("review_data")
    private List<ProductReviewsModel> reviewData = new ArrayList<>();

    public void setCategoryLinks(List<CategoryLink> categoryLinks) {
        this.categoryLinks = categoryLinks;
    }

    public List<ConfigurableProductOption> getConfigurableProductOptions() {
        return configurableProductOptions;
    }

    public void setConfigurableProductOptions(List<ConfigurableProductOption> configurableProductOptions) {
        this.configurableProductOptions = configurableProductOptions;
    }

    public List<ChildProducts> getCustomConfigurableValues() {
        return customConfigurableValues;
    }

    public void setCustomConfigurableValues(List<ChildProducts> customConfigurableValues) {
        this.customConfigurableValues = customConfigurableValues;
    }

    public List<CustomProductLinks> getCustomProductLinks() {
        return customProductLinks;
    }

    public void setCustomProductLinks(List<CustomProductLinks> customProductLinks) {
        this.customProductLinks = customProductLinks;
    }

    public void setReviewData(List<ProductReviewsModel> reviewData) {
        this.reviewData = reviewData;
    }
}
