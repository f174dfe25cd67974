/*
 * Holds a title row, resolving its title text and its two nested RelativeLayouts from the inflated
 * view once, when the holder is built.
 */
package com.lorvetro.holderviews;

import android.view.View;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.RecyclerViewHolders;

public class TitleSlotViewHolder extends RecyclerViewHolders {

    public PlaceholderTextView mTitleSlot;
    public RelativeLayout mTitleSlotLayout;
    public RelativeLayout mTitleMainLayout;

    public TitleSlotViewHolder(View inflate) {
        super(inflate);
        // These ids carry a web_ prefix; a ClassCastException here means the layout declares a
        // different view type under that id.
        mTitleSlot=(PlaceholderTextView)itemView.findViewById(R.id.web_title_text);
        mTitleMainLayout=(RelativeLayout)itemView.findViewById(R.id.web_main_title_layout);
        mTitleSlotLayout=(RelativeLayout)itemView.findViewById(R.id.web_title_layout);
    }
}
