/*
 * Shows the user's product reviews, one row per review, with product image, name, SKU, title,
 * date, text and a tinted star rating. Rows come from the constructor's list. onCreateViewHolder
 * captures the hosting MyReviews activity, and its fonts are passed with each text to
 * CustomBackground.setTextProperties. Each bind reads the review's product details and created-at
 * value, so every Review needs both present.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.model.reviewsModel.Review;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.view.MyReviews;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for the list of the user's reviews.
 */
public class MyReviewsAdapter extends RecyclerView.Adapter<MyReviewsAdapter.MyReviewsHolder> {
    private List<Review> userReviews = new ArrayList<>();
    private Context mContext;
    private MyReviews mMyReviews;
    /**
     * The review being bound. It is overwritten at the start of every bind.
     */
    private Review userReview;

    public MyReviewsAdapter(Context context, List<Review> userReviews) {
        this.mContext = context;
        this.userReviews = userReviews;
    }

    @Override
    public MyReviewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context must be a MyReviews activity or this cast throws. Its fonts are used on
        // every bind.
        mMyReviews = (MyReviews) mContext;
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reviews_list_adapter, null);
        return new MyReviewsHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(MyReviewsHolder holder, int position) {
        userReview = userReviews.get(position);
        // The image URL is the media base URL plus the product's image path. Unlike the order
        // adapters, it is loaded without fit().
        Picasso.with(mContext).load(AppConstants.mMediaUrl + userReview.getProductDetails()
                .getProductimg()).placeholder(R.drawable.place_holder).into(holder.mProductImage);
        // The date shows only the text before the first space of the created-at value. It falls
        // back to the whole value when that value is made only of spaces.
        String temp[] = userReview.getCreatedAt().split(" ");
        // Made visible on every bind, so a recycled row always shows its SKU line.
        holder.mSku.setVisibility(View.VISIBLE);
        CustomBackground.setTextProperties(holder.mReviewsProductName,
                Html.fromHtml(userReview.getProductDetails().getProductName()).toString(), mMyReviews.robotoRegular);
        CustomBackground.setTextProperties(holder.mReviewsTitle, userReview.getTitle(), mMyReviews.robotoMedium);
        CustomBackground.setTextProperties(holder.mReviewsDate, (temp.length > 0) ? temp[0]
                : userReview.getCreatedAt(), mMyReviews.robotoRegular);
        CustomBackground.setTextProperties(holder.mReviewsDescription, userReview.getDetail(), mMyReviews.robotoLight);
        CustomBackground.setTextProperties(holder.mSku, "Sku: " + userReview.getProductDetails()
                .getProductSKU(), mMyReviews.robotoLight);
        // Only the first rating vote is shown, and its value is parsed as a float. When there are
        // no votes, the bar shows no rating.
        if (userReview.getRatingVotes().size() != 0) {
            // The vote value must be a numeric string. Otherwise parseFloat throws
            // NumberFormatException.
            holder.mRatingBar.setRating(Float.parseFloat(userReview.getRatingVotes().get(0).getValue()));
        } else {
            holder.mRatingBar.setRating(0);
        }
        // The RatingBar's progress drawable is cast to a LayerDrawable whose layers 0, 1 and 2 are
        // background, secondary progress and progress. Filled and partial stars get the
        // review_star color and empty stars gray, and the tint is reapplied on every bind.
        LayerDrawable stars = (LayerDrawable) holder.mRatingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(mContext.getResources().getColor(R.color.review_star), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(mContext.getResources().getColor(R.color.review_star), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public int getItemCount() {
        return this.userReviews.size();
    }

    /**
     * View Holder class for MyReviewsAdapter.
     */
    public class MyReviewsHolder extends RecyclerViewHolders {
        public PlaceholderTextView mReviewsProductName, mReviewsTitle, mReviewsDate,
                mReviewsDescription, mSku;
        public ImageView mProductImage;
        public RatingBar mRatingBar;

        public MyReviewsHolder(View v) {
            super(v);
            mProductImage = (ImageView) v.findViewById(R.id.reviews_product_img);
            mReviewsProductName = (PlaceholderTextView) v.findViewById(R.id.reviews_product_name);
            mReviewsTitle = (PlaceholderTextView) v.findViewById(R.id.reviews_title);
            mReviewsDate = (PlaceholderTextView) v.findViewById(R.id.reviews_date);
            mReviewsDescription = (PlaceholderTextView) v.findViewById(R.id.reviews_description);
            mSku = (PlaceholderTextView) v.findViewById(R.id.reviews_product_sku);
            mRatingBar = (RatingBar) v.findViewById(R.id.reviews_rating_bar);
        }
    }
}
