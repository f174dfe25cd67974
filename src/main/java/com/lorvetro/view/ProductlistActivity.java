/*
 * A product list screen that loads one page of products at a time into a RecyclerView, from a
 * local database cache or through ProductsController, and lets the user switch between grid and
 * list, sort and filter. Every load path ends in one of four result callbacks
 * (productdetailSuccess, searchProductSuccess, filterProductSuccess, sortingProductSuccess), which
 * append to productsDetails, update the toolbar count and page total, and record which source
 * served the last page. The scroll listener reads those flags to ask the same source for the next
 * page. Public static flags carry filter, cart and entry-mode state across instances and are read
 * and reset in onResume and onBackPressed.
 */
package com.lorvetro.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.FilternavigationAdapter;
import com.lorvetro.adapters.ProductlistAdapter;
import com.lorvetro.controllers.ProductsController;
import com.lorvetro.database.DatabaseHelper;
import com.lorvetro.database.ProductdetailService;
import com.lorvetro.database.ProductlistService;
import com.lorvetro.model.productModel.ProductsDetail;
import com.lorvetro.model.productModel.ProductslistMain;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.DatabaseUtil;
import com.lorvetro.utils.InternetCheck;
import com.lorvetro.utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own click events, so every clickable view (layout toggle, filter, sort sheet rows
 * and radios) is routed through the single onClick switch by view id.
 */
