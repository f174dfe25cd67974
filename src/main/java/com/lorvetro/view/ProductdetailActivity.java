/*
 * Shows one product's details. The SKU comes from the launch extras, or from the last segment of a
 * data URI when one is present. Stock and product details are requested together, and the success
 * and failure methods below store the results and build the screen. Details come from a locally
 * stored copy when one exists, otherwise from the network. The tab pager is built only after the
 * details and either the stock result or a stock failure have both arrived, in whichever order.
 * The bottom button adds the product to the cart with the quantity held in OverviewFragment. The
 * cart count is refreshed on creation, on resume and in both cart callbacks.
 */
package com.lorvetro.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.ViewPagerAdapter;
import com.lorvetro.controllers.MyCartController;
import com.lorvetro.controllers.ProductsController;
import com.lorvetro.database.AttributeSelectedService;
import com.lorvetro.database.CartImageService;
import com.lorvetro.database.CustomProductDetailService;
import com.lorvetro.fragments.DescriptionFragment;
import com.lorvetro.fragments.KeyFeaturesFragment;
import com.lorvetro.fragments.OverviewFragment;
import com.lorvetro.fragments.RelatedproductsFragment;
import com.lorvetro.fragments.WriteReviewFragment;
import com.lorvetro.model.productModel.ChildProducts;
import com.lorvetro.model.productModel.CustomProductDetails;
import com.lorvetro.model.productModel.ProductStockitems;
import com.lorvetro.model.productModel.ProductsDetail;
import com.lorvetro.model.reviewsModel.ProductReviewsModel;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.InternetCheck;
import com.lorvetro.utils.SharedPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProductdetailActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private ProductsController productsController;
    public ProductsDetail sProductDetail;
    public ProductStockitems sProductStockitems;
    /**
     * Set once the stock request has failed, so the tabs can still be built without a stock state.
     */
    private boolean mStockFailed;
    /**
     * SKU this screen is showing. onResume copies it back into the static sku, and adding to the
     * cart replaces it with the loaded product's SKU.
     */
    public String mSKU="";
    /**
     * Child products of a configurable product. The list stays empty until productdetailSuccess
     * finds configurable values.
     */
    public List<ChildProducts> childProducts = new ArrayList<>();
    public String mProductType = "";
    public int mRefreshCount=0;
    /**
     * SKU from the launch extras only; a URI segment never replaces it.
     */
    public String mCommonSku="";
    public String mUrlKey="";

    public List<ProductReviewsModel> productReviewsModels;
    public CustomProductDetailService customProductDetailService;

    private RelativeLayout mMainLayout,mMainLayout1;
    private PlaceholderTextView mAddCartText;
    private MyCartController myCartController;
    private CartImageService cartImageService;
    private AttributeSelectedService attributeSelectedService;
    private Bundle mBundle;
    /**
     * These are static, so they are shared by every instance of this screen and stay set after it
     * is destroyed.
     */
    public static String sku,productName,ratingReviews,wishlistStatus;
    /**
     * When this is true at resume, the stock is fetched again and the flag is cleared.
     */
    public static boolean sIsCart=false;
    /**
     * Set to the loaded product's name in productdetailSuccess.
     */
    public static String mProductNameStr="";




    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productdetail);


        //Get intent values
        mBundle = getIntent().getExtras();
        if(mBundle!=null) {
            sku = mBundle.getString("sku");
            mCommonSku = mBundle.getString("sku");
            productName = mBundle.getString("name");
        }
        // A data URI on the intent overrides the SKU taken from the extras.
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        if (data != null) {
            String id = data.getLastPathSegment();
            // A URI without a path segment leaves the SKU from the extras.
            if (id != null) {
                // Only the name part after any path separator is kept as the SKU.
                File f = new File(id);
                sku = f.getName();
            }
        }
        // Kept in mSKU so onResume can restore the static sku, which another instance of this
        // screen may have overwritten in the meantime.
        mSKU = sku;
        initToolBar();
        sendGoogleAnalytics("Product Details Screen");
        initNetworkError();

        mCartIcon.setVisibility(View.VISIBLE);
        mSearchIcon.setVisibility(View.VISIBLE);
        // Html.fromHtml strips markup and decodes entities in the name. A null name is passed
        // through unchanged.
        mToolbarTitle.setText(productName != null ? Html.fromHtml(productName).toString() : productName);
        mToolbarTitle.setVisibility(View.VISIBLE);
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        mMainLayout1 = (RelativeLayout) findViewById(R.id.main_layout_1);
        initilaizationLayout();

        //Cart count
        cartCount();
    }

    /**
     * Uses the stored details for this SKU when the local store returns at least one row, and
     * parses the first row as if it were a network response. Otherwise, or if the lookup throws,
     * the details are requested from the network. The store is queried up to three times per call.
     */
    public void loadDetails(String productSku){
        try{
            if ((customProductDetailService.retrieveSingleCustomProductDetails(productSku)!=null) && (customProductDetailService.retrieveSingleCustomProductDetails(productSku).size()>0)) {
                List<CustomProductDetails> customProductDetails = new ArrayList<>();
                customProductDetails = customProductDetailService.retrieveSingleCustomProductDetails(productSku);
                productsController.parseProductDetailsResponse(customProductDetails.get(0).getDetails());
            }else{
                productsController.getProductDetail(productSku);
            }
        }catch (Exception e){
            e.printStackTrace();
            productsController.getProductDetail(productSku);
        }
    }

    /**
     * Without a connection, only the network-error layout is shown, and its retry button runs this
     * method again. With a connection, the controllers and services are created here. This is why
     * onResume checks productsController for null: it stays null while the screen is offline.
     */
    private void initilaizationLayout() {
        if (InternetCheck.isInternetOn(ProductdetailActivity.this)) {
            iOSProgressShow();
            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            productsController = new ProductsController(this);
            myCartController = new MyCartController(this);
            cartImageService = new CartImageService(this);
            attributeSelectedService = new AttributeSelectedService(this);
            this.customProductDetailService=new CustomProductDetailService(this);
            mViewPager = (ViewPager) findViewById(R.id.viewpager);
            mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
            mAddCartText = (PlaceholderTextView) findViewById(R.id.addTocart_bottom_button);
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.addOnTabSelectedListener(tabSelectedListener);
            CustomBackground.setTablayoutProperties1(this, mTabLayout);

            // Stock and details are requested together and can complete in either order. For that
            // reason each callback checks for the other result before building the tabs.
            productsController.getProductStock(sku);
           loadDetails(sku);

            // The shared quantity starts at 1 each time the screen loads, before the add-to-cart
            // button reads it.
            OverviewFragment.sQuantityCount = 1;
            //Add to cart
            mAddCartText.setOnClickListener(addCartClick);
        }else{
            iOSProgressHide();
            mMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iOSProgressShow();
                    initilaizationLayout();
                }
            });
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        //Cart count
        cartCount();
        sku = mSKU;
        // The stock is refreshed only when sIsCart is set and the controllers exist. Clearing the
        // flag first stops a later resume from fetching again.
        if (sku!=null && sku.trim().length() > 0 && sIsCart && productsController != null){
            sIsCart=false;
            iOSProgressShow();
            productsController.getProductStock(sku);
        }
    }


    /**
     *View Pager Tabs
     */
    private void setupViewPager(ViewPager viewPager) {
        iOSProgressHide();
        // Overview is always the first tab, and the others depend on SharedPreference flags and on
        // the loaded product. For example, the description tab needs its flag on and a non-empty
        // description, and related products need the flag and at least one link.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        //View Pager Overview Tab
        adapter.addFragment(new OverviewFragment(), AppConstants.getTextString(this, AppConstants.overViewText));
        //View pager descrption tab
        if (SharedPreference.getInstance().getBoolean(this, "product_description")) {
            if (sProductDetail.getDescription() != null && !sProductDetail.getDescription().equals("")) {
                adapter.addFragment(new DescriptionFragment(), AppConstants.getTextString(this, AppConstants.descriptionText));
            }
        }
        //view pager Related Products tab
        if (SharedPreference.getInstance().getBoolean(this, "related_products")) {
            if (sProductDetail.getExtensionAttributes().getCustomProductLinks() != null && sProductDetail.getExtensionAttributes().getCustomProductLinks().size() != 0) {
                adapter.addFragment(new RelatedproductsFragment(), AppConstants.getTextString(this, AppConstants.relatedProductsText));
            }
        }
        ratingReviews = SharedPreference.getInstance().getString(this, "review_rating_status");
        wishlistStatus = SharedPreference.getInstance().getString(this, "wish_red_status");
        // The reviews setting is stored as the string "true", not as a boolean.
        if(ratingReviews.equals("true"))
            adapter.addFragment(new WriteReviewFragment(), AppConstants.getTextString(this, AppConstants.ratingsandReviewText));

        if (SharedPreference.getInstance().getBoolean(this, "key_features")) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            adapter.addFragment(new KeyFeaturesFragment(), AppConstants.getTextString(this, AppConstants.keyFeaturesText));
        }
        viewPager.setAdapter(adapter);
        // Three tabs or fewer are fixed and share the width, while more tabs scroll. This check
        // runs after the key-features branch, so Overview, Description and Key Features alone end
        // up fixed.
        if (mTabLayout.getTabCount() <= 3){
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }else{
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    /**
     * Selecting a tab moves the pager to it and recolours the indicator with the colour string in
     * CustomBackground.mProductDetailSliderColor. Color.parseColor throws if that string is not a
     * valid colour.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            mViewPager.setCurrentItem(tab.getPosition());
            mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(CustomBackground.mProductDetailSliderColor));
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };


    /**
     * Requires sProductDetail to be loaded. Both branches add sProductDetail's own SKU, so for a
     * configurable product the parent SKU goes to the cart. The SKU fields are updated so that
     * onResume refreshes stock for that SKU.
     */
    private View.OnClickListener addCartClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            iOSProgressShow();
            if (sProductDetail.getTypeId().equals("configurable")) {
                sku = sProductDetail.getSku();
                mSKU = sku;
                myCartController.addToCart(sku, OverviewFragment.sQuantityCount);
            } else {
                sku = sProductDetail.getSku();
                mSKU = sku;
                myCartController.addToCart(sProductDetail.getSku(), OverviewFragment.sQuantityCount);
            }

            eventGoogleAnalytics("Add Cart", "Product added in cart");
        }
    };


    public void productdetailSuccess(ProductsDetail resp) {
        iOSProgressHide();
        // Child products are stored only for a configurable product with at least one configurable
        // value; otherwise childProducts keeps its previous list.
        if (resp.getTypeId().equals("configurable")) {
            if (resp.getExtensionAttributes().getCustomConfigurableValues() != null && resp.getExtensionAttributes().getCustomConfigurableValues().size() > 0){
                childProductsSuccess(resp.getExtensionAttributes().getCustomConfigurableValues());
            }
        }

        this.sProductDetail = resp;
        mProductNameStr=sProductDetail.getName();
        mProductType = sProductDetail.getTypeId();
        mUrlKey = sProductDetail.getUrlKey();
        mToolbarTitle.setText(sProductDetail.getName() != null ? Html.fromHtml(sProductDetail.getName()).toString() : sProductDetail.getName());
        mMainLayout1.setVisibility(View.VISIBLE);
        // The overview tab reads the stock, so the tabs wait for it or for its failure (stored
        // details come first).
        if (sProductStockitems != null || mStockFailed)
            setupViewPager(mViewPager);
        iOSProgressHide();

    }

    /**
     * Only shows the message; the screen stays open with whatever it already shows.
     */
    public void failureDetails(String failureMsg) {
        iOSProgressHide();
        snackBar(failureMsg);
    }

    /**
     * The message is shown, and the tabs are built without a stock state once the details are in.
     */
    public void failureStockDetails(String msg) {
        iOSProgressHide();
        snackBar(msg);
        mStockFailed = true;
        // The adapter check keeps the tabs from being built a second time if the details already
        // built them.
        if (sProductDetail != null && mViewPager.getAdapter() == null)
            setupViewPager(mViewPager);
    }

    /**
     * Unlike failureDetails, this leaves the screen by running the back action after the toast.
     */
    public void failureroductDetails(String msg) {
        Toast.makeText(ProductdetailActivity.this, msg, Toast.LENGTH_SHORT).show();
        iOSProgressHide();
        onBackPressed();
    }

    public void productStockStatusSuccess(ProductStockitems detailsModel) {
        iOSProgressHide();
        sProductStockitems = detailsModel;
        // A later stock refresh from onResume only replaces sProductStockitems, because the tabs
        // already exist and are not rebuilt.
        if (sProductDetail != null && mViewPager.getAdapter() == null)
            setupViewPager(mViewPager);
    }


    public void cartTotalSuccess() {
        cartCount();
        iOSProgressHide();
    }

    public void cartSuccess(int TotalCount) {
        iOSProgressHide();
        cartCount();
        // A total of exactly 1 shows the added-to-cart text. Any other count, including 0, shows
        // the item-added text.
        if (TotalCount == 1){
            snackBar(AppConstants.getTextString(this, AppConstants.addedCartText));
        }else{
            snackBar(AppConstants.getTextString(this, AppConstants.itemAddtoCartText));
        }
    }

    @Override
    protected void onDestroy() {
        // Asks the VM for a garbage collection before the activity is torn down; the VM may ignore
        // the request.
        System.gc();
        super.onDestroy();
    }

    public void childProductsSuccess(List<ChildProducts> childProducts){
        this.childProducts = childProducts;
    }

    public void reviewSubmitSuccess(String message) {
        iOSProgressHide();
        Toast.makeText(ProductdetailActivity.this, message, Toast.LENGTH_SHORT).show();
        // Finishing and then starting the same intent reloads the screen, so details and stock are
        // fetched again after the review.
        finish();
        startActivity(getIntent());
    }

}
