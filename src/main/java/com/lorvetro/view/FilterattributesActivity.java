/*
 * Loads the filter attributes for the category id passed in the launching intent and shows them as
 * an expandable list. When online, initializedLayout asks ProductsController for the attributes,
 * and success turns them into parent items through getAttributes. The apply button reads "apply"
 * or "go back" depending on mFilterFlag, which only showHideApply sets. Apply with the flag set
 * marks ProductlistActivity.sIsFilter before closing. Clear and back both empty the adapter's
 * static selection list.
 */
package com.lorvetro.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.lorvetro.R;
import com.lorvetro.adapters.FilternavigationAdapter;
import com.lorvetro.controllers.ProductsController;
import com.lorvetro.model.filterModel.FilterAttribute;
import com.lorvetro.model.filterModel.Value;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.InternetCheck;

import java.util.ArrayList;
import java.util.List;

/*
* Used for filter the selected category
* */

public class FilterattributesActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mFilterAttributesView;
    private RelativeLayout mMainLayout;
    private PlaceholderTextView mFilterApply, mFilterClear;
    /**
     * Filled by success; getAttributes then rewrites each entry's values in place.
     */
    private List<FilterAttribute> filterAttributes = new ArrayList<>();
    private FilternavigationAdapter filternavigationAdapter;
    private ProductsController productsController;
    /**
     * 1 when the apply button should apply a filter, 0 when it should only go back.
     */
    private int mFilterFlag = 0;
    private Bundle mBundle;
    private String mCategoryId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filterattributes);
        mBundle = getIntent().getExtras();
        if (mBundle != null)
            mCategoryId = mBundle.getString("cat_id");
        initToolBar();
        sendGoogleAnalytics("Product Filter Selection Screen");
        initNetworkError();
        mToolbarTitle.setText(AppConstants.getTextString(this, AppConstants.filterText));
        mToolbarTitle.setVisibility(View.VISIBLE);
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        initializedLayout();
    }

    /*Initilize the required varibales and layout*/
    private void initializedLayout() {
        // Offline, the main layout is hidden and the retry control reruns this method. That rerun
        // checks connectivity again and, once online, finds the views and fetches the attributes.
        if (InternetCheck.isInternetOn(this)) {
            iOSProgressShow();
            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            productsController = new ProductsController(this);
            mFilterAttributesView = (RecyclerView) findViewById(R.id.filter_attributes_view);
            mFilterApply = (PlaceholderTextView) findViewById(R.id.filter_apply);
            mFilterClear = (PlaceholderTextView) findViewById(R.id.filter_clear);
            mFilterAttributesView.setHasFixedSize(true);
            mFilterAttributesView.setLayoutManager(new LinearLayoutManager(this));
            // The list fills only when success receives the attributes; the progress shown above
            // stays up until success or failure.
            productsController.getFilterAttributes(mCategoryId);
            mFilterClear.setTextColor(Color.parseColor(CustomBackground.mNormalGray));
            mFilterApply.setText(AppConstants.getTextString(this, AppConstants.applyText));
            mFilterClear.setText(AppConstants.getTextString(this, AppConstants.clearAllText));
            mFilterApply.setBackgroundColor(Color.parseColor(CustomBackground.mThemeColor1));
            mFilterApply.setOnClickListener(this);
            mFilterClear.setOnClickListener(this);
            // Starts in go-back mode until a selection sets the flag.
            showHideApply(0);
        } else {
            mMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initializedLayout();
                }
            });
            iOSProgressHide();
        }
    }

    public void failure(String message) {
        iOSProgressHide();
        snackBar(message);
    }

    public void success(List<FilterAttribute> mattributeFilters) {
        filterAttributes = mattributeFilters;
        filternavigationAdapter = new FilternavigationAdapter(this, getAttributes());
        mFilterAttributesView.setAdapter(filternavigationAdapter);
        iOSProgressHide();
        eventGoogleAnalytics("Filter Apply", "Product Filter applied");
    }

    private List<ParentListItem> getAttributes() {
        List<ParentListItem> mFilterAttributes = new ArrayList<>();
        // Each group's values are copied into new Value objects tagged with the group's label, so
        // a child carries its parent's name. For a group labelled "Color" with Red and Blue, both
        // copies get mName "Color". The group objects themselves are reused, and only their value
        // lists are replaced.
        for (FilterAttribute listgroup : filterAttributes) {
            List<Value> values = new ArrayList<>();
            for (int i = 0; i < listgroup.getValue().size(); i++) {
                Value value = new Value();
                value.setCount(listgroup.getValue().get(i).getCount());
                value.setLabel(listgroup.getValue().get(i).getLabel());
                value.setValue(listgroup.getValue().get(i).getValue());
                value.setmName(listgroup.getLabel());
                values.add(value);
            }
            listgroup.setValue(values);
            mFilterAttributes.add(listgroup);
        }
        return mFilterAttributes;
    }

    public void showHideApply(int mIsvisible) {
        // Any argument other than 1 counts as 0.
        if (mIsvisible == 1)
            mFilterFlag = 1;
        else
            mFilterFlag = 0;

        if (mFilterFlag == 1) {
            mFilterApply.setText(AppConstants.getTextString(this, AppConstants.applyText));
        } else {
            mFilterApply.setText(AppConstants.getTextString(this, AppConstants.goBack));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_apply:
                Log.e("tarel filter", mFilterFlag + "");
                // Both branches finish; only an active filter sets ProductlistActivity.sIsFilter
                // first.
                if (mFilterFlag == 1) {
                    ProductlistActivity.sIsFilter = true;
                    finish();
                } else
                    finish();
                break;
            case R.id.filter_clear:
                iOSProgressShow();
                showHideApply(0);
                // The selection list is static on the adapter, so this empties it for every
                // adapter instance; the refresh then redraws the list without the selections.
                FilternavigationAdapter.filterselectedAttributes.clear();
                if (filternavigationAdapter != null)
                    filternavigationAdapter.notifyDataSetChanged();
                iOSProgressHide();
                eventGoogleAnalytics("Filter clear", "Selected options cleared");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Being static, the selection list outlives this activity; clearing it on back keeps old
        // choices from reaching the next adapter that reads it.
        FilternavigationAdapter.filterselectedAttributes.clear();
        finish();
    }
}
