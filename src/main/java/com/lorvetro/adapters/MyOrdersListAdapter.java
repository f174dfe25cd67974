/*
 * Lists the user's orders, one row per order, showing the increment id, placement date, status,
 * formatted total, a status icon and an optional pay-now button. Rows come from the constructor's
 * list. onCreateViewHolder captures the hosting MyOrderslist activity: setCustomFont applies its
 * fonts, and the pay-now button calls its getPaymentMethods. Tapping a row opens MyOrderdetails
 * with the order's id as a string extra. Each bind reapplies labels, colors and fonts before
 * filling in the order values, so a recycled row gets the same styling again.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.model.orderModel.OrderlistMain;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.view.MyOrderdetails;
import com.lorvetro.view.MyOrderslist;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for maintain the order list of the user.
 */
public class MyOrdersListAdapter extends RecyclerView.Adapter<MyOrdersListAdapter.MyOrdersListHolder> {
    /**
     * Holds the caller's list reference from the constructor. Its size is the row count.
     */
    private List<OrderlistMain> orderlistMains = new ArrayList<>();
    private Context mContext;
    private MyOrderslist myOrderslist;

    public MyOrdersListAdapter(Context context, List<OrderlistMain> orderlistMains) {
        this.mContext = context;
        this.orderlistMains = orderlistMains;
    }

    @Override
    public MyOrdersListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context must be a MyOrderslist activity or this cast throws. setCustomFont and the
        // pay-now handler both depend on it.
        myOrderslist = (MyOrderslist) mContext;
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myorders_list_adapter, null);
        return new MyOrdersListHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(MyOrdersListHolder holder, final int position) {
        setCustomFont(holder);
        // Only the text before the first space of the placed value is shown, so "A B" shows "A".
        // The whole value is used only when split yields no parts, which happens when the value is
        // made only of spaces.
        String temp[] = orderlistMains.get(position).getOrderPlaced().split(" ");
        // The visible number is the increment id. The row and pay-now handlers pass getOrderId
        // instead, which is a separate field.
        holder.mOrderId.setText("" + orderlistMains.get(position).getIncId());
        holder.mOrderPlaced.setText((temp.length > 0) ? temp[0]
                : orderlistMains.get(position).getOrderPlaced());
        holder.mOrderStatus.setText(orderlistMains.get(position).getOrderStatus());
        // The symbol is prepended without a space, and mPriceFormat sets the decimals. With symbol
        // "$", mPriceFormat "2" and amount 40, the pattern is "$%.2f" and the text "$40.00".
        holder.mOrderAmount.setText(String.format(SharedPreference.getInstance()
                .getString(mContext, "currency_symbol") + "%." + CustomBackground.mPriceFormat + "f",
                Double.valueOf(orderlistMains.get(position).getOrderAmount())));
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cartIntent = new Intent(mContext, MyOrderdetails.class);
                // The order id is turned into a String by concatenating it with an empty string.
                cartIntent.putExtra("orderId", orderlistMains.get(position).getOrderId() + "");
                mContext.startActivity(cartIntent);
            }
        });
        // A case-insensitive match on "complete" shows the completed icon. Any other state shows
        // the warning icon.
        if (orderlistMains.get(position).getOrderState().equalsIgnoreCase("complete")) {
            holder.mStatusImg.setImageResource(R.drawable.completed);
        } else {
            holder.mStatusImg.setImageResource(R.drawable.ic_warning1);
        }

        // Both branches set visibility because holders are recycled. A row without pay-now must
        // hide a button that an earlier row left visible.
        if (orderlistMains.get(position).isPaynow()) {
            holder.mPayNow.setVisibility(View.VISIBLE);
        } else {
            holder.mPayNow.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden, since a GONE view receives no
        // taps. It calls back into the hosting activity with the order id as a String.
        holder.mPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyOrderslist) mContext).getPaymentMethods(orderlistMains.get(position).getOrderId() + "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.orderlistMains.size();
    }

    /**
     * Set the custom font for all orderlist view
     * @param holder
     */
    private void setCustomFont(MyOrdersListHolder holder) {
        // Label texts come from AppConstants.getTextString. Each button gets its background and
        // text in the same color constant: gray for the overview button, red for pay-now. Those
        // color strings must be parseable by Color.parseColor, for example "#RRGGBB", or it
        // throws.
        holder.mOrderIdLabel.setText(AppConstants.getTextString(mContext, AppConstants.orderIdLabelText));
        holder.mOrderPlacedLabel.setText(AppConstants.getTextString(mContext, AppConstants.orderAmountText));
        holder.mOrderStatusLabel.setText(AppConstants.getTextString(mContext, AppConstants.statusText));
        CustomBackground.setViewOrderButtonBackground(holder.mReOrder, CustomBackground.mNormalGray);
        CustomBackground.setViewOrderButtonBackground(holder.mPayNow, CustomBackground.mRedColor);
        holder.mReOrder.setTextColor(Color.parseColor(CustomBackground.mNormalGray));
        holder.mPayNow.setTextColor(Color.parseColor(CustomBackground.mRedColor));
        holder.mReOrder.setText(AppConstants.getTextString(mContext, AppConstants.overViewText));
        holder.mOrderId.setTypeface(myOrderslist.robotoRegular);
        holder.mOrderPlaced.setTypeface(myOrderslist.robotoRegular);
        holder.mOrderStatus.setTypeface(myOrderslist.robotoRegular);
        holder.mOrderIdLabel.setTypeface(myOrderslist.robotoMedium);
        holder.mOrderPlacedLabel.setTypeface(myOrderslist.robotoMedium);
        holder.mOrderStatusLabel.setTypeface(myOrderslist.robotoMedium);
        holder.mReOrder.setTypeface(myOrderslist.robotoRegular);
    }

    /**
     * View Holder class for MyOrdersListAdapter.
     */
    public class MyOrdersListHolder extends RecyclerViewHolders {
        public PlaceholderTextView mOrderIdLabel, mOrderId, mOrderPlacedLabel, mOrderPlaced,
                mOrderStatusLabel, mOrderStatus, mOrderAmount, mReOrder, mPayNow;
        public RelativeLayout mLayout;
        public ImageView mStatusImg;

        public MyOrdersListHolder(View v) {
            super(v);
            mOrderIdLabel = (PlaceholderTextView) v.findViewById(R.id.order_no_label);
            mOrderId = (PlaceholderTextView) v.findViewById(R.id.order_no);
            mOrderPlacedLabel = (PlaceholderTextView) v.findViewById(R.id.order_date_label);
            mOrderPlaced = (PlaceholderTextView) v.findViewById(R.id.order_date);
            mOrderStatusLabel = (PlaceholderTextView) v.findViewById(R.id.order_success_label);
            mOrderStatus = (PlaceholderTextView) v.findViewById(R.id.order_success);
            mOrderAmount = (PlaceholderTextView) v.findViewById(R.id.order_amount);
            mReOrder = (PlaceholderTextView) v.findViewById(R.id.view_order);
            mPayNow = (PlaceholderTextView) v.findViewById(R.id.pay_now);
            mLayout = (RelativeLayout) v.findViewById(R.id.list_main_layout);
            mStatusImg = (ImageView) v.findViewById(R.id.statusimg);
        }
    }
}
