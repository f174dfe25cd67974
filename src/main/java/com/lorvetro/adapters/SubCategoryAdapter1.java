/*
 * RecyclerView adapter that lists RC_ChildData5 categories as category_parent rows and reacts to
 * taps. A tapped category that has children only shows its name in a short toast. One without
 * children opens ProductlistActivity with its id, name and product count as strings when the count
 * is nonzero; otherwise the hosting SubcategoryActivity shows a snackbar. The constructor's
 * context is cast to SubcategoryActivity in onCreateViewHolder, and that reference supplies the
 * font and the snackbar.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.model.RC_ChildData5;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.view.ProductlistActivity;
import com.lorvetro.view.SubcategoryActivity;

import java.util.List;

public class SubCategoryAdapter1 extends RecyclerView.Adapter<SubCategoryAdapter1.SubCategoryHolder> {

    /**
     * Holds whichever item was bound last and is overwritten on every onBindViewHolder, which is
     * why the click handler reads the list by position instead.
     */
    private RC_ChildData5 mCategoryObject;
    private List<RC_ChildData5> mCategoryList;
    private Context mContext;
    private SubcategoryActivity mActivity;

    public SubCategoryAdapter1(Context context,List<RC_ChildData5> mCategoryList) {

        this.mCategoryList  = mCategoryList;
        this.mContext       = context;
    }

    @Override
    public SubCategoryHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Throws ClassCastException unless the adapter was built with a SubcategoryActivity; it
        // must run before onBindViewHolder, which reads the font from mActivity.
        mActivity = (SubcategoryActivity)mContext;
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_parent, null);
        SubCategoryHolder rcv = new SubCategoryHolder(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(SubCategoryHolder holder, final int position) {

        mCategoryObject = mCategoryList.get(position);
        holder.mCategoryName.setText(mCategoryObject.getName());
        CustomBackground.setCustomTextProperties(holder.mCategoryName, CustomBackground.mGrayColor,mActivity.proximanovaAltRegular);

        // The listener captures the bind-time position; a rebind replaces it with a new listener
        // for the new position.
        holder.mSubCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RC_ChildData5 mSubCategoryChildData;
                mSubCategoryChildData = mCategoryList.get(position);

                // A null or empty children list counts as a leaf category and falls through to the
                // product count check.
                if(mSubCategoryChildData.getChildrenData() != null && mSubCategoryChildData.getChildrenData().size() != 0) {

                        Toast.makeText(mContext,mSubCategoryChildData.getName(),Toast.LENGTH_SHORT).show();
                }
                else {

                    if(mSubCategoryChildData.getProductCount() != 0){

                        Intent intent=new Intent(mContext,ProductlistActivity.class);
                        intent.putExtra("activity_type","category");
                        // Id and count are concatenated into strings, e.g. a count of 7 is sent as
                        // "7".
                        intent.putExtra("cat_id",""+mSubCategoryChildData.getId());
                        intent.putExtra("cat_name",mSubCategoryChildData.getName());
                        intent.putExtra("product_count",""+mSubCategoryChildData.getProductCount());
                        mContext.startActivity(intent);
                    }
                    else{

                        mActivity.snackBar(AppConstants.getTextString(mContext, AppConstants.noProductsFoundText));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        // Throws NullPointerException if the constructor received a null list.
        return this.mCategoryList.size();
    }

    /**
     * Looks up the name text and the clickable row once per inflated view, so each bind only sets
     * text, style and a listener.
     */
    public class SubCategoryHolder extends RecyclerViewHolders {

        private RelativeLayout mSubCategoryLayout;
        private PlaceholderTextView mCategoryName;

        public SubCategoryHolder(View itemView) {

            super(itemView);
            mCategoryName       = (PlaceholderTextView) itemView.findViewById(R.id.category_header_name);
            mSubCategoryLayout  = (RelativeLayout) itemView.findViewById(R.id.parent_category_layout);
        }
    }
}
