/*
 * Collects a star rating for each review attribute. Each row shows the attribute's rating code in
 * gray and an interactive star bar. The font is picked once in the constructor from a ReviewSubmit
 * or ProductdetailActivity host. On finger lift, a touch listener turns the touch position into a
 * whole-star rating, shows it, and stores it into the ReviewsAttributeModel at that row. The
 * caller therefore reads the chosen ratings back from the list it passed in. The listener consumes
 * every touch event and sets the pressed state itself, so the rating bar's built-in drag handling
 * does not run.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.model.ReviewsAttributeModel;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.view.ProductdetailActivity;
import com.lorvetro.view.ReviewSubmit;

import java.util.List;

public class ReviewsAttributeAdapter extends RecyclerView.Adapter<ReviewsAttributeAdapter.ReviewsAttributeHolder> {
    /**
     * Holder most recently bound, overwritten on every bind.
     */
    ReviewsAttributeAdapter.ReviewsAttributeHolder mHolder;
    private List<ReviewsAttributeModel> mReviewsAttributeList;
    private Context mContext;
    /**
     * Stays null when the context is neither host type.
     */
    private Typeface mTypeface;
    public ReviewsAttributeAdapter(Context mContext,List<ReviewsAttributeModel>mReviewsAttributeList){
        this.mReviewsAttributeList = mReviewsAttributeList;
        this.mContext = mContext;
        if(mContext instanceof ReviewSubmit){
            ReviewSubmit activity = (ReviewSubmit) mContext;
            mTypeface = activity.robotoRegular;
        }
        else if (mContext instanceof ProductdetailActivity){
            ProductdetailActivity activity = (ProductdetailActivity) mContext;
            mTypeface = activity.robotoRegular;
        }
    }

    @Override
    public ReviewsAttributeAdapter.ReviewsAttributeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reviews_attribute_item,null);
        ReviewsAttributeAdapter.ReviewsAttributeHolder reviewsAttributeHolder = new ReviewsAttributeAdapter.ReviewsAttributeHolder(view);
        return reviewsAttributeHolder;
    }

    @Override
    public void onBindViewHolder(final ReviewsAttributeAdapter.ReviewsAttributeHolder holder, final int position) {
            mHolder = holder;
        // The attribute's rating code is used as the row label, drawn in gray with the regular
        // font.
        CustomBackground.setTextPropertyWithColor(holder.mValueText, mReviewsAttributeList.get(position).getRating_code(), mTypeface, CustomBackground.mGrayColor);

        // Same layer tinting as the product review list: layers 2 and 1 take the star colour,
        // layer 0 gray. A progress drawable that is not a three-layer LayerDrawable fails here.
        LayerDrawable stars = (LayerDrawable) holder.mRatingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(mContext.getResources().getColor(R.color.review_star), PorterDuff.Mode.SRC_ATOP); //filled stars
        stars.getDrawable(1).setColorFilter(mContext.getResources().getColor(R.color.review_star), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP); //un filled stars
        holder.mRatingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v,MotionEvent event) {

                // Only the lift sets a rating. Example: on a bar 500 px wide, lifting at x = 230
                // gives 230/500 × 5 = 2.3, which truncates to 2, plus 1 makes 3 stars. Lifting at
                // x = 500 gives 6, which is clamped to 5. A negative x such as −10 gives 0 + 1,
                // which is clamped up to 1. Zero stars can never be chosen by touch.
                if(event.getAction()==MotionEvent.ACTION_UP) {

                    // maps the touch position across the bar to a whole star rating
                    int Position = Math.max(1, Math.min(5, (int) ((event.getX() / holder.mRatingBar.getWidth()) * 5) + 1));
                    holder.mRatingBar.setRating(Position);
                    v.setPressed(false);
                    // Writes into the caller's model through the position captured at bind time.
                    // This is how the chosen rating leaves the adapter.
                    mReviewsAttributeList.get(position).setRating_value(Position);
                }

                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    v.setPressed(true);
                }

                if (event.getAction()==MotionEvent.ACTION_CANCEL) {
                    v.setPressed(false);
                }
                // Returning true for every action keeps the event from reaching RatingBar's own
                // handling. Without this, dragging would set fractional ratings that never reach
                // the model.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mReviewsAttributeList.size();
    }

    public class ReviewsAttributeHolder extends RecyclerViewHolders {
        public PlaceholderTextView mValueText ;
        public RatingBar mRatingBar ;

        public ReviewsAttributeHolder(View itemView) {
            super(itemView);
            mValueText = (PlaceholderTextView)itemView.findViewById(R.id.value_text);
            mRatingBar =  itemView.findViewById(R.id.value_rating_bar);
        }
    }


}
