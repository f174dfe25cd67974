/*
 * Binds the items of an order on the checkout screen: each row shows the item's first gallery
 * image or a placeholder, the name with HTML markup removed, the price formatted with the stored
 * currency symbol, and the quantity. The constructor also publishes the same list through the
 * static orderProducts. onCreateViewHolder casts the context to CheckoutActivity and builds the
 * CartImageService, and both onBindViewHolder and setCustomFont use them, so a holder must be
 * created before any bind. Typefaces and colors are applied from the activity and CustomBackground
 * on every bind.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.database.CartImageService;
import com.lorvetro.model.cartModel.CartCustomImageModel;
import com.lorvetro.model.cartModel.CartImageModel;
import com.lorvetro.model.cartModel.ImageModel;
import com.lorvetro.model.paymentMethod.Item;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.view.CheckoutActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ConfirmAdapter extends RecyclerView.Adapter<ConfirmAdapter.ConfirmOrderHolder> {

    /** Private Class Members Declarations. */
    private Context mContext;
    private List<Item> items = new ArrayList<Item>();
    /**
     * Static, so it holds the list of whichever ConfirmAdapter was constructed last; the
     * constructor assigns the reference, so it is the same list object as items.
     */
    public static List<Item> orderProducts = new ArrayList<Item>();
    private CartImageService cartImageService;
    private CheckoutActivity checkoutActivity;
    private Item item;
    private List<CartImageModel> cartImageModels = new ArrayList<CartImageModel>();
    private CartImageModel cartImageModel;

    /** Constructor for ConfirmAdapter */
    public ConfirmAdapter(Context context, List<Item> mItem){
        this.mContext = context;
        this.items = mItem;
        orderProducts = mItem;

    }

    @Override
    public ConfirmOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Throws ClassCastException when the adapter's context is not a CheckoutActivity; this
        // runs again, with a new CartImageService, for each holder created.
        checkoutActivity = (CheckoutActivity) mContext;
        cartImageService = new CartImageService(mContext);
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.confirm_order_list, null);
        ConfirmOrderHolder holder = new ConfirmOrderHolder(layoutView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ConfirmOrderHolder holder, int position) {
        item = items.get(position);

        String currencySymbol = SharedPreference.getInstance().getString(mContext, "currency_symbol");
        // Any exception from the image lookup or from the casts to ImageModel and
        // CartCustomImageModel is printed and skipped, so the ImageView gets no new image for this
        // bind while the text binding below still runs.
        try {
            cartImageService.retrieveImageByName(AppConstants.baseString(item.getName()));
            if (item.getImageList().size() > 0) {
                if(((ImageModel) item.getImageList().get(0)).getMediaGalleyEntries().size() > 0) {
                    // The URL is AppConstants.mMediaUrl followed by the file path of the first
                    // gallery entry of the first image; fit() scales it to the ImageView's bounds.
                    Picasso.with(mContext).load(AppConstants.mMediaUrl + ((CartCustomImageModel) ((ImageModel) item.getImageList().get(0)).getMediaGalleyEntries().get(0)).getFile()).placeholder(R.drawable.place_holder).fit().into(holder.mProductImage);
                    } else {
                    Picasso.with(mContext).load(R.drawable.place_holder).placeholder(R.drawable.place_holder).resize(200, 200).centerCrop().into(holder.mProductImage);
                    }
                } else {

                    // Reached only when the image list is empty. A list whose first entry has no
                    // gallery files gets the same placeholder in the branch above.
                    Picasso.with(mContext).load(R.drawable.place_holder).placeholder(R.drawable.place_holder).resize(200, 200).centerCrop().into(holder.mProductImage);
                }

        } catch (Exception e) {
            e.printStackTrace();
        }

        setCustomFont(holder);
        // Html.fromHtml drops tags and decodes entities, so "Tea &amp; <b>Cake</b>" shows as "Tea
        // & Cake"; a null name is passed through as null.
        holder.mProductName.setText((item.getName() != null) ? Html.fromHtml(item.getName()).toString() : item.getName());
        // A null or blank price becomes "0"; the value is parsed as a double and printed with
        // CustomBackground.mPriceFormat decimals, so symbol "$", format "2" and price "12.5" give
        // "$ 12.50". A non-numeric price throws NumberFormatException here, outside the try.
        holder.mProductPrice.setText(currencySymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", (Double.parseDouble(item.getPrice() != null && item.getPrice().trim().length() != 0 ? item.getPrice() : "0"))));
        // Shows the quantity, a space, then the localized itemsText string.
        holder.mQuantity.setText(item.getQty() + " " + AppConstants.getTextString(mContext, AppConstants.itemsText));


    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /** Class used to maintain the reference of all views present in the  layout component */
    public class ConfirmOrderHolder extends RecyclerViewHolders {

        /* Class Members Declarations. */
        public ImageView mProductImage;
        public PlaceholderTextView mProductName;
        public PlaceholderTextView mProductPrice;
        /**
         * mProductSplPrice and mProductSupplierMsg only receive typefaces in setCustomFont;
         * nothing in this adapter sets their text.
         */
        public PlaceholderTextView mProductSplPrice;
        public PlaceholderTextView mProductSupplierMsg;
        public PlaceholderTextView mQuantityLabel;
        public PlaceholderTextView mQuantity;

        /** Custom Constructor for ConfirmOrderHolder */
        public ConfirmOrderHolder(View itemView) {
            super(itemView);
            mProductImage = (ImageView) itemView.findViewById(R.id.product_image);
            mProductName = (PlaceholderTextView) itemView.findViewById(R.id.product_name);
            mProductPrice = (PlaceholderTextView) itemView.findViewById(R.id.price);
            mProductSplPrice = (PlaceholderTextView) itemView.findViewById(R.id.spl_price);
            mProductSupplierMsg = (PlaceholderTextView) itemView.findViewById(R.id.item_supplier);
            mQuantityLabel =  (PlaceholderTextView) itemView.findViewById(R.id.quantity_label);
            mQuantity = (PlaceholderTextView) itemView.findViewById(R.id.confirm_quantity_text);
        }
    }

    /** Method used to set custom font.*/
    @SuppressWarnings("deprecation")
    private void setCustomFont(ConfirmOrderHolder holder){
        // Runs on every bind and also sets the quantity label text; it reads typefaces from
        // checkoutActivity, which is null until onCreateViewHolder has run.
        holder.mQuantityLabel.setText(AppConstants.getTextString(mContext,AppConstants.confirmQuantityText));
        holder.mProductName.setTypeface(checkoutActivity.robotoRegular);
        holder.mProductName.setTextColor(Color.parseColor(CustomBackground.mBlackColor));
        holder.mProductPrice.setTextColor(Color.parseColor(CustomBackground.mBlackColor));
        holder.mQuantity.setTextColor(Color.parseColor(CustomBackground.mBlackColor));
        holder.mProductSplPrice.setTypeface(checkoutActivity.robotoLight);
        holder.mProductPrice.setTypeface(checkoutActivity.robotoMedium);
        holder.mProductSupplierMsg.setTypeface(checkoutActivity.robotoLight);

        holder.mQuantityLabel.setTypeface(checkoutActivity.robotoLight);
        holder.mQuantity.setTypeface(checkoutActivity.robotoRegular);
    }

}
