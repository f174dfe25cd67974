/*
 * Binds notification entries to rows showing a date, an optional title and a sub-title taken from
 * the rule name. The title appears only when the entry has a product list. With a non-empty order
 * id and at least one product, the title is the product names joined by commas; otherwise it is
 * the rule message. With no product list, the title is hidden and the sub-title gets fixed
 * padding. The holder keeps the layout's original padding so a recycled row can be restored.
 * Tapping a row with a non-empty order id opens MyOrderdetails with that id. The Context must be a
 * NotificationList activity, whose typefaces are applied.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.model.NotificationListModel;
import com.lorvetro.view.MyOrderdetails;
import com.lorvetro.view.NotificationList;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationListHolder> {
    /**
     * The constructor always replaces this list with the caller's list by reference.
     */
    private List<NotificationListModel> notificationListModels = new ArrayList<>();
    private Context mContext;
    /**
     * Scratch field that every bind overwrites with the row being bound.
     */
    private NotificationListModel notificationListModel;
    /**
     * Cast from mContext in onCreateViewHolder; setCustomFont needs this to be set.
     */
    private NotificationList mNotificationActivity;

    public NotificationAdapter(Context context, List<NotificationListModel> notificationListModel) {
        this.mContext = context;
        this.notificationListModels = notificationListModel;
    }

    @Override
    public NotificationListHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        mNotificationActivity = (NotificationList) mContext;
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notification_list_adapter, null);
        NotificationAdapter.NotificationListHolder rcv = new NotificationAdapter.NotificationListHolder(layoutView);
        return rcv;
    }


    @Override
    public void onBindViewHolder(final NotificationListHolder notificationListHolder, final int position) {
        notificationListModel = notificationListModels.get(position);
        notificationListHolder.mNotificationDate.setText(notificationListModel.getExecutedDate());

        if (notificationListModel.getProducts() != null){
            // A recycled holder may have had its title hidden and its padding changed, so both are
            // reset from the holder's saved values.
            notificationListHolder.mNotificationTitle.setVisibility(View.VISIBLE);
            notificationListHolder.mNotificationSubTitle.setPadding(notificationListHolder.mSubTitlePaddingLeft, notificationListHolder.mSubTitlePaddingTop,
                    notificationListHolder.mSubTitlePaddingRight, notificationListHolder.mSubTitlePaddingBottom);
            // Besides repeating the null check, this requires a non-empty order id and at least
            // one product.
            if (notificationListModel.getOrderId() != null && !notificationListModel.getOrderId().equals("")
                    && notificationListModel.getProducts() != null && notificationListModel.getProducts().size() > 0){
                // itemInt runs one ahead of i, so each pass appends the next name after a comma
                // and the last pass appends "". For products A, B, C: the start is "A", pass 0
                // adds ", B", pass 1 adds ", C", and pass 2 has itemInt 3 equal to the size and
                // adds nothing, giving "A, B, C".
                int itemInt = 0;
                // A null first entry stays null, and concatenation then renders it as the text
                // "null".
                String productName = notificationListModel.getProducts().get(0) != null ? Html.fromHtml(notificationListModel.getProducts().get(0)).toString() : notificationListModel.getProducts().get(0);

                // Append the remaining product names, comma separated
                for (int i = 0; i < notificationListModel.getProducts().size(); i++) {
                    itemInt++;
                    productName = productName + ((itemInt < notificationListModel.getProducts().size()) ? ", " + (notificationListModel.getProducts().get(itemInt) != null ? Html.fromHtml(notificationListModel.getProducts().get(itemInt)).toString() : notificationListModel.getProducts().get(itemInt)) : "");
                }
                notificationListHolder.mNotificationTitle.setText(productName);
            }else {
                // Appending "" makes a null rule message show as the text "null" instead of
                // passing null.
                notificationListHolder.mNotificationTitle.setText(notificationListModel.getRuleMessage() + "");
            }
        }else {
            notificationListHolder.mNotificationTitle.setVisibility(View.GONE);
            // Fixed pixel padding, used only when there is no title.
            notificationListHolder.mNotificationSubTitle.setPadding(30,30,0,0);
        }

        notificationListHolder.mNotificationSubTitle.setText(notificationListModel.getRuleName());

        notificationListHolder.mNotificationRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("vvvvvvv", notificationListModels.get(position).getOrderId() + " bbbb");
                // Reads the entry by the position captured at bind time; taps on rows without an
                // order id are ignored.
                if (notificationListModels.get(position).getOrderId() != null && !notificationListModels.get(position).getOrderId().equals("")) {
                    Intent intent = new Intent(mContext, MyOrderdetails.class);
                    intent.putExtra("orderId", notificationListModels.get(position).getOrderId());
                    mContext.startActivity(intent);
                }
            }
        });
        // Fonts are applied after the text is set and need mNotificationActivity from
        // onCreateViewHolder.
        setCustomFont(notificationListHolder);
    }


    private void setCustomFont(NotificationListHolder recentSearchHolder) {
        recentSearchHolder.mNotificationDate.setTypeface(mNotificationActivity.robotoRegular);
        recentSearchHolder.mNotificationTitle.setTypeface(mNotificationActivity.robotoRegular);
        recentSearchHolder.mNotificationSubTitle.setTypeface(mNotificationActivity.robotoLight);
    }

    @Override
    public int getItemCount() {
        return notificationListModels.size();
    }


    public class NotificationListHolder extends RecyclerViewHolders {
        public PlaceholderTextView mNotificationDate, mNotificationTitle, mNotificationSubTitle;
        public ImageView mNotificationIcon;
        /**
         * Read right after inflation, before any bind changes them, so these hold the layout's own
         * padding.
         */
        private int mSubTitlePaddingLeft, mSubTitlePaddingTop, mSubTitlePaddingRight, mSubTitlePaddingBottom;
        public LinearLayout mNotificationRoot;

        public NotificationListHolder(View view) {
            super(view);
            this.mNotificationDate = (PlaceholderTextView) view.findViewById(R.id.notification_date);
            this.mNotificationTitle = (PlaceholderTextView) view.findViewById(R.id.notification_title);
            this.mNotificationSubTitle = (PlaceholderTextView) view.findViewById(R.id.notification_sub_title);
            this.mSubTitlePaddingLeft = mNotificationSubTitle.getPaddingLeft();
            this.mSubTitlePaddingTop = mNotificationSubTitle.getPaddingTop();
            this.mSubTitlePaddingRight = mNotificationSubTitle.getPaddingRight();
            this.mSubTitlePaddingBottom = mNotificationSubTitle.getPaddingBottom();
            this.mNotificationIcon = (ImageView) view.findViewById(R.id.notification_icon);
            this.mNotificationRoot = (LinearLayout) view.findViewById(R.id.notification_root);
        }
    }
}
