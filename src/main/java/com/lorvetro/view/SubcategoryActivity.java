/*
 * Shows the child categories of a category chosen on an earlier screen as a list. The launching
 * intent's cat_status flag decides whether child_data is read as RC_ChildData3 or RC_ChildData4,
 * and setCategoriesList then picks SubCategoryAdapter or SubCategoryAdapter1 to match. The chosen
 * object is kept in a public static field, so it outlives this activity instance. The toolbar
 * shows the category name with cart and search icons, and the cart count is refreshed on create
 * and on each resume.
 */
package com.lorvetro.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.SubCategoryAdapter;
import com.lorvetro.adapters.SubCategoryAdapter1;
import com.lorvetro.model.RC_ChildData3;
import com.lorvetro.model.RC_ChildData4;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.InternetCheck;

public class SubcategoryActivity extends BaseActivity {

    /**
     * Set when cat_status is true, while rc_childData3s is set when it is false; setCategoriesList
     * reads only the one matching mCatStatus.
     */
    public static RC_ChildData3 rc_childData2s;
    public static RC_ChildData4 rc_childData3s;
    private RecyclerView mSubCategoryListview, mSubcategoryProductListView;
    private boolean mCatStatus;
    private Bundle mBundle;
    private RelativeLayout mMainLayout, mSubcategoryProductsLayout;
    private SubCategoryAdapter mSubCategoryAdapter;
    private SubCategoryAdapter1 mSubCategoryAdapter1;
    private String mCategoryName;
    private PlaceholderTextView mProductCount, mViewAll;
    private View mProductsShadowView;

    /**
     * This method initialize all the views in this view.
     *
     * @param savedInstanceState object of Bundle class
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategory);
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // getBoolean returns false for a missing key, which selects the RC_ChildData4 path.
            mCatStatus = mBundle.getBoolean("cat_status");
            if (mCatStatus) {
                rc_childData2s = (RC_ChildData3) mBundle.getSerializable("child_data");
                // The category name becomes the toolbar title below.
                mCategoryName = rc_childData2s.getName();
            } else {
                rc_childData3s = (RC_ChildData4) mBundle.getSerializable("child_data");
                mCategoryName = rc_childData3s.getName();
            }
        }

        initToolBar();
        sendGoogleAnalytics("Subcategory Screen");
        initNetworkError();
        mCartIcon.setVisibility(View.VISIBLE);
        mSearchIcon.setVisibility(View.VISIBLE);
        mToolbarTitle.setText(mCategoryName);
        mToolbarTitle.setVisibility(View.VISIBLE);
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);

        initilaizationLayout();

        // onResume runs right after onCreate, so on first launch cartCount runs twice.
        cartCount();

    }

    /**
     * This method initialize all the views in this view.
     */
    private void initilaizationLayout() {
        if (InternetCheck.isInternetOn(this)) {
            iOSProgressShow();
            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            mSubcategoryProductsLayout = (RelativeLayout) findViewById(R.id.products_layout);
            mProductCount = (PlaceholderTextView) findViewById(R.id.subcategory_product_count);
            mViewAll = (PlaceholderTextView) findViewById(R.id.view_all_text);
            mSubcategoryProductListView = (RecyclerView) findViewById(R.id.subcategory_products_list);
            mProductsShadowView = findViewById(R.id.products_view);
            mSubCategoryListview = (RecyclerView) findViewById(R.id.sub_category_list_view);
            setCategoriesList();
        } else {
            iOSProgressHide();
            mMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            // Retry shows the progress and reruns the method; either branch hides it again.
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iOSProgressShow();
                    initilaizationLayout();
                }
            });
        }
    }

    /**
     * This method is worked when you comes back to the current activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        cartCount();
    }

    /**
     * This method sets the sub categories of level two and level third.
     */
    private void setCategoriesList() {
        // The progress is hidden before any check, so it ends even when no children are found.
        iOSProgressHide();
        if (mCatStatus) {
            // A null or empty child list shows a no-products snackbar and leaves the list without
            // an adapter.
            if ((rc_childData2s.getChildrenData() != null) && (rc_childData2s.getChildrenData().size() != 0)) {
                mSubCategoryAdapter = new SubCategoryAdapter(this, rc_childData2s.getChildrenData());
                mSubCategoryListview.setAdapter(mSubCategoryAdapter);
                mSubCategoryListview.setLayoutManager(new LinearLayoutManager(this));
                mSubCategoryListview.setHasFixedSize(true);
            } else {
                snackBar(AppConstants.getTextString(SubcategoryActivity.this, AppConstants.noProductsFoundText));
            }
        } else {
            // Same checks as above, for the RC_ChildData4 data and its own adapter.
            if ((rc_childData3s.getChildrenData() != null) && (rc_childData3s.getChildrenData().size() != 0)) {
                mSubCategoryAdapter1 = new SubCategoryAdapter1(this, rc_childData3s.getChildrenData());
                mSubCategoryListview.setAdapter(mSubCategoryAdapter1);
                mSubCategoryListview.setLayoutManager(new LinearLayoutManager(this));
                mSubCategoryListview.setHasFixedSize(true);
            } else {
                snackBar(AppConstants.getTextString(SubcategoryActivity.this, AppConstants.noProductsFoundText));
            }
        }
    }
}
