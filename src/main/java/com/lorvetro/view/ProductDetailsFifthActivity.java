/*
 * Shows one product's detail screen. The sku comes from intent extras or a deep-link URI, and
 * ProductsController is asked for stock and details, with details parsed from a cached
 * CustomProductDetails row when one exists. Public handlers such as productdetailSuccess,
 * productReviews and keyFeatureSuccess then fill in price, images, description, reviews, key
 * features and related products. Configurable products get AttributeAdapter spinner rows; their
 * picks are stored through AttributeSelectedService and switch the screen to the matching child
 * product through getSkuid and priceChanges. Simple products with custom options get
 * SimpleAttributeAdapter rows that fill chooseList and mAdditionalPriceList and reprice through
 * CustomProductspriceChanges and additionalPriceChnages. The static sku is rewritten by many of
 * these steps and is what cart, stock and quantity calls read, so their order decides which
 * product they act on.
 */
package com.lorvetro.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.transition.Slide;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.KeyFeaturesAdapter;
import com.lorvetro.adapters.ProductReviewsAdapter;
import com.lorvetro.adapters.RecyclerViewHolders;
import com.lorvetro.adapters.SecondRelatedProductAdapter;
import com.lorvetro.controllers.MyCartController;
import com.lorvetro.controllers.ProductsController;
import com.lorvetro.database.AttributeSelectedService;
import com.lorvetro.database.AttributeService;
import com.lorvetro.database.CartImageService;
import com.lorvetro.database.ConfigurableProductOptionService;
import com.lorvetro.database.CustomProductDetailService;
import com.lorvetro.database.DatabaseHelper;
import com.lorvetro.database.MediaGalleryEntryService;
import com.lorvetro.database.ProductdetailService;
import com.lorvetro.database.ProductsLinkService;
import com.lorvetro.database.QuantityUpdateService;
import com.lorvetro.database.ValueService;
import com.lorvetro.database.WishListService;
import com.lorvetro.model.AttributeSelectedValues;
import com.lorvetro.model.cartModel.QuantityUpdateModel;
import com.lorvetro.model.productModel.AdditionalPriceModel;
import com.lorvetro.model.productModel.AttributeValue;
import com.lorvetro.model.productModel.ChildProducts;
import com.lorvetro.model.productModel.ConfigurableProductOption;
import com.lorvetro.model.productModel.CustomProductDetails;
import com.lorvetro.model.productModel.CustomProductLinks;
import com.lorvetro.model.productModel.KeyFeatures;
import com.lorvetro.model.productModel.Option;
import com.lorvetro.model.productModel.ProductStockitems;
import com.lorvetro.model.productModel.ProductsDetail;
import com.lorvetro.model.productModel.SimpleCustomOptionChildModel;
import com.lorvetro.model.productModel.SimpleCustomOptionModel;
import com.lorvetro.model.reviewsModel.ProductReviewsModel;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.utils.TouchyWebView;
import com.mzelzoghbi.zgallery.ZGallery;
import com.mzelzoghbi.zgallery.entities.ZColor;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that owns every view, service and controller of the product screen and handles all of
 * their clicks in onClick by view id; the two inner adapters reach its fields directly to change
 * sku, sProductDetail, chooseList and the price views.
 */
public class ProductDetailsFifthActivity extends BaseActivity implements View.OnClickListener {
    private Bundle mBundle;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Text views for the screen. mProductSku shows the product's sku text; mProductSKU only gets a
     * typeface here, and mToolbarTitle shows productName only while the app bar is fully
     * collapsed.
     */
    private PlaceholderTextView mToolbarTitle, mProductName, mPrice, mQuantityMinusText, mQuantityPlusText, mAddCartText, mQuantityNumber, mSpecialPrice, mProductDetailsLabel, mReviewsLabel,
            mProductDescription, mDescriptionsLabel, mRateWriteLabel, mRelatedProductsLabel, mCartText, mReviewsText, mStockLabel, mOptionLabel, mProductSku, mProductSKU;
    private RecyclerView mAttributeList, mReviewsList, mRelatedProductsView, mKeyFeaturesListView;
    private ImageView mCartIcon, mSearchIcon, productImage, mProductWishlist, mShareIcon;
    private LinearLayout mQuantityLayout, mCartAddLayout, mImageIndicator, mAttributeLayout;
    private RatingBar mReviewRatingBar;
    private CardView rateWriteView;
    private TouchyWebView mDescriptionView;

    public static boolean removecart = false;
    private RelativeLayout mReviewsLayout;
    private DatabaseHelper mDatabaseHelper;
    private ProductdetailService productdetailService;
    private ConfigurableProductOptionService configurableProductOptionService;
    private ProductsLinkService productsLinkService;
    private MediaGalleryEntryService mediaGalleryEntryService;
    private AttributeService mAttributeService;
    private ValueService valueService;
    private AttributeSelectedService attributeSelectedService;
    private CustomProductDetailService customProductDetailService;
    private WishListService wishListService;
    private QuantityUpdateService quantityUpdateService;
    /**
     * Public static, so every instance of this screen shares one value, and a later instance
     * overwrites it. sku is reassigned by onCreate, productdetailSuccess, the cart and plus
     * clicks, getSkuid, the child-product spinner and the custom-option spinner, which appends "~"
     * values to it. productName comes from the "name" extra and becomes the collapsed toolbar
     * title.
     */
    public static String sku, productName;
    /**
     * Chosen custom options for simple products, one AttributeSelectedValues per option id. It
     * stays null until a SimpleAttributeAdapter is constructed, and the cart click checks for that
     * null before validating required options.
     */
    private List<AttributeSelectedValues> chooseList;
    /**
     * Product currently shown. It is null until productdetailSuccess stores it, so the cart, plus,
     * image, review and option paths that read it assume details have already loaded.
     * Child-product selection overwrites its sku, price, image and gallery in place.
     */
    private ProductsDetail sProductDetail;
    private ProductStockitems sProductStockitems;
    private ProductsController productsController;
    private MyCartController myCartController;
    private SecondRelatedProductAdapter secondRelatedProductAdapter;
    private CartImageService cartImageService;
    private AttributeAdapter attributesAdapter;
    private ProductReviewsAdapter productReviewsAdapter;
    public static boolean lastqty = false;
    /**
     * When set, the next onResume clears it and asks for fresh stock for the current sku.
     */
    public static boolean sIsCart = false;
    public List<KeyFeatures> mKeyFeatureList;
    /**
     * Child products of a configurable product, replaced by childProductsSuccess. It is searched
     * by sku when a spinner pick or a price refresh needs the child's price and images.
     */
    public List<ChildProducts> childProducts = new ArrayList<ChildProducts>();
    /**
     * Sku used for wishlist checks and toggles. Unlike sku it is not changed by child or option
     * selection, so the wishlist always refers to the product that was opened.
     */
    public String mCommonSku = "";
    private String mSKU = "", mProductNameStr = "";