public class ProductlistActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so these flags outlive any single instance; onResume checks sIsCart and sIsFilter
     * and clears each once it has acted on it, and cartTotalSuccess clears removecart after one
     * use.
     */
    public static boolean sIsFilter,removecart,sIsCart,lastqty;
    public String mCategoryName, mCategoryId, mProductListLayout;
    public String mProductsCount;
    /**
     * sFromActivity selects the loading route ("category", "search" or "home"); because it is
     * static, a launch without extras keeps the value left by an earlier instance, and it must be
     * non-null before onCreate compares it.
     */
    public static String sSearchKeyword, sFromActivity;
    private LinearLayout mItemtypeimageLayout, mSortLayout, mFilterLayout, mCartIndicateLayout;
    private ImageView mItemTypeImage;
    private PlaceholderTextView mFilterText, mSortText, mSortby, mCartIndicateText, mSearchCountLabel, mLowtoHigh, mHightoLow, mAscendtoDescend, mDescendtoAscend, mPositionAsc, mPositionDsec, mNoDataText;
    /**
     * Starts in grid mode; the adapter is built with this value, so any change needs a new
     * adapter, as GridView does.
     */
    private boolean mIsGrid = true;
    private GridLayoutManager mGridLayoutManger;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mProductListView;
    private Bundle mBundle;
    private List<ProductslistMain> productslistMains = new ArrayList<>();
    /**
     * The list shown by the adapter; callbacks append each page to it, and sort or filter resets
     * clear it before page 1 is requested again.
     */
    private List<ProductsDetail> productsDetails = new ArrayList<>();
    /**
     * Rows read from the cache that may be deleted when the cache is about to grow past its row
     * limit.
     */
    private List<ProductsDetail> dbProductDetails = new ArrayList<>();
    private DatabaseHelper mDatabaseHelper;
    private ProductlistService productlistService;
    private ProductdetailService productdetailService;
    private ProductsController mProductsController;
    private ProgressBar mProgressBar, mBottomProgressBar;
    private LinearLayout mSortMaster, mSortMain, mSortSecond, mSortFilterLayout;
    private ProductlistAdapter productlistAdapter;
    /**
     * Paging state for the scroll listener: mVisibleThreshold is how many items before the end a
     * next page is requested.
     */
    private int mPreviousTotal = 0;
    private boolean mLoading = true;
    private int mVisibleThreshold = 5;
    private int mVisibleItemCount, mTotalItemCount, mFirstVisibleItem;
    /**
     * mCurrentPage is 1-based and sent as a string. mPrdCount and mTotalProductCount come from
     * getTotalCount of the first loaded item, and mTotalPageNumber is derived from mPrdCount by
     * totalPageNo; a zero mTotalProductCount stops further paging.
     */
    private int mTotalPageNumber = 0, mPrdCount = 0, mCurrentPage = 1, mTotalProductCount = 0;
    private AppCompatRadioButton mLowtoHighRadio, mHightoLowRadio, mAscendtoDescendRadio,mDescendtoAscendRadio,mPositionDsecRadio,mPositionAscRadio;
    private FrameLayout mLowtoHighLayout, mHightoLowLayout, mAscendtoDescendLayout,mDescendtoAscendLayout,mPositionDsecLayout,mPositionAscLayout;
    /**
     * Current sort order ("ASC"/"DESC"), sort field and selected option 1 to 6; they are reused
     * when the next sorted page is fetched while scrolling.
     */
    private String mSortType, mSortBy;
    private int mSortFlag;
    /**
     * At most one of these is true after a callback: it records whether the last page came from
     * the plain, sorted or filtered source, so scrolling fetches more of the same kind.
     */
    private boolean mSortCheck, mFilterCheck, mViewCheck;
    /**
     * Row count of the product cache, compared with AppConstants.totalProductsRow before a new
     * page is fetched.
     */
    private long productsRows;
    private ConstraintLayout mNoDataLay;
    private RelativeLayout mProductListActivity;

    /**
     * Reads the launch extras, sets up the toolbar for the entry mode, then builds the screen and
     * starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productlist);

        mBundle = getIntent().getExtras();
        Log.e("on","create");
        Log.e("dev ", "value1 " + sFromActivity);
        if (mBundle != null) {
            // Extras are HTML-decoded with Html.fromHtml so entities in names and keywords show as
            // plain text; a missing extra stays null rather than being passed to fromHtml.
            sFromActivity = mBundle.getString("activity_type") != null ? Html.fromHtml(mBundle.getString("activity_type")).toString() : mBundle.getString("activity_type");
            Log.e("dev ", "value2 " + mBundle.getString("activity_type"));
            sSearchKeyword = mBundle.getString("search_text") != null ? Html.fromHtml(mBundle.getString("search_text")).toString() : mBundle.getString("search_text");
            Log.e("dev ", "value3 " + mBundle.getString("search_text"));
            mCategoryName = mBundle.getString("cat_name") != null ? Html.fromHtml(mBundle.getString("cat_name")).toString() : mBundle.getString("cat_name");
            Log.e("dev ", "value4 " + mBundle.getString("cat_name"));
            mCategoryId = mBundle.getString("cat_id");
            mProductsCount = mBundle.getString("product_count");
        }

        initToolBar();
        sendGoogleAnalytics("Products List Screen");
        initNetworkError();
        mCartIcon.setVisibility(View.VISIBLE);
        mSearchIcon.setVisibility(View.VISIBLE);
        mToolbarCount.setVisibility(View.VISIBLE);
        mToolbarTitle.setVisibility(View.GONE);
        mTitlesLayout.setVisibility(View.VISIBLE);

        Log.e("dev ", "value " + sFromActivity);
        // The toolbar subtitle shows the category name for category and home entries and the typed
        // keyword for search; any other value leaves it unchanged.
        if (sFromActivity.equals("category")) {
            mToolbarCategory.setText(mCategoryName);
        } else if(sFromActivity.equals("search")) {
            mToolbarCategory.setText(sSearchKeyword);
        } else if(sFromActivity.equals("home")) {
            mToolbarCategory.setText(mCategoryName);
        }
        mProductListActivity = (RelativeLayout) findViewById(R.id.product_list_activity_mainLayout);

        initilaizationLayout();
        cartCount();
    }

    /**
     * Runs after returning from other screens, so it refreshes the cart badge and acts on the
     * static cart and filter flags.
     */
    @Override
    public void onResume() {
        super.onResume();
        cartCount();
        // When the cart flag is set the screen restarts itself with its original intent, so the
        // whole list is reloaded from page 1.
        if(sIsCart) {
            sIsCart=false;
            iOSProgressHide();
            finish();
            startActivity(getIntent());
        }
        // A pending filter restarts paging: the page goes back to 1, the list is emptied and the
        // adapter notified before the filtered page 1 is requested, so filterProductSuccess
        // appends to an empty list.
        if(sIsFilter){
            iOSProgressShow();
            sIsFilter=false;
            mCurrentPage = 1;
            mPreviousTotal=0;
            productsDetails.clear();
            if (productlistAdapter != null) {
                productlistAdapter.notifyDataSetChanged();
            }
            mTotalProductCount=0;
            mProductsController.getFilteredProducts(mCategoryId,FilternavigationAdapter.filterselectedAttributes,mCurrentPage+"");
        }
       // Rebuilds the adapter on every resume while products are loaded, so cart changes made
       // elsewhere show in the item views.
       if(productsDetails!=null&&productsDetails.size()>0) {
           productlistAdapter = new ProductlistAdapter(this, productsDetails, mIsGrid, Integer.parseInt(mProductListLayout));
           mProductListView.setAdapter(productlistAdapter);
            }
    }

    /**
     * Builds the screen only when the device is online; otherwise it shows the network error
     * layout and the retry button calls this method again. Services and the controller are created
     * here, so no load can start before this has succeeded once.
     */
    private void initilaizationLayout() {
        if (InternetCheck.isInternetOn(this)) {
            iOSProgressShow();
            mProductListActivity.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);

            mDatabaseHelper = new DatabaseHelper(this);
            productlistService = new ProductlistService(this);
            mProductsController = new ProductsController(this);
            productdetailService = new ProductdetailService(this);


            mProductListView = (RecyclerView) findViewById(R.id.product_list_view);
            mSortLayout = (LinearLayout) findViewById(R.id.sort_layout);
            mFilterLayout = (LinearLayout) findViewById(R.id.filter_layout);
            mFilterText = (PlaceholderTextView) findViewById(R.id.filter_text);
            mSortText = (PlaceholderTextView) findViewById(R.id.sort_text);
            mSortby = (PlaceholderTextView) findViewById(R.id.sort_by);
            mSearchCountLabel = (PlaceholderTextView) findViewById(R.id.search_product_count);
            mItemTypeImage = (ImageView) findViewById(R.id.item_type_image);
            mItemtypeimageLayout = (LinearLayout) findViewById(R.id.item_type_image_layout);
            mCartIndicateLayout = (LinearLayout) findViewById(R.id.cart_indicate_layout);
            mCartIndicateText = (PlaceholderTextView) findViewById(R.id.cart_indicate_text);
            mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
            mBottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progress_bar);
            mLowtoHigh = (PlaceholderTextView) findViewById(R.id.low_high);
            mHightoLow = (PlaceholderTextView) findViewById(R.id.high_low);
            mAscendtoDescend = (PlaceholderTextView) findViewById(R.id.ascending_descending);
            mDescendtoAscend=(PlaceholderTextView)findViewById(R.id.descending_ascending);
            mPositionAsc=(PlaceholderTextView)findViewById(R.id.position_asc);
            mPositionDsec=(PlaceholderTextView)findViewById(R.id.position_desc);
            mLowtoHighLayout = (FrameLayout) findViewById(R.id.low_high_layout);
            mHightoLowLayout = (FrameLayout) findViewById(R.id.high_low_layout);
            mAscendtoDescendLayout = (FrameLayout) findViewById(R.id.ascending_descending_layout);
            mDescendtoAscendLayout = (FrameLayout) findViewById(R.id.descending_ascending_layout);
            mPositionDsecLayout=(FrameLayout)findViewById(R.id.position_desc_layout);
            mPositionAscLayout=(FrameLayout)findViewById(R.id.position_asc_layout);
            mLowtoHighRadio = (AppCompatRadioButton) findViewById(R.id.low_high_radio);
            mHightoLowRadio = (AppCompatRadioButton) findViewById(R.id.high_low_radio);
            mAscendtoDescendRadio = (AppCompatRadioButton) findViewById(R.id.ascending_descending_radio);
            mDescendtoAscendRadio=(AppCompatRadioButton)findViewById(R.id.descending_ascending_radio);
            mPositionDsecRadio=(AppCompatRadioButton)findViewById(R.id.position_desc_radio);
            mPositionAscRadio=(AppCompatRadioButton)findViewById(R.id.position_asc_radio);
            mSortMaster = (LinearLayout) findViewById(R.id.sort_master_layout);
            mSortMain = (LinearLayout) findViewById(R.id.sort_main_layout);
            mSortSecond = (LinearLayout) findViewById(R.id.sort_second_layout);
            mSortFilterLayout=(LinearLayout)findViewById(R.id.sort_fliter_layout);
            mNoDataLay=(ConstraintLayout)findViewById(R.id.no_data_lay);
            mNoDataText=(PlaceholderTextView)findViewById(R.id.no_data_name);


            CustomBackground.setRadioButtonColor(mLowtoHighRadio);
            CustomBackground.setRadioButtonColor(mHightoLowRadio);
            CustomBackground.setRadioButtonColor(mAscendtoDescendRadio);
            CustomBackground.setRadioButtonColor(mDescendtoAscendRadio);
            CustomBackground.setRadioButtonColor(mPositionDsecRadio);
            CustomBackground.setRadioButtonColor(mPositionAscRadio);
            mNoDataText.setTextColor(Color.parseColor(CustomBackground.mCartRedColor));

            mFilterText.setTextColor(Color.parseColor(CustomBackground.mBlackColor));
            mSortText.setTextColor(Color.parseColor(CustomBackground.mBlackColor));
            mSortby.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor));
            mNoDataText.setTypeface(robotoMedium);
            mSortText.setTypeface(robotoMedium);
            mFilterText.setTypeface(robotoMedium);
            mSortby.setTypeface(robotoMedium);
            mSortby.setText(AppConstants.getTextString(this, AppConstants.sortText));
            mFilterText.setText(AppConstants.getTextString(this, AppConstants.filterText));
            mSortText.setText(AppConstants.getTextString(this, AppConstants.listSort));
            mSearchCountLabel.setVisibility(View.GONE);

            // Both layout managers are kept for the life of the screen so toggling grid and list
            // only swaps them; the grid uses two columns.
            mLayoutManager = new LinearLayoutManager(this);
            mGridLayoutManger = new GridLayoutManager(this, 2);
            // Filtering is not offered for search results; onClick also ignores filter and sort
            // taps in search mode.
            if(sFromActivity!=null&&sFromActivity.equals("search")){
                mFilterLayout.setVisibility(View.GONE);
            }else{
                mFilterLayout.setVisibility(View.VISIBLE);
            }

            if (mIsGrid)
                mProductListView.setLayoutManager(mGridLayoutManger);
            else
                mProductListView.setLayoutManager(mLayoutManager);
            mProductListView.setHasFixedSize(true);

            // Infinite scroll: the listener requests the next page as the user nears the end of
            // the list.
            mProductListView.addOnScrollListener(mScrollListener);
            mFilterLayout.setOnClickListener(this);
            mSortLayout.setOnClickListener(this);
            mItemtypeimageLayout.setOnClickListener(this);

            mBundle = getIntent().getExtras();
            // The stored value is parsed with Integer.parseInt whenever an adapter is built, so
            // this preference must hold a numeric string.
            mProductListLayout = SharedPreference.getInstance().getString(this, "product_list_layout");
            Log.e("log","lognew");
            getProductListfromServer();

        } else {
            // Offline branch: the list is hidden and only the retry layout is shown; the spinner
            // is hidden because no request will follow.
            mProductListActivity.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initilaizationLayout();
                }
            });
            iOSProgressHide();
        }
    }

    /**
     * Counts use whichever layout manager is active, so grid and list give the same decision.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (!mIsGrid) {
                mVisibleItemCount = mProductListView.getChildCount();
                mTotalItemCount = mLayoutManager.getItemCount();
                mFirstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
            } else {
                mVisibleItemCount = mProductListView.getChildCount();
                mTotalItemCount = mGridLayoutManger.getItemCount();
                mFirstVisibleItem = mGridLayoutManger.findFirstVisibleItemPosition();
            }

            // Because mLoading is set false and mPreviousTotal to the current total just before
            // the check, the decision below depends only on the scroll position and on whether the
            // bottom progress bar is already shown, which keeps a second request from starting
            // while one is pending.
            mLoading = false;
            mPreviousTotal = mTotalItemCount;

            if (mLoading) {
                if (mTotalItemCount > mPreviousTotal) {
                    mLoading = false;
                    mPreviousTotal = mTotalItemCount;
                }
            }
            // Near-end test, e.g. 20 items, 6 visible, first visible at 10: 20 - 6 = 14 is at most
            // 10 + 5 = 15, so the next page is requested.
            if (!mLoading && ((mTotalItemCount - mVisibleItemCount) <= (mFirstVisibleItem + mVisibleThreshold)) && mBottomProgressBar.getVisibility() == View.GONE) {

                mBottomProgressBar.setVisibility(View.VISIBLE);
                // The page is advanced before the request; failureDetailResponse steps it back
                // when a next-page load fails.
                mCurrentPage = mCurrentPage + 1;
                // Loads more only while the reported total exceeds the items shown, e.g. 45 total
                // with 40 shown; when all are shown the bottom bar is hidden again.
                if (mTotalProductCount!=0&&productlistAdapter!=null&&mTotalProductCount>productlistAdapter.getItemCount()) {
                    if (mTotalPageNumber >= mCurrentPage) {
                        // The source flags set by the last callback pick which request continues
                        // the list, so a sorted or filtered list keeps its sort or filter on later
                        // pages.
                        if(mViewCheck) {
                            Log.e("log","log3  "+mTotalProductCount+"  "+productlistAdapter.getItemCount());
                            getProductListfromServer();
                        }
                        if(mSortCheck)
                            getSortingList();
                        if(mFilterCheck)
                            getFilteredList();

                    }
                } else {
                    mBottomProgressBar.setVisibility(View.GONE);
                }
                mLoading = true;
            }
        }
    };

    /**
     * Loads mCurrentPage for the current entry mode. Category pages come from the local cache when
     * present and otherwise from the server, while search and home pages always go to the
     * controller.
     */
    public void getProductListfromServer() {

        if (sFromActivity.equals("category")) {
            // The cache is used only when the database exists; otherwise the category page is
            // fetched from the server directly.
            if (AppConstants.isDbExists(this)) {
                String[] keys = {"categoryId", "currentPage"};
                String[] values = {mCategoryId, "" + mCurrentPage};
                // A cached row for this category and page means the page is shown from the
                // database at once through productdetailSuccess, with no network call.
                if (mDatabaseHelper.isItemExists("ProductDetail", true, keys, values)) {
                    productdetailSuccess();
                } else {
                    // Read failures are only logged; the row count and candidate rows then keep
                    // their previous values.
                    try {
                        productsRows = productdetailService.getTotalRows();
                        dbProductDetails = productdetailService.getFirstTenProducts();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Before caching another page, if current rows plus one page would exceed the
                    // configured maximum, the rows read above are deleted to make room.
                    if ((productsRows + AppConstants.mProductsPerPage) > AppConstants.totalProductsRow) {
                        productdetailService.deleteParticularRecord(dbProductDetails);
                    }
                    mProductsController.getProductList(mCategoryId, "" + mCurrentPage);
                }
            } else {
                mProductsController.getProductList(mCategoryId, "" + mCurrentPage);
            }
        } else if (sFromActivity.equals("search")) {
            // Search and home results both arrive in searchProductSuccess, which tells them apart
            // by sFromActivity.
            mProductsController.getSearchProductList(sSearchKeyword, "" + mCurrentPage);
        } else if(sFromActivity.equals("home")) {
            mProductsController.getHomeCategoryProducts(mCategoryId, "" + mCurrentPage);
        }
    }

    /**
     * Switches between grid and list only when products are loaded; the icon is set to the mode
     * the next tap will switch to.
     */
    public void GridView() {
        if (productsDetails.size() > 0) {
            if (mIsGrid) {
                mIsGrid = false;
                mItemTypeImage.setImageResource(R.drawable.ic_grid);
                mProductListView.setLayoutManager(mLayoutManager);
            } else {
                mIsGrid = true;
                mItemTypeImage.setImageResource(R.drawable.ic_list);
                mProductListView.setLayoutManager(mGridLayoutManger);
            }
            // A new adapter is needed because the adapter takes the grid flag when it is
            // constructed.
            productlistAdapter = new ProductlistAdapter(this, productsDetails, mIsGrid, Integer.parseInt(mProductListLayout));
            mProductListView.setAdapter(productlistAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_type_image_layout:
                GridView();
                break;
            case R.id.filter_layout:
                // Filtering opens the attribute screen for this category; its choices come back
                // through the static filter state handled in onResume.
                if(!sFromActivity.equals("search")) {
                    Intent mIntent = new Intent(ProductlistActivity.this, FilterattributesActivity.class);
                    mIntent.putExtra("cat_id", mCategoryId);
                    startActivity(mIntent);
                    eventGoogleAnalytics("Product Filter","Filter options");
                }
                break;
            case R.id.sort_layout:
                if(!sFromActivity.equals("search")) {
                    sortLayout();
                    eventGoogleAnalytics("Product Sort","Sorting options");
                }
                break;
            // Tapping the sheet's main area closes the sort sheet and restores the list's full
            // opacity without changing the sort.
            case R.id.sort_main_layout:
                mProductListActivity.setAlpha(1);
                mSortMaster.setVisibility(View.GONE);
                mSortMaster.startAnimation(AppConstants.setAnimateOut(this, R.anim.fadeout));
                break;
            // Each sort option's row and its radio button lead to the same sort, so both are
            // clickable targets.
            case R.id.low_high_layout:
            case R.id.low_high_radio:
                sortClickprocess(1);
                break;
            case R.id.high_low_layout:
            case R.id.high_low_radio:
                sortClickprocess(2);
                break;
            case R.id.ascending_descending_layout:
            case R.id.ascending_descending_radio:
                sortClickprocess(3);
                break;
            case R.id.descending_ascending_layout:
            case R.id.descending_ascending_radio:
                sortClickprocess(4);
                break;
            case R.id.position_asc_layout:
            case R.id.position_asc_radio:
                sortClickprocess(5);
                break;
            case R.id.position_desc_layout:
            case R.id.position_desc_radio:
                sortClickprocess(6);
                break;

        }
    }

    /**
     * Maps the option to order and field: 1 price ASC, 2 price DESC, 3 name ASC, 4 name DESC, 5
     * position ASC, 6 position DESC. Any other value keeps the previous sort but still reloads
     * through sortAnimation.
     */
    public void sortClickprocess(int mFlag) {
        if (mFlag == 1) {
            mSortType = "ASC";
            mSortBy = "price";
            mSortFlag = 1;
        } else if (mFlag == 2) {
            mSortType = "DESC";
            mSortBy = "price";
            mSortFlag = 2;
        } else if (mFlag == 3) {
            mSortType = "ASC";
            mSortBy = "name";
            mSortFlag = 3;
        } else if (mFlag == 4) {
            mSortType = "DESC";
            mSortBy = "name";
            mSortFlag = 4;
        } else if (mFlag == 5) {
            mSortType = "ASC";
            mSortBy = "position";
            mSortFlag = 5;
        } else if (mFlag == 6) {
            mSortType = "DESC";
            mSortBy = "position";
            mSortFlag = 6;
        }
        sortAnimation();
    }

    /**
     * Shows a category page that has been written to the local cache, reading it back by category
     * id and page number. Page 1 replaces the list and a new adapter is built, while later pages
     * are appended and the adapter notified.
     */
    public void productdetailSuccess() {
        mViewCheck = true;
        mSortCheck=false;
        mFilterCheck=false;
        try {
            // Without braces the inner if is the body: a fresh list is made only when the list
            // already has items and page 1 is being loaded, so reloading page 1 does not duplicate
            // rows.
            if (productsDetails != null && productsDetails.size() != 0)
                if (mCurrentPage == 1) {
                    productsDetails = new ArrayList<>();
                }
            productsDetails.addAll(productdetailService.retrieveProductDetails(mCategoryId, "" + mCurrentPage));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty result shows the no-products view and hides sorting, and the toolbar count
        // reads zero.
        if (productsDetails != null && productsDetails.size() > 0) {
            mNoDataLay.setVisibility(View.GONE);
            mSortLayout.setVisibility(View.VISIBLE);
            // The total count is read from the first item, so every page is assumed to carry the
            // same total.
            mPrdCount = productsDetails.get(0).getTotalCount();
            if (productsDetails != null && productsDetails.size() != 0) {
                mToolbarCategory.setText(mCategoryName);
                mTotalProductCount = productsDetails.get(0).getTotalCount();
                mToolbarCount.setText(productsDetails.get(0).getTotalCount() + " " + AppConstants.getTextString(this, AppConstants.productsText));
                // totalPageNo runs only on page 1, since the page total is needed before scrolling
                // can ask for page 2.
                if (mCurrentPage == 1) {
                    totalPageNo();
                    productlistAdapter = new ProductlistAdapter(this, productsDetails, mIsGrid, Integer.parseInt(mProductListLayout));
                    mProductListView.setAdapter(productlistAdapter);
                } else
                    productlistAdapter.notifyDataSetChanged();

                // In debuggable builds only, the database is copied to external storage after every
                // successful category load.
                DatabaseUtil.copyDatabaseToExtStg(ProductlistActivity.this);
            }
            mBottomProgressBar.setVisibility(View.GONE);
        } else {
            mToolbarCategory.setText(mCategoryName);
            mTotalProductCount=0;
            mToolbarCount.setText("0"+" "+AppConstants.getTextString(this, AppConstants.productsText));
            mNoDataLay.setVisibility(View.VISIBLE);
            mSortLayout.setVisibility(View.GONE);
            mNoDataText.setText(AppConstants.getTextString(getApplicationContext(), AppConstants.noProductsFoundText));
        }
        iOSProgressHide();
    }

    /**
     * Failure callback: shows the message and, if a next-page load was in progress (bottom bar
     * visible), hides the bar and steps mCurrentPage back so the same page is retried on the next
     * scroll.
     */
    public void failureDetailResponse(String result) {
        iOSProgressHide();
        snackBar(result);
        if (mBottomProgressBar.getVisibility() == View.VISIBLE) {
            mBottomProgressBar.setVisibility(View.GONE);
            mCurrentPage = mCurrentPage - 1;
        }
        // With an existing adapter the list is rebound to what is already loaded; with none,
        // nothing was ever shown, so the toolbar count is set to zero.
        if(productlistAdapter!=null) {
            productlistAdapter = new ProductlistAdapter(this, productsDetails, mIsGrid, Integer.parseInt(mProductListLayout));
            mProductListView.setAdapter(productlistAdapter);
        }else{
            mTotalProductCount=0;
            mToolbarCategory.setText(mCategoryName);
            mToolbarCount.setText("0"+" "+AppConstants.getTextString(this, AppConstants.productsText));
        }
    }

    /**
     * Ceiling division of the product total by the page size; e.g. with 10 per page, 45 products
     * give 4 + 1 = 5 pages, and 40 give exactly 4.
     */
    private void totalPageNo() {
        int first = (mPrdCount % AppConstants.mProductsPerPage == 0 ? 0 : 1);
        mTotalPageNumber = (mPrdCount / AppConstants.mProductsPerPage) + first;
    }

    /**
     * Cart-total callback: refreshes the badge and shows the added-to-cart message unless
     * removecart is set, in which case the flag is consumed once and no message is shown.
     */
    public void cartTotalSuccess() {
        cartCount();
        iOSProgressHide();
        if(!removecart) {
            snackBar(AppConstants.getTextString(this, AppConstants.addedCartText));
        }else{
            removecart=false;
        }
    }

    /**
     * Cart callback: type 1 shows the added message and any other type the alternative text, then
     * the adapter is notified so item views reflect the cart.
     */
    public void cartSuccess(int mType) {
        iOSProgressHide();
        cartCount();
        if (mType == 1) {
            snackBar(AppConstants.getTextString(this, AppConstants.addedCartText));
        } else {
            snackBar(AppConstants.getTextString(this, AppConstants.itemAddtoCartText));
        }
        if (productlistAdapter != null) {
            productlistAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles search and home results. The page is appended to the list before the count is read;
     * page 1 builds the adapter and later pages only notify it.
     */
    public void searchProductSuccess(List<ProductsDetail> productsDetails) {
        mViewCheck = true;
        mSortCheck=false;
        mFilterCheck=false;
        // The parameter shadows the field, so this.productsDetails is the shown list and
        // productsDetails is the new page.
        this.productsDetails.addAll(productsDetails);
        if (this.productsDetails != null && this.productsDetails.size() != 0) {
            mPrdCount = this.productsDetails.get(0).getTotalCount();
            mNoDataLay.setVisibility(View.GONE);
            mSortLayout.setVisibility(View.VISIBLE);
            mSearchCountLabel.setVisibility(View.GONE);
            mSearchCountLabel.setTypeface(robotoRegular);
            mSearchCountLabel.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor));
            mSearchCountLabel.setText(AppConstants.getTextString(this, AppConstants.showingText) + " " + this.productsDetails.get(0).getTotalCount() + " " + AppConstants.getTextString(this, AppConstants.resultText) + " " + sSearchKeyword);
             // Home results keep the category name in the toolbar, while search results show the
             // keyword; both use the reported total as the paging limit.
             if(sFromActivity.equals("home")){
                 mToolbarCategory.setText(mCategoryName);
                 mTotalProductCount = mPrdCount;
                 mToolbarCount.setText( mPrdCount + " " + AppConstants.getTextString(this, AppConstants.productsText));

             } else {
                 mToolbarCategory.setText(sSearchKeyword);
                 mTotalProductCount = mPrdCount;
                 mToolbarCount.setText(mPrdCount + " " + AppConstants.getTextString(this, AppConstants.productsText));
             }
            if (mCurrentPage == 1) {
                totalPageNo();
                productlistAdapter = new ProductlistAdapter(this, this.productsDetails, mIsGrid, Integer.parseInt(mProductListLayout));
                mProductListView.setAdapter(productlistAdapter);
            } else
                productlistAdapter.notifyDataSetChanged();
        } else {
             if(sFromActivity.equals("home")) {
                 mTotalProductCount=0;
                 mToolbarCategory.setText(mCategoryName);
                 mToolbarCount.setText("0"+" " + AppConstants.getTextString(this, AppConstants.productsText));
             }else {
                 mToolbarCategory.setText(sSearchKeyword);
                 mTotalProductCount=0;
                 mToolbarCount.setText("0"+" "+AppConstants.getTextString(this, AppConstants.productsText));
             }
            mNoDataLay.setVisibility(View.VISIBLE);
            mSortLayout.setVisibility(View.GONE);
            mNoDataText.setText(AppConstants.getTextString(getApplicationContext(), AppConstants.noProductsFoundText));
        }
        mBottomProgressBar.setVisibility(View.GONE);
        iOSProgressHide();
    }

    /**
     * Requests the current page with the filter attributes held statically by
     * FilternavigationAdapter, used by the scroll listener to continue a filtered list.
     */
    private void getFilteredList() {
        mProductsController.getFilteredProducts(mCategoryId,FilternavigationAdapter.filterselectedAttributes,mCurrentPage+"");
    }
    /**
     * Filtered-results callback: marks the filter as the paging source and appends the page, with
     * the same page-1 and empty handling as the other callbacks.
     */
    public void filterProductSuccess(List<ProductsDetail> productsDetails) {
        mFilterCheck = true;
        mViewCheck = false;
        mSortCheck=false;
        this.productsDetails.addAll(productsDetails);
        if (this.productsDetails != null && this.productsDetails.size() != 0) {
            mPrdCount = this.productsDetails.get(0).getTotalCount();
            mNoDataLay.setVisibility(View.GONE);
            mSortLayout.setVisibility(View.VISIBLE);
            mToolbarCategory.setText(mCategoryName);
            mTotalProductCount = mPrdCount;
            mToolbarCount.setText( mPrdCount + " " + AppConstants.getTextString(this, AppConstants.productsText));
            if (mCurrentPage == 1) {
                totalPageNo();
                productlistAdapter = new ProductlistAdapter(this, this.productsDetails, mIsGrid, Integer.parseInt(mProductListLayout));
                mProductListView.setAdapter(productlistAdapter);
            } else
                productlistAdapter.notifyDataSetChanged();
        } else {
            mToolbarCategory.setText(mCategoryName);
            mTotalProductCount=0;
            mToolbarCount.setText("0"+" "+AppConstants.getTextString(this, AppConstants.productsText));
            mNoDataLay.setVisibility(View.VISIBLE);
            mSortLayout.setVisibility(View.GONE);
            mNoDataText.setText(AppConstants.getTextString(getApplicationContext(), AppConstants.noProductsFoundText));
        }
        mBottomProgressBar.setVisibility(View.GONE);
        iOSProgressHide();
    }

    /*
     * Sort handling
     * */
    private void sortLayout() {
        // Opens the sort sheet with a falling animation and dims the list behind it to 70%
        // opacity.
        mSortMaster.setVisibility(View.VISIBLE);
        mSortMaster.startAnimation(AppConstants.setAnimateIn(this, R.anim.falling));
        mProductListActivity.setAlpha(0.7f);
        // Listeners are set each time the sheet opens; setOnClickListener replaces the previous
        // one, so repeated openings do not stack handlers.
        mSortMain.setOnClickListener(this);
        mLowtoHighLayout.setOnClickListener(this);
        mHightoLowLayout.setOnClickListener(this);
        mPositionDsecLayout.setOnClickListener(this);
        mPositionAscLayout.setOnClickListener(this);
        mAscendtoDescendLayout.setOnClickListener(this);
        mDescendtoAscendLayout.setOnClickListener(this);
        mLowtoHighRadio.setOnClickListener(this);
        mHightoLowRadio.setOnClickListener(this);
        mPositionDsecRadio.setOnClickListener(this);
        mPositionAscRadio.setOnClickListener(this);
        mAscendtoDescendRadio.setOnClickListener(this);
        mDescendtoAscendRadio.setOnClickListener(this);
        mPositionAsc.setText(AppConstants.getTextString(this, AppConstants.sortPositionAsctoDescText));


        mPositionDsec.setText(AppConstants.getTextString(this, AppConstants.sortPositionDesctoAscText));

        mAscendtoDescend.setText(AppConstants.getTextString(this, AppConstants.sortAscendingtoDescendingText));
        mDescendtoAscend.setText(AppConstants.getTextString(this, AppConstants.sortDescendingtoAscendingText));

        mLowtoHigh.setText(AppConstants.getTextString(this, AppConstants.sortLowToHighText));
        mHightoLow.setText(AppConstants.getTextString(this, AppConstants.sortHighToLowText));

    }

    /**
     * Applies the chosen sort: every option is reset to the plain color and unchecked, then only
     * the option matching mSortFlag is highlighted and checked.
     */
    private void sortAnimation() {
        mPositionAsc.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor));
        mPositionDsec.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor));
        mAscendtoDescend.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor));
        mDescendtoAscend.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor));
        mLowtoHigh.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor));
        mHightoLow.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor));
        mPositionAscRadio.setChecked(false);
        mPositionDsecRadio.setChecked(false);
        mAscendtoDescendRadio.setChecked(false);
        mDescendtoAscendRadio.setChecked(false);
        mHightoLowRadio.setChecked(false);
        mLowtoHighRadio.setChecked(false);
        if (mSortFlag == 1) {
            mLowtoHigh.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor1));
            mLowtoHighRadio.setChecked(true);
        } else if (mSortFlag == 2) {
            mHightoLow.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor1));
            mHightoLowRadio.setChecked(true);
        } else if (mSortFlag == 3) {
            mAscendtoDescend.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor1));
            mAscendtoDescendRadio.setChecked(true);
        } else if (mSortFlag == 4) {
            mDescendtoAscend.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor1));
            mDescendtoAscendRadio.setChecked(true);
        }else if (mSortFlag == 5) {
            mPositionAsc.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor1));
            mPositionAscRadio.setChecked(true);
        }else if (mSortFlag == 6) {
            mPositionDsec.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor1));
            mPositionDsecRadio.setChecked(true);
        }

        mProductListActivity.setAlpha(1);
        mSortMaster.startAnimation(AppConstants.setAnimateOut(this, R.anim.fadeout));
        // Paging restarts and the list is cleared before the request, so sortingProductSuccess
        // starts from an empty list and page 1 builds a new adapter.
        mCurrentPage = 1;
        mPreviousTotal=0;
        productsDetails.clear();
        if (productlistAdapter != null) {
            productlistAdapter.notifyDataSetChanged();
        }
        iOSProgressShow();
        getSortingList();
        mSortMaster.setVisibility(View.GONE);


    }

    /**
     * Requests the current page in the stored order and field for this category; used both for a
     * new sort and when scrolling a sorted list.
     */
    private void getSortingList() {
        mProductsController.getSortingProducts( mCurrentPage + "",mSortType,mSortBy,mCategoryId);
    }

    /**
     * Leaving the screen clears the shared filter state and the cart flag, so the next product
     * list does not start filtered or restart itself.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        iOSProgressHide();
        sIsFilter=false;
        FilternavigationAdapter.filterselectedAttributes.clear();
        sIsCart=false;
    }

    /**
     * Sorted-results callback: stores the order and field used, so scrolling fetches further pages
     * in the same order, and appends the page.
     */
    public void sortingProductSuccess(List<ProductsDetail> products, String mSortType, String mSortBy) {
        mViewCheck = false;
        mFilterCheck=false;
        mSortCheck = true;
        this.mSortType=mSortType;
        this.mSortBy=mSortBy;
        // The list is appended before the total is read from its first item; on page 1 it is then
        // reset to exactly this page, which keeps rows from an earlier sort out of the new list.
        productsDetails.addAll(products);
        if(productsDetails!=null&&productsDetails.size()!=0) {
            mPrdCount = productsDetails.get(0).getTotalCount();
            mToolbarCategory.setText(mCategoryName);
            mTotalProductCount = productsDetails.get(0).getTotalCount();
            mToolbarCount.setText(productsDetails.get(0).getTotalCount() + " " + AppConstants.getTextString(this, AppConstants.productsText));
            // Page 1 computes the page total and binds a new adapter, while later pages only
            // notify the existing one.
            if (mCurrentPage == 1) {
                totalPageNo();
                productsDetails.clear();
                productsDetails.addAll(products);
                productlistAdapter = new ProductlistAdapter(this, productsDetails, mIsGrid, Integer.parseInt(mProductListLayout));
                mProductListView.setAdapter(productlistAdapter);
            } else
                productlistAdapter.notifyDataSetChanged();
        }
        mBottomProgressBar.setVisibility(View.GONE);
        iOSProgressHide();
    }
}
