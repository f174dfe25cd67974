/*
 * Binds one banner image per cell and decides, per cell, whether it acts as a product card or a
 * plain banner. The SKU comes from the image's link. In slots 20 to 23 it is matched against the
 * product list passed in. A match fills the cell with the product's name, image and prices, and
 * its cart and wishlist buttons call back into HomeFragment. Without a match, the title is picked
 * by the stored iso_code and the product views are hidden. Taps on the cell and on add-to-cart
 * look up the detail screen from the stored product_detail_layout setting each time they fire.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.fragments.HomeFragment;
import com.lorvetro.model.productModel.ProductsDetail;
import com.lorvetro.model.webModel.ImageBorder;
import com.lorvetro.model.webModel.ImageList;
import com.lorvetro.model.webModel.SubTitle;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CommonViewFlipper;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.view.BaseActivity;
import com.lorvetro.view.ProductDetailsFifthActivity;
import com.lorvetro.view.ProductdetailActivity;
import com.lorvetro.view.ProductsDetailsFourth;
import com.lorvetro.view.ProductsDetailsSecond;
import com.lorvetro.view.ProductsDetailsThird;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Cells of a home-page banner grid (WebHomeAdapter's other slots). In the product slots 20 to 23 a
 * cell shows the home product whose SKU the image links to, with an add-to-cart button; elsewhere
 * it shows the banner image and its title. A tap opens the linked product.
 */
public class WebBannerAdapter extends RecyclerView.Adapter<WebBannerAdapter.BannerHolder> {

    private Context mContext;
    private List<ImageList> mImageLists;
    /**
     * Slot number from the home page. Slot 20 makes cells full width, and slots 20 to 23 turn on
     * product matching.
     */
    private int mSlotNumber;
    /**
     * Optional border. It is applied only when its colour is non-null and non-empty.
     */
    private ImageBorder mBorder;
    /**
     * Products searched by SKU. If this is null, every cell stays a plain banner.
     */
    private List<ProductsDetail> mProductsDetails;
    /**
     * Receives the add-to-cart and wishlist taps.
     */
    private HomeFragment mHomeFragment;

