/*
 * Shows the name and description of the product held by the host ProductdetailActivity. The layout
 * is inflated in onCreateView and filled in onViewCreated, which reads sProductDetail from the
 * activity. That field must already be set when this view is created. Both texts are written only
 * when the description is non-null.
 */
package com.lorvetro.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.model.productModel.ProductsDetail;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.view.ProductdetailActivity;

public class DescriptionFragment extends Fragment {
    private ProductdetailActivity productdetailActivity;
    private ProductsDetail productsDetail;
    private PlaceholderTextView mProductName, mProductDescription;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_description, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializedLayout(view);
    }

    private void initializedLayout(View view) {
        // The host must be a ProductdetailActivity, or this cast throws ClassCastException.
        productdetailActivity = (ProductdetailActivity) getActivity();
        productsDetail = productdetailActivity.sProductDetail;
        mProductName = (PlaceholderTextView) view.findViewById(R.id.product_name);
        mProductDescription = (PlaceholderTextView) view.findViewById(R.id.product_description);

        productdetailActivity.sendGoogleAnalytics("Product Description Screen");

        // The name is set inside this check too, so a product with a null description shows
        // neither its name nor its description.
        if ((productsDetail.getDescription() != null)) {
            CustomBackground.setTextPropertyWithColor(mProductName, productsDetail.getName(),
                    productdetailActivity.robotoRegular, CustomBackground.mBlackColor);
            CustomBackground.setTextPropertyWithColor(mProductDescription, (productsDetail.getDescription()),
                    productdetailActivity.robotoLight, CustomBackground.mDKGrayColor);
        }
    }
}
