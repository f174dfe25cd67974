/*
 * Shows a product's customer reviews in a RecyclerView, one row per Review, with title, creation
 * date, detail text and a read-only star rating. When a view holder is created, the three fonts
 * are copied from the host context if it is a ProductsDetailsThird or ProductsDetailsFourth
 * screen. Otherwise the font fields stay null. Binding reads the review at the given position,
 * hides the product image, product name and divider that the same row layout also holds, and fills
 * the text views. It then recolours the layers of the rating bar.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.model.reviewsModel.ProductReviewsModel;
import com.lorvetro.model.reviewsModel.Review;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.view.ProductsDetailsFourth;
import com.lorvetro.view.ProductsDetailsThird;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor keeps the caller's list as given, so changes the caller makes to it are seen on
 * the next bind or count. Nothing in this adapter adds to or removes from the list.
 */
public class ProductReviewsAdapter extends RecyclerView.Adapter<ProductReviewsAdapter.MyReviewsHolder> {
    private Context mContext;
    private List<ProductReviewsModel> userReviews = new ArrayList<>();
    private List<Review> reviews = new ArrayList<>();
    /**
     * Review most recently bound. It is overwritten on every onBindViewHolder call and holds no
     * per-row state.
     */
    private Review review;
    private Typeface mRegular, mLight, mMedium;
    private ProductsDetailsThird thirdActivity;
    private ProductsDetailsFourth fourthActivity;

    public ProductReviewsAdapter(Context mContext, List<Review> reviews) {
        this.mContext = mContext;

        this.reviews = reviews;
    }


    /**
     * Fonts are resolved again on every holder creation rather than once in the constructor. The
     * font fields therefore reflect the host activity by the time the first bind runs.
     */
    @Override
    public MyReviewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext instanceof ProductsDetailsThird) {
            thirdActivity = (ProductsDetailsThird) mContext;
            mRegular = thirdActivity.robotoRegular;
            mLight = thirdActivity.robotoLight;
            mMedium = thirdActivity.robotoMedium;
        } else if (mContext instanceof ProductsDetailsFourth) {
            fourthActivity = (ProductsDetailsFourth) mContext;
            mRegular = fourthActivity.robotoRegular;
            mLight = fourthActivity.robotoLight;
            mMedium = fourthActivity.robotoMedium;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reviews_list_adapter, null);
        MyReviewsHolder mViewHolder = new MyReviewsHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MyReviewsHolder holder, int position) {

        review = reviews.get(position);

        // Rows in this list never show product information, so these views are collapsed to GONE
        // and take up no space.
        holder.mProductImage.setVisibility(View.GONE);
        holder.mReviewsProductName.setVisibility(View.GONE);
        holder.mLine.setVisibility(View.GONE);

        // Title uses the medium font, date the regular font and description the light font. Each
        // call goes through CustomBackground, which receives the text and the font together.
        CustomBackground.setTextProperties(holder.mReviewsTitle, review.getTitle(), mMedium);
        CustomBackground.setTextProperties(holder.mReviewsDate, review.getCreatedAt(), mRegular);
        CustomBackground.setTextProperties(holder.mReviewsDescription, review.getDetail(), mLight);

        // Only the first rating vote is shown, with its string value parsed as a float, e.g. "4"
        // gives 4.0 stars. With no votes the rating is cleared to zero stars.
        if (review.getRatingVotes().size() != 0) {
            holder.mRatingBar.setRating(Float.parseFloat(review.getRatingVotes().get(0).getValue()));
        } else {
            holder.mRatingBar.setRating(0);
        }


        // This cast requires the rating bar's progress drawable to be a LayerDrawable with at
        // least three layers. A different drawable throws ClassCastException, and fewer layers
        // give an index error. Layers 2 and 1 both get the star colour, so fully and partly filled
        // stars match. Layer 0 is tinted gray.
        LayerDrawable stars = (LayerDrawable) holder.mRatingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(mContext.getResources().getColor(R.color.review_star), PorterDuff.Mode.SRC_ATOP); //filled stars
        stars.getDrawable(1).setColorFilter(mContext.getResources().getColor(R.color.review_star), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP); //un filled stars
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    /**
     * Row views looked up once per inflated row and reused across binds. The row root also gets
     * the no-op click listener from RecyclerViewHolders.
     */
    public class MyReviewsHolder extends RecyclerViewHolders {

        public ImageView mProductImage;
        public PlaceholderTextView mReviewsProductName, mReviewsTitle, mReviewsDate, mReviewsDescription;
        public RatingBar mRatingBar;
        public View mLine;

        public MyReviewsHolder(View itemView) {
            super(itemView);
            mProductImage = itemView.findViewById(R.id.reviews_product_img);
            mReviewsProductName = itemView.findViewById(R.id.reviews_product_name);
            mReviewsTitle = itemView.findViewById(R.id.reviews_title);
            mReviewsDate = itemView.findViewById(R.id.reviews_date);
            mReviewsDescription = itemView.findViewById(R.id.reviews_description);
            mRatingBar = itemView.findViewById(R.id.reviews_rating_bar);


            mLine = (View) itemView.findViewById(R.id.review_line_view);

        }
    }
}