    public WebBannerAdapter(Context context, List<ImageList> imageLists, int slotNumber, ImageBorder border,
                            List<ProductsDetail> productsDetails, HomeFragment homeFragment) {
        this.mContext = context;
        this.mImageLists = imageLists;
        this.mSlotNumber = slotNumber;
        this.mBorder = border;
        this.mProductsDetails = productsDetails;
        this.mHomeFragment = homeFragment;
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching gives the view layout params, which the
        // width change below relies on.
        View view = LayoutInflater.from(mContext).inflate(R.layout.web_banner_item, parent, false);
        // Slot 20 lists its cells vertically, so each takes the full width.
        if (mSlotNumber == 20) {
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return new BannerHolder(view);
    }

    @Override
    public void onBindViewHolder(BannerHolder holder, int position) {
        ImageList image = mImageLists.get(position);
        // Stays empty when any step of the link chain is null. The cell tap then takes the
        // category path instead of a product.
        String sku = "";
        if (image.getLink() != null && image.getLink().getProduct() != null && image.getLink().getProduct().getSku() != null) {
            sku = image.getLink().getProduct().getSku();
        }
        ProductsDetail product = null;
        if (mSlotNumber >= 20 && mSlotNumber <= 23 && mProductsDetails != null) {
            // The whole list is scanned, so if two products share a SKU the last match is used. An
            // empty SKU matches only a product whose SKU equals "".
            for (ProductsDetail detail : mProductsDetails) {
                if (sku.equals(detail.getSku())) {
                    product = detail;
                }
            }
        }
        // Fonts come from BaseActivity. Any other context keeps the layout's typefaces.
        if (mContext instanceof BaseActivity) {
            holder.mTitle.setTypeface(((BaseActivity) mContext).robotoRegular);
            holder.mPrice.setTypeface(((BaseActivity) mContext).robotoMedium);
        }
        if (mBorder != null && mBorder.getColor() != null && !mBorder.getColor().isEmpty()) {
            CustomBackground.setScrollImageBorder(holder.itemView, mBorder.getColor());
        }

        // The banner's medium image is the default. A product with a non-blank image path replaces
        // it with the media URL followed by that path.
        String imageUrl = image.getMediumImageUrl();
        String name = "";
        if (product != null) {
            // Html.fromHtml turns a name holding HTML entities or tags into plain text. A null
            // name gives an empty title.
            name = product.getName() != null ? Html.fromHtml(product.getName()).toString() : "";
            if (product.getImageUrl() != null && product.getImageUrl().trim().length() > 0) {
                imageUrl = AppConstants.mMediaUrl + product.getImageUrl();
            }
            String currency = SharedPreference.getInstance().getString(mContext, "currency_symbol");
            // The number of decimals comes from CustomBackground.mPriceFormat. For example, with
            // "2" the format is "%.2f", so a price of 12.5 with the symbol "$" shows as "$ 12.50".
            String price = currency + " " + String.format("%." + CustomBackground.mPriceFormat + "f", product.getPrice());
            if (product.getSpecialPrice() != null && product.getSpecialPrice().trim().length() > 0) {
                // A non-blank special price strikes through the regular price and shows the
                // special one. That string must parse as a double.
                holder.mPrice.setPaintFlags(holder.mPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.mSpecialPrice.setVisibility(View.VISIBLE);
                holder.mSpecialPrice.setText(currency + " " + String.format("%." + CustomBackground.mPriceFormat + "f", Double.parseDouble(product.getSpecialPrice())));
            } else {
                // The strike-through flag is cleared explicitly, because a reused holder may still
                // carry it from an earlier product.
                holder.mPrice.setPaintFlags(holder.mPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                holder.mSpecialPrice.setVisibility(View.GONE);
            }
            holder.mPrice.setText(price);
            holder.mPrice.setVisibility(View.VISIBLE);
            CustomBackground.setTextBackground(holder.mAddCart, AppConstants.getTextString(mContext, AppConstants.addCartText),
                    holder.mPrice.getTypeface());
            holder.mAddCart.setVisibility(View.VISIBLE);
            holder.mWishlist.setVisibility(View.VISIBLE);
            // Copied into finals so the listeners keep this cell's product even after the holder
            // is bound to another position.
            final String productSku = product.getSku();
            // Configurable products and products with options open the detail screen so that
            // options can be chosen, as on the product list.
            final boolean chooseOptions = "configurable".equals(product.getTypeId()) || "1".equals(product.getcheckoption());
            final String productName = name;
            holder.mAddCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chooseOptions) {
                        // The detail screen gets the same sku and name extras that the cell tap
                        // sends.
                        mContext.startActivity(new Intent(mContext, detailScreen()).putExtra("sku", productSku).putExtra("name", productName));
                    } else {
                        mHomeFragment.addToCart(productSku);
                    }
                }
            });
            holder.mWishlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHomeFragment.addToWishlist(productSku);
                }
            });
        } else {
            // Titles hold one entry per language code. The entry whose code equals the stored
            // iso_code is shown, and the last one wins if several match. With no match the title
            // stays empty and is hidden below.
            String isoCode = SharedPreference.getInstance().getString(mContext, "iso_code");
            if (image.getTitle() != null && image.getTitle().getTitle() != null) {
                for (SubTitle subTitle : image.getTitle().getTitle()) {
                    if (subTitle.getCode().equals(isoCode)) {
                        name = subTitle.getValue();
                    }
                }
            }
            // Hides the product views, so a holder reused from a product cell shows none of them.
            holder.mPrice.setVisibility(View.GONE);
            holder.mSpecialPrice.setVisibility(View.GONE);
            holder.mAddCart.setVisibility(View.GONE);
            holder.mWishlist.setVisibility(View.GONE);
        }
        holder.mTitle.setText(name);
        // An empty title is hidden so it takes no space under the image.
        holder.mTitle.setVisibility(name.length() > 0 ? View.VISIBLE : View.GONE);

        // Picasso shows the placeholder while it loads. With no URL, the placeholder is set
        // directly, replacing any image left in a reused holder.
        if (imageUrl != null && imageUrl.trim().length() > 0) {
            Picasso.with(mContext).load(imageUrl).placeholder(R.drawable.place_holder).into(holder.mImage);
        } else {
            holder.mImage.setImageResource(R.drawable.place_holder);
        }

        final String linkSku = sku;
        final String linkName = name;
        final ImageList linkImage = image;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A linked SKU opens the detail screen. Without one, the image is passed to
                // CommonViewFlipper.openCategory.
                if (linkSku.length() > 0) {
                    Intent intent = new Intent(mContext, detailScreen());
                    intent.putExtra("sku", linkSku);
                    intent.putExtra("name", linkName);
                    mContext.startActivity(intent);
                } else {
                    CommonViewFlipper.openCategory(mContext, linkImage);
                }
            }
        });
    }

    /**
     * The detail screen the "product_detail_layout" setting names ("1" to "5"; "3" otherwise, as
     * the splash screen's default).
     */
    private Class<?> detailScreen() {
        // Read on every call, so a changed setting takes effect without rebuilding the adapter.
        String layout = SharedPreference.getInstance().getString(mContext, "product_detail_layout");
        if (layout.equals("1"))
            return ProductdetailActivity.class;
        else if (layout.equals("2"))
            return ProductsDetailsSecond.class;
        else if (layout.equals("4"))
            return ProductsDetailsFourth.class;
        else if (layout.equals("5"))
            return ProductDetailsFifthActivity.class;
        return ProductsDetailsThird.class;
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells.
        return mImageLists == null ? 0 : mImageLists.size();
    }

    public class BannerHolder extends RecyclerViewHolders {
        public ImageView mImage, mWishlist;
        public PlaceholderTextView mTitle, mPrice, mSpecialPrice, mAddCart;

        public BannerHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.banner_image);
            mTitle = (PlaceholderTextView) itemView.findViewById(R.id.banner_title);
            mPrice = (PlaceholderTextView) itemView.findViewById(R.id.banner_price);
            mSpecialPrice = (PlaceholderTextView) itemView.findViewById(R.id.banner_special_price);
            mAddCart = (PlaceholderTextView) itemView.findViewById(R.id.banner_add_cart);
            mWishlist = (ImageView) itemView.findViewById(R.id.banner_wishlist);
        }
    }
}
