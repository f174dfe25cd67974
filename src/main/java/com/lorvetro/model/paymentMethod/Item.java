package com.lorvetro.model.paymentMethod;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvetro.model.cartModel.ImageModel;

import java.util.List;

/**
 * One cart item of the payment-information totals (name, price as text, quantity). The image
 * list is not read from JSON; callers build it from extension_attributes.image.
 */
public class Item {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("qty")
    private int qty;

    private List<ImageModel> imageList;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getQty() {
        return qty;
    }

    public List<ImageModel> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageModel> imageList) {
        this.imageList = imageList;
    }
}
