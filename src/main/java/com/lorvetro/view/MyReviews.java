/*
 * Shows the user's product reviews in a vertical list, or a message when there are none. onCreate
 * binds the toolbar and the main and no-data layouts. initializedLayout then either starts the
 * reviews request through a ProductsController built on this activity or, when offline, shows the
 * network-error layout, whose retry button runs the same check again. reviewsSuccess and failure
 * are the public result handlers, and both hide the progress indicator that initializedLayout
 * shows.
 */
package com.lorvetro.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.MyReviewsAdapter;
import com.lorvetro.controllers.ProductsController;
import com.lorvetro.model.reviewsModel.ProductReviewsModel;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.InternetCheck;

import java.util.List;

/**
 * This class is used to display all the reviews posted by user
 */
public class MyReviews extends BaseActivity {
    /**
     * Created anew on each online pass of initializedLayout and given this activity, which exposes
     * reviewsSuccess and failure as public handlers.
     */
    private ProductsController productsController;
    private MyReviewsAdapter myReviewsAdapter;
    private RecyclerView mReviewsList;
    private RelativeLayout mMainLayout;
    /**
     * Looked up in onCreate as well as in initializedLayout, so the field is set even when the
     * first pass finds no connection.
     */
    private ConstraintLayout mNoDataLayout;
    private PlaceholderTextView mNoDataText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reviews);
        initToolBar();
        sendGoogleAnalytics("Customer Products Review Screen");
        initNetworkError();
        mToolbarTitle.setText(AppConstants.getTextString(this, AppConstants.myReviewsText));
        mToolbarTitle.setVisibility(View.VISIBLE);
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        mNoDataLayout = (ConstraintLayout) findViewById(R.id.no_data_lay);
        initializedLayout();
    }

    /**
     * Picks the online or offline layout on every call; a retry tap calls it again, so
     * connectivity is checked afresh rather than remembered.
     */
    private void initializedLayout() {
        if (InternetCheck.isInternetOn(this)) {
            iOSProgressShow();
            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            productsController = new ProductsController(this);
            productsController.getReviewsList();
            mReviewsList = (RecyclerView) findViewById(R.id.reviews_list);
            mNoDataText = (PlaceholderTextView) findViewById(R.id.no_data_name);
            mNoDataLayout = (ConstraintLayout) findViewById(R.id.no_data_lay);
            mReviewsList.setLayoutManager(new LinearLayoutManager(this));
            // The empty-state text takes the shared cart red colour from CustomBackground and the
            // medium Roboto typeface that this class inherits.
            mNoDataText.setTextColor(Color.parseColor(CustomBackground.mCartRedColor));
            mNoDataText.setTypeface(robotoMedium);
        } else {
            mMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initializedLayout();
                }
            });
            // Hides any progress indicator still showing while the network-error layout is up.
            iOSProgressHide();
        }
    }

    /**
     * This is a success method for ReviewList API
     *
     * @param reply response from API
     */
    public void reviewsSuccess(List<ProductReviewsModel> reply) {

        // Only the first element of the reply is read, and its reviews list feeds the adapter; a
        // null or empty reviews list, such as zero reviews, switches to the no-data layout
        // instead.
        if (reply.get(0).getReviews() != null && reply.get(0).getReviews().size() > 0) {
            mNoDataLayout.setVisibility(View.GONE);
            myReviewsAdapter = new MyReviewsAdapter(this, reply.get(0).getReviews());
            mReviewsList.setAdapter(myReviewsAdapter);
        } else {
            mNoDataLayout.setVisibility(View.VISIBLE);
            mNoDataText.setText(AppConstants.getTextString(getApplicationContext(), AppConstants.noReviewText));
        }
        // Runs after either branch, so the indicator from initializedLayout ends once the list or
        // the message is in place.
        iOSProgressHide();
    }

    /**
     * This is a failure method for ReviewList API
     *
     * @param response response text from API
     */
    public void failure(String response) {
        // Only hides progress and shows the text; the list and the no-data layout keep whatever
        // visibility they had.
        iOSProgressHide();
        snackBar(response);
    }
}
