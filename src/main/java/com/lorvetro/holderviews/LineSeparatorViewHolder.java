/*
 * Holds a separator row, resolving only the separator view when it is built.
 */
package com.lorvetro.holderviews;

import android.view.View;
import android.widget.RelativeLayout;

import com.lorvetro.R;
import com.lorvetro.adapters.RecyclerViewHolders;

public class LineSeparatorViewHolder extends RecyclerViewHolders{
    public View mView;
    /**
     * Neither layout field is assigned here, so both stay null unless set from outside.
     */
    public RelativeLayout mSpaceSeperatorLayout;
    public RelativeLayout mSapceSeperatorMainLayout;

    public LineSeparatorViewHolder(View inflate) {
        super(inflate);
        // findViewById already returns a View, so the cast changes nothing; a missing id leaves
        // mView null.
        mView=(View)itemView.findViewById(R.id.line_seperator_layout);
    }
}
