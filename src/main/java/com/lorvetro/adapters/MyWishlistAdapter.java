/*
 * Binds a list of wishlist entries to rows of R.layout.wishlist_list, showing each entry's image,
 * name, SKU and formatted price. The hosting Context must be a MyWishlist activity.
 * onCreateViewHolder casts it, and binds read its typefaces, so no row can be bound before a
 * holder exists. A delete tap calls the activity's iOSProgressShow and passes the row's wishlist
 * item id to ProductsController.removeWishlist. A row tap opens a product detail screen chosen by
 * the "product_detail_layout" preference, passing the entry's SKU and name.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.controllers.ProductsController;
import com.lorvetro.model.MyWishlistModel;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.view.MyWishlist;
import com.lorvetro.view.ProductDetailsFifthActivity;
import com.lorvetro.view.ProductdetailActivity;
import com.lorvetro.view.ProductsDetailsFourth;
import com.lorvetro.view.ProductsDetailsSecond;
import com.lorvetro.view.ProductsDetailsThird;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyWishlistAdapter extends RecyclerView.Adapter<MyWishlistAdapter.MyWishlistHolder> {
    /**
     * The constructor always replaces this initial list with the caller's list, keeping it by
     * reference rather than copying it.
     */
    private List<MyWishlistModel> myWishlistModels = new ArrayList<>();
    private Context mContext;
    /**
     * Shared scratch field that every bind and click overwrites, so it holds whichever row was
     * handled last.
     */
    private MyWishlistModel myWishlistModel;
    /**
     * Set in onCreateViewHolder, not the constructor, so it stays null until the first holder is
     * created.
     */
    private MyWishlist myWishlist;
    private ProductsController productsController;

    public MyWishlistAdapter(Context context, List<MyWishlistModel> myWishlistModels) {
        this.mContext = context;
        this.myWishlistModels = myWishlistModels;
    }

    @Override
    public MyWishlistAdapter.MyWishlistHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Throws ClassCastException if the adapter was built with any Context other than a
        // MyWishlist activity.
        myWishlist = (MyWishlist) mContext;
        // Replaced on every holder creation; delete listeners read this field when they fire, so
        // they use the newest instance.
        this.productsController = new ProductsController(mContext);
        // Inflating with a null root means the row root's layout_ attributes get no parent params.
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wishlist_list, null);

        MyWishlistAdapter.MyWishlistHolder rcv = new MyWishlistAdapter.MyWishlistHolder(layoutView);
        return rcv;
    }


    @Override
    public void onBindViewHolder(final MyWishlistHolder myWishlistHolder, final int position) {
        myWishlistModel = myWishlistModels.get(position);
        setCustomFont(myWishlistHolder);
        String currencySymbol = SharedPreference.getInstance().getString(mContext, "currency_symbol");
        // The URL is the AppConstants media base followed by the entry's image path; the
        // placeholder drawable shows until loading ends.
        Picasso.with(mContext).load(AppConstants.mMediaUrl + myWishlistModel.getImage()).placeholder(R.drawable.place_holder).into(myWishlistHolder.mProductImage);
        // Html.fromHtml turns markup and entities in the name into plain text; a null name is
        // passed straight to setText.
        myWishlistHolder.mWishlistProductName.setText(myWishlistModel.getName() != null ? Html.fromHtml(myWishlistModel.getName()).toString() : myWishlistModel.getName());
        myWishlistHolder.mProductDesc.setText(myWishlistModel.getProductSku());
        // The text is the symbol, a space, then the price rounded to CustomBackground.mPriceFormat
        // decimals, with a null or blank price treated as "0". For example, symbol "$",
        // mPriceFormat 2 and price "12.5" give "$ 12.50". A non-numeric price makes
        // Double.parseDouble throw NumberFormatException.
        myWishlistHolder.mProductPrice.setText(currencySymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", Double.parseDouble((myWishlistModel.getPrice() != null && myWishlistModel.getPrice().trim().length() > 0) ? myWishlistModel.getPrice() : "0")));


        myWishlistHolder.mDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                myWishlist.iOSProgressShow();
                // Uses the position captured when this row was bound.
                myWishlistModel = myWishlistModels.get(position);
                productsController.removeWishlist(myWishlistModel.getWishlistItemId());
            }
        });

        myWishlistHolder.mMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myWishlistModel = myWishlistModels.get(position);

                Intent intent;
                // The preference is read again for each comparison; any value outside "1" to "5"
                // leaves intent null and the tap does nothing.
                if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("1")) {
                    intent = new Intent(mContext, ProductdetailActivity.class);
                } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("2")) {
                    intent = new Intent(mContext, ProductsDetailsSecond.class);
                } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("3")) {
                    intent = new Intent(mContext, ProductsDetailsThird.class);
                } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("4")) {
                    intent = new Intent(mContext, ProductsDetailsFourth.class);
                } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("5")) {
                    intent = new Intent(mContext, ProductDetailsFifthActivity.class);
                }else {
                    intent = null;
                }
                if (intent == null) {
                    return;
                }
                intent.putExtra("sku", myWishlistModel.getProductSku());
                intent.putExtra("name", myWishlistModel.getName());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Typefaces come from the MyWishlist activity cast in onCreateViewHolder; the special-price
     * view is styled but keeps the text from the layout.
     */
    private void setCustomFont(MyWishlistAdapter.MyWishlistHolder myWishlistHolder) {
        myWishlistHolder.mWishlistProductName.setTypeface(myWishlist.robotoRegular);
        myWishlistHolder.mProductDesc.setTypeface(myWishlist.robotoRegular);
        myWishlistHolder.mProductPrice.setTypeface(myWishlist.robotoMedium);
        myWishlistHolder.mProductSplPrice.setTypeface(myWishlist.robotoLight);
    }

    @Override
    public int getItemCount() {
        return myWishlistModels.size();
    }


    public class MyWishlistHolder extends RecyclerViewHolders {
        public PlaceholderTextView mWishlistProductName, mProductDesc, mProductPrice, mProductSplPrice;
        public ImageView mProductImage;
        public ImageView mDeleteImage;
        public RelativeLayout mMainLayout;

        public MyWishlistHolder(View view) {
            super(view);
            this.mProductImage = (ImageView) view.findViewById(R.id.product_image);
            this.mDeleteImage = (ImageView) view.findViewById(R.id.wishlist_delete);
            this.mWishlistProductName = (PlaceholderTextView) view.findViewById(R.id.product_name);
            this.mProductDesc = (PlaceholderTextView) view.findViewById(R.id.product_description);
            this.mProductPrice = (PlaceholderTextView) view.findViewById(R.id.product_price);
            this.mProductSplPrice = (PlaceholderTextView) view.findViewById(R.id.product_spl_price);
            this.mMainLayout = (RelativeLayout) view.findViewById(R.id.mywishlist_list_layout);
        }
    }
}
