/*
 * Base view holder that registers itself as the click listener of each row root, with an empty
 * onClick that subclasses here do not override.
 */
package com.lorvetro.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView mCategoryImage;


    public RecyclerViewHolders(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
    }
}
