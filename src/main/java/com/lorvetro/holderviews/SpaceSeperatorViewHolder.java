/*
 * Holds a spacer row and resolves just its inner space layout when the holder is built.
 */
package com.lorvetro.holderviews;

import android.view.View;
import android.widget.RelativeLayout;

import com.lorvetro.R;
import com.lorvetro.adapters.RecyclerViewHolders;

public class SpaceSeperatorViewHolder extends RecyclerViewHolders{

    public RelativeLayout mSpaceSeperatorLayout;
    /**
     * Not assigned in the constructor, so this field stays null until something else sets it.
     */
    public RelativeLayout mSapceSeperatorMainLayout;

    public SpaceSeperatorViewHolder(View inflate) {
        super(inflate);
        // A layout without this id leaves the field null.
        mSpaceSeperatorLayout=(RelativeLayout)itemView.findViewById(R.id.space_seperator_layout);
    }
}
