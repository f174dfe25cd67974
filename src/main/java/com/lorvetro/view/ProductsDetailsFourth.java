/*
 * Shows one product's detail screen. onCreate resolves a sku from the intent extras or an app link
 * URI, then stock and details are requested; productdetailSuccess then requests reviews, key
 * features and, when links exist, similar products. Public methods such as productdetailSuccess,
 * productStockStatusSuccess and productReviews bind each result into the layout. Configurable
 * products get one spinner per option in AttributeAdapter; choices are stored through
 * AttributeSelectedService, and getSkuid maps them to a child whose sku, price and images replace
 * the shown ones. Simple products with custom options use SimpleAttributeAdapter, which fills
 * chooseList and mAdditionalPriceList for cart checks and surcharge pricing.
 */
package com.lorvetro.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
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
import com.mzelzoghbi.zgallery.ZGallery;
import com.mzelzoghbi.zgallery.entities.ZColor;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A class ProductsDetailsFourth,displays product details of single product.The product additional details,product review,related and similiar products are listed below
 *
 */
public class ProductsDetailsFourth extends BaseActivity implements View.OnClickListener {

    private ProductsController productsController;
    private MyCartController myCartController;
    private DatabaseHelper mDatabaseHelper;
    private ProductdetailService productdetailService;
    private ConfigurableProductOptionService configurableProductOptionService;
    private ProductsLinkService productsLinkService;
    private MediaGalleryEntryService mediaGalleryEntryService;
    private AttributeService mAttributeService;
    private ValueService valueService;
    private AttributeSelectedService attributeSelectedService;
    private WishListService wishListService;
    private CustomProductDetailService customProductDetailService;
    private PlaceholderTextView mToolbarTitle, mRateWriteLabel, mAddCartText, mProductSku, mProductSKU, mReviewsText, mStockLabel;
    private ImageView mProductWishlist, productImage, mCartIcon, mShareIcon, mSearchIcon;
    private PlaceholderTextView mProductName, mProductDescription, mPrice, mReviewsLabel, mProductDetailsLabel,
            mSpecialPrice, mQuantityMinusText, mQuantityNumber, mQuantityPlusText, mRelatedProductsLabel, mCartText,
            mDescriptionsLabel, mOptionLabel;
    private LinearLayout mImageIndicator, mCartAddLayout, mQuantityLayout, mAttributeLayout;
    private RecyclerView mReviewsList, mRelatedProductsView, mAttributeList, mKeyFeaturesListView;
    private RatingBar mReviewRatingBar;
    private CardView rateWriteView;
    private RelativeLayout mReviewsLayout;
    private SecondRelatedProductAdapter secondRelatedProductAdapter;
    private AttributeAdapter attributesAdapter;
    private ProductReviewsAdapter productReviewsAdapter;
    /**
     * The product being shown. Picking a configurable option copies a matching child's sku, price,
     * name and images into it, and a custom drop-down choice rewrites its price and final price,
     * so after any choice it no longer holds the values first received.
     */
    private ProductsDetail sProductDetail;
    private ProductStockitems sProductStockitems;
    private Bundle mBundle;
    public static boolean removecart;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Static name taken from the launch extras "name"; the collapsed branch of the app bar offset
     * listener shows it as the toolbar title. Without extras it keeps whatever value it held
     * before, being static.
     */
    public static String productName;
    /**
     * Child products of a configurable product, replaced by childProductsSuccess when the details
     * carry custom configurable values. It starts empty, and while it is empty option selection,
     * priceChanges and CustomProductspriceChanges find no child to copy prices from.
     */
    public List<ChildProducts> childProducts = new ArrayList<>();
    public List<KeyFeatures> mKeyFeatureList;
    private CartImageService cartImageService;
    /**
     * onResume consumes this flag: when it is true it is cleared and stock is requested again for
     * sku. Being static, it is shared by every instance of this screen.
     */
    public static boolean sIsCart;
    /**
     * Local cart rows for the current sku; only the first row is read, for its cart item id and
     * its quantity.
     */
    private List<QuantityUpdateModel> quantityUpdateModels = new ArrayList<>();
    private int mRefreshCount = 0;
    public static boolean lastqty;
    /**
     * priceSymbol holds the "currency_symbol" preference read in setProductDetails. Price texts
     * are built as symbol, space, number, and the symbol is stripped again later to snapshot the
     * numbers.
     */
    private String mProductType = "", priceSymbol;
    /**
     * isShow is true while the app bar is fully collapsed and the toolbar shows the tinted icons
     * and title; scrollRange caches the app bar's total scroll range, with -1 meaning it has not
     * been measured yet.
     */
    private boolean isShow = false;
    private int scrollRange = -1;
    /**
     * Static sku that stock, cart and quantity actions use. It is set from the extras, then an app
     * link, then the loaded product, and later to a matched child sku (getSkuid) or to the product
     * sku with "~" option suffixes (custom drop-downs), so read it just before use.
     */
    public static String sku;
    private String mSKU = "";
    /**
     * Custom option choices of a simple product, keyed by option id in mName; mValue holds the
     * chosen option type id or the typed text and mIsRequire the required flag. It stays null
     * until a SimpleAttributeAdapter is created, and the add-to-cart click only validates and
     * sends options when it is non-null.
     */
    private List<AttributeSelectedValues> chooseList;

    /**
     * Url key of the loaded product, used to build the share text; empty before details arrive.
     */
    private String mUrlKey = "";
    private QuantityUpdateService quantityUpdateService;

    /**
     * Base prices captured by productdetailSuccess: mProductPrice from the final price text and
     * mOfferPrice from the price. Drop-down option prices are added to these bases rather than to
     * the already changed product, so switching choices does not pile up surcharges. Example:
     * bases 99.5 and 120 with a 5.0 option give final 104.5 and price 125.
     */
    private double mProductPrice = 0, mOfferPrice = 0;

