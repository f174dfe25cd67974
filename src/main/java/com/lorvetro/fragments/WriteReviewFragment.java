/*
 * Lets a logged-in customer give each active rating attribute a value and write a summary and a
 * review for the current product. onCreateView styles the form and requests the rating attributes.
 * reviewAttributeResponse builds a fresh mReviewAttributeList and binds it through
 * ReviewsAttributeAdapter, which holds that list. onClick checks the list and both text fields. It
 * then builds the review JSON from the list, the cached customer profile and the stored store id,
 * and passes it to CustomerController.
 */
package com.lorvetro.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.ReviewsAttributeAdapter;
import com.lorvetro.controllers.CustomerController;
import com.lorvetro.model.ReviewsAttributeModel;
import com.lorvetro.model.customerModel.CustomerProfile;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.utils.VolleyCallback;
import com.lorvetro.view.ProductdetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ratings and review tab of ProductdetailActivity: the same form and request as ReviewSubmit. The
 * submit reply goes to ProductdetailActivity.reviewSubmitSuccess or failureDetails.
 */
public class WriteReviewFragment extends Fragment implements View.OnClickListener {

    /**
     * Cast from getActivity(), so the host must be a ProductdetailActivity; the fragment takes its
     * product, fonts, spinner and snack bars from it.
     */
    private ProductdetailActivity mProductdetailActivity;
    private CustomerController mCustomerController;
    private RecyclerView mRatingAttributeListView;
    private EditText mSummaryReview, mYourReview;
    /**
     * Empty until the attribute reply arrives, and each reply replaces it as a whole; while it is
     * empty, onClick refuses to submit.
     */
    private List<ReviewsAttributeModel> mReviewAttributeList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_write_review, container, false);
        mProductdetailActivity = (ProductdetailActivity) getActivity();
        mCustomerController = new CustomerController(mProductdetailActivity);

        PlaceholderTextView titleLabel = (PlaceholderTextView) view.findViewById(R.id.review_title_label);
        mRatingAttributeListView = (RecyclerView) view.findViewById(R.id.review_attribute_list);
        mSummaryReview = (EditText) view.findViewById(R.id.review_summary);
        mYourReview = (EditText) view.findViewById(R.id.review_detail);
        Button submit = (Button) view.findViewById(R.id.review_submit_button);

        // Labels come from AppConstants.getTextString, and the light and medium fonts come from
        // the host activity.
        CustomBackground.setTextProperties(titleLabel, AppConstants.getTextString(mProductdetailActivity, AppConstants.rateThisProductText), mProductdetailActivity.robotoLight);
        CustomBackground.setEditTextProperties(mSummaryReview, AppConstants.getTextString(mProductdetailActivity, AppConstants.summaryText), mProductdetailActivity.robotoLight);
        CustomBackground.setEditTextProperties(mYourReview, AppConstants.getTextString(mProductdetailActivity, AppConstants.reviewText), mProductdetailActivity.robotoLight);
        CustomBackground.setActiveButtonBackground(submit, AppConstants.getTextString(mProductdetailActivity, AppConstants.submitReviewText), mProductdetailActivity.robotoMedium);
        submit.setOnClickListener(this);

        mRatingAttributeListView.setLayoutManager(new LinearLayoutManager(mProductdetailActivity));
        ViewCompat.setNestedScrollingEnabled(mRatingAttributeListView, false);
        // The reply can arrive after the fragment has been detached; the callback checks isAdded
        // before touching views.
        mCustomerController.getReviewFragmentAttributes(reviewAttributeResponse);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The login check runs before any validation, so a guest is sent to the login screen even
        // when the form is incomplete.
        if (SharedPreference.getInstance().getString(mProductdetailActivity, "customer_token").equals("empty")) {
            mProductdetailActivity.callLogin();
            return;
        }
        // Every attribute must carry a rating, then the summary and the review must be filled.
        boolean rated = mReviewAttributeList.size() > 0;
        // If any attribute has a rating of 0, nothing is submitted: ratings of 1, 0 and 4 give
        // rateSelectText. An empty list fails the same way.
        for (ReviewsAttributeModel attribute : mReviewAttributeList) {
            if (attribute.getRating_value() == 0)
                rated = false;
        }
        if (!rated) {
            mProductdetailActivity.snackBar(AppConstants.getTextString(mProductdetailActivity, AppConstants.rateSelectText));
        } else if (mSummaryReview.getText().toString().trim().length() == 0) {
            mProductdetailActivity.snackBar(AppConstants.getTextString(mProductdetailActivity, AppConstants.rateSummaryText));
        } else if (mYourReview.getText().toString().trim().length() == 0) {
            mProductdetailActivity.snackBar(AppConstants.getTextString(mProductdetailActivity, AppConstants.rateYourReviewText));
        } else {
            mProductdetailActivity.iOSProgressShow();
            CustomerProfile customerProfile = MyApplication.getGsonInstance().fromJson(
                    SharedPreference.getInstance().getString(mProductdetailActivity, "customer_info"), CustomerProfile.class);
            JSONObject productObject = new JSONObject();
            JSONArray ratingDataArray = new JSONArray();
            try {
                for (ReviewsAttributeModel attribute : mReviewAttributeList) {
                    JSONObject ratingDataObject = new JSONObject();
                    ratingDataObject.put("rating_id", attribute.getRating_id());
                    ratingDataObject.put("rating_code", attribute.getRating_code());
                    ratingDataObject.put("rating_value", attribute.getRating_value());
                    ratingDataArray.put(ratingDataObject);
                }
                productObject.put("productId", mProductdetailActivity.sProductDetail.getIdProduct());
                // The nickname is built as first name, a space, then last name, all taken from the
                // cached customer_info profile.
                productObject.put("nickname", customerProfile.getFirstname() + " " + customerProfile.getLastname());
                productObject.put("title", mSummaryReview.getText().toString());
                productObject.put("detail", mYourReview.getText().toString());
                productObject.put("ratingData", ratingDataArray);
                // Any put that throws, such as a store_id that is not numeric, is caught, and the
                // object is still submitted with only the keys set before the failure.
                productObject.put("storeId", Integer.valueOf(SharedPreference.getInstance().getString(mProductdetailActivity, "store_id")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Submission happens on every click that passes validation; the reply is handled
            // outside this fragment.
            mCustomerController.submitProductReviews(productObject);
        }
    }

    /**
     * Active rating attributes, each starting at 1 star as in ReviewSubmit.
     */
    VolleyCallback reviewAttributeResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int code) {
            // A non-200 reply or a reply after detachment leaves the existing list and adapter in
            // place.
            if (code != 200 || !isAdded())
                return;
            try {
                JSONArray rootArray = new JSONArray(result);
                // A new list instance is built on each reply, and the adapter created at the end
                // is bound to that instance.
                mReviewAttributeList = new ArrayList<>();
                for (int i = 0; i < rootArray.length(); i++) {
                    JSONObject jsonObject = rootArray.getJSONObject(i);
                    // Only entries whose is_active string equals "1" become rows; with is_active
                    // values "1", "0", "1", two rows are shown.
                    if (jsonObject.getString("is_active").equals("1")) {
                        ReviewsAttributeModel attributeModel = new ReviewsAttributeModel();
                        attributeModel.setRating_code(jsonObject.getString("rating_code"));
                        attributeModel.setRating_id(jsonObject.getString("rating_id"));
                        // Every row starts at 1, so the check in onClick can only fail for a row
                        // whose value has been set to 0 after loading.
                        attributeModel.setRating_value(1);
                        mReviewAttributeList.add(attributeModel);
                    }
                }
                mRatingAttributeListView.setAdapter(new ReviewsAttributeAdapter(mProductdetailActivity, mReviewAttributeList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void Failure(String failed) {
            // The failure message is shown only while the fragment is still attached to its
            // activity.
            if (isAdded())
                mProductdetailActivity.snackBar(failed);
        }
    };
}
