/*
 * Shows the user's wishlist products in a vertical list, with an empty-wishlist panel whose
 * continue button closes the screen. initializedLayout checks connectivity, binds the views,
 * styles the empty-state texts and asks a ProductsController built on this activity for the
 * wishlist. Offline, it shows the network-error layout and a retry button that repeats the check.
 * success fills the adapter or shows the no-data text, and failure shows the empty panel with a
 * snackbar. wishlistSuccess reloads the whole list after a change request, while wishlistFailure
 * only reports the error.
 */
package com.lorvetro.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.MyWishlistAdapter;
import com.lorvetro.controllers.ProductsController;
import com.lorvetro.model.MyWishlistModel;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.InternetCheck;

import java.util.List;

/**
 * This class is used to display the products added to wishlist
 */
public class MyWishlist extends BaseActivity implements View.OnClickListener {
    private PlaceholderTextView mContinueShopping;
    private PlaceholderTextView mHeaderText;
    private PlaceholderTextView mMsgText;
    private RecyclerView mWishListView;
    private RelativeLayout mNoWishlistLayout;
    private RelativeLayout mMainLayout;
    /**
     * Kept as a field so that wishlistSuccess can request the list again through the same
     * controller.
     */
    private ProductsController productsController;
    private PlaceholderTextView mNoDataText;
    /**
     * Both this field and mNoWishlistLayout are looked up from no_wishlist_layout, so success and
     * failure toggle the same panel through different fields.
     */
    private RelativeLayout mNoDataLay;
    private MyWishlistAdapter myWishlistAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wishlist);
        initToolBar();
        sendGoogleAnalytics("Product Wishlist Screen");
        initNetworkError();
        mToolbarTitle.setText(AppConstants.getTextString(this, AppConstants.myWishlistText));
        mToolbarTitle.setVisibility(View.VISIBLE);
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        initializedLayout();
    }

    /**
     * Runs on create and on each retry tap; every online pass builds a new controller and looks up
     * all the views again.
     */
    private void initializedLayout() {
        if (InternetCheck.isInternetOn(this)) {
            iOSProgressShow();
            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            productsController = new ProductsController(this);
            mNoWishlistLayout = (RelativeLayout) findViewById(R.id.no_wishlist_layout);
            mHeaderText = (PlaceholderTextView) findViewById(R.id.no_wishlist_header);
            mMsgText = (PlaceholderTextView) findViewById(R.id.no_wishlist_msg);
            mContinueShopping = (PlaceholderTextView) findViewById(R.id.no_wishlist_continue);
            mNoDataText = (PlaceholderTextView) findViewById(R.id.no_data_name);
            mNoDataLay = (RelativeLayout) findViewById(R.id.no_wishlist_layout);
            mWishListView = (RecyclerView) findViewById(R.id.mywishlist_list);
            mWishListView.setLayoutManager(new LinearLayoutManager(this));
            // The continue button gets the theme colour as its background before its text and
            // typeface are set below.
            CustomBackground.setBackgroundText(mContinueShopping, CustomBackground.mThemeColor);
            // Each empty-state text gets a string from AppConstants and a Roboto typeface; the
            // header and button use medium and the message uses light.
            CustomBackground.setTextProperties(mHeaderText, AppConstants.getTextString(this, AppConstants.wishlistText), robotoMedium);
            CustomBackground.setTextProperties(mMsgText, AppConstants.getTextString(this, AppConstants.emptyWishlistTitleText), robotoLight);
            CustomBackground.setTextProperties(mContinueShopping, AppConstants.getTextString(this, AppConstants.emptyWishlistDescriptionText), robotoMedium);

            mNoDataText.setTextColor(Color.parseColor(CustomBackground.mCartRedColor));
            mNoDataText.setTypeface(robotoMedium);
            // The request goes out only after every view is bound and styled, and the button's
            // click listener is attached straight after.
            productsController.getWishlist();
            mContinueShopping.setOnClickListener(this);
        } else {
            mMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initializedLayout();
                }
            });
            // Ends any progress indicator still showing while only the network-error layout is
            // visible.
            iOSProgressHide();
        }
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
            // Only the continue button is handled; finish closes this screen and returns to the
            // activity beneath it in the back stack.
            case R.id.no_wishlist_continue:
                finish();
                break;
        }
    }

    /**
     * This is a failure method for wishlist API
     *
     * @param response for failure response text
     */
    public void failure(String response) {
        // Hiding the list and showing the empty panel makes a failed load look like an empty
        // wishlist, with the error text in the snackbar.
        mWishListView.setVisibility(View.GONE);
        mNoWishlistLayout.setVisibility(View.VISIBLE);
        iOSProgressHide();
        snackBar(response);
    }

    /**
     * This is a success method for wishlist API
     *
     * @param reply from successful API
     */
    public void success(List<MyWishlistModel> reply) {

        // A reply with at least one product fills a new adapter; a reply of 0 products, for
        // example after a reload, shows the no-data panel with the empty-wishlist text.
        if (reply.size() > 0) {
            mNoDataLay.setVisibility(View.GONE);
            myWishlistAdapter = new MyWishlistAdapter(MyWishlist.this, reply);
            mWishListView.setAdapter(myWishlistAdapter);
        } else {
            mNoDataLay.setVisibility(View.VISIBLE);
            mNoDataText.setText(AppConstants.getTextString(getApplicationContext(), AppConstants.noWishlistText));
        }

        // Runs after either branch, so the indicator ends once the list or the empty message is in
        // place.
        iOSProgressHide();
    }

    /**
     * This is a failure method for wishlist change requests
     *
     * @param response for failure response text
     */
    public void wishlistFailure(String response) {
        // Leaves the current list untouched; only the progress indicator and a snackbar change.
        iOSProgressHide();
        snackBar(response);
    }

    /**
     * This is a success method for wishlist change requests; reloads the wishlist
     */
    public void wishlistSuccess() {
        // Rebuilds from a fresh fetch instead of patching the adapter, so the list and the empty
        // state are both set again by success.
        productsController.getWishlist();
    }
}
