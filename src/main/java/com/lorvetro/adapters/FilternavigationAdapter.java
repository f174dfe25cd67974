/*
 * Shows filter attributes as an expandable list: each FilterAttribute is a parent row that expands
 * to its Value children, and each child is drawn as a checkbox or, for the price attribute, a
 * radio button. Choices are kept as key/value pairs in the static filterselectedAttributes list.
 * Child binding reads this list to restore check states, and the click handlers add pairs to it or
 * remove them. After each child bind and click, the host FilterattributesActivity is told through
 * showHideApply whether any choice exists (1) or not (0). Child binding reads the activity field
 * that is set when a parent holder is created, so a parent must be created before any child is
 * bound.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.lorvetro.R;
import com.lorvetro.model.filterModel.FilterAttribute;
import com.lorvetro.model.filterModel.FilterselectedAttributes;
import com.lorvetro.model.filterModel.Value;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.view.FilterattributesActivity;

import java.util.ArrayList;
import java.util.List;

public class FilternavigationAdapter extends ExpandableRecyclerAdapter<FilternavigationAdapter.MyParentViewHolder,
        FilternavigationAdapter.MyChildViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private FilterattributesActivity filterattributesActivity;
   /**
    * Being static, the selections are shared by every instance of this adapter and outlive any one
    * adapter; nothing in this class clears them, so rebinding restores earlier choices.
    */
   public static List<FilterselectedAttributes> filterselectedAttributes =new ArrayList<>();

    public FilternavigationAdapter(Context context, List<ParentListItem> parentItemList) {

        super(parentItemList);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyParentViewHolder onCreateParentViewHolder(ViewGroup viewGroup) {

        // The context must be a FilterattributesActivity or the cast throws ClassCastException;
        // child binding and both click handlers use this field for typefaces and showHideApply.
        filterattributesActivity = (FilterattributesActivity)mContext;
        View parentView = mInflater.inflate(R.layout.filter_parent_layout, viewGroup, false);
        return new MyParentViewHolder(parentView);
    }

    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup viewGroup) {

        View childView = mInflater.inflate(R.layout.filter_child_new_layout, viewGroup, false);
        return new MyChildViewHolder(childView);
    }

    @Override
    public void onBindParentViewHolder(final MyParentViewHolder parentViewHolder, int position,
                                       ParentListItem parentListItem) {

        final FilterAttribute filterAttribute = (FilterAttribute) parentListItem;
        // Recycled holders are reset to the collapsed arrow; the listener below swaps the arrow
        // each time it toggles.
        parentViewHolder.mExpandableImage.setImageResource(R.drawable.ic_cart_bottom);

        parentViewHolder.mParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Expanding shows the bottom divider, a white background and the up arrow, and
                // collapsing reverses all three, so the row's look follows the holder's expanded
                // state.
                if(!parentViewHolder.isExpanded()) {
                    parentViewHolder.expandView();
                    parentViewHolder.mBottomView.setVisibility(View.VISIBLE);
                    parentViewHolder.mParentLayout.setBackgroundColor(Color.parseColor(CustomBackground.mWhiteColor));
                    parentViewHolder.mExpandableImage.setImageResource(R.drawable.ic_cart_top);
                }
                else {
                    parentViewHolder.collapseView();
                    parentViewHolder.mBottomView.setVisibility(View.GONE);
                    parentViewHolder.mParentLayout.setBackgroundResource(R.drawable.rectangle_bg);
                    parentViewHolder.mExpandableImage.setImageResource(R.drawable.ic_cart_bottom);
                }
            }
        });

        parentViewHolder.mFilterName.setText(filterAttribute.getName());
        parentViewHolder.mFilterName.setTypeface(filterattributesActivity.robotoRegular);
    }

    @Override
    public void onBindChildViewHolder(final MyChildViewHolder childViewHolder, int position, Object childListItem) {

        // Both text views are hidden because the label is drawn by the checkbox and the radio
        // button themselves.
        final Value value = (Value) childListItem;
        childViewHolder.mFilterName.setVisibility(View.GONE);
        childViewHolder.mFilterRadioName.setVisibility(View.GONE);
        childViewHolder.mFilterName.setTypeface(filterattributesActivity.robotoRegular);
        childViewHolder.mFilterRadioName.setTypeface(filterattributesActivity.robotoRegular);

        // Html.fromHtml turns the label's markup and entities into plain text, so a label such as
        // "A &amp; B" shows as "A & B".
        CustomBackground.setCheckBoxColor(childViewHolder.mCheckBox, Html.fromHtml(value.getLabel()).toString(), filterattributesActivity.robotoRegular);
        CustomBackground.setRadioButtonColorNew(childViewHolder.mRadioBut,  Html.fromHtml(value.getLabel()).toString(), filterattributesActivity.robotoRegular);

        // Both controls are cleared first because holders are reused; the loop below checks them
        // again only when this row's value is selected.
        childViewHolder.mCheckBox.setChecked(false);
        childViewHolder.mRadioBut.setChecked(false);

        // Values whose attribute name equals price, ignoring case, get the radio layout, where the
        // radio handler keeps one choice per attribute; every other attribute gets checkboxes,
        // which allow several choices.
        if(value.getmName().equalsIgnoreCase("price")){
            childViewHolder.mCheckBoxLay.setVisibility(View.GONE);
            childViewHolder.mRadioLay.setVisibility(View.VISIBLE);
        } else{
            childViewHolder.mCheckBoxLay.setVisibility(View.VISIBLE);
            childViewHolder.mRadioLay.setVisibility(View.GONE);
        }

        if(filterselectedAttributes.size()!=0 && filterselectedAttributes !=null){
            for(int i=0; i<filterselectedAttributes.size(); i++){
                // Matching compares only the stored value with this row's value; the key name is
                // not checked here.
                if(filterselectedAttributes.get(i).getValueName().equals(value.getValue())){
                    childViewHolder.mCheckBox.setChecked(true);
                    childViewHolder.mRadioBut.setChecked(true);
                }
            }
            // Apply is shown (1) when any selection exists, whatever attribute it belongs to, and
            // hidden (0) when the list is empty.
            filterattributesActivity.showHideApply(1);
        } else{
            filterattributesActivity.showHideApply(0);
        }

        childViewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checkbox has already toggled when onClick runs, so isChecked is the new
                // state.
                boolean isChecked = childViewHolder.mCheckBox.isChecked();

                Log.e("Attribute value == ", value.getmName()+" === "+value.getLabel());

                if(isChecked){
                    // Checking appends the attribute name as key and the value as value;
                    // unchecking removes every matching pair, so repeated toggling leaves no
                    // duplicates behind.
                    FilterselectedAttributes filterAttribute = new FilterselectedAttributes();
                    filterAttribute.setKeyName(value.getmName());
                    filterAttribute.setValueName(value.getValue());
                    filterselectedAttributes.add(filterAttribute);
                }
                else {
                    // Unchecking matches stored entries on both the attribute key name and the
                    // value.
                    for(int i=filterselectedAttributes.size()-1; i>=0; i--) {
                        if (filterselectedAttributes.get(i).getKeyName().equals(value.getmName()) && filterselectedAttributes.get(i).getValueName().equals(value.getValue())) {
                            filterselectedAttributes.remove(i);
                        }
                    }
                }

                // The state is recomputed after each change, so removing the last pair hides
                // Apply.
                if(filterselectedAttributes != null && filterselectedAttributes.size()>0)
                    filterattributesActivity.showHideApply(1);
                else
                    filterattributesActivity.showHideApply(0);

            }
        });

        childViewHolder.mRadioBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean isChecked = childViewHolder.mRadioBut.isChecked();

                // The new pair is added before the pass below. That pass starts below the last
                // index, so the new pair stays.
                FilterselectedAttributes filterAttribute = new FilterselectedAttributes();
                filterAttribute.setKeyName(value.getmName());
                filterAttribute.setValueName(value.getValue());
                filterselectedAttributes.add(filterAttribute);

                // keep only the newly chosen value for this attribute
                for(int i=filterselectedAttributes.size()-2; i>=0; i--) {


                    Log.e("mValue", filterselectedAttributes.get(i).getValueName()+" name    "+value.getValue() );

                    // Example: the list [color=red, price=low] becomes [color=red, price=low,
                    // price=high] after tapping price=high. The pass then checks index 1 (price,
                    // removed) and index 0 (color, kept), leaving [color=red, price=high].
                    if (filterselectedAttributes.get(i).getKeyName().equals(value.getmName())) {
                        filterselectedAttributes.remove(i);
                        Log.e("remove", "name");
                    }

                }

                if(filterselectedAttributes != null && filterselectedAttributes.size()>0)
                    filterattributesActivity.showHideApply(1);
                else
                    filterattributesActivity.showHideApply(0);

                // Rebinding recomputes every row's checked state from the list, so the radio
                // button of the replaced price value shows as unchecked.
                notifyDataSetChanged();
            }
        });

    }

    /**
     * child view holder class.
     */
    public class MyChildViewHolder extends ChildViewHolder {

        /**
         * These views are found once per holder in filter_child_new_layout; mFilterName and
         * mFilterRadioName are hidden on every bind.
         */
        public PlaceholderTextView mFilterName;
        public AppCompatCheckBox mCheckBox;
        public AppCompatRadioButton mRadioBut;
        public RelativeLayout mCheckBoxLay,mRadioLay;
        public PlaceholderTextView mFilterRadioName;

        public MyChildViewHolder(View itemView) {
            super(itemView);

            mFilterName = (PlaceholderTextView) itemView.findViewById(R.id.filter_child_name);
            mCheckBox = (AppCompatCheckBox)itemView.findViewById(R.id.child_checkBox);
            mRadioBut = (AppCompatRadioButton)itemView.findViewById(R.id.child_radio);
            mFilterRadioName = (PlaceholderTextView)itemView.findViewById(R.id.filter_radio_name);
            mCheckBoxLay = (RelativeLayout)itemView.findViewById(R.id.child_checkbox_layout);
            mRadioLay = (RelativeLayout)itemView.findViewById(R.id.child_radiobut_layout);

        }

    }

    /**
     * parent view holder class.
     */
    public class MyParentViewHolder extends ParentViewHolder {

        public PlaceholderTextView mFilterName;
        public LinearLayout mParentLayout;
        public View mBottomView;
        public ImageView mExpandableImage;

        /**
         * These public overrides only delegate to the library, and they let the adapter's click
         * listener call them directly.
         */
        @Override
        public void expandView() { super.expandView(); }

        @Override
        public void collapseView() { super.collapseView(); }

        public MyParentViewHolder(View itemView) {
            super(itemView);

            // The views come from filter_parent_layout; mParentLayout is the tap target for
            // expanding and collapsing.
            mFilterName = (PlaceholderTextView) itemView.findViewById(R.id.filter_header_name);
            mParentLayout = (LinearLayout) itemView.findViewById(R.id.parent_filter_layout);
            mBottomView = (View)itemView.findViewById(R.id.bottom_view);
            mExpandableImage = (ImageView)itemView.findViewById(R.id.item_plus);
        }

    }
}
