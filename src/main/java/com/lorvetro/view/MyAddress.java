/*
 * Shows the customer's saved addresses in a list, or a placeholder text when there are none, and
 * opens AddaddressActivity to add one. Views and the controller are set up only when the device is
 * online; offline, a retry button repeats setup and then loads. Loading is gated on
 * customerController, which exists only after an online setup, and it shows a progress indicator
 * that success and failure hide.
 */
package com.lorvetro.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.MyAddressAdapter;
import com.lorvetro.controllers.CustomerController;
import com.lorvetro.model.customerModel.MyAddressList;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.InternetCheck;

/**
 * The customer's saved addresses (MyAddressAdapter: set default, edit, delete) and a button to add
 * one. The list is loaded again on every resume, so it shows the result of an add or edit.
 */
public class MyAddress extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mMainLayout;
    private RecyclerView mAddressListView;
    private PlaceholderTextView mNoAddressText;
    /**
     * Stays null while setup has found no connection, which makes loadAddresses do nothing.
     */
    private CustomerController customerController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        initToolBar();
        sendGoogleAnalytics("Customer Address Screen");
        initNetworkError();
        mToolbarTitle.setText(AppConstants.getTextString(this, AppConstants.addressText));
        mToolbarTitle.setVisibility(View.VISIBLE);
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        initializedLayout();
    }

    /**
     * Online, this finds the views and creates the controller but loads nothing itself; the first
     * load comes from onResume, which runs after onCreate.
     */
    private void initializedLayout() {
        if (InternetCheck.isInternetOn(this)) {
            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            customerController = new CustomerController(this);
            mAddressListView = (RecyclerView) findViewById(R.id.my_address_list);
            mNoAddressText = (PlaceholderTextView) findViewById(R.id.no_address_text);
            Button addAddress = (Button) findViewById(R.id.add_new_address);
            mAddressListView.setLayoutManager(new LinearLayoutManager(this));
            CustomBackground.setTextProperties(mNoAddressText, AppConstants.getTextString(this, AppConstants.noAddressText), robotoMedium);
            CustomBackground.setActiveButtonBackground(addAddress, AppConstants.getTextString(this, AppConstants.addNewAddressText), robotoRegular);
            addAddress.setOnClickListener(this);
        } else {
            // Offline, the retry button runs setup again and then loads, because onResume does not
            // run again while the screen stays open; if the device is still offline, the
            // controller stays null and the load is skipped.
            mMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initializedLayout();
                    loadAddresses();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAddresses();
    }

    private void loadAddresses() {
        if (customerController != null) {
            iOSProgressShow();
            customerController.getCustomerAddress();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_new_address) {
            Intent intent = new Intent(this, AddaddressActivity.class);
            intent.putExtra("fromDefault", "fromDefault");
            startActivity(intent);
        }
    }

    public void success(MyAddressList myAddressList) {
        iOSProgressHide();
        // A null address list and an empty one both take the placeholder branch.
        if (myAddressList.getAddresses() != null && myAddressList.getAddresses().size() > 0) {
            // A default shipping id that is null or not a whole number leaves -1: "12" gives 12,
            // while null or "abc" gives -1, which is passed to the adapter as it is.
            int defaultShippingId = -1;
            try {
                defaultShippingId = Integer.parseInt(myAddressList.getDefaultShipping());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mNoAddressText.setVisibility(View.GONE);
            mAddressListView.setVisibility(View.VISIBLE);
            // A new adapter is built on each load instead of updating the old one, so the list
            // always matches the latest result.
            mAddressListView.setAdapter(new MyAddressAdapter(this, myAddressList.getAddresses(), defaultShippingId,
                    myAddressList.getStoreId(), myAddressList.getWebsiteId()));
        } else {
            mAddressListView.setVisibility(View.GONE);
            mNoAddressText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The list shown before a failed load stays on screen.
     */
    public void failure(String message) {
        iOSProgressHide();
        snackBar(message);
    }

    /**
     * After a delete or a new default address the list is loaded again.
     */
    public void deletesuccess(String message) {
        // The message is not shown, and nothing is reloaded if setup never ran online.
        loadAddresses();
    }
}
