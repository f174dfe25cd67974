/*
 * RecyclerView adapter that lists RC_ChildData4 categories, each as a category_parent row showing
 * its name. Tapping a row drills down. If the category has children, it opens another
 * SubcategoryActivity with the category as child_data and cat_status false. Otherwise, if it has
 * products, it opens ProductlistActivity with the id, name and count as strings; if it has none,
 * it shows a snackbar through the hosting activity. The context must be a SubcategoryActivity:
 * onCreateViewHolder casts it, and the bind and click code use the result for the font and the
 * snackbar.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.model.RC_ChildData4;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.view.ProductlistActivity;
import com.lorvetro.view.SubcategoryActivity;

import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryHolder> {

    private List<RC_ChildData4> mCategoryList;
    private Context mContext;
    private SubcategoryActivity mActivity;

    public SubCategoryAdapter(Context context,List<RC_ChildData4> mCategoryList) {

        this.mCategoryList  = mCategoryList;
        this.mContext       = context;
    }

    @Override
    public SubCategoryHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // The cast throws ClassCastException for any other context. Doing it here sets mActivity
        // before the first onBindViewHolder reads its font.
        mActivity = (SubcategoryActivity)mContext;
        // Inflating with a null parent means the layout_ attributes on category_parent's root are
        // not applied against the RecyclerView.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_parent, null);
        SubCategoryHolder rcv = new SubCategoryHolder(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(SubCategoryHolder holder, final int position) {

        holder.mCategoryName.setText(mCategoryList.get(position).getName());
        CustomBackground.setCustomTextProperties(holder.mCategoryName, CustomBackground.mNormalGray,mActivity.proximanovaAltRegular);

        // The listener captures the position at bind time; each rebind replaces the holder's
        // previous listener with a new one.
        holder.mSubCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RC_ChildData4 mSubCategoryChildData;
                mSubCategoryChildData = mCategoryList.get(position);

                // Children are checked first, so a category with both children and products opens
                // the deeper level, not the product list; a null or empty children list falls
                // through to the product count check.
                if(mCategoryList.get(position).getChildrenData() != null && mCategoryList.get(position).getChildrenData().size() != 0) {

                    Intent mSubcategoryAct= new Intent(mContext,SubcategoryActivity.class);
                    mSubcategoryAct.putExtra("cat_status",false);
                    // The whole category object, including its children list, travels in the
                    // child_data extra.
                    mSubcategoryAct.putExtra("child_data", mSubCategoryChildData);
                    mContext.startActivity(mSubcategoryAct);
                }
                else {

                    if(mCategoryList.get(position).getProductCount() != 0){

                        Intent intent=new Intent(mContext,ProductlistActivity.class);
                        intent.putExtra("activity_type","category");
                        // Id and count are sent as strings by concatenation, e.g. an id of 42
                        // becomes "42".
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

        // Throws NullPointerException if the list given to the constructor was null.
        return this.mCategoryList.size();
    }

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
