/*
 * Holds one banner row: the constructor looks up the outer RelativeLayout, the placeholder title
 * and the flipper in the inflated row once. They are kept in public fields, so binding code can
 * set them on each reuse without searching the view tree again.
 */
package com.lorvetro.holderviews;

import android.view.View;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.RecyclerViewHolders;
import com.lorvetro.utils.ViewFlipperIndicator;

public class FullBannerViewFlipper extends RecyclerViewHolders {
    public ViewFlipperIndicator mFullViewFlipper;
    public PlaceholderTextView mBannerTitle;
    public RelativeLayout mMainLayout;
    public FullBannerViewFlipper(View inflate) {
        super(inflate);
        mMainLayout=(RelativeLayout)itemView.findViewById(R.id.slider_full_banner_layout);
        mBannerTitle=(PlaceholderTextView)itemView.findViewById(R.id.slider_full_banner_name);
        // Uses the same slider_view_flipper id as the half banner; each holder searches only its
        // own itemView, so the lookups never clash.
        mFullViewFlipper=(ViewFlipperIndicator)itemView.findViewById(R.id.slider_view_flipper);
    }
}