    /**
     * One-element holder for the cart quantity of the current sku. cartQtyRefresh sets it from the
     * stored cart row, and the minus click lowers it before sending the update.
     */
    private int mCount[] = {0};
    private List<QuantityUpdateModel> quantityUpdateModels = new ArrayList<QuantityUpdateModel>();
    private int mRefreshCount = 0;
    private String mProductType = "";
    /**
     * Collapsed-toolbar state. scrollRange holds -1 until the first offset callback caches the app
     * bar's total scroll range, and isShow records that the collapsed styling is active so the
     * expanded styling is put back only once.
     */
    private boolean isShow = false;
    private int scrollRange = -1;
    /**
     * Url key of the loaded product, fed into the share text; it stays empty until details arrive.
     */
    private String mUrlKey = "";
    private String priceSymbol;
    /**
     * Final and regular prices as first loaded. Custom-option surcharges are always added to these
     * originals, so picking a new drop-down value replaces the earlier surcharge instead of
     * stacking on it.
     */
    private double mProductPrice = 0, mOfferPrice = 0;
    LinearLayout mDescriptionViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivityTransitions();
        // Content is hidden until productdetailSuccess reveals it, so partially filled views are
        // not shown while requests are running.
        setContentView(R.layout.activity_products_details_fourth);
        /** Initialization  */
        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        mCoordinatorLayout.setVisibility(View.GONE);
        // Extras supply sku and name. mCommonSku gets the same sku so it still holds the opened
        // product after sku is rewritten later.
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            sku = mBundle.getString("sku");
            mCommonSku = mBundle.getString("sku");
            productName = mBundle.getString("name");

        }
        Intent intentNew = getIntent();

        intentNew.getAction();
        // getData returns the URI that opened the screen, which is non-null only when it was
        // launched through a link.
        Uri uri = intentNew.getData();

        if (uri != null) {

            // A deep-link URI replaces sku with its last path segment, and File keeps only the
            // name part. mCommonSku keeps the extras value when one was given.
            sku = new File(uri.getLastPathSegment()).getName();
            if (mCommonSku == null || mCommonSku.length() == 0) {
                mCommonSku = sku;
            }
        }
        floatingButton();


        // Runs after sku is settled because the layout setup starts the stock and detail requests
        // with it.
        initilaizationLayout();


        /** initialization methods ends here */
        cartTextCount();
        sendGoogleAnalytics("Product Details Screen");

    }

    @Override
    public void onResume() {
        super.onResume();

        // Recomputed on each resume so the cart badge and the stored quantity for this sku follow
        // changes made on other screens.
        cartTextCount();

        cartQtyRefresh(sku);

        if (sIsCart) {
            sIsCart = false;
            productsController.getProductStock(sku);
        }
    }


    /**
     * Loads details for the given sku, preferring a locally stored copy. When
     * CustomProductDetailService has rows for the sku, the first row's stored response is handed
     * to parseProductDetailsResponse and no network request is made. When there are no rows, or
     * the lookup or parse throws, it falls back to getProductDetail.
     */
    public void loadDetails(String sku) {
        try {
            // The lookup runs twice, once to test and once to fetch. Both a null result and an
            // empty list lead to the network request.
            if (customProductDetailService.retrieveSingleCustomProductDetails(sku) != null && customProductDetailService.retrieveSingleCustomProductDetails(sku).size() > 0) {

                List<CustomProductDetails> customProductDetails = new ArrayList<CustomProductDetails>();
                customProductDetails = customProductDetailService.retrieveSingleCustomProductDetails(sku);
                productsController.parseProductDetailsResponse(customProductDetails.get(0).getDetails());

            } else {
                productsController.getProductDetail(sku);

            }
        } catch (Exception e) {
            e.printStackTrace();

            productsController.getProductDetail(sku);

        }
    }


    /**
     * initialize the layouts here.
     */
    private void initilaizationLayout() {
        // Shown here, and hidden again by productdetailSuccess, configSuccess or one of the
        // failure handlers.
        iOSProgressShow();
        // Database services are created before any request is sent and before any handler can use
        // them.
        mDatabaseHelper = new DatabaseHelper(this);
        productdetailService = new ProductdetailService(this);
        configurableProductOptionService = new ConfigurableProductOptionService(this);
        productsLinkService = new ProductsLinkService(this);
        mediaGalleryEntryService = new MediaGalleryEntryService(this);
        mAttributeService = new AttributeService(this);
        valueService = new ValueService(this);
        wishListService = new WishListService(this);
        customProductDetailService = new CustomProductDetailService(this);
        mToolbarTitle = (PlaceholderTextView) findViewById(R.id.toolbar_title);
        mCartIcon = (ImageView) findViewById(R.id.cart_icon);
        mSearchIcon = (ImageView) findViewById(R.id.search_icon);
        mShareIcon = (ImageView) findViewById(R.id.share_option);
        mCartText = (PlaceholderTextView) findViewById(R.id.cart_text);
        mToolbarTitle.setTypeface(robotoRegular);
        mToolbarTitle.setTextColor(Color.parseColor(CustomBackground.mWhiteColor));
        quantityUpdateService = new QuantityUpdateService(this);
        mProductName = (PlaceholderTextView) findViewById(R.id.product_name);
        productImage = (ImageView) findViewById(R.id.product_image);
        mProductWishlist = (ImageView) findViewById(R.id.wishlist_icon);
        mAddCartText = (PlaceholderTextView) findViewById(R.id.add_to_cart_text);
        mProductDescription = (PlaceholderTextView) findViewById(R.id.product_short_description);
        mDescriptionView = (TouchyWebView) findViewById(R.id.description_view);
        mDescriptionViewLayout = (LinearLayout) findViewById(R.id.description_view_layout);
        mPrice = (PlaceholderTextView) findViewById(R.id.product_price);
        mSpecialPrice = (PlaceholderTextView) findViewById(R.id.special_price);
        mQuantityMinusText = (PlaceholderTextView) findViewById(R.id.quantity_minus_text);
        mQuantityPlusText = (PlaceholderTextView) findViewById(R.id.quantity_plus_text);
        mQuantityNumber = (PlaceholderTextView) findViewById(R.id.quantity_text);
        mProductDetailsLabel = (PlaceholderTextView) findViewById(R.id.key_feature_label);
        mImageIndicator = (LinearLayout) findViewById(R.id.indicator_layout);
        mProductSku = (PlaceholderTextView) findViewById(R.id.product_sku);
        mProductSKU = (PlaceholderTextView) findViewById(R.id.sku);
        mRelatedProductsLabel = (PlaceholderTextView) findViewById(R.id.related_products_label);
        mRelatedProductsView = (RecyclerView) findViewById(R.id.related_products_listView);
        mStockLabel = (PlaceholderTextView) findViewById(R.id.stock_label);
        mReviewsLabel = (PlaceholderTextView) findViewById(R.id.reviews_label);
        mDescriptionsLabel = (PlaceholderTextView) findViewById(R.id.description_lable);
        mRateWriteLabel = (PlaceholderTextView) findViewById(R.id.write_and_rate);
        rateWriteView = (CardView) findViewById(R.id.submit_review_label);
        mReviewsList = (RecyclerView) findViewById(R.id.reviews_list);
        mQuantityLayout = (LinearLayout) findViewById(R.id.quantity_layout);
        mCartAddLayout = (LinearLayout) findViewById(R.id.cart_layout);
        mAttributeLayout = (LinearLayout) findViewById(R.id.attributes_layout);
        mOptionLabel = (PlaceholderTextView) findViewById(R.id.option_label);
        mAttributeList = (RecyclerView) findViewById(R.id.attributes_list);
        mKeyFeaturesListView = (RecyclerView) findViewById(R.id.key_feature_list);
        mReviewRatingBar = (RatingBar) findViewById(R.id.review_rating_bar);
        mReviewsText = (PlaceholderTextView) findViewById(R.id.reviews_text);
        mReviewsLayout = (RelativeLayout) findViewById(R.id.reviews_layout);
        productsController = new ProductsController(this);
        myCartController = new MyCartController(this);
        cartImageService = new CartImageService(this);

        // Every clickable view registers this activity, so onClick picks the action by view id.
        mRateWriteLabel.setOnClickListener(this);

        attributeSelectedService = new AttributeSelectedService(this);

        mShareIcon.setImageDrawable(CustomBackground.customDrawable(this, R.drawable.share_square, CustomBackground.mNormalGray));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(CustomBackground.customDrawable(this, R.drawable.ic_arrow_back, CustomBackground.mWhiteColor));

        // Related products scroll sideways in one row; the key features list below is vertical.
        mRelatedProductsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRelatedProductsView.smoothScrollToPosition(0);
        mRelatedProductsView.setHasFixedSize(true);
        mRelatedProductsView.setNestedScrollingEnabled(true);

        mKeyFeaturesListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Key features and the plain description stay hidden until keyFeatureSuccess has a
        // non-empty list, while the web view layout is shown to hold the HTML description.
        mKeyFeaturesListView.setVisibility(View.GONE);
        mProductDetailsLabel.setVisibility(View.GONE);
        mProductDescription.setVisibility(View.GONE);
        mDescriptionViewLayout.setVisibility(View.VISIBLE);
        mKeyFeatureList = new ArrayList<>();
        // Stock is requested before details, so the stock label can be filled in before the
        // product itself.
        productsController.getProductStock(sku);

        loadDetails(sku);

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // A transparent expanded title leaves the title to mToolbarTitle, which the offset
        // listener fills only when collapsed.
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        // Color.parseColor throws on an unparsable string; the catch keeps the default scrim color
        // so setup can go on.
        try {
            collapsingToolbarLayout.setContentScrimColor(Color.parseColor(CustomBackground.mThemeColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts the icons and title in the theme color that suits the expanded header, before the
        // offset listener takes over.
        if (collapsingToolbarLayout.isEnabled()) {
            getSupportActionBar().setHomeAsUpIndicator(CustomBackground.customDrawable(this, R.drawable.ic_arrow_back, CustomBackground.mThemeColor));
            mToolbarTitle.setTextColor(Color.parseColor(CustomBackground.mThemeColor));

            mCartIcon.setImageDrawable(CustomBackground.customDrawable(this, R.drawable.ic_cart, CustomBackground.mThemeColor));
            mSearchIcon.setImageDrawable(CustomBackground.customDrawable(this, R.drawable.ic_search, CustomBackground.mThemeColor));

        }
        // Switches toolbar styling as the header collapses. The offset i is 0 when fully expanded
        // and minus the scroll range when fully collapsed. For a range of 400, an offset of -400
        // gives 400 + -400 = 0, so the tint colors and the product name are applied. Any other
        // offset after that restores the theme colors and clears the title once, guarded by
        // isShow.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (scrollRange == -1)
                    scrollRange = appBarLayout.getTotalScrollRange();
                if (scrollRange + i == 0) {
                    isShow = true;
                    getSupportActionBar().setHomeAsUpIndicator(CustomBackground.customDrawable(ProductDetailsFifthActivity.this, R.drawable.ic_arrow_back, CustomBackground.mTintColor));
                    mToolbarTitle.setTextColor(Color.parseColor(CustomBackground.mTextColor));
                    mToolbarTitle.setText(productName);
                    mCartIcon.setImageDrawable(CustomBackground.customDrawable(ProductDetailsFifthActivity.this, R.drawable.ic_cart, CustomBackground.mTintColor));
                    mSearchIcon.setImageDrawable(CustomBackground.customDrawable(ProductDetailsFifthActivity.this, R.drawable.ic_search, CustomBackground.mTintColor));


                } else if (isShow) {
                    isShow = false;
                    getSupportActionBar().setHomeAsUpIndicator(CustomBackground.customDrawable(ProductDetailsFifthActivity.this, R.drawable.ic_arrow_back, CustomBackground.mThemeColor));
                    mToolbarTitle.setText("");

                    mCartIcon.setImageDrawable(CustomBackground.customDrawable(ProductDetailsFifthActivity.this, R.drawable.ic_cart, CustomBackground.mThemeColor));
                    mSearchIcon.setImageDrawable(CustomBackground.customDrawable(ProductDetailsFifthActivity.this, R.drawable.ic_search, CustomBackground.mThemeColor));
                }
            }
        });
        // The add-to-cart text is styled twice; the typeface, white color and text set right after
        // it are the ones that stay.
        CustomBackground.setTextPropertyWithColor(mAddCartText, AppConstants.getTextString(this, AppConstants.addCartText), robotoMedium, CustomBackground.mWhiteColor);
        CustomBackground.setTextPropertyWithColor(mRelatedProductsLabel, AppConstants.getTextString(this, AppConstants.relatedProducts), robotoMedium, CustomBackground.mNormalGray);
        mAddCartText.setTypeface(robotoLight);
        mAddCartText.setTextColor(Color.WHITE);
        mAddCartText.setText(AppConstants.getTextString(this, AppConstants.addCartText));
        mAddCartText.setAllCaps(true);
        mQuantityNumber.setTypeface(robotoLight);
        mQuantityNumber.setTextColor(Color.WHITE);

        mProductSKU.setTypeface(robotoRegular);
        // The quantity number and the plus and minus labels get round backgrounds of two kinds.
        CustomBackground.setRoundButtonBackground(mQuantityNumber);
        CustomBackground.setRoundButtonBackground1(mQuantityMinusText);
        CustomBackground.setRoundButtonBackground1(mQuantityPlusText);
        rateWriteView.setVisibility(View.VISIBLE);

        CustomBackground.setTextPropertyWithColor(mRateWriteLabel, AppConstants.getTextString(this, AppConstants.writeReviewText), robotoMedium, CustomBackground.mBlackColor);

        CustomBackground.setTextPropertyWithColor(mReviewsLabel, AppConstants.getTextString(this, AppConstants.reviewsText), robotoRegular, CustomBackground.mNormalGray);

        mCartAddLayout.setBackgroundColor(Color.parseColor(CustomBackground.mThemeColor1));
        /** Need to add the click listener. */
        mCartIcon.setOnClickListener(this);
        mSearchIcon.setOnClickListener(this);
        mCartAddLayout.setOnClickListener(this);
        productImage.setOnClickListener(this);
        mShareIcon.setOnClickListener(this);
        mProductWishlist.setOnClickListener(this);
        mQuantityPlusText.setOnClickListener(this);
        mQuantityMinusText.setOnClickListener(this);
    }


    /**
     * @methodName initActivityTransitions
     * @decription transition activity
     */
    private void initActivityTransitions() {
        // Slide and window transitions exist only from API 21, so older devices get the default
        // animation. Excluding the status bar background keeps it fixed while content slides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.excludeTarget(android.R.id.statusBarBackground, true);
            getWindow().setEnterTransition(slide);
            getWindow().setReturnTransition(slide);
        }
    }


    /**
     * @param ev
     * @return This method return touchevent
     * @MethodName dispatchTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A NullPointerException while dispatching ends the event and returns false, meaning it
        // was not consumed, instead of crashing the screen.
        try {
            return super.dispatchTouchEvent(ev);

        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * @return This will set and refresh cart text
     * @MethodName cartTextCount.
     */
    private void cartTextCount() {
        // Writes the quantity total from QuantityUpdateService into the "cart_count" preference
        // and then reads it back for the badge. If the database read throws, the earlier stored
        // value is used.
        SharedPreference sharedPreference = SharedPreference.getInstance();
        try {
            SharedPreference.getInstance().saveString(this, "cart_count", quantityUpdateService.retrieveQty() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The badge is hidden when the preference holds "empty" or "0"; any other string is shown
        // as the count.
        if (sharedPreference.getString(this, "cart_count").equals("empty") || sharedPreference.getString(this, "cart_count").equals("0")) {
            mCartText.setVisibility(View.GONE);
        } else {
            mCartText.setVisibility(View.VISIBLE);
            CustomBackground.setCartCircle(mCartText);
            mCartText.setText(SharedPreference.getInstance().getString(this, "cart_count"));
        }
    }


    /**
     * @param v
     * @return This method return onclick of add to cart, plus and minus
     * @MethodName onClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_icon:
                startActivity(new Intent(ProductDetailsFifthActivity.this, MyCartActivity.class));
                break;
            case R.id.cart_layout:
                // Uses the sku now held by sProductDetail, which is the chosen child's sku after a
                // configurable pick, and drops any "~" suffix added by custom options.
                sku = sProductDetail.getSku();
                if (sProductDetail.getTypeId().equals("configurable")) {
                    iOSProgressShow();
                    myCartController.addToCart(sku, 1);

                } else {
                    // Simple products with custom options go through a required-option check
                    // first. A required entry whose value is blank, such as a drop-down left on
                    // its first "please select" entry with option type id "", blocks the add and
                    // shows the select-option toast. When chooseList is null the plain add runs.
                    if (sProductDetail.getTypeId().equals("simple") && (sProductDetail.getcheckoption().equals("1")) && chooseList != null) {
                        boolean isnotCompleted = false;
                        for (int i = 0; i < chooseList.size(); i++) {
                            if (chooseList.get(i).getmValue().trim().length() == 0 && chooseList.get(i).getmIsRequire()) {
                                isnotCompleted = true;
                                break;
                            }
                        }
                        if (!isnotCompleted) {
                            iOSProgressShow();
                            myCartController.addToCartSimpleCustomOption(sku, 1, chooseList);
                        } else {
                            Toast.makeText(this, AppConstants.getTextString(this, AppConstants.selectOptionText), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        iOSProgressShow();
                        myCartController.addToCart(sku, 1);

                    }
                }

                // Sent for every tap on the cart layout, whichever branch ran.
                eventGoogleAnalytics("Add to cart", "products added in cart");
                break;
            case R.id.product_image:
                // Opens a full-screen gallery of all media gallery entries of the shown product;
                // the title passes through Html.fromHtml to strip markup when the name is not
                // null.
                ZGallery.with(ProductDetailsFifthActivity.this, getDummyImageList())
                        .setToolbarTitleColor(CustomBackground.mTextColor)
                        .setGalleryBackgroundColor(ZColor.WHITE)
                        .setToolbarColorResId(CustomBackground.mThemeColor)
                        .setTitle(sProductDetail.getName() != null ? Html.fromHtml(sProductDetail.getName()).toString() : sProductDetail.getName())
                        .setToolbarIconColor(CustomBackground.mTintColor)
                        .show();
                break;
            case R.id.quantity_minus_text:
                try {
                    // Finds the cart row for the current sku. With no row, the break leaves the
                    // switch and nothing changes.
                    quantityUpdateModels = quantityUpdateService.retrieveBySKU(ProductDetailsFifthActivity.this, sku);
                    if (quantityUpdateModels == null || quantityUpdateModels.isEmpty()) {
                        break;
                    }
                    // The item id is turned into text and parsed back to an int, whatever type the
                    // model returns it as.
                    int itemId[] = {Integer.parseInt(String.valueOf(quantityUpdateModels.get(0).getItem_id()))};
                    // mCount is lowered locally before the request. From 2 it becomes 1, and
                    // removeCartItem is sent with quantity 1; from 1 it becomes 0, and the whole
                    // item is deleted. When it is already 0 no request is sent.
                    if (mCount[0] != 0) {
                        mCount[0]--;
                        if (mCount[0] == 0) {
                            iOSProgressShow();
                            myCartController.deleteCartItems(itemId[0]);
                        } else {
                            iOSProgressShow();
                            myCartController.removeCartItem(itemId[0], mCount[0]);
                        }
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.quantity_plus_text:
                iOSProgressShow();
                // Both product types take the same path: sku is reset from sProductDetail and one
                // unit is added through addToCart.
                if (sProductDetail.getTypeId().equals("configurable")) {

                    sku = sProductDetail.getSku();
                    myCartController.addToCart(sku, 1);
                } else {

                    sku = sProductDetail.getSku();
                    myCartController.addToCart(sku, 1);
                }
                break;
            case R.id.search_icon:
                eventGoogleAnalytics("Search", "Products name search");
                startActivity(new Intent(ProductDetailsFifthActivity.this, RecentSearchActivity.class));
                // The detail screen closes after opening search, so going back from search does
                // not return here.
                finish();
                break;
            case R.id.share_option:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is built from the product's url key, which is empty until
                // details have loaded.
                sendIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.getShareString(mUrlKey));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                eventGoogleAnalytics("Share", "Product share");
                break;
            case R.id.wishlist_icon:
                try {
                    // A "customer_token" of "empty" means no customer session, so the user is sent
                    // to login. Otherwise the heart toggles: the item is added when the local
                    // wishlist table lacks mCommonSku, or removed by its stored item id, and
                    // nothing is sent when that id is null.
                    if (!SharedPreference.getInstance().getString(this, "customer_token").equals("empty")) {
                        if (!wishListService.checkWishListItem(mCommonSku)) {
                            iOSProgressShow();
                            productsController.addWishlist(mCommonSku);
                        } else {
                            String item_id = wishListService.retrieveSingleItemId(mCommonSku);
                            if (item_id != null)
                            {
                                iOSProgressShow();
                                productsController.removeWishlist(item_id);
                            }
                        }
                    } else {

                        callLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                eventGoogleAnalytics("Wishlist click", "Wishlist added");
                break;
            case R.id.write_and_rate:
                // Reviews also need a customer session; the review screen receives the product id
                // and name of the product now shown.
                if (!SharedPreference.getInstance().getString(ProductDetailsFifthActivity.this, "customer_token").equals("empty")) {
                    Intent intent1 = new Intent(this, ReviewSubmit.class);
                    intent1.putExtra("product_id", sProductDetail.getIdProduct());
                    intent1.putExtra("product_name", sProductDetail.getName());
                    startActivity(intent1);
                } else {
                    callLogin();
                }

                break;
        }
    }
    /**
     * Reloads the stored cart quantity for the given sku into mCount, which the minus click reads.
     * The first matching row's quantity is used, and with no row the count becomes 0, so a minus
     * tap sends nothing. The cart layout is shown in both cases, and a database error leaves
     * mCount unchanged.
     */
    public void cartQtyRefresh(String sku) {
        try {
            if (quantityUpdateService.retrieveBySKU(ProductDetailsFifthActivity.this, sku) != null && !quantityUpdateService.retrieveBySKU(ProductDetailsFifthActivity.this, sku).isEmpty() && !quantityUpdateService.retrieveBySKU(ProductDetailsFifthActivity.this, sku).equals("0")) {
                quantityUpdateModels = quantityUpdateService.retrieveBySKU(ProductDetailsFifthActivity.this, sku);
                mCount = new int[]{Integer.parseInt(String.valueOf(quantityUpdateModels.get(0).getQuantity()))};
                mCartAddLayout.setVisibility(View.VISIBLE);
                mCount[0] = quantityUpdateModels.get(0).getQuantity();
            } else {
                mCartAddLayout.setVisibility(View.VISIBLE);
                mCount[0] = 0;

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return In success handles the stock values and status of the product
     * @MethodName productStockStatusSuccess.
     */
    public void productStockStatusSuccess(ProductStockitems sProductStockitems) {
        // The stock label reads in stock only when both the quantity and the status are above
        // zero. A quantity of 5 with status 0 still shows out of stock, in the red color.
        this.sProductStockitems = sProductStockitems;

        if (this.sProductStockitems.getStockQty() > 0 && this.sProductStockitems.getStockStatus() > 0) {

            CustomBackground.setTextPropertyWithColor(mStockLabel, AppConstants.getTextString(this, AppConstants.inStockText), robotoLight, CustomBackground.mThemeColor);
            CustomBackground.setBackgroundTextColor(mStockLabel, CustomBackground.mThemeColor);

        } else {

            CustomBackground.setTextPropertyWithColor(mStockLabel, AppConstants.getTextString(this, AppConstants.outOfStockText), robotoLight, CustomBackground.mRedColor);
            CustomBackground.setBackgroundTextColor(mStockLabel, CustomBackground.mRedColor);

        }
    }

    /**
     * @param message This is the failure if we get any product detail api failure
     * @MethodName failureDetails  For product detailes api failure
     * @return Show the failure message
     */
    public void failureDetails(String message) {
        // Shows the message in a snackbar and still sets the wishlist icon, so the heart reflects
        // the local table even when details failed.
        iOSProgressHide();
        snackBar(message);
        checkWishList();
    }

    public void failureStockDetails(String message) {
        iOSProgressHide();
    }

    /**
     * Common failure for the list response
     *
     * @param message
     */
    public void failureroductDetails(String message) {
        // A failed product list closes the screen through onBackPressed after the toast.
        Toast.makeText(ProductDetailsFifthActivity.this, message, Toast.LENGTH_SHORT).show();
        iOSProgressHide();
        onBackPressed();
    }

    /**
     * Red heart when mCommonSku is in the local wishlist table, grey otherwise. A database error
     * leaves the icon as it was.
     */
    public void checkWishList() {
        try {
            if (wishListService.checkWishListItem(mCommonSku)) {
                mProductWishlist.setImageResource(R.drawable.ic_wish_red_new);
            } else {
                mProductWishlist.setImageResource(R.drawable.ic_wish_grey_new);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the success response from api
     *
     * @param sProductDetail
     */
    public void productdetailSuccess(ProductsDetail sProductDetail)
    {


        // Reviews and key features are requested by product id first, then the product is stored
        // and drawn.
        iOSProgressHide();
        productsController.getProductReviews(sProductDetail.getIdProduct());
        productsController.getKeyProductFeatures(sProductDetail.getIdProduct());

        this.sProductDetail = sProductDetail;
        mUrlKey = this.sProductDetail.getUrlKey();
        mProductNameStr = this.sProductDetail.getName();
        mProductType = this.sProductDetail.getTypeId();
        // An empty or null final price is treated as "0", since parseDouble throws on an empty
        // string. These values are the base prices that custom-option surcharges are added to.
        mProductPrice = Double.parseDouble(this.sProductDetail.getFinalPrice() != null && this.sProductDetail.getFinalPrice().trim().length() > 0 ? this.sProductDetail.getFinalPrice() : "0");
        mOfferPrice = this.sProductDetail.getPrice();
        if (this.sProductDetail.getTypeId().equals("configurable")) {

            // The child product list is stored first, so later spinner picks can find a child by
            // sku.
            if (sProductDetail.getExtensionAttributes().getCustomConfigurableValues() != null && sProductDetail.getExtensionAttributes().getCustomConfigurableValues().size() > 0) {
                childProductsSuccess(sProductDetail.getExtensionAttributes().getCustomConfigurableValues());
            }
            int length = sProductDetail.getExtensionAttributes().getConfigurableProductOptions().size();
            List<String> attrname = new ArrayList<String>();
            // configSuccess runs once per configurable option, and each run builds the attribute
            // adapter from the full option list, so the last run decides what is shown. With no
            // options it is not called.
            for (int i = 0; i < length; i++) {

                attrname.add(sProductDetail.getExtensionAttributes().getConfigurableProductOptions().get(i).getLabel());


                configSuccess();
            }
        } else if (this.sProductDetail.getTypeId().equals("simple") & this.sProductDetail.getcheckoption().equals("1") && this.sProductDetail.getSimplecustomoption().trim().length() > 0) {
            configSuccess();
        }


        // From here on sku is the loaded product's own sku, which may differ from the value passed
        // in by extras or a link.
        sku = sProductDetail.getSku();
        setProductDetails();
        mCoordinatorLayout.setVisibility(View.VISIBLE);
        // Related products are shown only when the custom links list is non-empty; in that case
        // similar products are also requested from the product links.
        if (!(sProductDetail.getExtensionAttributes().getCustomProductLinks() == null || sProductDetail.getExtensionAttributes().getCustomProductLinks().size() == 0))
        {
            success(sProductDetail.getExtensionAttributes().getCustomProductLinks());
            productsController.getSimularProducts(sProductDetail.getProductLinks());

        }


    }

    /**
     * Draws price, name, image, description, sku and gallery dots from sProductDetail. It resets
     * mAdditionalPriceFlag so the next surcharge update takes the newly drawn prices as its base.
     * Spinner and option handlers call it again after changing sProductDetail, so it must always
     * read the field, not the loaded original.
     */
    private void setProductDetails() {
        mAdditionalPriceFlag = 0;
        checkWishList();
        ProductsDetail sProductDetail = this.sProductDetail;
        priceSymbol = SharedPreference.getInstance().getString(this, "currency_symbol");
        // Reloads the cart quantity for whatever sku is current, so a child product shows its own
        // count.
        cartQtyRefresh(sku);
        Picasso.with(this).load(AppConstants.mMediaUrl + sProductDetail.getImageUrl()).placeholder(R.drawable.place_holder).fit().into(productImage);
        // A discount is shown when the final price is present, is not the string "0", and differs
        // from the regular price. With price 100, final "80" and a price format of 2, the pattern
        // becomes "%.2f": the main price shows the symbol with 80.00 and the struck-through
        // special price shows 100.00. Otherwise only the regular price is shown.
        if (sProductDetail.getFinalPrice() != null && sProductDetail.getFinalPrice().trim().length() > 0 && !sProductDetail.getFinalPrice().equals("0") && sProductDetail.getPrice() != Double.parseDouble(sProductDetail.getFinalPrice()))
        {

            CustomBackground.setTextPropertyWithColor(mPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", Double.parseDouble(sProductDetail.getFinalPrice())), robotoRegular, CustomBackground.mPriceTextColor);

            CustomBackground.setTextPropertyWithColor(mSpecialPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", sProductDetail.getPrice()), robotoRegular, CustomBackground.mNormalGray);

            mSpecialPrice.setPaintFlags(mSpecialPrice.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);
            mSpecialPrice.setVisibility(View.VISIBLE);

        }
        else
        {
            mSpecialPrice.setVisibility(View.GONE);


            CustomBackground.setTextPropertyWithColor(mPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", sProductDetail.getPrice()), robotoRegular, CustomBackground.mPriceTextColor);
        }

        CustomBackground.setTextPropertyWithColor(mProductName, sProductDetail.getName(), robotoRegular, CustomBackground.mBlackColor);
        // Media placeholders become absolute URLs. src="{{media url="x.jpg"}}" first becomes
        // src="<domain>pub/media/x.jpg"}}" and then, with the "}} removed,
        // src="<domain>pub/media/x.jpg". Without placeholders, every src=" is prefixed with the
        // domain instead.
        if (sProductDetail.getDescription() != null && sProductDetail.getDescription().contains("{{media url=")) {
            String description = sProductDetail.getDescription().replace("src=\"{{media url=\"", "src=\"" + AppConstants.mDomainUrl + "pub/media/");
            CustomBackground.setTextPropertyWithColor(mProductDescription, description.replace("\"}}", ""), robotoLight, CustomBackground.mDKGrayColor);
            mProductDescription.setText(description.replace("\"}}", ""));
        } else {
            if (sProductDetail.getDescription() != null) {
                if (sProductDetail.getDescription() != null) {
                    CustomBackground.setTextPropertyWithColor(mProductDescription, sProductDetail.getDescription().replace("src=\"", "src=\"" + AppConstants.mDomainUrl), robotoLight, CustomBackground.mDKGrayColor);
                }
            }
        }
        // The web view fits the page to its width and allows pinch zoom with no on-screen zoom
        // buttons.
        mDescriptionView.getSettings().setLoadWithOverviewMode(true);
        mDescriptionView.getSettings().setSupportZoom(true);
        mDescriptionView.getSettings().setBuiltInZoomControls(true);
        mDescriptionView.getSettings().setDisplayZoomControls(false);

        if (sProductDetail.getDescription() != null && sProductDetail.getDescription().contains("{{media url=")) {
            String description = sProductDetail.getDescription().replace("src=\"{{media url=\"", "src=\"" + AppConstants.mDomainUrl + "pub/media/");
            // The HTML is loaded with empty base and history URLs, so images load only through the
            // absolute src values built above.
            mDescriptionView.loadDataWithBaseURL("", description.replace("\"}}", ""), "text/html",
                    "UTF-8", "");
        } else if (sProductDetail.getDescription() != null) {
            mDescriptionView.loadDataWithBaseURL("", sProductDetail.getDescription().replace("src=\"", "src=\"" + AppConstants.mDomainUrl), "text/html",
                    "UTF-8", "");
        }

        CustomBackground.setTextPropertyWithColor(mProductSku, sProductDetail.getSku(), robotoLight, CustomBackground.mNormalGray);
        CustomBackground.setTextPropertyWithColor(mDescriptionsLabel, AppConstants.getTextString(this, AppConstants.descriptionText), robotoMedium, CustomBackground.mNormalGray);
        CustomBackground.setTextPropertyWithColor(mProductDetailsLabel, AppConstants.getTextString(this, AppConstants.productDetailsText), robotoMedium, CustomBackground.mNormalGray);
        // Rebuilt on every call: one small button per gallery entry, the first with the dark
        // indicator and the rest light.
        mImageIndicator.removeAllViews();
        for (int i = 0; i < sProductDetail.getMediaGalleryEntries().size(); i++) {
            Button button = new Button(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.imageIndicator_width), (int) getResources().getDimension(R.dimen.imageIndicator_height));
            layoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.imageIndicator_right), 0);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            button.setLayoutParams(layoutParams);
            button.setTag(0);
            if (i == 0) {
                AppConstants.setBackground(button, R.drawable.indicator_circle, this);
            } else {
                AppConstants.setBackground(button, R.drawable.indicator_circle_light, this);
            }

            mImageIndicator.addView(button);
        }
        // Stores the drawn prices without the currency symbol. For example, the symbol followed by
        // 80.00 becomes "80.00", which additionalPriceChnages parses as its base.
        mOldPriceStr = mPrice.getText().toString().trim().replace(priceSymbol, "").trim();
        mOldOfferPriceStr = mSpecialPrice.getText().toString().trim().replace(priceSymbol, "").trim();
    }


    /**
     * @return This is success for updating cart qty, quote id
     * @MethodName cartTotalSuccess.
     */
    public void cartTotalSuccess() {
        // Refreshes the cart badge after the cart totals update, then hides the progress.
        cartTextCount();
        iOSProgressHide();
    }

    /**
     * @return This is success for the add to cart api
     * @MethodName cartSuccess.
     */
    public void cartSuccess(int addType) {
        iOSProgressHide();
        cartTextCount();
        // An addType of 1 shows the added-to-cart message; any other value shows the item-added
        // text.
        if (addType == 1) {
            snackBar(AppConstants.getTextString(this, AppConstants.addedCartText));
        } else {
            snackBar(AppConstants.getTextString(this, AppConstants.itemAddtoCartText));
        }

    }

    /**
     * Full image URLs for the gallery, made by prefixing mMediaUrl to each media gallery entry's
     * file path, in entry order.
     */
    private ArrayList<String> getDummyImageList() {
        ArrayList<String> mList = new ArrayList<>();

        for (int i = 0; i < sProductDetail.getMediaGalleryEntries().size(); i++) {
            mList.add(AppConstants.mMediaUrl + sProductDetail.getMediaGalleryEntries().get(i).getFile());

        }
        return mList;
    }

    /**
     * @param mCustomProductLinks
     * @return This is response for similar products
     * @MethodName success.
     */
    public void success(List<CustomProductLinks> mCustomProductLinks) {
        // Binds the related products list and makes its label and list visible; it is only reached
        // with a non-empty list.
        secondRelatedProductAdapter = new SecondRelatedProductAdapter(ProductDetailsFifthActivity.this, mCustomProductLinks);
        mRelatedProductsLabel.setVisibility(View.VISIBLE);
        mRelatedProductsView.setVisibility(View.VISIBLE);
        mRelatedProductsView.setAdapter(secondRelatedProductAdapter);


    }

    /**
     * @return This is response for config product options
     * @MethodName configSuccess.
     */
    public void configSuccess() {
        // Builds the option rows for the loaded product type. Configurable products get one
        // spinner per configurable option in a two-column grid. Simple products with a check
        // option of "1" get rows parsed from the custom-option JSON, and other products hide the
        // options area. The progress is hidden in every case.
        if (sProductDetail.getTypeId().equals("configurable")) {

            CustomBackground.setTextPropertyWithColor(mOptionLabel, "Options", robotoLight, CustomBackground.mBlackColor);

            List<ConfigurableProductOption> mAttrlist = new ArrayList<ConfigurableProductOption>();

            mAttrlist = sProductDetail.getExtensionAttributes().getConfigurableProductOptions();
            List<Option> options = new ArrayList<>();
            // Each configurable option is copied into an Option carrying its label, product id and
            // values, which is what AttributeAdapter binds.
            for (int i = 0; i < mAttrlist.size(); i++) {

                Option option = new Option();
                option.setLabel(mAttrlist.get(i).getLabel());
                option.setProductId(mAttrlist.get(i).getProductId());
                option.setAttrvalues(mAttrlist.get(i).getValues());

                options.add(option);
            }
            mAttributeLayout.setVisibility(View.VISIBLE);
            mAttributeList.setLayoutManager(new GridLayoutManager(this, 2));

            attributesAdapter = new AttributeAdapter(ProductDetailsFifthActivity.this, options);
            mAttributeList.setAdapter(attributesAdapter);
        } else if (sProductDetail.getTypeId().equals("simple") && sProductDetail.getcheckoption().equals("1")) {
            if (sProductDetail.getSimplecustomoption().trim().length() > 0) {
                mAttributeLayout.setVisibility(View.VISIBLE);
                try {
                    List<SimpleCustomOptionModel> mSimpleCustomOptionModelList = new ArrayList<>();
                    // Each JSON entry needs product_sku, option_id, title, type and is_require;
                    // price defaults to "0" when absent. Value entries need option_type_id and
                    // title, and a null price becomes "0". A missing required key throws, so no
                    // adapter is set and the options area stays empty.
                    JSONArray mJsonArray = new JSONArray(sProductDetail.getSimplecustomoption());
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                        SimpleCustomOptionModel mSimpleCustomOptionModel = new SimpleCustomOptionModel();
                        mSimpleCustomOptionModel.setProductSku(mJsonObject.getString("product_sku"));
                        mSimpleCustomOptionModel.setOptionId(mJsonObject.getString("option_id"));
                        mSimpleCustomOptionModel.setTitle(mJsonObject.getString("title"));
                        mSimpleCustomOptionModel.setType(mJsonObject.getString("type"));
                        mSimpleCustomOptionModel.setIsRequired(mJsonObject.getBoolean("is_require"));
                        mSimpleCustomOptionModel.setPrice(mJsonObject.has("price") ? mJsonObject.getString("price") : "0");
                        List<SimpleCustomOptionChildModel> mSimpleCustomOptionChildModelList = new ArrayList<>();
                        if (mJsonObject.has("values")) {
                            JSONArray mJsonArray1 = mJsonObject.getJSONArray("values");
                            for (int j = 0; j < mJsonArray1.length(); j++) {
                                JSONObject mJsonObject1 = mJsonArray1.getJSONObject(j);
                                SimpleCustomOptionChildModel mSimpleCustomOptionChildModel = new SimpleCustomOptionChildModel();
                                mSimpleCustomOptionChildModel.setPrice(!mJsonObject1.isNull("price") ? mJsonObject1.getString("price") : "0");
                                mSimpleCustomOptionChildModel.setOptionTypeId(mJsonObject1.getString("option_type_id"));
                                mSimpleCustomOptionChildModel.setOptionTitle(mJsonObject1.getString("title"));
                                mSimpleCustomOptionChildModelList.add(mSimpleCustomOptionChildModel);
                            }
                        }
                        mSimpleCustomOptionModel.setChildList(mSimpleCustomOptionChildModelList);
                        mSimpleCustomOptionModelList.add(mSimpleCustomOptionModel);

                    }
                    // The surcharge list must exist before the adapter binds area and field rows,
                    // since those rows add an entry to it during binding.
                    mAdditionalPriceList = new ArrayList<>();
                    mAdditionalPriceFlag = 0;
                    mAttributeList.setLayoutManager(new LinearLayoutManager(this));
                    SimpleAttributeAdapter simpleAttributeAdapter = new SimpleAttributeAdapter(this, mSimpleCustomOptionModelList);
                    mAttributeList.setAdapter(simpleAttributeAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mAttributeLayout.setVisibility(View.GONE);
            }
        } else {
            mAttributeLayout.setVisibility(View.GONE);
        }

        iOSProgressHide();
    }

    /**
     * @param mProductReviews
     * @return This is response for product reviews.
     * @MethodName productReviews.
     */
    public void productReviews(List<ProductReviewsModel> mProductReviews) {
        mReviewsLayout.setVisibility(View.VISIBLE);
        // Only the first element of the list is read, for the count, the average and the reviews,
        // so the list must hold at least one element.
        CustomBackground.setTextPropertyWithColor(mReviewsText, mProductReviews.get(0).getCount() + " " + AppConstants.getTextString(this, AppConstants.reviewsText), robotoRegular, CustomBackground.mDKGrayColor);
        if (mProductReviews.get(0).getAvgRatingPercent() != null) {
            // The percentage is scaled to a float rating out of five stars. For example, 90 percent
            // gives 450 / 100 = 4.5.
            float reviewRating = ((Integer.parseInt(mProductReviews.get(0).getAvgRatingPercent()) * 5) / 100f);
            mReviewRatingBar.setRating(reviewRating);
        }
        // A RatingBar progress drawable has three layers: background, secondary progress and
        // progress. Both progress layers get the review star color and the background is grey.
        LayerDrawable stars = (LayerDrawable) mReviewRatingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.review_star), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.review_star), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        // The reviews list is bound only when the count is non-zero, and nested scrolling is
        // turned off so it scrolls with the page.
        if (mProductReviews.get(0).getCount() != 0) {
            mReviewsList.setLayoutManager(new LinearLayoutManager(this));
            productReviewsAdapter = new ProductReviewsAdapter(this, mProductReviews.get(0).getReviews());
            mReviewsList.setAdapter(productReviewsAdapter);
            ViewCompat.setNestedScrollingEnabled(mReviewsList, false);
        }
    }

    /**
     * Picks the child product whose attributes match all selected values and stores its sku.
     */
    public void getSkuid() {
        // For each child, every selected value that matches an attribute of that child, ignoring
        // case, adds to count. The stored selections are reread from the database for every
        // attribute. The count keeps growing across that child's attributes and is reset only
        // before the next child. A child with attributes Red and M and selections Red and M
        // reaches 1, then 2, which equals its attribute count, so its sku becomes sku. When no
        // child matches, sku is left unchanged.
        int count = 0;
        for (int i = 0; i < sProductDetail.getExtensionAttributes().getCustomConfigurableValues().size(); i++) {


            for (int j = 0; j < sProductDetail.getExtensionAttributes().getCustomConfigurableValues().get(i).getCustomAttributes().size(); j++) {

                List<AttributeSelectedValues> arraylist = new ArrayList<>();
                try {
                    arraylist = attributeSelectedService.retrieveSelectedValues();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int k = 0; k < arraylist.size(); k++) {
                    if (arraylist.get(k).getmValue().equalsIgnoreCase(sProductDetail.getExtensionAttributes().getCustomConfigurableValues().get(i).getCustomAttributes().get(j).getValue())) {
                        count++;
                    }
                }
                if (count == sProductDetail.getExtensionAttributes().getCustomConfigurableValues().get(i).getCustomAttributes().size()) {
                    break;
                }

            }
            if (count == sProductDetail.getExtensionAttributes().getCustomConfigurableValues().get(i).getCustomAttributes().size()) {

                sku = sProductDetail.getExtensionAttributes().getCustomConfigurableValues().get(i).getSku();
                break;
            }
            count = 0;

        }

    }

    /**
     * Resolves drawable names used in html content.
     */
    public class ImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            // Looks a drawable up by name in the app's own resources, then among the platform's; a
            // name found in neither returns null. Bounds are set to the intrinsic size so Html can
            // lay the image out.
            int id = getResources().getIdentifier(source, "drawable", getPackageName());
            if (id == 0) {
                id = getResources().getIdentifier(source, "drawable", "android");
            }
            if (id == 0) {
                return null;
            }
            Drawable drawable = getResources().getDrawable(id);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    }

    /**
     * Attribute Adapter for the product details
     */
    public class AttributeAdapter extends RecyclerView.Adapter<AttributeAdapter.AttributeHolder> {
        private Context mContext;
        private String attributeName, mName, mValue;
        /**
         * The Option list to bind; option holds the one bound last, overwritten on each bind.
         */
        private List<Option> options = new ArrayList<>();
        private List<AttributeSelectedValues> attributeSelectedValues = new ArrayList<>();
        private AttributeService attributeService;
        private AttributeSelectedService attributeSelectedService;
        private Option option;
        private ProductlistActivity mProductlistActivity;
        private Typeface typeface;
        private ProductDetailsFifthActivity mProductDetailActivity;

        public class AttributeHolder extends RecyclerViewHolders {
            public PlaceholderTextView mAttributeName;
            public Spinner mAttributeValue;


            public AttributeHolder(View view) {
                super(view);

                mAttributeName = (PlaceholderTextView) view.findViewById(R.id.attribute_name);
                mAttributeValue = (Spinner) view.findViewById(R.id.attribute_value);

            }
        }

        public AttributeAdapter(Context c, List<Option> data) {
            this.mContext = c;
            options = data;
        }

        /**
         * @param parent
         * @param viewType
         * @return This method will return the holder view for the filter name
         */
        @Override
        public AttributeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The typeface is taken from whichever of the two activity types supplied the context.
            if (mContext instanceof ProductDetailsFifthActivity) {
                mProductDetailActivity = (ProductDetailsFifthActivity) mContext;
                typeface = mProductDetailActivity.robotoRegular;
            } else if (mContext instanceof ProductlistActivity) {
                mProductlistActivity = (ProductlistActivity) mContext;
                typeface = mProductlistActivity.robotoRegular;
            }
            attributeService = new AttributeService(mContext);
            attributeSelectedService = new AttributeSelectedService(mContext);
            // Each time a holder is created, any selections already stored are deleted, so
            // matching in getSkuid starts without earlier picks.
            try {
                attributeSelectedValues = attributeSelectedService.retrieveSelectedValues();
                if (attributeSelectedValues != null) {
                    attributeSelectedService.deleteSelectedValues();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Inflated with no parent, so the row uses the layout's own sizes.
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.attributes_items, null);
            AttributeHolder mAttributeHolder = new AttributeHolder(layoutView);
            return mAttributeHolder;
        }

        /**
         * @param holder
         * @param position
         * @return This method will return the holder for sub filter values
         */
        @Override
        public void onBindViewHolder(final AttributeHolder holder, final int position) {
            option = options.get(position);

            CustomBackground.setTextPropertyWithColor(holder.mAttributeName, option.getLabel(), typeface, CustomBackground.mBlackColor);
            CustomBackground.setSpinnerProperties(holder.mAttributeValue);

            List<AttributeValue> attributeValues = new ArrayList<>();

            // Labels are copied out of the option's values in order, and that order is the
            // spinner's index order.
            for (int i = 0; i < option.getAttrvalues().size(); i++) {
                AttributeValue attributeValue1 = new AttributeValue();
                attributeValue1.setLabel(option.getAttrvalues().get(i).getLabel());
                attributeValue1.setValue(option.getAttrvalues().get(i).getValue());

                attributeValues.add(attributeValue1);
            }

            final List<String> attrvalue = new ArrayList<String>();

            for (int i = 0; i < attributeValues.size(); i++) {
                attrvalue.add(attributeValues.get(i).getLabel());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_text, attrvalue);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The spinner arrow background is tinted grey.
            holder.mAttributeValue.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            holder.mAttributeValue.setAdapter(dataAdapter);
            //for selected value in spinner
            if (attrvalue.size() > 0 && attributeName != null) {
                for (int i = 0; i < attributeValues.size(); i++) {
                    if (attributeValues.get(i).getLabel().equals(attributeName)) {

                        holder.mAttributeValue.setSelection(i);
                    }
                }
            }

            // A Spinner reports its initial selection as well, so each row's first value is stored
            // as soon as the adapter is attached, without a tap.
            holder.mAttributeValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Hidden again by priceChanges, or by the catch when a step throws.
                    iOSProgressShow();
                    ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(mContext, R.color.new_address_edit_text));
                    ((TextView) parent.getChildAt(0)).setTypeface(typeface);
                    ((TextView) parent.getChildAt(0)).setTextSize(12);
                    mName = holder.mAttributeName.getText().toString();
                    mValue = attrvalue.get(position);
                    List<AttributeSelectedValues> mAttributeSelectedValues = new ArrayList<AttributeSelectedValues>();
                    AttributeSelectedValues attributeSelectedValues = new AttributeSelectedValues();
                    attributeSelectedValues.setmName(mName);
                    attributeSelectedValues.setmValue(mValue);
                    mAttributeSelectedValues.add(attributeSelectedValues);

                    try {
                        // Earlier rows with the same attribute label are deleted before inserting,
                        // leaving at most one stored value per attribute.
                        if (attributeSelectedService.retrieveSelectedValues() != null) {
                            List<AttributeSelectedValues> attributeSelectedValues1 = attributeSelectedService.retrieveSelectedValues();
                            for (int j = 0; j < attributeSelectedValues1.size(); j++) {
                                if (mName.equals(attributeSelectedValues1.get(j).getmName())) {

                                    attributeSelectedService.deleteParticularRecord(attributeSelectedValues1.get(j).getId());
                                }
                            }
                        }
                        attributeSelectedService.insertSelectedValues(mAttributeSelectedValues);
                        getSkuid();
                        // When getSkuid matched a child, its sku, price and images are copied into
                        // sProductDetail while the parent's name is kept. The screen is then
                        // redrawn and stock is asked for that child. A child with no gallery
                        // entries keeps the parent's images.
                        if (childProducts.size() > 0) {
                            for (int i = 0; i < childProducts.size(); i++) {
                                if (childProducts.get(i).getSku().equals(sku)) {

                                    new ProductsDetail();
                                    sProductDetail.setSku(childProducts.get(i).getSku());
                                    sProductDetail.setPrice(childProducts.get(i).getPrice());
                                    sProductDetail.setName(mProductNameStr);
                                    if (childProducts.get(i).getMediaGalleryEntries() != null && childProducts.get(i).getMediaGalleryEntries().size() > 0) {
                                        sProductDetail.setImageUrl(childProducts.get(i).getMediaGalleryEntries().get(0).getFile());
                                        sProductDetail.setMediaGalleryEntries(childProducts.get(i).getMediaGalleryEntries());
                                    }

                                    sku = childProducts.get(i).getSku();
                                    setProductDetails();
                                    productsController.getProductStock(sku);
                                    break;
                                }
                            }
                        }

                        // Runs whether or not a child matched; it redraws the prices from the
                        // child whose sku sProductDetail now holds.
                        priceChanges();

                    } catch (Exception e) {
                        e.printStackTrace();
                        iOSProgressHide();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }


        @Override
        public int getItemCount() {
            return this.options.size();
        }
    }

    /**
     * Finds the child product whose sku equals sProductDetail's sku and draws its prices with the
     * same discount rule as setProductDetails, then stores them as the new surcharge base. With no
     * matching child the prices stay as they were; the progress is hidden either way.
     */
    public void priceChanges() {
        sku = sProductDetail.getSku();
        for (int i = 0; i < childProducts.size(); i++) {
            if (sku.equals(childProducts.get(i).getSku()))
            {
                if (childProducts.get(i).getFinalPrice() != null && childProducts.get(i).getFinalPrice().trim().length() > 0 && !childProducts.get(i).getFinalPrice().equals("0") && Double.parseDouble(childProducts.get(i).getFinalPrice()) != childProducts.get(i).getPrice()) {
                    CustomBackground.setTextPropertyWithColor(mPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", Double.parseDouble(childProducts.get(i).getFinalPrice())), robotoRegular, CustomBackground.mPriceTextColor);

                    CustomBackground.setTextPropertyWithColor(mSpecialPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", childProducts.get(i).getPrice()), robotoRegular, CustomBackground.mNormalGray);

                    mSpecialPrice.setPaintFlags(mSpecialPrice.getPaintFlags()
                            | Paint.STRIKE_THRU_TEXT_FLAG);
                    mSpecialPrice.setVisibility(View.VISIBLE);
                } else {
                    mSpecialPrice.setVisibility(View.GONE);
                    CustomBackground.setTextPropertyWithColor(mPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", childProducts.get(i).getPrice()), robotoRegular, CustomBackground.mPriceTextColor);
                }
                mOldPriceStr = mPrice.getText().toString().trim().replace(priceSymbol, "").trim();
                mOldOfferPriceStr = mSpecialPrice.getText().toString().trim().replace(priceSymbol, "").trim();


            }
        }
        iOSProgressHide();
    }

    /**
     * The same child-price redraw as priceChanges, for custom-option changes, followed by
     * additionalPriceChnages to add the surcharges of text options. With no matching child, such
     * as an empty child list, only the surcharge step changes the prices.
     */
    public void CustomProductspriceChanges() {
        sku = sProductDetail.getSku();
        for (int i = 0; i < childProducts.size(); i++) {
            if (sku.equals(childProducts.get(i).getSku())) {
                if (childProducts.get(i).getFinalPrice() != null && childProducts.get(i).getFinalPrice().trim().length() > 0 && !childProducts.get(i).getFinalPrice().equals("0") && Double.parseDouble(childProducts.get(i).getFinalPrice()) != childProducts.get(i).getPrice()) {
                    Log.e("get price ", childProducts.get(i).getPrice() + "  final  " + childProducts.get(i).getFinalPrice());
                    CustomBackground.setTextPropertyWithColor(mPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", Double.parseDouble(childProducts.get(i).getFinalPrice())), robotoRegular, CustomBackground.mPriceTextColor);

                    CustomBackground.setTextPropertyWithColor(mSpecialPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", childProducts.get(i).getPrice()), robotoRegular, CustomBackground.mNormalGray);

                    mSpecialPrice.setPaintFlags(mSpecialPrice.getPaintFlags()
                            | Paint.STRIKE_THRU_TEXT_FLAG);
                    mSpecialPrice.setVisibility(View.VISIBLE);
                } else {
                    mSpecialPrice.setVisibility(View.GONE);
                    CustomBackground.setTextPropertyWithColor(mPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", childProducts.get(i).getPrice()), robotoRegular, CustomBackground.mPriceTextColor);
                }
                mOldPriceStr = mPrice.getText().toString().trim().replace(priceSymbol, "").trim();
                mOldOfferPriceStr = mSpecialPrice.getText().toString().trim().replace(priceSymbol, "").trim();


            }
        }
        iOSProgressHide();
        additionalPriceChnages();
    }

    public void additionalPriceChnages() {


        // Base prices are captured once, then the option surcharges are added on top.
        if (mAdditionalPriceFlag == 0) {
            mOldPriceStr = mPrice.getText().toString().trim().replace(priceSymbol, "").trim();
            mOldOfferPriceStr = mSpecialPrice.getText().toString().trim().replace(priceSymbol, "").trim();
            mAdditionalPriceFlag = 1;
        }

        double mPrice1 = 0, mSpecialPrice1 = 0;


        // Empty base strings count as 0; non-numeric text would make parseDouble throw.
        mPrice1 = mOldPriceStr != null && mOldPriceStr.trim().length() > 0 ? Double.parseDouble(mOldPriceStr) : 0;
        mSpecialPrice1 = mOldOfferPriceStr != null && mOldOfferPriceStr.trim().length() > 0 ? Double.parseDouble(mOldOfferPriceStr) : 0;

        double additionalPrice = 0;


        // Surcharges are summed from every entry. A base of "100.00" with entries of 5 and 2.5
        // shows 107.50 as the price, and the special price text becomes its base plus 7.5 even
        // while that view is hidden.
        if (mAdditionalPriceList != null && mAdditionalPriceList.size() > 0) {
            for (int i = 0; i < mAdditionalPriceList.size(); i++) {
                additionalPrice = additionalPrice + mAdditionalPriceList.get(i).getPrice();

            }
        }


        CustomBackground.setTextPropertyWithColor(mPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", mPrice1 + additionalPrice), robotoRegular, CustomBackground.mPriceTextColor);

        CustomBackground.setTextPropertyWithColor(mSpecialPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", additionalPrice + mSpecialPrice1), robotoRegular, CustomBackground.mNormalGray);

    }


    /**
     * Rows for a simple product's custom options. A drop-down pick reprices the whole product and
     * redraws it, while area and field rows toggle a fixed surcharge. Both kinds keep chooseList
     * current for the required check and the cart request.
     */
    public class SimpleAttributeAdapter extends RecyclerView.Adapter<SimpleAttributeAdapter.SimpleAttributeHolder> {
        private Context mContext;
        private List<SimpleCustomOptionModel> attributeSelectedValues = new ArrayList<>();
        private ProductlistActivity mProductlistActivity;
        private Typeface typeface;
        private ProductDetailsFifthActivity mProductDetailActivity;

        public class SimpleAttributeHolder extends RecyclerViewHolders {
            public PlaceholderTextView mAttributeName, mAreaName, mFieldName;
            public Spinner mAttributeValue;
            public EditText mAreaText, mFieldText;
            public LinearLayout mSpinnerLayout, mAreaLayout, mFieldLayout;

            public SimpleAttributeHolder(View view) {
                super(view);

                mAttributeName = (PlaceholderTextView) view.findViewById(R.id.attribute_name);
                mAttributeValue = (Spinner) view.findViewById(R.id.attribute_value);
                mSpinnerLayout = (LinearLayout) view.findViewById(R.id.spinner_layout);
                mAreaLayout = (LinearLayout) view.findViewById(R.id.area_layout);
                mFieldLayout = (LinearLayout) view.findViewById(R.id.text_layout);
                mAreaName = (PlaceholderTextView) view.findViewById(R.id.area_text);
                mAreaText = (EditText) view.findViewById(R.id.area_value);
                mFieldName = (PlaceholderTextView) view.findViewById(R.id.field_text);
                mFieldText = (EditText) view.findViewById(R.id.fild_value);
            }
        }

        public SimpleAttributeAdapter(Context context, List<SimpleCustomOptionModel> data) {
            mContext = context;
            attributeSelectedValues = data;
            // A new adapter starts a new chooseList, so choices made under an earlier adapter are
            // dropped.
            chooseList = new ArrayList<>();
        }

        @Override
        public SimpleAttributeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (mContext instanceof ProductDetailsFifthActivity) {
                mProductDetailActivity = (ProductDetailsFifthActivity) mContext;
                typeface = mProductDetailActivity.robotoRegular;
            } else if (mContext instanceof ProductlistActivity) {
                mProductlistActivity = (ProductlistActivity) mContext;
                typeface = mProductlistActivity.robotoRegular;
            }
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_custom_option_items_layout, null);
            // A match-parent width is set because a view inflated with no parent has no layout
            // params.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            layoutView.setLayoutParams(layoutParams);
            SimpleAttributeHolder mAttributeHolder = new SimpleAttributeHolder(layoutView);
            return mAttributeHolder;
        }

        @Override
        public void onBindViewHolder(final SimpleAttributeHolder holder, final int position) {
            CustomBackground.setTextPropertyWithColor(holder.mAttributeName, attributeSelectedValues.get(position).getTitle(), typeface, CustomBackground.mBlackColor);
            CustomBackground.setSpinnerProperties(holder.mAttributeValue);
            if (attributeSelectedValues.get(position).getIsRequired()) {
                // Required options get the required-asterisk string after their title.
                holder.mAttributeName.setText(attributeSelectedValues.get(position).getTitle() + mContext.getResources().getString(R.string.required_asterisk));
            }
            // All three input layouts are hidden first so a reused holder shows only the one that
            // fits the type. Only "drop_down", "area" and "field" are handled, ignoring case; any
            // other type shows no input and adds nothing to chooseList.
            holder.mSpinnerLayout.setVisibility(View.GONE);
            holder.mAreaLayout.setVisibility(View.GONE);
            holder.mFieldLayout.setVisibility(View.GONE);
            if (attributeSelectedValues.get(position).getType().equalsIgnoreCase("drop_down")) {
                final List<SimpleCustomOptionChildModel> attributeValues = new ArrayList<SimpleCustomOptionChildModel>();
                // The first entry is a "please select" item with option type id "" and price "0".
                // Leaving it chosen stores a blank value, which the cart click treats as not
                // chosen when the option is required.
                SimpleCustomOptionChildModel simpleCustomOptionChildModel = new SimpleCustomOptionChildModel();
                simpleCustomOptionChildModel.setOptionTitle(AppConstants.getTextString(mContext, AppConstants.pleaseSelectText));
                simpleCustomOptionChildModel.setOptionTypeId("");
                simpleCustomOptionChildModel.setPrice("0");
                attributeValues.add(simpleCustomOptionChildModel);
                for (int i = 0; i < attributeSelectedValues.get(position).getChildList().size(); i++) {
                    SimpleCustomOptionChildModel simpleCustomOptionChildModel1 = new SimpleCustomOptionChildModel();
                    simpleCustomOptionChildModel1.setOptionTitle(attributeSelectedValues.get(position).getChildList().get(i).getOptionTitle());
                    simpleCustomOptionChildModel1.setOptionTypeId(attributeSelectedValues.get(position).getChildList().get(i).getOptionTypeId());
                    simpleCustomOptionChildModel1.setPrice(attributeSelectedValues.get(position).getChildList().get(i).getPrice());
                    attributeValues.add(simpleCustomOptionChildModel1);
                }
                holder.mSpinnerLayout.setVisibility(View.VISIBLE);
                List<String> mList = new ArrayList<>();
                for (int i = 0; i < attributeValues.size(); i++) {
                    mList.add(attributeValues.get(i).getOptionTitle());
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_text, mList);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                holder.mAttributeValue.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
                holder.mAttributeValue.setAdapter(dataAdapter);
                // Handles a drop-down pick, including the Spinner's initial report of the
                // placeholder.
                holder.mAttributeValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int positionChild, long id) {
                        iOSProgressShow();
                        ((TextView) adapterView.getChildAt(0)).setTextColor(ContextCompat.getColor(mContext, R.color.new_address_edit_text));
                        ((TextView) adapterView.getChildAt(0)).setTypeface(typeface);
                        ((TextView) adapterView.getChildAt(0)).setTextSize(12);
                        Log.e("valueee", attributeValues.get(positionChild).getOptionTypeId() + "   pos " + position + "  " + attributeSelectedValues.get(position).getIsRequired());
                        AttributeSelectedValues attributeSelectedValues1;

                        // Drops this option's earlier entry so chooseList keeps one entry per
                        // option id.
                        if (chooseList.size() > 0) {
                            for (int j = 0; j < chooseList.size(); j++) {
                                if (chooseList.get(j).getmName().equals(attributeSelectedValues.get(position).getOptionId())) {
                                    chooseList.remove(j);
                                }
                            }
                        }
                        // The entry stores the option id as name and option name, the option type
                        // id as value, the required flag, the value title and its surcharge.
                        attributeSelectedValues1 = new AttributeSelectedValues();
                        attributeSelectedValues1.setmName(attributeSelectedValues.get(position).getOptionId());
                        attributeSelectedValues1.setmValue(attributeValues.get(positionChild).getOptionTypeId());
                        attributeSelectedValues1.setmOptionName(attributeSelectedValues.get(position).getOptionId());
                        attributeSelectedValues1.setmIsRequire(attributeSelectedValues.get(position).getIsRequired());
                        attributeSelectedValues1.setmOptionTypeName(attributeValues.get(positionChild).getOptionTitle());
                        attributeSelectedValues1.setmSimplePrice(attributeValues.get(positionChild).getPrice());
                        chooseList.add(attributeSelectedValues1);

                        // The sku is rebuilt from the parent sku without spaces plus "~" and each
                        // chosen value in chooseList order. "AB 12" with values 31 and 45 becomes
                        // "AB12~31~45". The surcharges are summed with blanks as 0, so prices "5"
                        // and "2.5" give 7.5.
                        sku = sProductDetail.getSku().replace(" ", "");
                        double mPrice = 0;
                        try {
                            if (chooseList.size() > 0) {
                                for (int i = 0; i < chooseList.size(); i++) {
                                    sku = sku + "~" + chooseList.get(i).getmValue();
                                    mPrice = mPrice + Double.parseDouble(chooseList.get(i).getmSimplePrice() != null && chooseList.get(i).getmSimplePrice().trim().length() > 0 ? chooseList.get(i).getmSimplePrice() : "0");
                                }
                            }
                            // Surcharges are added to the originally loaded prices, not the shown
                            // ones. With mOfferPrice 100, mProductPrice 80 and 7.5 in surcharges,
                            // the price becomes 107.5 and the final price "87.5". Redrawing resets
                            // the surcharge base, and stock is then asked for the option's product
                            // sku before text-option surcharges are added.
                            sProductDetail.setPrice(mOfferPrice + mPrice);
                            sProductDetail.setFinalPrice("" + (mProductPrice + mPrice));
                            setProductDetails();
                            productsController.getProductStock(attributeSelectedValues.get(position).getProductSku());
                            CustomProductspriceChanges();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } else if (attributeSelectedValues.get(position).getType().equalsIgnoreCase("area")) {
                holder.mAreaLayout.setVisibility(View.VISIBLE);
                CustomBackground.setCustomEditBackground(holder.mAreaText);
                CustomBackground.setTextPropertyWithColor(holder.mAreaName, attributeSelectedValues.get(position).getTitle(), typeface, CustomBackground.mBlackColor);
                if (attributeSelectedValues.get(position).getIsRequired()) {
                    holder.mAreaName.setText(attributeSelectedValues.get(position).getTitle() + mContext.getResources().getString(R.string.required_asterisk));
                }
                // A blank placeholder entry makes a required text option block the cart until
                // something is typed.
                AttributeSelectedValues attributeSelectedValues1 = new AttributeSelectedValues();
                attributeSelectedValues1.setmName(attributeSelectedValues.get(position).getOptionId());
                attributeSelectedValues1.setmIsRequire(attributeSelectedValues.get(position).getIsRequired());
                attributeSelectedValues1.setmValue("");
                chooseList.add(attributeSelectedValues1);
                // One zero-priced surcharge entry per text option; typing sets it to the option's
                // price and clearing sets it back to 0.
                AdditionalPriceModel additionalPriceModel = new AdditionalPriceModel();
                additionalPriceModel.setOption_id(attributeSelectedValues.get(position).getOptionId());
                additionalPriceModel.setPrice(0);
                mAdditionalPriceList.add(additionalPriceModel);

                holder.mAreaText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // On each edit this option's entry is removed and added back only when the
                        // trimmed text is not blank, so clearing the text leaves no entry for it.
                        if (chooseList.size() > 0) {
                            for (int j = 0; j < chooseList.size(); j++) {
                                if (chooseList.get(j).getmName().equals(attributeSelectedValues.get(position).getOptionId())) {
                                    chooseList.remove(j);
                                    break;
                                }
                            }


                        }
                        if (editable.toString().trim().length() > 0) {
                            AttributeSelectedValues attributeSelectedValues1;
                            attributeSelectedValues1 = new AttributeSelectedValues();
                            attributeSelectedValues1.setmName(attributeSelectedValues.get(position).getOptionId());
                            attributeSelectedValues1.setmIsRequire(attributeSelectedValues.get(position).getIsRequired());
                            attributeSelectedValues1.setmValue(editable.toString().trim());
                            chooseList.add(attributeSelectedValues1);

                        }

                        // With an option price of "3", any non-blank text makes this entry 3 and
                        // empty text makes it 0. Repricing starts from the stored base, so
                        // repeated edits do not stack.
                        for (int i = 0; i < mAdditionalPriceList.size(); i++) {
                            if (mAdditionalPriceList.get(i).getOption_id().equalsIgnoreCase(attributeSelectedValues.get(position).getOptionId())) {

                                if (editable.toString().trim().length() > 0) {
                                    mAdditionalPriceList.get(i).setPrice(Double.parseDouble(attributeSelectedValues.get(position).getPrice() != null && attributeSelectedValues.get(position).getPrice().trim().length() > 0 ? attributeSelectedValues.get(position).getPrice() : "0"));
                                } else {
                                    mAdditionalPriceList.get(i).setPrice(0);

                                }
                            }
                        }


                        CustomProductspriceChanges();
                    }
                });
            } else if (attributeSelectedValues.get(position).getType().equalsIgnoreCase("field")) {
                // Single-line field option, handled the same way as the area option, with its own
                // placeholder entry and surcharge entry.
                holder.mFieldLayout.setVisibility(View.VISIBLE);
                CustomBackground.setCustomEditBackground(holder.mFieldText);
                CustomBackground.setTextPropertyWithColor(holder.mFieldName, attributeSelectedValues.get(position).getTitle(), typeface, CustomBackground.mBlackColor);
                if (attributeSelectedValues.get(position).getIsRequired()) {
                    holder.mFieldName.setText(attributeSelectedValues.get(position).getTitle() + mContext.getResources().getString(R.string.required_asterisk));
                }
                AttributeSelectedValues attributeSelectedValues1 = new AttributeSelectedValues();
                attributeSelectedValues1.setmName(attributeSelectedValues.get(position).getOptionId());
                attributeSelectedValues1.setmIsRequire(attributeSelectedValues.get(position).getIsRequired());
                attributeSelectedValues1.setmValue("");
                chooseList.add(attributeSelectedValues1);
                AdditionalPriceModel additionalPriceModel = new AdditionalPriceModel();
                additionalPriceModel.setOption_id(attributeSelectedValues.get(position).getOptionId());
                additionalPriceModel.setPrice(0);
                mAdditionalPriceList.add(additionalPriceModel);

                holder.mFieldText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Replaces this option's entry with the trimmed text, or leaves none when
                        // the text is blank.
                        if (chooseList.size() > 0) {
                            for (int j = 0; j < chooseList.size(); j++) {
                                if (chooseList.get(j).getmName().equals(attributeSelectedValues.get(position).getOptionId())) {
                                    chooseList.remove(j);
                                    break;
                                }
                            }

                        }
                        if (editable.toString().trim().length() > 0) {
                            AttributeSelectedValues attributeSelectedValues1;
                            attributeSelectedValues1 = new AttributeSelectedValues();
                            attributeSelectedValues1.setmName(attributeSelectedValues.get(position).getOptionId());
                            attributeSelectedValues1.setmIsRequire(attributeSelectedValues.get(position).getIsRequired());
                            attributeSelectedValues1.setmValue(editable.toString().trim());
                            chooseList.add(attributeSelectedValues1);
                        }

                        // Sets this option's surcharge to its price while the text is non-blank,
                        // and to 0 when it is empty.
                        for (int i = 0; i < mAdditionalPriceList.size(); i++) {
                            if (mAdditionalPriceList.get(i).getOption_id().equalsIgnoreCase(attributeSelectedValues.get(position).getOptionId())) {

                                if (editable.toString().trim().length() > 0) {
                                    mAdditionalPriceList.get(i).setPrice(Double.parseDouble(attributeSelectedValues.get(position).getPrice() != null && attributeSelectedValues.get(position).getPrice().trim().length() > 0 ? attributeSelectedValues.get(position).getPrice() : "0"));
                                } else {
                                    mAdditionalPriceList.get(i).setPrice(0);

                                }
                            }
                        }


                        CustomProductspriceChanges();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return this.attributeSelectedValues.size();
        }
    }

    /**
     * Surcharge per area or field option id. It stays null until configSuccess parses simple
     * options; additionalPriceChnages skips it while it is null or empty.
     */
    private List<AdditionalPriceModel> mAdditionalPriceList;
    /**
     * 0 means the next additionalPriceChnages call must capture the shown prices as its base; 1
     * means a base is already stored.
     */
    int mAdditionalPriceFlag = 0;

    /**
     * Shows the key features label and list only for a non-empty list; nested scrolling is off so
     * the list scrolls with the page.
     */
    public void keyFeatureSuccess(List<KeyFeatures> mKeyFeatureList) {
        this.mKeyFeatureList = mKeyFeatureList;
        if (this.mKeyFeatureList != null && this.mKeyFeatureList.size() > 0) {
            mProductDetailsLabel.setVisibility(View.VISIBLE);
            mKeyFeaturesListView.setVisibility(View.VISIBLE);
            KeyFeaturesAdapter keyFeaturesAdapter = new KeyFeaturesAdapter(this, this.mKeyFeatureList);
            mKeyFeaturesListView.setAdapter(keyFeaturesAdapter);
            ViewCompat.setNestedScrollingEnabled(mKeyFeaturesListView, false);

        }

    }

    /**
     * Shown prices without the currency symbol, used as the surcharge base; both start as "0".
     */
    String mOldPriceStr = "0", mOldOfferPriceStr = "0";

    /**
     * Child prodict success
     *
     * @param mChildProducts
     */
    public void childProductsSuccess(List<ChildProducts> mChildProducts) {
        // Replaces the stored list reference with the given list.
        childProducts = mChildProducts;

    }

    /**
     * Clears the stored features and hides their label and list.
     */
    public void keyFeatureFailure(String error) {
        mKeyFeatureList.clear();
        mProductDetailsLabel.setVisibility(View.GONE);
        mKeyFeaturesListView.setVisibility(View.GONE);

    }
}
