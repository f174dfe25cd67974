/*
 * Loads one order's details through CustomerController, fills several text views with small markup
 * snippets built from labels, addresses, methods and money values, and fills a list of items. The
 * order id from the intent is used for loading. The id inside the loaded details is used for
 * cancel and feedback, so both buttons do nothing until a load has finished. Loading and reloading
 * after a cancel show the progress indicator, which orderDetailsSuccess or failure hides.
 */
package com.lorvetro.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.MyOrderDetailAdapter;
import com.lorvetro.controllers.CustomerController;
import com.lorvetro.model.orderModel.OrderAddress;
import com.lorvetro.model.orderModel.OrderDetails;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.InternetCheck;
import com.lorvetro.utils.SharedPreference;

/**
 * One order, opened with the String extra "orderId": its items (MyOrderDetailAdapter), the
 * shipping and billing addresses, payment and shipping method, delivery slot and totals. An order
 * still pending or processing can be cancelled; feedback on the order opens FeedBackActivity.
 */
public class MyOrderdetails extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mMainLayout;
    private RecyclerView mItemsListView;
    private PlaceholderTextView mOrderInfo, mShippingAddress, mBillingAddress, mMethods, mDelivery, mTotals;
    private Button mCancelButton, mFeedbackButton;
    private CustomerController customerController;
    /**
     * Stays empty when the intent carries no "orderId", and that empty id is then sent to the
     * controller as it is.
     */
    private String mOrderId = "";
    /**
     * Null until the first successful load; onClick checks it before either button acts.
     */
    private OrderDetails mOrderDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orderdetails);
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("orderId") != null) {
            mOrderId = getIntent().getExtras().getString("orderId");
        }
        initToolBar();
        sendGoogleAnalytics("Customer Order Details Screen");
        initNetworkError();
        mToolbarTitle.setText(AppConstants.getTextString(this, AppConstants.myOrdersText));
        mToolbarTitle.setVisibility(View.VISIBLE);
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        initializedLayout();
    }

    /**
     * Progress is shown first so it covers the load started at the end of this method; the offline
     * branch hides it, which matters when a retry finds the connection still down.
     */
    private void initializedLayout() {
        if (InternetCheck.isInternetOn(this)) {
            iOSProgressShow();
            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            customerController = new CustomerController(this);
            mOrderInfo = (PlaceholderTextView) findViewById(R.id.order_info_text);
            mItemsListView = (RecyclerView) findViewById(R.id.order_items_list);
            mShippingAddress = (PlaceholderTextView) findViewById(R.id.order_shipping_address);
            mBillingAddress = (PlaceholderTextView) findViewById(R.id.order_billing_address);
            mMethods = (PlaceholderTextView) findViewById(R.id.order_methods_text);
            mDelivery = (PlaceholderTextView) findViewById(R.id.order_delivery_text);
            mTotals = (PlaceholderTextView) findViewById(R.id.order_totals_text);
            mCancelButton = (Button) findViewById(R.id.order_cancel);
            mItemsListView.setLayoutManager(new LinearLayoutManager(this));
            // With nested scrolling off, the list does not scroll by itself and its items move
            // with the surrounding layout.
            ViewCompat.setNestedScrollingEnabled(mItemsListView, false);
            CustomBackground.setActiveButtonBackground(mCancelButton, AppConstants.getTextString(this, AppConstants.cancelText), robotoRegular);
            mCancelButton.setOnClickListener(this);
            mFeedbackButton = (Button) findViewById(R.id.order_feedback);
            CustomBackground.setActiveButtonBackground(mFeedbackButton, AppConstants.getTextString(this, AppConstants.feedBack), robotoRegular);
            mFeedbackButton.setOnClickListener(this);
            // The request is sent only after every view it fills has been found, because
            // orderDetailsSuccess writes to them.
            customerController.getOrderDetails(mOrderId);
        } else {
            iOSProgressHide();
            mMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initializedLayout();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel sends the id from the loaded details, not mOrderId, and the progress indicator
        // stays up until the reload that success starts has finished.
        if (v.getId() == R.id.order_cancel && mOrderDetails != null) {
            iOSProgressShow();
            customerController.orderCancel(String.valueOf(mOrderDetails.getOrderId()));
        } else if (v.getId() == R.id.order_feedback && mOrderDetails != null) {
            startActivity(new Intent(this, FeedBackActivity.class).putExtra("id", String.valueOf(mOrderDetails.getOrderId())));
        }
    }

    /**
     * Each call replaces the adapter and all the texts, so a reload after cancelling shows the new
     * status and may hide the cancel button.
     */
    public void orderDetailsSuccess(OrderDetails orderDetails) {
        iOSProgressHide();
        mOrderDetails = orderDetails;
        mItemsListView.setAdapter(new MyOrderDetailAdapter(this, orderDetails.getOrderlistItems()));

        // Lines are separated with <br> and headings are marked with <b>; the result goes to
        // setText as markup, not as plain text.
        setText(mOrderInfo, label(AppConstants.orderIdLabelText) + " " + orderDetails.getIncId() + "<br>"
                + orderDetails.getOrderDate() + "<br>"
                + label(AppConstants.statusText) + " " + orderDetails.getOrderStatus());
        setText(mShippingAddress, "<b>" + label(AppConstants.checkoutShippingAddressText) + "</b><br>" + address(orderDetails.getOrderShippingAddress()));
        setText(mBillingAddress, "<b>" + label(AppConstants.billingAddressText) + "</b><br>" + address(orderDetails.getOrderBillingAddress()));
        setText(mMethods, "<b>" + label(AppConstants.paymentMethodText) + "</b><br>" + orderDetails.getPaymentMethod()
                + "<br><b>" + label(AppConstants.shippingMethodText) + "</b><br>" + orderDetails.getShippingMethod());
        // A blank or missing delivery date hides the whole delivery block. A slot is added after a
        // space only when it is present: a date with slot "10-12" shows the date followed by "
        // 10-12".
        if (orderDetails.getDeliveryDate() != null && orderDetails.getDeliveryDate().trim().length() > 0) {
            String slot = orderDetails.getDeliverySlot() != null ? " " + orderDetails.getDeliverySlot() : "";
            setText(mDelivery, "<b>" + label(AppConstants.deliveryDateText) + "</b><br>" + orderDetails.getDeliveryDate() + slot);
            mDelivery.setVisibility(View.VISIBLE);
        } else {
            mDelivery.setVisibility(View.GONE);
        }
        setText(mTotals, label(AppConstants.subTotalText) + " " + price(orderDetails.getSubTotal())
                + "<br>" + label(AppConstants.cartShippingcostText) + " " + price(orderDetails.getShippingAmount())
                + "<br>" + label(AppConstants.taxText) + " " + price(orderDetails.getTaxAmount())
                + "<br>" + label(AppConstants.discountText) + " " + price(orderDetails.getDiscount())
                + "<br><b>" + label(AppConstants.orderAmountText) + " " + price(orderDetails.getTotalAmount()) + "</b>");
        // A null status counts as empty and hides the cancel button; only pending, pending_payment
        // and processing show it, and any other status, such as complete, hides it.
        String status = orderDetails.getOrderStatus() != null ? orderDetails.getOrderStatus() : "";
        mCancelButton.setVisibility(status.equals("pending") || status.equals("pending_payment") || status.equals("processing")
                ? View.VISIBLE : View.GONE);
    }

    private String label(String key) {
        return AppConstants.getTextString(this, key);
    }

    /**
     * All order texts get the regular font and black colour through this one helper.
     */
    private void setText(PlaceholderTextView textView, String html) {
        CustomBackground.setTextPropertyWithColor(textView, html, robotoRegular, CustomBackground.mBlackColor);
    }

    /**
     * Puts the stored currency symbol and a space before the amount and uses mPriceFormat
     * decimals: if it is 2, 12.5 is formatted with "%.2f" as "12.50", giving "$ 12.50" for the
     * symbol $. String.format here uses the device's default locale, so the decimal mark can
     * differ.
     */
    private String price(double value) {
        return SharedPreference.getInstance().getString(this, "currency_symbol") + " "
                + String.format("%." + CustomBackground.mPriceFormat + "f", value);
    }

    /**
     * A missing address gives an empty block. Only the first street line is used, and none if the
     * list is null or empty; name, city, region with country id, postcode and phone follow on
     * separate lines.
     */
    private String address(OrderAddress address) {
        if (address == null)
            return "";
        String street = address.getStreet() != null && address.getStreet().size() > 0 ? address.getStreet().get(0) : "";
        return address.getFirstname() + " " + address.getLastname() + "<br>" + street + "<br>" + address.getCity()
                + "<br>" + address.getRegion() + ", " + address.getCountryId() + "<br>" + address.getPostcode()
                + "<br>" + address.getTelephone();
    }

    /**
     * The texts shown before are left as they were.
     */
    public void failure(String message) {
        iOSProgressHide();
        snackBar(message);
    }

    /**
     * The order was cancelled: its details are loaded again.
     */
    public void success() {
        // Reloads with the order id from the intent, the same id used for the first load.
        customerController.getOrderDetails(mOrderId);
    }
}
