/*
 * Holds a list row whose layout contains a nested RecyclerView, found once in the constructor so
 * that binding code can reuse it.
 */
package com.lorvetro.holderviews;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvetro.R;
import com.lorvetro.adapters.RecyclerViewHolders;

public class FirstSlotViewHolder extends RecyclerViewHolders {

    public RecyclerView mFirstSlotRecyclerView;

    public FirstSlotViewHolder(View inflate) {
        super(inflate);
        // The cast assumes the first_slot_recycler_view id is a RecyclerView; a layout without
        // that id leaves the field null.
        mFirstSlotRecyclerView=(RecyclerView)itemView.findViewById(R.id.first_slot_recycler_view);
    }


}
