/*
 * Shows related products as rows with an image, name and price, for the second, fourth and fifth
 * product detail screens. Fonts are copied from whichever of those three activities hosts the list
 * when a holder is created. Binding loads the first gallery image through Picasso, and prefixes
 * the price with the currency symbol kept in SharedPreference. A tap reads the
 * "product_detail_layout" preference and opens the matching product detail activity. The value "1"
 * opens ProductdetailActivity, and "2" to "5" open ProductsDetailsSecond, Third, Fourth and
 * ProductDetailsFifthActivity. The product's sku and name go along as extras.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.model.productModel.CustomProductLinks;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.view.ProductDetailsFifthActivity;
import com.lorvetro.view.ProductdetailActivity;
import com.lorvetro.view.ProductsDetailsFourth;
import com.lorvetro.view.ProductsDetailsSecond;
import com.lorvetro.view.ProductsDetailsThird;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SecondRelatedProductAdapter extends RecyclerView.Adapter<SecondRelatedProductAdapter.ProductListViewHolder> {
    private List<CustomProductLinks> productsDetails;
    private Typeface regular, medium;
    private Context mContext;
    private ProductsDetailsFourth productsDetailsFourth;
    private ProductDetailsFifthActivity productsDetailsFifth;
    private ProductsDetailsSecond productsDetailsSecond;
    /**
     * Product most recently bound or clicked. Shared by all rows and reassigned before each use.
     */
    private CustomProductLinks productsDetail;

    public SecondRelatedProductAdapter(Context mContext, List<CustomProductLinks> productsDetails) {
        this.mContext = mContext;
        this.productsDetails = productsDetails;
    }

    @Override
    public ProductListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // If the host is none of the three screens, regular and medium stay null and text is set
        // without a chosen font.
        if (mContext instanceof ProductsDetailsFourth) {
            productsDetailsFourth = (ProductsDetailsFourth) mContext;
            regular = productsDetailsFourth.robotoRegular;
            medium = productsDetailsFourth.robotoMedium;
        } else if (mContext instanceof ProductDetailsFifthActivity) {
            productsDetailsFifth = (ProductDetailsFifthActivity) mContext;
            regular = productsDetailsFifth.robotoRegular;
            medium = productsDetailsFifth.robotoMedium;
        } else if (mContext instanceof ProductsDetailsSecond) {
            productsDetailsSecond = (ProductsDetailsSecond) mContext;
            regular = productsDetailsSecond.robotoRegular;
            medium = productsDetailsSecond.robotoMedium;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_second_layout_relproducts, null);
        return new ProductListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductListViewHolder holder, final int position) {
        productsDetail = productsDetails.get(position);
        // The symbol is read from preferences on each bind and joined to the price with no
        // separator, so the price text is exactly the symbol followed by getPrice()'s string form.
        String mCurrencySymbol = SharedPreference.getInstance().getString(mContext, "currency_symbol");
        String mImageName = "";
        // Only the first gallery entry is used. With a null or empty gallery the file name stays
        // empty, and the request goes to the media base URL alone while the placeholder is shown.
        if (productsDetail.getMediaGalleryEntries() != null && productsDetail.getMediaGalleryEntries().size() > 0) {
            mImageName = productsDetail.getMediaGalleryEntries().get(0).getFile();
        }
        // The image is resized to 200 × 200 and centre-cropped, so non-square images are trimmed
        // rather than stretched.
        Picasso.with(mContext).load(AppConstants.mMediaUrl + mImageName).placeholder(R.drawable.place_holder).resize(200, 200).centerCrop().into(holder.mProductImage);
        CustomBackground.setTextPropertyWithColor(holder.mProductName, productsDetail.getName(), regular, CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(holder.mPrice, mCurrencySymbol + productsDetail.getPrice(), medium, CustomBackground.mBlackColor);


        holder.mSecondlayRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the product at the position captured at bind time, because the shared
                // field may now hold another row's product.
                productsDetail = productsDetails.get(position);

                Intent intent = null;
                // The layout choice is read at click time, so a changed preference takes effect on
                // the next tap without rebuilding the list. Values are compared as exact strings.
                String productLayout = SharedPreference.getInstance().getString(mContext, "product_detail_layout");

                if (productLayout.equals("1")) {
                    intent = new Intent(mContext, ProductdetailActivity.class);
                } else if (productLayout.equals("2")) {
                    intent = new Intent(mContext, ProductsDetailsSecond.class);
                } else if (productLayout.equals("3")) {
                    intent = new Intent(mContext, ProductsDetailsThird.class);

                } else if (productLayout.equals("4")) {
                    intent = new Intent(mContext, ProductsDetailsFourth.class);
                } else if (productLayout.equals("5")) {
                    intent = new Intent(mContext, ProductDetailsFifthActivity.class);
                }

                // unknown layout setting: no detail screen to open
                if (intent == null) {
                    return;
                }

                // Each detail screen receives the product as these two extras, sku and name.
                intent.putExtra("sku", productsDetail.getSku());
                intent.putExtra("name", productsDetail.getName());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return productsDetails.size();
    }

    /**
     * All four views are cast from ids in adapter_second_layout_relproducts. The whole row,
     * second_lay_relative, is the click target.
     */
    public class ProductListViewHolder extends RecyclerViewHolders {

        public ImageView mProductImage;
        public PlaceholderTextView mProductName, mPrice;
        public RelativeLayout mSecondlayRelative;

        public ProductListViewHolder(View itemView) {
            super(itemView);
            mSecondlayRelative = (RelativeLayout) itemView.findViewById(R.id.second_lay_relative);
            mProductImage = (ImageView) itemView.findViewById(R.id.product_image);
            mProductName = (PlaceholderTextView) itemView.findViewById(R.id.product_name);
            mPrice = (PlaceholderTextView) itemView.findViewById(R.id.price);
        }
    }
}
