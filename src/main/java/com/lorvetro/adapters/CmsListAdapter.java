/*
 * Shows CmsPage entries as tappable rows in a RecyclerView: each bound row gets the page title in
 * the navigation text color, a white background, a divider line and a tinted right arrow. A tap
 * opens CmsActivity with the page's content heading and body as extras. The context given to the
 * constructor must be a MainActivity, because its typeface is used when binding.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.model.CmsPage;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.view.CmsActivity;
import com.lorvetro.view.MainActivity;

import java.util.List;

public class CmsListAdapter extends RecyclerView.Adapter<CmsListAdapter.CmsListHolder> {

    /** Private Class Members Declarations. */
    private Context mContext;
    private List<CmsPage> mCmsPageList;
    /**
     * Holds the page from the most recent bind or tap; each bind and each tap overwrites it, so it
     * does not belong to any one row.
     */
    private CmsPage mCmsObject;
    private MainActivity mActivity;

    /** Constructor for CmsListAdapter */
    public CmsListAdapter(Context mContext, List<CmsPage> mCmsPageList){
        this.mCmsPageList = mCmsPageList;
        this.mContext = mContext;
        // Throws ClassCastException at construction when the context is not a MainActivity; the
        // cast result supplies the proximanovaAltRegular typeface in onBindViewHolder.
        mActivity = (MainActivity) mContext;
    }

    @Override
    public CmsListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_parent, null);
        CmsListHolder holder = new CmsListHolder(layoutView);
        return holder;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(CmsListHolder holder, final int position) {

        mCmsObject = mCmsPageList.get(position);
        CustomBackground.setTextPropertyWithColor(holder.mCmsText, mCmsObject.getTitle(), mActivity.proximanovaAltRegular, CustomBackground.mNavCategoryTextColor);
        CustomBackground.setLineColor(holder.mCmsLayout, CustomBackground.mWhiteColor);
        CustomBackground.setLineColor(holder.mLine, CustomBackground.mNavMenuLineColor);
        holder.mItemArrow.setImageDrawable(CustomBackground.customDrawable(mContext,R.drawable.ic_right,CustomBackground.mNavCategoryTextColor));

        holder.mCmsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the page up again at tap time by the position captured when this row was
                // bound, rather than using mCmsObject, which later binds of other rows replace.
                mCmsObject = mCmsPageList.get(position);
                Intent intent = new Intent(mContext, CmsActivity.class);
                // The "title" extra carries the content heading, not the getTitle value shown in
                // the row.
                intent.putExtra("title", mCmsObject.getContent_heading());
                intent.putExtra("content", mCmsObject.getContent());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null; its size is read on every call, so
        // the adapter reflects whatever the list holds at that moment.
        return this.mCmsPageList.size();
    }

    /** Class used to maintain the reference of all views present in the  layout component */
    public class CmsListHolder extends RecyclerViewHolders {

        public PlaceholderTextView mCmsText;
        public RelativeLayout mCmsLayout;
        public ImageView mItemArrow;
        public View mLine;

        /** Constructor for the CmsListHolder and contains the layout component references */
        public CmsListHolder(View itemView) {
            super(itemView);
            mCmsText = (PlaceholderTextView)itemView.findViewById(R.id.category_header_name);
            mCmsLayout =(RelativeLayout) itemView.findViewById(R.id.cms_layout);
            mItemArrow = (ImageView) itemView.findViewById(R.id.item_arrow);
            mLine = itemView.findViewById(R.id.line);

        }
    }
}
