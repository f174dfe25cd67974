/*
 * Lets the customer rate a product on several attributes, write a summary and a review, and submit
 * them as JSON. Product id and name come from the launching intent, and the customer profile is
 * rebuilt from JSON stored in SharedPreference. On start, CustomerController fetches the rating
 * attributes. They arrive in reviewAttributeSuccess, which puts them in the RecyclerView, and the
 * later validation reads the same list. The submit tap checks that every attribute has a nonzero
 * rating and both text fields are non-empty before building the request. success, failure and
 * reviewAttributeFailure hide the progress and report the outcome.
 */
package com.lorvetro.view;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.ReviewsAttributeAdapter;
import com.lorvetro.controllers.CustomerController;
import com.lorvetro.model.ReviewsAttributeModel;
import com.lorvetro.model.customerModel.CustomerProfile;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.InternetCheck;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains information regarding product review submission.
 */

public class ReviewSubmit extends BaseActivity implements View.OnClickListener {

    private Bundle bundle;
    private CustomerController customerController;
    private PlaceholderTextView mTitleLabel, mProductNameText;
    private Button mReviewBtn;
    private RecyclerView mRatingAttributeListView;
    private EditText mSummaryReview, mYourReview;
    private CustomerProfile customerProfile;
    private List<ReviewsAttributeModel> mReviewAttributeList;
    private int mProductId;
    private String mProductName;
    /**
     * Result of the last all-rated check: 1 when every attribute has a nonzero rating, 0
     * otherwise. It is a field, so with a null or empty attribute list it keeps its previous
     * value, which is 0 at start.
     */
    private int ratingValue = 0;


