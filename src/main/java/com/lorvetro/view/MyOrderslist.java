package com.lorvetro.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.MyOrdersListAdapter;
import com.lorvetro.controllers.CustomerController;
import com.lorvetro.model.orderModel.OrderlistMain;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.InternetCheck;

import java.util.List;

/**
 * Orders List class is used to display all the orders that particular customer has purchased
 */
public class MyOrderslist extends BaseActivity implements View.OnClickListener {
    private PlaceholderTextView mContinueShopping;
    private PlaceholderTextView mHeaderText;
    private PlaceholderTextView mMsgText;
    private RelativeLayout mMainLayout;
    private RelativeLayout mNoOrdersLayout;
    private RecyclerView myOrderList;
    private CustomerController customerController;
    private MyOrdersListAdapter myOrdersListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orderslist);
        initToolBar();
        sendGoogleAnalytics("Customer Orders list Screen");
        initNetworkError();
        mToolbarTitle.setText(AppConstants.getTextString(this, AppConstants.myOrdersText));
        mToolbarTitle.setVisibility(View.VISIBLE);
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        // Views and the controller are bound only on the online path, so the callbacks below
        // assume initializedLayout has reached that branch.
        initializedLayout();
    }

    /**
     * When online, binds the screen and requests the order list. When offline, shows the network
     * layout, and its retry button runs this method again, which creates a new controller once
     * online.
     */
    private void initializedLayout() {
        if (InternetCheck.isInternetOn(this)) {
            iOSProgressShow();
            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            customerController = new CustomerController(this);
            mNoOrdersLayout = (RelativeLayout) findViewById(R.id.no_orders_layout);
            mHeaderText = (PlaceholderTextView) findViewById(R.id.no_orders_header);
            mMsgText = (PlaceholderTextView) findViewById(R.id.no_orders_msg);
            mContinueShopping = (PlaceholderTextView) findViewById(R.id.no_orders_continue);
            myOrderList = (RecyclerView) findViewById(R.id.myorders_list);

            CustomBackground.setTextBackground(mContinueShopping, AppConstants.getTextString(this, AppConstants.startShoppingText), robotoMedium);
            dynamicTextValue();
            myOrderList.setLayoutManager(new LinearLayoutManager(this));
            mContinueShopping.setOnClickListener(this);
            // Issued last so that failure and orderListSuccess find myOrderList and
            // mNoOrdersLayout already bound.
            customerController.getOrderList();
        } else {
            mMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initializedLayout();
                }
            });
            iOSProgressHide();
        }
    }

    /**
     * This method sets the texts and typefaces of the empty orders layout
     */
    private void dynamicTextValue() {
        mHeaderText.setText(AppConstants.getTextString(this, AppConstants.noOrdersText));
        mMsgText.setText(AppConstants.getTextString(this, AppConstants.noOrdersMsgText));
        mHeaderText.setTypeface(robotoMedium);
        mMsgText.setTypeface(robotoLight);
        // The message line stays hidden even though its text is set above.
        mMsgText.setVisibility(View.GONE);
    }

    /**
     * This method handles the click events
     *
     * @param v view that is clicked
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.no_orders_continue:
                // Closing returns to the previous screen; no other screen is opened here.
                finish();
                break;
        }
    }

    /**
     * This is a failure method for orderList API
     *
     * @param response for failure response text
     */
    public void failure(String response) {
        // A failure is shown like an empty result: the list is hidden, the empty-orders layout is
        // shown, then the message appears in a snackbar.
        iOSProgressHide();
        myOrderList.setVisibility(View.GONE);
        mNoOrdersLayout.setVisibility(View.VISIBLE);
        snackBar(response);
    }

    /**
     * This is a success method for orderList API
     *
     * @param response from successful API
     */
    public void orderListSuccess(List<OrderlistMain> response) {
        // A null list and an empty list both show the empty-orders layout.
        if (response != null && response.size() != 0) {
            myOrderList.setVisibility(View.VISIBLE);
            myOrdersListAdapter = new MyOrdersListAdapter(this, response);
            myOrderList.setAdapter(myOrdersListAdapter);
        } else {
            myOrderList.setVisibility(View.GONE);
            mNoOrdersLayout.setVisibility(View.VISIBLE);
        }
        // Progress is hidden on both branches.
        iOSProgressHide();
    }

    /**
     * This is a method to get the payment methods for an order
     *
     * @param id order id
     */
    public void getPaymentMethods(String id) {
        // Progress stays shown here; paymentMethodSuccess and paymentFailure both hide it.
        iOSProgressShow();
        customerController.getPayments(id);
    }

    /**
     * This is a method to make a reorder
     *
     * @param id order id
     */
    public void makeReorder(String id) {
        // Progress stays shown here until a later callback hides it.
        iOSProgressShow();
        customerController.makeReOrder(id);
    }

    /**
     * This is a failure method that shows the failure text
     *
     * @param response for failure response text
     */
    public void paymentFailure(String response) {
        iOSProgressHide();
        snackBar(response);
    }

    /**
     * This is a success method that opens the cart
     */
    public void paymentMethodSuccess() {
        iOSProgressHide();
        eventGoogleAnalytics("Cart Icon", "Cart page opened");
        Intent cartIntent = new Intent(this, MyCartActivity.class);
        startActivity(cartIntent);
        // Finishing removes this screen, so Back from the cart does not return to it.
        finish();
    }
}