    /**
     * Sku the screen was launched with, or the app link sku when the extras gave none. Wishlist
     * checks use it, so the wishlist icon keeps following the launched product while sku moves to
     * child or suffixed values.
     */
    public String mCommonSku = "";
    /**
     * 0 means the next additionalPriceChnages call snapshots the shown prices into mOldPriceStr
     * and mOldOfferPriceStr and sets it to 1; setProductDetails and configSuccess reset it to 0.
     */
    int mAdditionalPriceFlag = 0;
    /**
     * Shown prices without the currency symbol, the base to which additional option prices are
     * added. Example: a shown "$ 99.50" is stored as "99.50".
     */
    String mOldPriceStr = "0", mOldOfferPriceStr = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActivityTransitions();
        setContentView(R.layout.activity_products_details_fourth);
        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // The content stays hidden until productdetailSuccess has bound the details and makes it
        // visible again, so a half-filled layout is not shown.
        mCoordinatorLayout.setVisibility(View.GONE);
        // Extras give the sku (into both sku and mCommonSku) and the name. Without extras the
        // static sku and productName keep their previous values.
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            sku = mBundle.getString("sku");
            mCommonSku = mBundle.getString("sku");
            productName = mBundle.getString("name");
        }
        // The same launch intent is read again for its data URI, which is non-null when the screen
        // is opened from a link.
        Intent appLinkIntent = getIntent();
        appLinkIntent.getAction();
        Uri appLinkData = appLinkIntent.getData();

        // An app link overrides the extras sku with the last path segment of its URI, and gives
        // mCommonSku when the extras gave none.
        if (appLinkData != null) {
            sku = new File(appLinkData.getLastPathSegment()).getName();
            if (mCommonSku == null || mCommonSku.length() == 0) {
                mCommonSku = sku;
            }
        }

        floatingButton();
        // Layout setup must come before cartTextCount, which needs quantityUpdateService and
        // mCartText created there; it also sends the first stock and detail requests.
        initilaizationLayout();
        cartTextCount();
        // Records a screen view for analytics.
        sendGoogleAnalytics("Product Details Screen");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Badge and quantity are reloaded from the local cart tables on each resume, so changes
        // made while this screen was hidden are shown.
        cartTextCount();
        cartQtyRefresh(sku);

        if (sIsCart) {
            sIsCart = false;
            productsController.getProductStock(sku);
        }
    }

    /*
     * to fetch the products details service calling object
     * */
    public void loadDetails(String sku) {

        // Locally stored details for the sku are parsed without a network call; only when none are
        // stored, or any step throws, is getProductDetail requested. On the stored path the lookup
        // runs up to three times against the store.
        try {
            if (customProductDetailService.retrieveSingleCustomProductDetails(sku) != null && customProductDetailService.retrieveSingleCustomProductDetails(sku).size() > 0) {
                List<CustomProductDetails> productDetailsList = new ArrayList<>();
                productDetailsList = customProductDetailService.retrieveSingleCustomProductDetails(sku);
                productsController.parseProductDetailsResponse(productDetailsList.get(0).getDetails());
            } else {
                productsController.getProductDetail(sku);
            }
        } catch (Exception e) {
            e.printStackTrace();
            productsController.getProductDetail(sku);
        }

    }

    /*
     * initialization layout component instance for layout
     * */
    private void initilaizationLayout() {
        // The progress shown here is hidden by productdetailSuccess, configSuccess, the failure
        // methods or the cart callbacks.
        iOSProgressShow();
        // Local store services and views are all created here before anything reads them; the rest
        // of the class assumes these fields are set.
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
        attributeSelectedService = new AttributeSelectedService(this);

        mShareIcon.setImageDrawable(CustomBackground.customDrawable(ProductsDetailsFourth.this, R.drawable.share_square, CustomBackground.mNormalGray));


        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(CustomBackground.customDrawable(this, R.drawable.ic_arrow_back, CustomBackground.mWhiteColor));
        mRelatedProductsView.setLayoutManager(new LinearLayoutManager(ProductsDetailsFourth.this, LinearLayoutManager.HORIZONTAL, false));
        mRelatedProductsView.smoothScrollToPosition(0);
        mRelatedProductsView.setHasFixedSize(true);
        mRelatedProductsView.setNestedScrollingEnabled(true);
        mKeyFeaturesListView.setLayoutManager(new LinearLayoutManager(ProductsDetailsFourth.this, LinearLayoutManager.VERTICAL, false));
        // Key features stay hidden until keyFeatureSuccess receives a non-empty list.
        mKeyFeaturesListView.setVisibility(View.GONE);
        mProductDetailsLabel.setVisibility(View.GONE);
        mKeyFeatureList = new ArrayList<>();
        // Only stock and details are requested at start; reviews, key features and similar
        // products wait for productdetailSuccess because they need the product id and links from
        // the details.
        productsController.getProductStock(sku);
        loadDetails(sku);

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // A transparent expanded title hides the built-in collapsing title; the custom
        // mToolbarTitle view is used for the title instead.
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));

        // Color.parseColor throws IllegalArgumentException for text it cannot read, so a bad theme
        // color leaves the default scrim instead of stopping the screen.
        try {
            collapsingToolbarLayout.setContentScrimColor(Color.parseColor(CustomBackground.mThemeColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // While expanded, the back arrow, title, cart and search icons use the theme color; the
        // offset listener switches them to the tint color once the bar is fully collapsed.
        if (collapsingToolbarLayout.isEnabled()) {
            getSupportActionBar().setHomeAsUpIndicator(CustomBackground.customDrawable(this, R.drawable.ic_arrow_back, CustomBackground.mThemeColor));
            mToolbarTitle.setTextColor(Color.parseColor(CustomBackground.mThemeColor));
            mCartIcon.setImageDrawable(CustomBackground.customDrawable(this, R.drawable.ic_cart, CustomBackground.mThemeColor));
            mSearchIcon.setImageDrawable(CustomBackground.customDrawable(this, R.drawable.ic_search, CustomBackground.mThemeColor));
        }

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The range is read once, on the first offset callback, and reused afterwards.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the range, so a sum of 0
                // means fully collapsed; example: range 420 and offset -420. Collapsed shows
                // productName with tinted icons. Any other offset restores theme icons and clears
                // the title, but only on the first callback after leaving the collapsed state,
                // because isShow guards it.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    getSupportActionBar().setHomeAsUpIndicator(CustomBackground.customDrawable(ProductsDetailsFourth.this, R.drawable.ic_arrow_back, CustomBackground.mTintColor));
                    mToolbarTitle.setTextColor(Color.parseColor(CustomBackground.mTextColor));
                    mToolbarTitle.setText(productName);
                    mCartIcon.setImageDrawable(CustomBackground.customDrawable(ProductsDetailsFourth.this, R.drawable.ic_cart, CustomBackground.mTintColor));
                    mSearchIcon.setImageDrawable(CustomBackground.customDrawable(ProductsDetailsFourth.this, R.drawable.ic_search, CustomBackground.mTintColor));
                } else if (isShow) {
                    isShow = false;
                    getSupportActionBar().setHomeAsUpIndicator(CustomBackground.customDrawable(ProductsDetailsFourth.this, R.drawable.ic_arrow_back, CustomBackground.mThemeColor));
                    mToolbarTitle.setText("");
                    mCartIcon.setImageDrawable(CustomBackground.customDrawable(ProductsDetailsFourth.this, R.drawable.ic_cart, CustomBackground.mThemeColor));
                    mSearchIcon.setImageDrawable(CustomBackground.customDrawable(ProductsDetailsFourth.this, R.drawable.ic_search, CustomBackground.mThemeColor));
                }
            }
        });

        /*
         * to set the text size, font and theme color for textview
         * */

        CustomBackground.setTextPropertyWithColor(mAddCartText, AppConstants.getTextString(this, AppConstants.addCartText), robotoMedium, CustomBackground.mWhiteColor);
        CustomBackground.setTextPropertyWithColor(mRelatedProductsLabel, AppConstants.getTextString(this, AppConstants.relatedProducts), robotoMedium, CustomBackground.mNormalGray);

        mAddCartText.setTypeface(robotoLight);
        mAddCartText.setTextColor(Color.WHITE);
        mAddCartText.setText(AppConstants.getTextString(this, AppConstants.addCartText));
        mAddCartText.setAllCaps(true);

        mQuantityNumber.setTypeface(robotoLight);
        mQuantityNumber.setTextColor(Color.WHITE);
        mProductSKU.setTypeface(robotoRegular);

        CustomBackground.setRoundButtonBackground(mQuantityNumber);
        CustomBackground.setRoundButtonBackground1(mQuantityMinusText);
        CustomBackground.setRoundButtonBackground1(mQuantityPlusText);

        // The write-review card is always visible; its click goes to the submit_review_label case,
        // which asks for login when there is no customer token.
        rateWriteView.setVisibility(View.VISIBLE);

        CustomBackground.setTextPropertyWithColor(mRateWriteLabel, AppConstants.getTextString(this, AppConstants.writeReviewText), robotoMedium, CustomBackground.mBlackColor);
        CustomBackground.setTextPropertyWithColor(mReviewsLabel, AppConstants.getTextString(this, AppConstants.reviewsText), robotoRegular, CustomBackground.mNormalGray);

        mCartAddLayout.setBackgroundColor(Color.parseColor(CustomBackground.mThemeColor1));
        // Every listener is this activity, so all taps are handled by the onClick switch on the
        // view id.
        mCartIcon.setOnClickListener(this);
        rateWriteView.setOnClickListener(this);
        mSearchIcon.setOnClickListener(this);
        mCartAddLayout.setOnClickListener(this);
        productImage.setOnClickListener(this);
        mShareIcon.setOnClickListener(this);
        mProductWishlist.setOnClickListener(this);
        mQuantityPlusText.setOnClickListener(this);
        mQuantityMinusText.setOnClickListener(this);

    }

    /*
     * internally implementation of animation in layout
     * */
    private void initActivityTransitions() {
        // Slide window transitions are used only on Lollipop and later, where Window transitions
        // exist; the status bar background is excluded so it does not slide with the content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slideTransition = new Slide();
            slideTransition.excludeTarget(android.R.id.statusBarBackground, true);
            getWindow().setEnterTransition(slideTransition);
            getWindow().setReturnTransition(slideTransition);
        }
    }

    /**
     * dispatches touch events, ignoring a NullPointerException thrown while dispatching
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false reports the event as not consumed.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (NullPointerException e) {
            return false;
        }
    }

    private void cartTextCount() {

        // The badge text goes through shared preferences: the local cart total is saved as
        // "cart_count" and read back. If retrieveQty throws, the value stored earlier is shown.
        SharedPreference sharedPreference = SharedPreference.getInstance();
        try {
            SharedPreference.getInstance().saveString(this, "cart_count", quantityUpdateService.retrieveQty() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The badge is hidden when the stored text is "empty" or "0"; any other text is shown
        // inside a circle.
        if (sharedPreference.getString(this, "cart_count").equals("empty") || sharedPreference.getString(this, "cart_count").equals("0")) {
            mCartText.setVisibility(View.GONE);
        } else {
            mCartText.setVisibility(View.VISIBLE);
            CustomBackground.setCartCircle(mCartText);
            mCartText.setText(SharedPreference.getInstance().getString(this, "cart_count"));
        }
    }

    /**
     * onclick listener for call respective activity class
     */

    @Override
    public void onClick(View view) {
        Intent mIntent;

        switch (view.getId()) {

            case R.id.cart_icon:
                mIntent = new Intent(ProductsDetailsFourth.this, MyCartActivity.class);
                startActivity(mIntent);
                break;
            case R.id.cart_layout:
                // sku is reset to the shown product's sku, which after a configurable choice is
                // the matched child's, dropping any "~" suffix that custom drop-downs appended;
                // custom options travel in chooseList instead.
                sku = sProductDetail.getSku();
                // Configurable products add one unit of sku; simple products with custom options
                // (checkoption "1") and a built chooseList are checked first; every other product
                // adds one unit directly.
                if (sProductDetail.getTypeId().equals("configurable")) {
                    iOSProgressShow();
                    myCartController.addToCart(sku, 1);
                } else if (sProductDetail.getTypeId().equals("simple") && sProductDetail.getcheckoption().equals("1") && chooseList != null) {
                    // Add to cart is blocked when any required choice has a blank value. Example:
                    // a required text field never typed into holds "" from onBindViewHolder, and a
                    // required drop-down left on its placeholder holds an empty option type id, so
                    // both show the select-option toast.
                    boolean isNotFilled = false;
                    for (int i = 0; i < chooseList.size(); i++) {
                        if (chooseList.get(i).getmValue().trim().length() == 0 && chooseList.get(i).getmIsRequire()) {
                            isNotFilled = true;
                            break;
                        }
                    }
                    if (!isNotFilled) {
                        iOSProgressShow();
                        myCartController.addToCartSimpleCustomOption(sku, 1, chooseList);
                    } else {
                        Toast.makeText(ProductsDetailsFourth.this, AppConstants.getTextString(this, AppConstants.selectOptionText), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    iOSProgressShow();
                    myCartController.addToCart(sku, 1);
                }

                // The analytics event is sent on every tap of this layout, including taps stopped
                // by the option check.
                eventGoogleAnalytics("Add to cart", "products added in cart");
                break;
            case R.id.product_image:
                // The gallery gets full URLs for every media entry; the title strips HTML from the
                // name and passes a null name through unchanged.
                ZGallery.with(ProductsDetailsFourth.this, getDummyImageList())
                        .setToolbarTitleColor(CustomBackground.mTextColor)
                        .setGalleryBackgroundColor(ZColor.WHITE)
                        .setToolbarColorResId(CustomBackground.mThemeColor)
                        .setTitle(sProductDetail.getName() != null ? Html.fromHtml(sProductDetail.getName()).toString() : sProductDetail.getName()).setToolbarIconColor(CustomBackground.mTintColor)
                        .show();
                break;
            case R.id.quantity_minus_text:
                try {
                    // qty[0] holds the cart item id of the first cart row for sku, not a quantity;
                    // without a row the switch is left and no request is sent.
                    int qty[] = {0};
                    quantityUpdateModels = quantityUpdateService.retrieveBySKU(ProductsDetailsFourth.this, sku);
                    if (quantityUpdateModels == null || quantityUpdateModels.isEmpty()) {
                        break;
                    }
                    qty[0] = Integer.parseInt(String.valueOf(quantityUpdateModels.get(0).getItem_id()));
                    // mCount[0] is lowered before the request: from 2 it becomes 1 and
                    // removeCartItem(id, 1) is sent, from 1 it becomes 0 and deleteCartItems(id)
                    // is sent. At 0 nothing happens. cartQtyRefresh later reloads the count from
                    // the local table.
                    if (mCount[0] != 0) {
                        mCount[0]--;
                        if (mCount[0] == 0) {
                            iOSProgressShow();
                            myCartController.deleteCartItems(qty[0]);
                        } else {
                            iOSProgressShow();
                            myCartController.removeCartItem(qty[0], mCount[0]);
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.quantity_plus_text:
                // Both product types add one unit of the shown product's sku, so the plus button
                // always asks for one more unit.
                iOSProgressShow();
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
                mIntent = new Intent(ProductsDetailsFourth.this, RecentSearchActivity.class);
                startActivity(mIntent);
                // The detail screen is finished, so going back from search does not return here.
                finish();
                break;
            case R.id.share_option:
                // Plain-text share whose text comes from AppConstants.getShareString with the url
                // key, started directly without a chooser.
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, AppConstants.getShareString(mUrlKey));
                share.setType("text/plain");
                startActivity(share);
                eventGoogleAnalytics("Share", "Product share");
                break;
            case R.id.submit_review_label:

                // A "customer_token" of "empty" means no signed-in customer; then callLogin is
                // used instead of opening ReviewSubmit with the product id and name.
                if (!SharedPreference.getInstance().getString(this, "customer_token").equals("empty")) {
                    mIntent = new Intent(ProductsDetailsFourth.this, ReviewSubmit.class);
                    mIntent.putExtra("product_id", sProductDetail.getIdProduct());
                    mIntent.putExtra("product_name", sProductDetail.getName());
                    startActivity(mIntent);
                } else {
                    callLogin();
                }
                break;
            case R.id.wishlist_icon:
                try {
                    if (!SharedPreference.getInstance().getString(this, "customer_token").equals("empty")) {
                        // Wishlist state is keyed by mCommonSku: an absent item is added, a
                        // present one is removed by its stored wishlist id, and a null id sends
                        // nothing. Exceptions from the local wishlist store are only printed.
                        if (!wishListService.checkWishListItem(mCommonSku)) {
                            iOSProgressShow();
                            productsController.addWishlist(mCommonSku);
                        } else {
                            String wishList_id = wishListService.retrieveSingleItemId(mCommonSku);
                            if (wishList_id != null) {
                                iOSProgressShow();
                                productsController.removeWishlist(wishList_id);
                            }
                        }
                    } else {
                        callLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This event is sent on every tap, signed in or not and whether the item was added
                // or removed.
                eventGoogleAnalytics("Wishlist click", "Wishlist added");
                break;

        }

    }

    public void cartQtyRefresh(String sku) {
        // With a local row for sku, mCount becomes a new array holding that row's quantity;
        // otherwise the existing array is set to 0. The add-to-cart layout is shown in both cases.
        // The store is queried up to four times here.
        try {
            if (quantityUpdateService.retrieveBySKU(ProductsDetailsFourth.this, sku) != null && !quantityUpdateService.retrieveBySKU(ProductsDetailsFourth.this, sku).isEmpty() && !quantityUpdateService.retrieveBySKU(ProductsDetailsFourth.this, sku).equals("0")) {
                quantityUpdateModels = quantityUpdateService.retrieveBySKU(ProductsDetailsFourth.this, sku);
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
     * One-element holder for the cart quantity of sku, read and changed by the minus button and
     * reloaded by cartQtyRefresh.
     */
    private int[] mCount = {0};

    /**
     * product stock retrieval success
     */
    public void productStockStatusSuccess(ProductStockitems productStockitems) {
        sProductStockitems = productStockitems;
        // In stock needs both a positive quantity and a positive status; example: quantity 5 with
        // status 0 shows the out-of-stock text in red.
        if ((sProductStockitems.getStockQty()) > 0 && sProductStockitems.getStockStatus() > 0) {
            CustomBackground.setTextPropertyWithColor(mStockLabel, AppConstants.getTextString(this, AppConstants.inStockText), robotoLight, CustomBackground.mThemeColor);
            CustomBackground.setBackgroundTextColor(mStockLabel, CustomBackground.mThemeColor);
        } else {
            CustomBackground.setTextPropertyWithColor(mStockLabel, AppConstants.getTextString(this, AppConstants.outOfStockText), robotoLight, CustomBackground.mRedColor);
            CustomBackground.setBackgroundTextColor(mStockLabel, CustomBackground.mRedColor);
        }
    }

    /**
     * product retrieval failed update via snackBar
     */
    public void failureDetails(String mSession) {
        iOSProgressHide();
        snackBar(mSession);
        // The wishlist icon is still refreshed from the local store, so it matches what is stored
        // after a failed request.
        checkWishList();
    }

    /**
     * product stock retrieval failed, hides the progress
     */
    public void failureStockDetails(String mSession) {
        iOSProgressHide();
    }

    /**
     * product retrieval failed, shows a toast and closes the screen
     */
    public void failureroductDetails(String mSession) {
        Toast toast = Toast.makeText(ProductsDetailsFourth.this, mSession,Toast.LENGTH_SHORT);
        toast.show();

        iOSProgressHide();
        // With no product to show, the screen is closed after the toast.
        onBackPressed();
    }

    /**
     * to check the wishlist product or not
     */
    public void checkWishList() {
        try {
            // Red heart when the local wishlist holds mCommonSku, grey otherwise; a store
            // exception leaves the icon as it was.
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
     * product retrieval success, binds the product details to the layout
     */

    public void productdetailSuccess(final ProductsDetail mProductDetailList) {

        // Reviews and key features are requested first with the product id, then the details are
        // stored and bound.
        iOSProgressHide();

        productsController.getProductReviews(mProductDetailList.getIdProduct());
        productsController.getKeyProductFeatures(mProductDetailList.getIdProduct());
        ProductsDetail productDetailList = mProductDetailList;
        sProductDetail = productDetailList;
        mUrlKey = sProductDetail.getUrlKey();
        mProductNameStr = sProductDetail.getName();
        mProductType = productDetailList.getTypeId();

        // A null or blank final price counts as "0", so Double.parseDouble never sees empty text
        // here; a non-numeric final price still throws.
        mProductPrice = Double.parseDouble(sProductDetail.getFinalPrice() != null && sProductDetail.getFinalPrice().trim().length() > 0 ? sProductDetail.getFinalPrice() : "0");
        mOfferPrice = sProductDetail.getPrice();

        // For configurable products the child list is stored before the options are built, so
        // spinner choices can match children. configSuccess runs once per option entry, each time
        // building the adapter from all options; with no options it is not called.
        if (sProductDetail.getTypeId().equals("configurable")) {
            if(productDetailList.getExtensionAttributes().getCustomConfigurableValues()!=null && productDetailList.getExtensionAttributes().getCustomConfigurableValues().size()>0) {
                childProductsSuccess(productDetailList.getExtensionAttributes().getCustomConfigurableValues());
            }
            List<String> mattribute = new ArrayList<>();
            int mAttSize = productDetailList.getExtensionAttributes().getConfigurableProductOptions().size();
            for (int i = 0; i < mAttSize; i++) {
                mattribute.add(productDetailList.getExtensionAttributes().getConfigurableProductOptions().get(i).getLabel());
                configSuccess();
            }
        } else if (sProductDetail.getTypeId().equals("simple") & sProductDetail.getcheckoption().equals("1") && sProductDetail.getSimplecustomoption().trim().length() > 0) {
            configSuccess();
        }

        // sku must be the product's own sku before setProductDetails, which refreshes the cart
        // quantity for sku.
        sku = productDetailList.getSku();
        setProductDetails();
        mCoordinatorLayout.setVisibility(View.VISIBLE);

        // Related products are shown and similar products requested only when the details carry a
        // non-empty custom link list.
        if (productDetailList.getExtensionAttributes().getCustomProductLinks() != null && productDetailList.getExtensionAttributes().getCustomProductLinks().size() != 0) {
            success(productDetailList.getExtensionAttributes().getCustomProductLinks());
            productsController.getSimularProducts(productDetailList.getProductLinks());
        }
    }

    /**
     * Parent product name, copied back into sProductDetail when a configurable choice swaps in a
     * child, so the shown name stays the parent's.
     */
    private String mProductNameStr = "";

    /**
     * Binds sProductDetail into the views: wishlist icon, cart quantity, main image, prices, texts
     * and image indicator dots, then snapshots the shown prices. It is called again after every
     * option choice, so it must work from the current sProductDetail alone.
     */
    private void setProductDetails() {
        // Resetting the flag makes the next additionalPriceChnages call snapshot the prices bound
        // here instead of older ones.
        mAdditionalPriceFlag = 0;
        // The local productName hides the static field of the same name, so the toolbar title text
        // is not changed here.
        String productName = "", productDescription = "", productSku = "", productImageStr = "";
        ProductsDetail sProductDetail = this.sProductDetail;
        // Read on every bind, so a changed currency preference shows on the next bind.
        priceSymbol = SharedPreference.getInstance().getString(ProductsDetailsFourth.this, "currency_symbol");

        checkWishList();
        cartQtyRefresh(sku);
        // The main image URL is the media base URL plus the product's image path, loaded with a
        // placeholder and fitted to the view.
        productImageStr = AppConstants.mMediaUrl + sProductDetail.getImageUrl();
        Picasso.with(ProductsDetailsFourth.this).load(productImageStr).placeholder(R.drawable.place_holder).fit().into(productImage);

        // A final price counts as a discount when it is non-blank, not the text "0" and
        // numerically different from the price. Example with mPriceFormat 2: price 120 and final
        // "99.5" show 99.50 in mPrice and a struck 120.00 in mSpecialPrice; equal values show only
        // the price and hide mSpecialPrice.
        if (sProductDetail.getFinalPrice() != null && sProductDetail.getFinalPrice().trim().length() > 0 && !sProductDetail.getFinalPrice().equals("0") && sProductDetail.getPrice() != Double.parseDouble(sProductDetail.getFinalPrice())) {
            CustomBackground.setTextPropertyWithColor(mPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", Double.parseDouble(sProductDetail.getFinalPrice())), robotoRegular, CustomBackground.mPriceTextColor);
            CustomBackground.setTextPropertyWithColor(mSpecialPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", sProductDetail.getPrice()), robotoRegular, CustomBackground.mNormalGray);
            // The strike flag is OR-ed into the existing paint flags and stays set while the view
            // is hidden.
            mSpecialPrice.setPaintFlags(mSpecialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mSpecialPrice.setVisibility(View.VISIBLE);

        } else {
            mSpecialPrice.setVisibility(View.GONE);
            CustomBackground.setTextPropertyWithColor(mPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", sProductDetail.getPrice()), robotoRegular, CustomBackground.mPriceTextColor);
        }

        productName = sProductDetail.getName();
        productDescription = sProductDetail.getDescription();
        productSku = sProductDetail.getSku();
        CustomBackground.setTextPropertyWithColor(mProductName, productName, robotoRegular, CustomBackground.mBlackColor);
        CustomBackground.setTextPropertyWithColor(mProductDescription, productDescription, robotoLight, CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mProductSku, productSku, robotoLight, CustomBackground.mNormalGray);
        CustomBackground.setTextPropertyWithColor(mDescriptionsLabel, AppConstants.getTextString(this, AppConstants.descriptionText), robotoMedium, CustomBackground.mNormalGray);
        CustomBackground.setTextPropertyWithColor(mProductDetailsLabel, AppConstants.getTextString(this, AppConstants.productDetailsText), robotoMedium, CustomBackground.mNormalGray);
        // Indicator dots are rebuilt on each bind: one button per media gallery entry, the first
        // dark and the rest light, sized and spaced from dimension resources.
        mImageIndicator.removeAllViews();
        for (int i = 0; i < sProductDetail.getMediaGalleryEntries().size(); i++) {
            Button imageIndicator = new Button(ProductsDetailsFourth.this);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.imageIndicator_width), (int) getResources().getDimension(R.dimen.imageIndicator_height));
            layoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.imageIndicator_right), 0);
            layoutParams.gravity = Gravity.CENTER;
            imageIndicator.setLayoutParams(layoutParams);
            imageIndicator.setTag(0);
            if (i == 0)
                AppConstants.setBackground(imageIndicator, R.drawable.indicator_circle, ProductsDetailsFourth.this);
            else
                AppConstants.setBackground(imageIndicator, R.drawable.indicator_circle_light, ProductsDetailsFourth.this);
            mImageIndicator.addView(imageIndicator);
        }


        // Snapshots of the shown numbers after binding, e.g. "$ 99.50" becomes "99.50"; when
        // mSpecialPrice is hidden its text is not rewritten above, so its snapshot keeps the text
        // from an earlier bind.
        mOldPriceStr = mPrice.getText().toString().trim().replace(priceSymbol, "").trim();
        mOldOfferPriceStr = mSpecialPrice.getText().toString().trim().replace(priceSymbol, "").trim();

    }


    public void cartTotalSuccess() {
        cartTextCount();
        iOSProgressHide();

    }

    public void cartSuccess(int typeId) {
        iOSProgressHide();
        cartTextCount();
        // typeId 1 shows the added-to-cart message; any other value shows the item-added message.
        if (typeId == 1) {
            snackBar(AppConstants.getTextString(ProductsDetailsFourth.this, AppConstants.addedCartText));
        } else {
            snackBar(AppConstants.getTextString(ProductsDetailsFourth.this, AppConstants.itemAddtoCartText));
        }
    }

    private ArrayList<String> getDummyImageList() {
        ArrayList<String> imageList = new ArrayList<>();
        // Full URLs in gallery order, the same order as the indicator dots.
        for (int image = 0; image < sProductDetail.getMediaGalleryEntries().size(); image++) {
            imageList.add(AppConstants.mMediaUrl + sProductDetail.getMediaGalleryEntries().get(image).getFile());
        }
        return imageList;
    }

    public void success(List<CustomProductLinks> productLinks) {
        // A new adapter replaces any earlier one each time links arrive, and the label and list
        // become visible.
        secondRelatedProductAdapter = new SecondRelatedProductAdapter(ProductsDetailsFourth.this, productLinks);
        mRelatedProductsLabel.setVisibility(View.VISIBLE);
        mRelatedProductsView.setVisibility(View.VISIBLE);
        mRelatedProductsView.setAdapter(secondRelatedProductAdapter);
    }

    /*
     * for atrubutes view of the products
     * */
    public void configSuccess() {
        /*
        * configurable product option
        * */
        if (sProductDetail.getTypeId().equals("configurable")) {
            // Builds the option rows from the shown product: configurable options become spinners
            // in a two-column grid, simple products with checkoption "1" and option JSON become
            // custom option rows, and anything else hides the option layout. The label text is the
            // literal "Options".
            CustomBackground.setTextPropertyWithColor(mOptionLabel, "Options", robotoLight, CustomBackground.mBlackColor);
            List<ConfigurableProductOption> productOptions = new ArrayList<>();
            productOptions = sProductDetail.getExtensionAttributes().getConfigurableProductOptions();
            List<Option> options = new ArrayList<>();
            // Each configurable option is copied into an Option with its label, product id and
            // values for AttributeAdapter.
            for (int i = 0; i < productOptions.size(); i++) {
                Option option = new Option();
                option.setLabel(productOptions.get(i).getLabel());
                option.setProductId(productOptions.get(i).getProductId());
                option.setAttrvalues(productOptions.get(i).getValues());
                options.add(option);
            }
            mAttributeLayout.setVisibility(View.VISIBLE);
            mAttributeList.setLayoutManager(new GridLayoutManager(ProductsDetailsFourth.this, 2));
            attributesAdapter = new AttributeAdapter(this, options);
            mAttributeList.setAdapter(attributesAdapter);
        } else if (sProductDetail.getTypeId().equals("simple") && sProductDetail.getcheckoption().equals("1")) {
            if (sProductDetail.getSimplecustomoption().trim().length() > 0) {
                mAttributeLayout.setVisibility(View.VISIBLE);
                try {
                    List<SimpleCustomOptionModel> simpleCustomOptionModels = new ArrayList<>();
                    // Each option object needs product_sku, option_id, title, type and is_require;
                    // a missing key throws JSONException, which the catch below prints, leaving
                    // the layout visible with whatever adapter it had. price is optional and
                    // defaults to "0".
                    JSONArray options = new JSONArray(sProductDetail.getSimplecustomoption());
                    for (int i = 0; i < options.length(); i++) {
                        JSONObject mValues = options.getJSONObject(i);
                        SimpleCustomOptionModel optionModel = new SimpleCustomOptionModel();
                        optionModel.setProductSku(mValues.getString("product_sku"));
                        optionModel.setOptionId(mValues.getString("option_id"));
                        optionModel.setTitle(mValues.getString("title"));
                        optionModel.setType(mValues.getString("type"));
                        optionModel.setIsRequired(mValues.getBoolean("is_require"));
                        if (mValues.has("price")) {
                            optionModel.setPrice(mValues.getString("price"));
                        } else {
                            optionModel.setPrice("0");
                        }

                        List<SimpleCustomOptionChildModel> optionChildModels = new ArrayList<>();
                        if (mValues.has("values")) {
                            JSONArray childGet = mValues.getJSONArray("values");
                            for (int j = 0; j < childGet.length(); j++) {
                                JSONObject mChildGet = childGet.getJSONObject(j);
                                SimpleCustomOptionChildModel optionChildModel = new SimpleCustomOptionChildModel();

                                // A child price that is missing or JSON null becomes "0".
                                String mChildPrice = !mChildGet.isNull("price") ? mChildGet.getString("price") : "0";

                                optionChildModel.setPrice(mChildPrice);
                                optionChildModel.setOptionTypeId(mChildGet.getString("option_type_id"));
                                optionChildModel.setOptionTitle(mChildGet.getString("title"));

                                optionChildModels.add(optionChildModel);
                            }
                        }
                        optionModel.setChildList(optionChildModels);
                        simpleCustomOptionModels.add(optionModel);

                    }
                    // A fresh surcharge list and flag go with the new adapter; the adapter
                    // constructor also replaces chooseList with an empty list, so earlier choices
                    // are dropped.
                    mAdditionalPriceList = new ArrayList<>();
                    mAdditionalPriceFlag = 0;
                    mAttributeList.setLayoutManager(new LinearLayoutManager(ProductsDetailsFourth.this));
                    SimpleAttributeAdapter mSimpleAttributeAdapter = new SimpleAttributeAdapter(this, simpleCustomOptionModels);
                    mAttributeList.setAdapter(mSimpleAttributeAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mAttributeLayout.setVisibility(View.GONE);
            }
        } else {
            mAttributeLayout.setVisibility(View.GONE);
        }
        // Progress is hidden on every path, including parse failures.
        iOSProgressHide();
    }

    /**
     * display the product reviews
     */
    public void productReviews(List<ProductReviewsModel> reviewsModelList) {
        // Expects at least one element; the first carries the review count, the average percent
        // and the reviews themselves.
        mReviewsLayout.setVisibility(View.VISIBLE);
        CustomBackground.setTextPropertyWithColor(mReviewsText, reviewsModelList.get(0).getCount() + " " + AppConstants.getTextString(ProductsDetailsFourth.this, AppConstants.reviewsText), robotoRegular, CustomBackground.mDKGrayColor);
        if (reviewsModelList.get(0).getAvgRatingPercent() != null) {
            // Turns the average percent into a float rating out of five stars. Example: 87 gives
            // 87 * 5 / 100 = 4.35. A non-numeric percent throws NumberFormatException.
            float rating = (Integer.parseInt(reviewsModelList.get(0).getAvgRatingPercent())) * 5 / 100f;
            mReviewRatingBar.setRating(rating);
        }
        // A RatingBar's progress drawable has background (0), secondary progress (1) and progress
        // (2) layers; filled and partial stars get the review color and empty stars grey.
        LayerDrawable star = (LayerDrawable) mReviewRatingBar.getProgressDrawable();
        star.getDrawable(2).setColorFilter(getResources().getColor(R.color.review_star), PorterDuff.Mode.SRC_ATOP);
        star.getDrawable(1).setColorFilter(getResources().getColor(R.color.review_star), PorterDuff.Mode.SRC_ATOP);
        star.getDrawable(0).setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        // The list is set up only when the count is non-zero; otherwise only the count text and
        // stars show.
        if (reviewsModelList.get(0).getCount() != 0) {
            mReviewsList.setLayoutManager(new LinearLayoutManager(ProductsDetailsFourth.this));
            productReviewsAdapter = new ProductReviewsAdapter(ProductsDetailsFourth.this, reviewsModelList.get(0).getReviews());
            mReviewsList.setAdapter(productReviewsAdapter);
            ViewCompat.setNestedScrollingEnabled(mReviewsList, false);
        }
    }

    /*
    * to get the sku of the child product matching the selected attributes
    * */
    public void getSkuid() {
        // A child matches when, across its custom attributes, the count of stored selected values
        // equal (ignoring case) to its attribute values reaches its attribute count. Example: a
        // child with Red and M, selections Red and M, counts 2 of 2, and sku becomes that child's
        // sku. With no match sku is left unchanged. The local mCount hides the field of the same
        // name.
        for (int i = 0; i < sProductDetail.getExtensionAttributes().getCustomConfigurableValues().size(); i++) {
            int mCount = 0;
            for (int ii = 0; ii < sProductDetail.getExtensionAttributes().getCustomConfigurableValues().get(i).getCustomAttributes().size(); ii++) {
                List<AttributeSelectedValues> attributeSelectedValuesList = new ArrayList<>();
                try {
                    // The selected values are read again from the store for every attribute of
                    // every child; if the read throws, the list stays empty and nothing counts.
                    attributeSelectedValuesList = attributeSelectedService.retrieveSelectedValues();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int j = 0; j < attributeSelectedValuesList.size(); j++) {

                    if (attributeSelectedValuesList.get(j).getmValue().equalsIgnoreCase(sProductDetail.getExtensionAttributes().getCustomConfigurableValues().get(i).getCustomAttributes().get(ii).getValue())) {
                        mCount++;
                    }
                }
                // Stops scanning this child's attributes once the count reaches its attribute
                // count.
                if (mCount == sProductDetail.getExtensionAttributes().getCustomConfigurableValues().get(i).getCustomAttributes().size()) {
                    break;
                }
            }
            if (mCount == sProductDetail.getExtensionAttributes().getCustomConfigurableValues().get(i).getCustomAttributes().size()) {
                sku = sProductDetail.getExtensionAttributes().getCustomConfigurableValues().get(i).getSku();
                break;
            }

        }
    }

    /**
     * adapter class for attribute data display
     */
    public class AttributeAdapter extends RecyclerView.Adapter<AttributeAdapter.AttributeHolder> {
        /**
         * Shows one spinner per configurable option. mProductlistActivity, mProductDetailActivity
         * and typeface let it take the font from either this screen or ProductlistActivity.
         */
        private Context mContext;
        private List<Option> options = new ArrayList<>();
        private ProductlistActivity mProductlistActivity;
        private ProductsDetailsFourth mProductDetailActivity;
        private Option option;
        private AttributeService attributeService;
        private List<AttributeSelectedValues> attributeSelectedValues = new ArrayList<>();
        private AttributeSelectedService attributeSelectedService;
        private String mValue, mName, attributeName;
        private Typeface typeface;

        public AttributeAdapter(Context context, List<Option> options) {
            this.mContext = context;
            this.options = options;
        }

        @Override
        public AttributeHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // The typeface comes from whichever of the two activities is the context; for any
            // other context it stays null.
            if (mContext instanceof ProductsDetailsFourth) {
                mProductDetailActivity = (ProductsDetailsFourth) mContext;
                typeface = mProductDetailActivity.robotoRegular;
            } else if (mContext instanceof ProductlistActivity) {
                mProductlistActivity = (ProductlistActivity) mContext;
                typeface = mProductlistActivity.robotoRegular;
            }

            attributeService = new AttributeService(mContext);
            attributeSelectedService = new AttributeSelectedService(mContext);

            // Creating a holder clears every stored selection; each spinner then reports its
            // initial selection through onItemSelected, which stores a value again.
            try {
                attributeSelectedValues = attributeSelectedService.retrieveSelectedValues();
                if (attributeSelectedValues != null) {
                    attributeSelectedService.deleteSelectedValues();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Inflated without a parent, so layout params from the item's root are not applied.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attributes_items, null);

            return new AttributeHolder(view);
        }

        @Override
        public void onBindViewHolder(final AttributeHolder holder, final int position) {
            // The option field is overwritten on every bind; the listener below uses the holder
            // and final locals instead.
            option = options.get(position);
            CustomBackground.setTextPropertyWithColor(holder.mAttributeName, option.getLabel(), typeface, CustomBackground.mBlackColor);
            CustomBackground.setSpinnerProperties(holder.mAttributeValue);
            List<AttributeValue> values = new ArrayList<>();
            for (int i = 0; i < option.getAttrvalues().size(); i++) {
                AttributeValue attributeValue = new AttributeValue();
                attributeValue.setLabel(option.getAttrvalues().get(i).getLabel());
                attributeValue.setValue(option.getAttrvalues().get(i).getValue());
                values.add(attributeValue);
            }
            final List<AttributeValue> attributeValues = values;
            List<String> attributeName = new ArrayList<>();
            for (int i = 0; i < attributeValues.size(); i++) {
                attributeName.add(attributeValues.get(i).getLabel());
            }
            final List<String> strings = attributeName;
            // Spinner entries are the value labels in the option's order, so a spinner position
            // indexes strings directly.
            ArrayAdapter attributesadapter = new ArrayAdapter(mContext, R.layout.spinner_text, attributeName);
            attributesadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.mAttributeValue.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            holder.mAttributeValue.setAdapter(attributesadapter);
            if (attributeName.size() > 0) {
                if (attributeName != null && this.attributeName != null) {
                    for (int i = 0; i < attributeValues.size(); i++) {
                        if (attributeValues.get(i).getLabel().equals(this.attributeName)) {
                            holder.mAttributeValue.setSelection(i);
                        }
                    }
                }
            }
            holder.mAttributeValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // Each choice shows progress; priceChanges hides it on success and the catch
                    // hides it on failure.
                    iOSProgressShow();
                    ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(mContext, R.color.new_address_edit_text));
                    ((TextView) parent.getChildAt(0)).setTypeface(typeface);
                    ((TextView) parent.getChildAt(0)).setTextSize(12);
                    // The stored name is the option label shown in the holder, so one value is
                    // kept per label: earlier values under the same name are deleted before the
                    // new one is inserted.
                    mName = holder.mAttributeName.getText().toString();
                    mValue = strings.get(pos);

                    List<AttributeSelectedValues> attributeSelectedValuesList = new ArrayList<>();
                    AttributeSelectedValues selectedValue = new AttributeSelectedValues();
                    selectedValue.setmName(mName);
                    selectedValue.setmValue(mValue);
                    attributeSelectedValuesList.add(selectedValue);

                    try {
                        if (attributeSelectedService.retrieveSelectedValues() != null) {
                            List<AttributeSelectedValues> selectedValuesList = new ArrayList<>();
                            selectedValuesList = attributeSelectedService.retrieveSelectedValues();
                            for (int i = 0; i < selectedValuesList.size(); i++) {
                                if (mName.equals(selectedValuesList.get(i).getmName())) {
                                    attributeSelectedService.deleteParticularRecord(selectedValuesList.get(i).getId());
                                }
                            }
                        }
                        attributeSelectedService.insertSelectedValues(attributeSelectedValuesList);
                        // getSkuid turns all stored choices into a child sku; when a child has
                        // that sku its sku, price, parent name and, when present, images are
                        // copied into sProductDetail, the screen is rebound and stock is requested
                        // for the child.
                        getSkuid();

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
                        // priceChanges then shows the prices of the child whose sku is the shown
                        // product's and hides the progress; without such a child it only hides the
                        // progress.
                        priceChanges();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Progress is hidden when anything in the choice handling throws.
                        iOSProgressHide();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        public class AttributeHolder extends RecyclerViewHolders {
            public PlaceholderTextView mAttributeName;
            public Spinner mAttributeValue;

            public AttributeHolder(View itemView) {
                super(itemView);
                mAttributeName = (PlaceholderTextView) itemView.findViewById(R.id.attribute_name);
                mAttributeValue = (Spinner) itemView.findViewById(R.id.attribute_value);
            }
        }
    }


    /**
     * product key features retrieval success, shows the key feature list
     */
    public void keyFeatureSuccess(List<KeyFeatures> list) {
        mKeyFeatureList = list;
        if (mKeyFeatureList != null && mKeyFeatureList.size() > 0) {
            mProductDetailsLabel.setVisibility(View.VISIBLE);
            mKeyFeaturesListView.setVisibility(View.VISIBLE);
            KeyFeaturesAdapter adapter = new KeyFeaturesAdapter(ProductsDetailsFourth.this, mKeyFeatureList);
            mKeyFeaturesListView.setAdapter(adapter);
            ViewCompat.setNestedScrollingEnabled(mKeyFeaturesListView, false);
        }
    }

    /**
     * product key features retrieval failed, hides the key feature list
     */
    public void keyFeatureFailure(String mSession) {
        mKeyFeatureList.clear();
        mProductDetailsLabel.setVisibility(View.GONE);
        mKeyFeaturesListView.setVisibility(View.GONE);
    }

    /**
     * product price  changes via adapter
     */
    public void priceChanges() {
        // sku is reset to the shown product's sku; the child with that sku supplies the prices,
        // using the same discount rule as setProductDetails, and the shown numbers are snapshotted
        // for later surcharges. Without a matching child only the progress is hidden.
        sku = sProductDetail.getSku();
        for (int i = 0; i < childProducts.size(); i++) {
            if (sku.equals(childProducts.get(i).getSku())) {
                if (childProducts.get(i).getFinalPrice() != null && childProducts.get(i).getFinalPrice().trim().length() > 0
                        && !childProducts.get(i).getFinalPrice().equals("0")
                        && Double.parseDouble(childProducts.get(i).getFinalPrice()) != childProducts.get(i).getPrice()) {
                    CustomBackground.setTextPropertyWithColor(mPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", Double.parseDouble(childProducts.get(i).getFinalPrice())), robotoRegular, CustomBackground.mPriceTextColor);
                    CustomBackground.setTextPropertyWithColor(mSpecialPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", childProducts.get(i).getPrice()), robotoRegular, CustomBackground.mNormalGray);
                    mSpecialPrice.setPaintFlags(mSpecialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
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
     * Same child price update as priceChanges, followed by additionalPriceChnages. childProducts
     * is filled only for configurable products, so for simple products with custom options only
     * the surcharge step changes the prices.
     */
    public void CustomProductspriceChanges() {

        sku = sProductDetail.getSku();
        Log.e("child","product list "+childProducts.size());
        for (int i = 0; i < childProducts.size(); i++) {
            if (sku.equals(childProducts.get(i).getSku())) {
                if (childProducts.get(i).getFinalPrice() != null && childProducts.get(i).getFinalPrice().trim().length() > 0
                        && !childProducts.get(i).getFinalPrice().equals("0")
                        && Double.parseDouble(childProducts.get(i).getFinalPrice()) != childProducts.get(i).getPrice()) {
                    Log.e("get price ",""+(childProducts.get(i).getPrice()+" "+" final  "+childProducts.get(i).getFinalPrice()));
                    CustomBackground.setTextPropertyWithColor(mPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", Double.parseDouble(childProducts.get(i).getFinalPrice())), robotoRegular, CustomBackground.mPriceTextColor);
                    CustomBackground.setTextPropertyWithColor(mSpecialPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", childProducts.get(i).getPrice()), robotoRegular, CustomBackground.mNormalGray);
                    mSpecialPrice.setPaintFlags(mSpecialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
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

    /**
     * Adds the sum of all mAdditionalPriceList prices to the snapshot of both shown prices. The
     * snapshot is taken only when mAdditionalPriceFlag is 0, so repeated calls add to the same
     * base. Example: snapshots "99.50" and "120.00" with one typed option priced 10 show 109.50
     * and 130.00; clearing the text sets that entry to 0 and shows 99.50 and 120.00 again.
     * mSpecialPrice text changes even while hidden.
     */
    public void additionalPriceChnages(){
        // The local mOfferPrice hides the field, so the base price kept in the field is not
        // touched.
        double mFinalPrice = 0.0,mOfferPrice=0.0 ,mAdPrice = 0.0;

        if (mAdditionalPriceFlag == 0) {
            mOldPriceStr = mPrice.getText().toString().trim().replace(priceSymbol, "").trim();
            mOldOfferPriceStr = mSpecialPrice.getText().toString().trim().replace(priceSymbol, "").trim();
            mAdditionalPriceFlag = 1;
        }
        // A blank snapshot counts as 0. A snapshot with anything but a number left after the
        // symbol is removed makes the parse throw.
        mFinalPrice = mOldPriceStr != null && mOldPriceStr.trim().length() > 0 ? parseShownPrice(mOldPriceStr) : 0;
        mOfferPrice = mOldOfferPriceStr != null && mOldOfferPriceStr.trim().length() > 0 ? parseShownPrice(mOldOfferPriceStr) : 0;

        // A null list, before any custom options were built, adds nothing.
        if (mAdditionalPriceList != null && mAdditionalPriceList.size() > 0) {
            for (int z = 0; z < mAdditionalPriceList.size(); z++) {
                mAdPrice += mAdditionalPriceList.get(z).getPrice();
            }
        }
        CustomBackground.setTextPropertyWithColor(mPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", mFinalPrice + mAdPrice), robotoRegular, CustomBackground.mPriceTextColor);
        CustomBackground.setTextPropertyWithColor(mSpecialPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", mAdPrice + mOfferPrice), robotoRegular, CustomBackground.mNormalGray);
    }

    /**
     * get the products list service response data
     */
    public void childProductsSuccess(List<ChildProducts> productList) {
        // The list passed in replaces childProducts.
        childProducts = productList;
    }

    /**
     * Surcharges of text options, one entry per option id, starting at 0 and set to the option
     * price while its text is non-blank. Null until configSuccess builds simple custom options.
     */
    private List<AdditionalPriceModel> mAdditionalPriceList;

    /**
     * Parses with the default-locale NumberFormat, the locale String.format used to build the
     * text, so "1,299.50" in an English locale gives 1299.5. parse reads only the leading number;
     * when none is found it falls back to Double.parseDouble, which throws NumberFormatException
     * for non-numeric text.
     */
    private double parseShownPrice(String value) {
        try {
            return NumberFormat.getInstance().parse(value.trim()).doubleValue();
        } catch (ParseException e) {
            return Double.parseDouble(value);
        }
    }

    /**
     * Needs chooseList non-null; matches entries by option id in mName, skipping null names.
     */
    private boolean hasChosenOption(String optionId) {
        for (AttributeSelectedValues chosen : chooseList) {
            if (chosen.getmName() != null && chosen.getmName().equals(optionId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs mAdditionalPriceList non-null; matches option ids ignoring case.
     */
    private boolean hasAdditionalPrice(String optionId) {
        for (AdditionalPriceModel model : mAdditionalPriceList) {
            if (model.getOption_id() != null && model.getOption_id().equalsIgnoreCase(optionId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds a simple product's custom options: drop_down rows as spinners, area and field rows as
     * text boxes. Choices go into chooseList and text surcharges into mAdditionalPriceList, and
     * both trigger price updates.
     */
    public class SimpleAttributeAdapter extends RecyclerView.Adapter<SimpleAttributeAdapter.SimpleAttributeHolder> {

        private Context mContext;
        private List<SimpleCustomOptionModel> attributeSelectedValues = new ArrayList<>();

        public SimpleAttributeAdapter(Context mContext, List<SimpleCustomOptionModel> attributeSelectedValues) {
            this.mContext = mContext;
            this.attributeSelectedValues = attributeSelectedValues;
            // Each new adapter starts with an empty chooseList.
            chooseList = new ArrayList<>();
        }

        private ProductsDetailsFourth mProductDetailActivity;
        private ProductlistActivity mProductlistActivity;
        private Typeface typeface;

        @Override
        public SimpleAttributeAdapter.SimpleAttributeHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (mContext instanceof ProductsDetailsFourth) {
                mProductDetailActivity = (ProductsDetailsFourth) mContext;
                typeface = mProductDetailActivity.robotoRegular;
            } else if (mContext instanceof ProductlistActivity) {
                mProductlistActivity = (ProductlistActivity) mContext;
                typeface = mProductlistActivity.robotoRegular;
            }

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_custom_option_items_layout, null);

            // Full-width, wrap-content params are set here because the row was inflated without a
            // parent.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);

            return new SimpleAttributeHolder(view);
        }

        @Override
        public void onBindViewHolder(SimpleAttributeAdapter.SimpleAttributeHolder holder, final int pos) {
            CustomBackground.setTextPropertyWithColor(holder.mAttributeName, attributeSelectedValues.get(pos).getTitle(), typeface, CustomBackground.mBlackColor);
            CustomBackground.setSpinnerProperties(holder.mAttributeValue);
            // Required options get the required-asterisk string appended to the title.
            if (attributeSelectedValues.get(pos).getIsRequired()) {
                holder.mAttributeName.setText(attributeSelectedValues.get(pos).getTitle() + mContext.getResources().getString(R.string.required_asterisk));
            }

            // All three input layouts are hidden first, since holders are reused; the matching
            // type shows one of them and an unknown type shows only the title.
            holder.mSpinnerLayout.setVisibility(View.GONE);
            holder.mAreaLayout.setVisibility(View.GONE);
            holder.mFieldLayout.setVisibility(View.GONE);
            if(attributeSelectedValues.get(pos).getType().equalsIgnoreCase("drop_down")) {
                final List<SimpleCustomOptionChildModel> attributeValues = new ArrayList<>();
                // The first entry is a placeholder with an empty option type id and price "0"; the
                // spinner reports it as the initial selection, so a required drop-down starts with
                // a blank value.
                SimpleCustomOptionChildModel model = new SimpleCustomOptionChildModel();
                model.setOptionTitle(AppConstants.getTextString(mContext, AppConstants.pleaseSelectText));
                model.setOptionTypeId("");
                model.setPrice("0");
                attributeValues.add(model);

                for (int i = 0; i < attributeSelectedValues.get(pos).getChildList().size(); i++) {
                    SimpleCustomOptionChildModel attributeValue = new SimpleCustomOptionChildModel();
                    attributeValue.setOptionTitle(attributeSelectedValues.get(pos).getChildList().get(i).getOptionTitle());
                    attributeValue.setOptionTypeId(attributeSelectedValues.get(pos).getChildList().get(i).getOptionTypeId());
                    attributeValue.setPrice(attributeSelectedValues.get(pos).getChildList().get(i).getPrice());
                    attributeValues.add(attributeValue);
                }
                List<String> attributeName = new ArrayList<>();

                holder.mSpinnerLayout.setVisibility(View.VISIBLE);

                for (int i = 0; i < attributeValues.size(); i++) {
                    attributeName.add(attributeValues.get(i).getOptionTitle());
                }

                ArrayAdapter attributesadapter = new ArrayAdapter(mContext, R.layout.spinner_text, attributeName);
                attributesadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                holder.mAttributeValue.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
                holder.mAttributeValue.setAdapter(attributesadapter);

                holder.mAttributeValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        iOSProgressShow();
                        ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(mContext, R.color.new_address_edit_text));
                        ((TextView) parent.getChildAt(0)).setTypeface(typeface);
                        ((TextView) parent.getChildAt(0)).setTextSize(12);

                        Log.e("valueee", attributeValues.get(position).getOptionTypeId() + "   pos " + pos+"  "+attributeSelectedValues.get(pos).getIsRequired());
                        // Entries for this option id are removed before the new choice is added,
                        // keeping one entry per option.
                        if (chooseList.size() > 0) {
                            for (int i = 0; i < chooseList.size(); i++) {
                                if (chooseList.get(i).getmName().equals(attributeSelectedValues.get(pos).getOptionId())) {
                                    chooseList.remove(i);
                                }
                            }
                        }

                        AttributeSelectedValues mAttribute = new AttributeSelectedValues();
                        mAttribute.setmName(attributeSelectedValues.get(pos).getOptionId());
                        mAttribute.setmValue(attributeValues.get(position).getOptionTypeId());
                        mAttribute.setmOptionName(attributeSelectedValues.get(pos).getOptionId());
                        mAttribute.setmIsRequire(attributeSelectedValues.get(pos).getIsRequired());
                        mAttribute.setmOptionTypeName(attributeValues.get(position).getOptionTitle());
                        mAttribute.setmSimplePrice(attributeValues.get(position).getPrice());

                        chooseList.add(mAttribute);

                        // sku becomes the product sku without spaces plus "~" and each chosen
                        // value, in chooseList order. Example: "TEE 01" with values "21" and ""
                        // gives "TEE01~21~".
                        sku = sProductDetail.getSku().replace(" ","");
                        double mAttributePrice = 0;
                        try {

                            if (chooseList.size() > 0) {
                                for (int j = 0; j < chooseList.size(); j++) {
                                    sku = sku + "~" + chooseList.get(j).getmValue();
                                    mAttributePrice += Double.parseDouble(chooseList.get(j).getmSimplePrice() != null && chooseList.get(j).getmSimplePrice().trim().length() > 0 ? chooseList.get(j).getmSimplePrice() : "0");
                                }


                            }
                            // Option prices are summed from each choice's simple price, blank or
                            // null counting as 0 (area and field entries carry none). Both product
                            // prices are rebuilt from the base fields: mOfferPrice plus the sum as
                            // price, mProductPrice plus the sum as final price text. Example:
                            // bases 120 and 99.5 with a 5.0 choice give 125 and "104.5".
                            sProductDetail.setPrice(mOfferPrice + mAttributePrice);
                            sProductDetail.setFinalPrice("" + (mProductPrice + mAttributePrice));
                            // Rebinding resets the surcharge flag; stock is then asked for the
                            // option's product_sku, and CustomProductspriceChanges snapshots the
                            // new prices, adds text surcharges and hides the progress.
                            setProductDetails();
                            productsController.getProductStock(attributeSelectedValues.get(pos).getProductSku());
                            CustomProductspriceChanges();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


            }else if(attributeSelectedValues.get(pos).getType().equalsIgnoreCase("area")){
                holder.mAreaLayout.setVisibility(View.VISIBLE);
                CustomBackground.setCustomEditBackground(holder.mAreaText);
                CustomBackground.setTextPropertyWithColor(holder.mAreaName, attributeSelectedValues.get(pos).getTitle(), typeface, CustomBackground.mBlackColor);
                if (attributeSelectedValues.get(pos).getIsRequired()) {
                    holder.mAreaName.setText(attributeSelectedValues.get(pos).getTitle() + mContext.getResources().getString(R.string.required_asterisk));
                }

                // A blank entry is added once per option id, so an untouched required text option
                // blocks add to cart.
                AttributeSelectedValues mAttribute = new AttributeSelectedValues();
                mAttribute.setmName(attributeSelectedValues.get(pos).getOptionId());
                mAttribute.setmIsRequire(attributeSelectedValues.get(pos).getIsRequired());
                mAttribute.setmValue("");
                if (!hasChosenOption(attributeSelectedValues.get(pos).getOptionId())) {
                    chooseList.add(mAttribute);
                }

                // A zero surcharge entry is added once per option id; the watcher below updates
                // its price.
                AdditionalPriceModel mAdModel=new AdditionalPriceModel();
                mAdModel.setOption_id(attributeSelectedValues.get(pos).getOptionId());
                mAdModel.setPrice(0);

                if (!hasAdditionalPrice(attributeSelectedValues.get(pos).getOptionId())) {
                    mAdditionalPriceList.add(mAdModel);
                }

                // The old watcher is removed before a new one is added, so a reused holder does
                // not keep updating another position's option.
                if (holder.mAreaWatcher != null) {
                    holder.mAreaText.removeTextChangedListener(holder.mAreaWatcher);
                }
                holder.mAreaWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each edit replaces this option's entry: it is removed, then added again
                        // with the trimmed text when that text is non-blank.
                        if (chooseList.size() > 0) {
                            for (int i = 0; i < chooseList.size(); i++) {
                                if (chooseList.get(i).getmName().equals(attributeSelectedValues.get(pos).getOptionId())) {
                                    chooseList.remove(i);
                                    break;
                                }
                            }
                        }

                        if (s.toString().trim().length() > 0) {
                            AttributeSelectedValues mAttribute = new AttributeSelectedValues();
                            mAttribute.setmName(attributeSelectedValues.get(pos).getOptionId());
                            mAttribute.setmIsRequire(attributeSelectedValues.get(pos).getIsRequired());
                            mAttribute.setmValue(s.toString().trim());
                            chooseList.add(mAttribute);
                        }


                        // The option's surcharge is its price while the text is non-blank and 0
                        // when blank; a blank or null price counts as 0. Example: price "10" and
                        // text "Hi" give 10.
                        for (int j = 0; j < mAdditionalPriceList.size(); j++) {
                            if (mAdditionalPriceList.get(j).getOption_id().equalsIgnoreCase(attributeSelectedValues.get(pos).getOptionId())) {
                                if (s.toString().trim().length() > 0) {
                                    mAdditionalPriceList.get(j).setPrice((attributeSelectedValues.get(pos).getPrice() != null && attributeSelectedValues.get(pos).getPrice().trim().length() > 0 ? Double.parseDouble(attributeSelectedValues.get(pos).getPrice()) : 0));
                                } else {
                                    mAdditionalPriceList.get(j).setPrice(0);
                                }
                            }
                        }
                        // Every edit recomputes the shown prices from the snapshot plus all
                        // surcharges.
                        CustomProductspriceChanges();
                    }
                };
                holder.mAreaText.addTextChangedListener(holder.mAreaWatcher);
            }else if(attributeSelectedValues.get(pos).getType().equalsIgnoreCase("field")){
                // Same flow as the area branch, using the field views and mFieldWatcher.
                holder.mFieldLayout.setVisibility(View.VISIBLE);
                CustomBackground.setCustomEditBackground(holder.mFieldText);
                CustomBackground.setTextPropertyWithColor(holder.mFieldName, attributeSelectedValues.get(pos).getTitle(), typeface, CustomBackground.mBlackColor);
                if (attributeSelectedValues.get(pos).getIsRequired()) {
                    holder.mFieldName.setText(attributeSelectedValues.get(pos).getTitle() + mContext.getResources().getString(R.string.required_asterisk));
                }

                AttributeSelectedValues mAttribute = new AttributeSelectedValues();
                mAttribute.setmName(attributeSelectedValues.get(pos).getOptionId());
                mAttribute.setmIsRequire(attributeSelectedValues.get(pos).getIsRequired());
                mAttribute.setmValue("");
                if (!hasChosenOption(attributeSelectedValues.get(pos).getOptionId())) {
                    chooseList.add(mAttribute);
                }

                AdditionalPriceModel mAdModel=new AdditionalPriceModel();
                mAdModel.setOption_id(attributeSelectedValues.get(pos).getOptionId());
                mAdModel.setPrice(0);

                if (!hasAdditionalPrice(attributeSelectedValues.get(pos).getOptionId())) {
                    mAdditionalPriceList.add(mAdModel);
                }

                if (holder.mFieldWatcher != null) {
                    holder.mFieldText.removeTextChangedListener(holder.mFieldWatcher);
                }
                holder.mFieldWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (chooseList.size() > 0) {
                            for (int i = 0; i < chooseList.size(); i++) {
                                if (chooseList.get(i).getmName().equals(attributeSelectedValues.get(pos).getOptionId())) {
                                    chooseList.remove(i);
                                    break;
                                }
                            }
                        }

                        if (s.toString().trim().length() > 0) {
                            AttributeSelectedValues mAttribute = new AttributeSelectedValues();
                            mAttribute.setmName(attributeSelectedValues.get(pos).getOptionId());
                            mAttribute.setmIsRequire(attributeSelectedValues.get(pos).getIsRequired());
                            mAttribute.setmValue(s.toString().trim());
                            chooseList.add(mAttribute);
                        }


                        for (int j = 0; j < mAdditionalPriceList.size(); j++) {
                            if (mAdditionalPriceList.get(j).getOption_id().equalsIgnoreCase(attributeSelectedValues.get(pos).getOptionId())) {
                                if (s.toString().trim().length() > 0) {
                                    mAdditionalPriceList.get(j).setPrice((attributeSelectedValues.get(pos).getPrice() != null && attributeSelectedValues.get(pos).getPrice().trim().length() > 0 ? Double.parseDouble(attributeSelectedValues.get(pos).getPrice()) : 0));
                                } else {
                                    mAdditionalPriceList.get(j).setPrice(0);
                                }
                            }
                        }
                        CustomProductspriceChanges();
                    }
                };
                holder.mFieldText.addTextChangedListener(holder.mFieldWatcher);
            }

        }

        @Override
        public int getItemCount() {
            return attributeSelectedValues.size();
        }

        public class SimpleAttributeHolder extends RecyclerViewHolders {
            public PlaceholderTextView mAttributeName,mAreaName,mFieldName;
            public Spinner mAttributeValue;
            public LinearLayout mSpinnerLayout,mAreaLayout,mFieldLayout;
            public EditText mAreaText,mFieldText;
            /**
             * Watchers are kept on the holder so the bind can remove them when the holder is
             * reused.
             */
            public TextWatcher mAreaWatcher,mFieldWatcher;

            public SimpleAttributeHolder(View itemView) {
                super(itemView);
                mAttributeName = (PlaceholderTextView) itemView.findViewById(R.id.attribute_name);
                mAttributeValue = (Spinner) itemView.findViewById(R.id.attribute_value);
                mSpinnerLayout = (LinearLayout) itemView.findViewById(R.id.spinner_layout);
                mAreaLayout = (LinearLayout) itemView.findViewById(R.id.area_layout);
                mFieldLayout = (LinearLayout) itemView.findViewById(R.id.text_layout);
                mAreaName = (PlaceholderTextView) itemView.findViewById(R.id.area_text);
                mAreaText = (EditText) itemView.findViewById(R.id.area_value);
                mFieldName = (PlaceholderTextView) itemView.findViewById(R.id.field_text);
                mFieldText = (EditText) itemView.findViewById(R.id.fild_value);

            }
        }
    }
}
