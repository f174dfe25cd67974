/*
 * Holds a text row: the outer layout, the inner layout and the placeholder text view are each
 * resolved once in the constructor, so binding needs only the public fields.
 */
package com.lorvetro.holderviews;

import android.view.View;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.RecyclerViewHolders;

public class TextSlotViewHolder extends RecyclerViewHolders {
    public PlaceholderTextView mTextContent;
    public RelativeLayout mTextContentLayout;
    public RelativeLayout mTextMainLayout;
    public TextSlotViewHolder(View inflate) {
        super(inflate);
        mTextMainLayout=(RelativeLayout)itemView.findViewById(R.id.text_content_main_layout);
        mTextContentLayout=(RelativeLayout)itemView.findViewById(R.id.text_content_layout);
        // If the inflated layout lacks any of these ids, the matching field is left null.
        mTextContent=(PlaceholderTextView)itemView.findViewById(R.id.text_content);

    }
}