    /**
     * This method initialize all the views in this view.
     *
     * @param savedInstanceState object of Bundle class
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_submit);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key; with no extras at all, mProductId stays 0
            // and mProductName null.
            mProductId = bundle.getInt("product_id");
            mProductName = bundle.getString("product_name");
        }
        initToolBar();
        sendGoogleAnalytics("Product Review Submit Screen");
        initNetworkError();
        mToolbarTitle.setText(AppConstants.getTextString(this, AppConstants.ratingsandReviewText));
        mToolbarTitle.setVisibility(View.VISIBLE);
        initializedLayout();
    }

    /**
     * This method initialize all the views in this view.
     */
    private void initializedLayout() {
        if (InternetCheck.isInternetOn(this)) {
            networkLayout.setVisibility(View.GONE);
            String customer = SharedPreference.getInstance().getString(this, "customer_info");
            // Rebuilds the profile from JSON saved under customer_info; onClick joins its first
            // and last name into the review nickname.
            customerProfile = MyApplication.getGsonInstance().fromJson(customer, CustomerProfile.class);
            customerController = new CustomerController(this);
            mReviewBtn = (Button) findViewById(R.id.review_submit);
            mProductNameText = (PlaceholderTextView) findViewById(R.id.product_name);
            mTitleLabel = (PlaceholderTextView) findViewById(R.id.ratings_reviews);
            mSummaryReview = (EditText) findViewById(R.id.summary_review);
            mYourReview = (EditText) findViewById(R.id.your_review);

            mRatingAttributeListView = (RecyclerView) findViewById(R.id.rating_attribute_list);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mRatingAttributeListView.setLayoutManager(mLayoutManager);
            // The progress is hidden again in reviewAttributeSuccess and reviewAttributeFailure.
            iOSProgressShow();
            customerController.getReviewAttributes();
            mProductNameText.setText(mProductName);
            // The submit button starts with the inactive background style.
            CustomBackground.setUnActiveButtonBackground(mReviewBtn, AppConstants.getTextString(this, AppConstants.submitReviewText), robotoRegular, CustomBackground.mThemeColor1);
            mReviewBtn.setOnClickListener(this);
            setTextProperties();
        } else {
            networkLayout.setVisibility(View.VISIBLE);
            // Retry reruns the whole method, so the views are bound and the attributes fetched
            // only once a connection is available.
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initializedLayout();
                }
            });
            iOSProgressHide();
        }
    }

    /**
     * This method sets the custom font and text for the text and edittext
     */
    private void setTextProperties() {
        mTitleLabel.setText(AppConstants.getTextString(this, AppConstants.rateThisProductText));
        mSummaryReview.setHint(AppConstants.getTextString(this, AppConstants.summaryText));
        mYourReview.setHint(AppConstants.getTextString(this, AppConstants.reviewText));
        mProductNameText.setTypeface(robotoRegular);
        mTitleLabel.setTypeface(robotoLight);
        mSummaryReview.setTypeface(robotoLight);
        mYourReview.setTypeface(robotoLight);
        mReviewBtn.setTypeface(robotoMedium);
    }

    /**
     * This click event is handled for the view which is passed as argument
     *
     * @param v input the view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.review_submit:
                if (mReviewAttributeList != null && mReviewAttributeList.size() > 0) {
                    // Stops at the first unrated attribute. Example: ratings 4, 0, 5 set
                    // ratingValue to 1 at index 0, then to 0 at index 1 and break, so validation
                    // fails.
                    for (int i = 0; i < mReviewAttributeList.size(); i++) {
                        if (mReviewAttributeList.get(i).getRating_value() == 0) {
                            ratingValue = 0;
                            break;
                        } else {
                            ratingValue = 1;
                        }
                    }
                }
                // Checks run in order, and only the first failing one is reported.
                if (ratingValue == 0) {
                    failure(AppConstants.getTextString(this, AppConstants.rateSelectText));
                } else if (mSummaryReview.getText().toString().length() == 0) {
                    failure(AppConstants.getTextString(this, AppConstants.rateSummaryText));
                } else if (mYourReview.getText().toString().length() == 0) {
                    failure(AppConstants.getTextString(this, AppConstants.rateYourReviewText));
                } else {
                    iOSProgressShow();
                    // Request body: ratingData holds one object per attribute with its id, code
                    // and value, next to productId, nickname, title, detail and storeId.
                    JSONObject productObject = new JSONObject();
                    JSONArray ratingDataArray = new JSONArray();

                    try {
                        JSONObject ratingDataObject;
                        for (int i = 0; i < mReviewAttributeList.size(); i++) {
                            ratingDataObject = new JSONObject();
                            ratingDataObject.put("rating_id", mReviewAttributeList.get(i).getRating_id());
                            ratingDataObject.put("rating_code", mReviewAttributeList.get(i).getRating_code());
                            ratingDataObject.put("rating_value", mReviewAttributeList.get(i).getRating_value());
                            ratingDataArray.put(ratingDataObject);
                        }

                        productObject.put("productId", mProductId);
                        productObject.put("nickname", customerProfile.getFirstname() + " " + customerProfile.getLastname());
                        productObject.put("title", mSummaryReview.getText().toString());
                        productObject.put("detail", mYourReview.getText().toString());
                        productObject.put("ratingData", ratingDataArray);
                        // store_id is stored as a string and parsed to an Integer here.
                        productObject.put("storeId", Integer.valueOf(SharedPreference.getInstance().getString(this, "store_id")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    customerController.submitProductReviews(productObject);
                }
                // Logged on every submit tap, including taps rejected by validation.
                eventGoogleAnalytics("Product Rating", "Submitted");
                break;
        }
    }

    /**
     * This method calls when the network fails.
     *
     * @param errorMessage Error message.
     */
    public void failure(String errorMessage) {
        iOSProgressHide();
        // Concatenating with an empty string turns a null message into the text null.
        Toast.makeText(ReviewSubmit.this, "" + errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * This method calls when the product review is submitted successfully.
     *
     * @param message Success message.
     */
    public void success(String message) {
        iOSProgressHide();
        // Both fields are cleared before the message is shown and the activity finishes.
        mSummaryReview.getText().clear();
        mYourReview.getText().clear();
        snackBar(message);
        finish();
    }

    /**
     * This method gets success response from the server of the all review attributes.
     *
     * @param reviewattributeList list of review attributes.
     */
    public void reviewAttributeSuccess(List<ReviewsAttributeModel> reviewattributeList) {
        iOSProgressHide();
        mReviewAttributeList = new ArrayList<ReviewsAttributeModel>();
        // The adapter gets the same list instance from which onClick later reads rating values.
        mReviewAttributeList = reviewattributeList;
        ReviewsAttributeAdapter mReviewsAttributeAdapter = new ReviewsAttributeAdapter(this, mReviewAttributeList);
        mRatingAttributeListView.setAdapter(mReviewsAttributeAdapter);
        // With nested scrolling off, the list moves with its parent scroll instead of scrolling on
        // its own.
        ViewCompat.setNestedScrollingEnabled(mRatingAttributeListView, false);
    }

    /**
     * This method calls when the network fails to get the list of review attributes.
     * @param message Error message.
     */
    public void reviewAttributeFailure(String message) {
        iOSProgressHide();
        snackBar(message);
    }
}
