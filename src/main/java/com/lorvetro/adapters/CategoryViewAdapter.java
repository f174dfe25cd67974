/*
 * Builds the navigation drawer's category tree: each row shows one top-level category and, when
 * that row is marked selected, a nested list of its children inflated by hand into the row's child
 * layout. Tapping a header either reports that no products exist, opens the product list for that
 * category, or, when it has children, toggles which single row is expanded and rebinds everything.
 * Tapping a child routes the same way one level down, opening a subcategory screen when the child
 * has children of its own. The hosting context must be a MainActivity, whose drawer, snackbar and
 * typeface are used throughout.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.model.RC_ChildData2;
import com.lorvetro.model.RC_ChildData3;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.view.MainActivity;
import com.lorvetro.view.ProductlistActivity;
import com.lorvetro.view.SubcategoryActivity;

import java.io.Serializable;
import java.util.List;

public class CategoryViewAdapter extends RecyclerView.Adapter<CategoryViewAdapter.ParentListHolder> {

    /**
     * Shared with the caller and changed in place: header taps flip the select flag on its
     * entries, and that flag alone decides which rows render expanded.
     */
    private List<RC_ChildData2> mRC_ChildData2List;
    private Context mContext;
    private MainActivity mActivity;

    public CategoryViewAdapter(Context context, List<RC_ChildData2> rC_ChildData2List) {
        this.mRC_ChildData2List = rC_ChildData2List;
        this.mContext = context;
        // Same object as mContext, cast once so the drawer, font and snackbar can be reached;
        // construction throws ClassCastException if the context is not a MainActivity.
        mActivity = ((MainActivity) context);
    }

    @Override
    public ParentListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_parent, null);
        ParentListHolder conductorListHolder = new ParentListHolder(layoutView);
        return conductorListHolder;
    }

    /**
     * Listeners attached here capture the bind-time position and re-read the list from it when
     * tapped.
     */
    @Override
    public void onBindViewHolder(final ParentListHolder holder, final int position) {

        holder.mParentCategoryName.setText(mRC_ChildData2List.get(position).getName());

        CustomBackground.setLineColor(holder.mLine, CustomBackground.mNavMenuLineColor); //menu color
        CustomBackground.setLineColor(holder.mMainLayout, CustomBackground.mWhiteColor);//menu color
        CustomBackground.setCustomTextProperties(holder.mParentCategoryName, CustomBackground.mNavCategoryTextColor, mActivity.proximanovaAltRegular);
        holder.mItemArrow.setImageDrawable(CustomBackground.customDrawable(mContext,R.drawable.ic_right, CustomBackground.mNavCategoryTextColor));

        // Expanded rows show the down arrow and the child container; all others show the right
        // arrow and take no space (GONE).
        if (mRC_ChildData2List.get(position).isSelect()) {
            holder.mItemArrow.setImageDrawable(CustomBackground.customDrawable(mContext,R.drawable.ic_down, CustomBackground.mNavCategoryTextColor));

            holder.mChildLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mItemArrow.setImageDrawable(CustomBackground.customDrawable(mContext,R.drawable.ic_right, CustomBackground.mNavCategoryTextColor));

            holder.mChildLayout.setVisibility(View.GONE);
        }

        holder.mParentCategoryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The three checks are mutually exclusive because a null and an empty child list
                // are treated alike: no children and zero products shows a message, no children
                // with products opens the list, and any children means expand or collapse instead
                // of navigating.
                if (mRC_ChildData2List.get(position).getProductCount() == 0 && (mRC_ChildData2List.get(position).getChildrenData() == null
                        || mRC_ChildData2List.get(position).getChildrenData().size() == 0)) {
                    ((MainActivity) mContext).closeDrawer();
                    mActivity.snackBar(AppConstants.getTextString(mContext, AppConstants.noProductsFoundText));
                }
                if (mRC_ChildData2List.get(position).getProductCount() != 0 && (mRC_ChildData2List.get(position).getChildrenData() == null
                        || mRC_ChildData2List.get(position).getChildrenData().size() == 0)) {
                    ((MainActivity) mContext).closeDrawer();
                    Intent intent = new Intent(mContext, ProductlistActivity.class);

                    intent.putExtra("activity_type", "category");
                    // Id and product count are sent as strings, e.g. id 14 is sent as "14".
                    intent.putExtra("cat_id", "" + mRC_ChildData2List.get(position).getId());
                    intent.putExtra("cat_name", mRC_ChildData2List.get(position).getName());
                    intent.putExtra("product_count", "" + mRC_ChildData2List.get(position).getProductCount());
                    mContext.startActivity(intent);
                }
                if (mRC_ChildData2List.get(position).getChildrenData() != null && mRC_ChildData2List.get(position).getChildrenData().size() != 0) {
                    // Accordion toggle: the tapped row becomes selected only if it was not
                    // already, and every other row is cleared. With row 1 expanded, tapping row 1
                    // leaves all rows collapsed; tapping row 2 instead expands row 2 and collapses
                    // row 1.
                    for (int i = 0; i < mRC_ChildData2List.size(); i++) {
                        if (i == position && !mRC_ChildData2List.get(i).isSelect()) {
                            mRC_ChildData2List.get(i).setSelect(true);
                        } else {
                            mRC_ChildData2List.get(i).setSelect(false);
                        }
                    }
                    // A full rebind is needed because the previously expanded row elsewhere in the
                    // list must also redraw collapsed.
                    notifyDataSetChanged();
                }
            }
        });

        if (mRC_ChildData2List.get(position).getChildrenData() != null && mRC_ChildData2List.get(position).getChildrenData().size() != 0) {
            // Holders are recycled, so child rows added for an earlier binding must be cleared
            // first or they would accumulate on each rebind.
            holder.mChildLayout.removeAllViews();
            for (int i = 0; i < mRC_ChildData2List.get(position).getChildrenData().size(); i++) {
                final View view;
                final PlaceholderTextView mChildCategoryName;
                final View line;
                view = LayoutInflater.from(mContext).inflate(R.layout.sub_category, null);
                mChildCategoryName = (PlaceholderTextView) view.findViewById(R.id.category_name);
                line = view.findViewById(R.id.line);
                mChildCategoryName.setText(mRC_ChildData2List.get(position).getChildrenData().get(i).getName());
                // the view id holds the child index used by the click listener
                mChildCategoryName.setId(i);

                CustomBackground.setLineColor(line,CustomBackground.mNavMenuLineColor);
                CustomBackground.setCustomTextProperties(mChildCategoryName,CustomBackground.mNormalGray, mActivity.proximanovaAltRegular);

                mChildCategoryName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ((MainActivity) mContext).closeDrawer();

                        // v.getId() is the child index set above, so child i of this row is looked
                        // up again at tap time; no grandchildren and zero products only shows the
                        // no-products message.
                        if (mRC_ChildData2List.get(position).getChildrenData().get(v.getId()).getProductCount() == 0 && (mRC_ChildData2List.get(position).getChildrenData().get(v.getId()).getChildrenData() == null
                                || mRC_ChildData2List.get(position).getChildrenData().get(v.getId()).getChildrenData().size() == 0)) {

                            mActivity.snackBar(AppConstants.getTextString(mContext, AppConstants.noProductsFoundText));

                        }
                        // Any grandchildren send the child itself to the subcategory screen as a
                        // serialized extra, whatever its product count; the cast requires the
                        // child object to implement Serializable at runtime.
                        if (mRC_ChildData2List.get(position).getChildrenData().get(v.getId()).getChildrenData() != null && mRC_ChildData2List.get(position).getChildrenData().get(v.getId()).getChildrenData().size() != 0) {
                            ((MainActivity) mContext).closeDrawer();
                            Intent intent = new Intent(mContext, SubcategoryActivity.class);
                            intent.putExtra("cat_status", true);
                            intent.putExtra("child_data",
                                    (Serializable) mRC_ChildData2List.get(position).getChildrenData().get(v.getId()));
                            mContext.startActivity(intent);
                        }
                        // A leaf child with products opens the product list with the same extras a
                        // leaf header uses.
                        if (mRC_ChildData2List.get(position).getChildrenData().get(v.getId()).getProductCount() != 0 && (mRC_ChildData2List.get(position).getChildrenData().get(v.getId()).getChildrenData() == null
                                || mRC_ChildData2List.get(position).getChildrenData().get(v.getId()).getChildrenData().size() == 0)) {
                            ((MainActivity) mContext).closeDrawer();
                            Intent intents = new Intent(mContext, ProductlistActivity.class);

                            intents.putExtra("activity_type", "category");
                            intents.putExtra("cat_id", "" + mRC_ChildData2List.get(position).getChildrenData().get(v.getId()).getId());
                            intents.putExtra("cat_name", mRC_ChildData2List.get(position).getChildrenData().get(v.getId()).getName());
                            intents.putExtra("product_count", "" + mRC_ChildData2List.get(position).getChildrenData().get(v.getId()).getProductCount());
                            mContext.startActivity(intents);
                        }
                    }
                });
                holder.mChildLayout.addView(view);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.mRC_ChildData2List.size();
    }

    /**
     * mChildLayout is the container that receives the inflated child rows and whose visibility
     * shows expansion.
     */
    public class ParentListHolder extends RecyclerViewHolders {
        public PlaceholderTextView mParentCategoryName;
        public RelativeLayout mParentCategory, mMainLayout;
        public ImageView mItemArrow;
        public View mLine;
        private LinearLayout mChildLayout;


        public ParentListHolder(View itemView) {
            super(itemView);
            mParentCategoryName = (PlaceholderTextView) itemView.findViewById(R.id.category_header_name);
            mParentCategory = (RelativeLayout) itemView.findViewById(R.id.parent_category_layout);
            mMainLayout = (RelativeLayout) itemView.findViewById(R.id.cms_layout);
            mItemArrow = (ImageView) itemView.findViewById(R.id.item_arrow);
            mLine = itemView.findViewById(R.id.line);
            mChildLayout = (LinearLayout) itemView.findViewById(R.id.child);

        }

    }
}
