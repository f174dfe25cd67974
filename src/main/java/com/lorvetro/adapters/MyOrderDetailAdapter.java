/*
 * Shows each product line of one order as a row with name, SKU, formatted price, quantity and
 * image, and opens a product-detail screen when a row is tapped. Rows come from the constructor's
 * list. Fonts come from the hosting order-details activity, which onCreateViewHolder captures, so
 * a holder must be created before setCustomFont runs during binding. The currency symbol and the
 * choice of detail screen are both read from SharedPreference on each bind or tap, so changing
 * those stored values affects rows drawn afterwards.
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
import com.lorvetro.model.orderModel.OrderlistItems;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.view.MyOrderdetails;
import com.lorvetro.view.ProductDetailsFifthActivity;
import com.lorvetro.view.ProductdetailActivity;
import com.lorvetro.view.ProductsDetailsFourth;
import com.lorvetro.view.ProductsDetailsSecond;
import com.lorvetro.view.ProductsDetailsThird;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for maintain the user ordered details of product list.
 */
public class MyOrderDetailAdapter extends RecyclerView.Adapter<MyOrderDetailAdapter.MyOrdersListHolder> {
    /**
     * Backing rows. The constructor replaces this with the caller's list reference, so later
     * changes to that list appear only after the adapter is told to refresh.
     */
    private List<OrderlistItems> orderlistItems = new ArrayList<>();
    private Context mContext;
    private String mCurrencySymbol;
    private MyOrderdetails mMyOrderActivity;
    /**
     * Row currently being bound or clicked. onBindViewHolder and each click handler overwrite it
     * before reading it, so it holds no lasting per-row state.
     */
    private OrderlistItems mOrderlistItem;

    public MyOrderDetailAdapter(Context context, List<OrderlistItems> orderlistItems) {
        this.mContext = context;
        this.orderlistItems = orderlistItems;
    }

    @Override
    public MyOrdersListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context must be a MyOrderdetails activity or this cast throws ClassCastException.
        // The reference is kept for the fonts read in setCustomFont.
        mMyOrderActivity = (MyOrderdetails) mContext;
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myorders_list_child_adapter, null);
        return new MyOrdersListHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(MyOrdersListHolder holder, final int position) {
        // Read on every bind, so a changed stored symbol shows up as rows are rebound.
        mCurrencySymbol = SharedPreference.getInstance().getString(mContext, "currency_symbol");
        mOrderlistItem = orderlistItems.get(position);
        setCustomFont(holder);
        CharSequence productName;
        // Html.fromHtml strips markup and decodes entities in the stored name. A null name is
        // passed straight to setText.
        if (mOrderlistItem.getName() != null) {
            productName = Html.fromHtml(mOrderlistItem.getName()).toString();
        } else {
            productName = mOrderlistItem.getName();
        }
        holder.mProductName.setText(productName);
        holder.mProductSku.setText(mOrderlistItem.getSku());
        // The text is the currency symbol, a space, then the price with mPriceFormat decimals. For
        // example, with mPriceFormat "2", symbol "$" and price 12.5, the pattern becomes "%.2f"
        // and the text "$ 12.50".
        holder.mProductPrice.setText(mCurrencySymbol + " " + String.format("%." + CustomBackground.mPriceFormat
                + "f", Double.valueOf(mOrderlistItem.getPrice())));
        holder.mProductItem.setVisibility(View.VISIBLE);
        // Quantity is shown as "( ", the itemsText string, a space, the quantity, then " )".
        holder.mProductItem.setText("( " + mContext.getString(R.string.itemsText) + " " + mOrderlistItem.getItemsQty()
                + " )");

        // Only the first gallery entry of the first image is loaded. If the image list is not
        // empty but that image has no gallery entries, the placeholder is loaded.
        if (mOrderlistItem.getImagelist().size() > 0) {
            if (mOrderlistItem.getImagelist().get(0).getMediaGalleyEntries().size() > 0) {
                // The image URL is the shared media base URL followed by the gallery entry's file
                // path. fit() scales the image to the ImageView's size.
                Picasso.with(mContext)
                        .load(AppConstants.mMediaUrl + mOrderlistItem.getImagelist().get(0)
                                .getMediaGalleyEntries().get(0).getFile()).placeholder(R.drawable.place_holder)
                        .fit().into(holder.mProductImage);
            } else {
                Picasso.with(mContext).load(R.drawable.place_holder).placeholder(R.drawable.place_holder).fit()
                        .into(holder.mProductImage);
            }
        } else {
            Picasso.with(mContext).load(R.drawable.place_holder).placeholder(R.drawable.place_holder).fit()
                    .into(holder.mProductImage);
        }
        holder.mMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the row from the position captured when this listener was attached,
                // because mOrderlistItem may by now hold another row.
                mOrderlistItem = orderlistItems.get(position);
                Intent intent=null;
                // A stored product_detail_layout value of "1" to "5" picks one of five detail
                // activities. Any other value leaves intent null, and the tap does nothing.
                if (SharedPreference.getInstance().getString(mContext,"product_detail_layout").equals("1")){
                    intent = new Intent(mContext, ProductdetailActivity.class);
                }else if (SharedPreference.getInstance().getString(mContext,"product_detail_layout").equals("2")){
                    intent = new Intent(mContext, ProductsDetailsSecond.class);
                }else if (SharedPreference.getInstance().getString(mContext,"product_detail_layout").equals("3")){
                    intent = new Intent(mContext, ProductsDetailsThird.class);
                }else if (SharedPreference.getInstance().getString(mContext,"product_detail_layout").equals("4")){
                    intent = new Intent(mContext, ProductsDetailsFourth.class);
                }else if (SharedPreference.getInstance().getString(mContext,"product_detail_layout").equals("5")){
                    intent = new Intent(mContext, ProductDetailsFifthActivity.class);
                }
                if (intent == null) {
                    return;
                }
                // The detail screen receives the SKU and the raw name, not the HTML-stripped text
                // shown in the row.
                intent.putExtra("sku", mOrderlistItem.getSku());
                intent.putExtra("name", mOrderlistItem.getName());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Set the custom font for all orderdetail view
     * @param holder
     */
    private void setCustomFont(MyOrdersListHolder holder) {
        holder.mProductName.setTypeface(mMyOrderActivity.robotoLight);
        holder.mProductPrice.setTypeface(mMyOrderActivity.robotoMedium);
        holder.mProductItem.setTypeface(mMyOrderActivity.robotoItalic);
        holder.mProductSku.setTypeface(mMyOrderActivity.robotoMedium);
    }

    @Override
    public int getItemCount() {
        return this.orderlistItems.size();
    }

    /**
     * View Holder class for MyOrderDetailAdapter.
     */
    public class MyOrdersListHolder extends RecyclerViewHolders {
        public PlaceholderTextView mProductName, mProductPrice, mProductSku, mProductItem;
        public RelativeLayout mMainLayout;
        public ImageView mProductImage;

        /**
         * Child views are looked up once per inflated row layout and reused each time the holder
         * is rebound.
         */
        public MyOrdersListHolder(View v) {
            super(v);
            mProductName = (PlaceholderTextView) v.findViewById(R.id.product_name);
            mProductPrice = (PlaceholderTextView) v.findViewById(R.id.product_price);
            mProductSku = (PlaceholderTextView) v.findViewById(R.id.product_sku);
            mProductImage = (ImageView) v.findViewById(R.id.product_image);
            mProductItem = (PlaceholderTextView) v.findViewById(R.id.order_product_quantity);
            mMainLayout = (RelativeLayout) v.findViewById(R.id.my_orders_item_layout);
        }
    }
}
