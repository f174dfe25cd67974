/*
 * Shows one product's details, builds cart and wishlist controls for it, and lets the user pick
 * variants of a configurable product. The sku comes from the launch extras or a link, and
 * loadDetails reads a cached record or requests fresh details; the public success and failure
 * methods then fill in the views. The static sku is shared state: the link, setProductDetails,
 * getSkuid and the cart clicks all overwrite it, and the cart stepper, stock and price code read
 * it. For configurable products, AttributeAdapter stores each spinner choice through
 * AttributeSelectedService, getSkuid turns the stored choices into a child sku, and the screen is
 * redrawn for that child. The services and controllers exist only after initilaizationLayout has
 * run with a connection, and most handlers also need sProductDetail, which productdetailSuccess
 * sets.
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
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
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
import com.lorvetro.database.CustomProductDetailService;
import com.lorvetro.database.QuantityUpdateService;
import com.lorvetro.database.WishListService;
import com.lorvetro.model.AttributeSelectedValues;
import com.lorvetro.model.cartModel.QuantityUpdateModel;
import com.lorvetro.model.productModel.AttributeValue;
import com.lorvetro.model.productModel.ChildProducts;
import com.lorvetro.model.productModel.ConfigurableProductOption;
import com.lorvetro.model.productModel.CustomProductDetails;
import com.lorvetro.model.productModel.CustomProductLinks;
import com.lorvetro.model.productModel.KeyFeatures;
import com.lorvetro.model.productModel.Option;
import com.lorvetro.model.productModel.ProductStockitems;
import com.lorvetro.model.productModel.ProductsDetail;
import com.lorvetro.model.reviewsModel.ProductReviewsModel;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.InternetCheck;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.utils.ViewFlipperIndicator;
import com.mzelzoghbi.zgallery.ZGallery;
import com.mzelzoghbi.zgallery.entities.ZColor;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * product details
 */
public class ProductsDetailsThird extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so the values outlive this instance and are shared with any other instance. sku is
     * the sku the screen is working on now, and it moves to a child variant's sku once one is
     * chosen; productName is only used for the first toolbar title.
     */
    public static String sku, productName;
    public static boolean lastqty, removecart;

    private  MyCartController myCartController;
    private PlaceholderTextView mProductName, mDescription;
    private PlaceholderTextView mProductSku, mProductSKU, mPrice, mSpecialPrice, mQuantityNumber, mAddToCartText;
    private PlaceholderTextView mDescriptionsLabel, mReviewsLabel, mProductDetailsLabel;
    private ImageView mQuantityMinusText, mQuantityPlusText;
    private PlaceholderTextView mReviewsText;
    private RecyclerView mRelatedProductsView;
    private RecyclerView mReviewsList,mKeyFeaturesListView;
    private PlaceholderTextView mRelatedProductsLabel;
    private RelativeLayout mRelatedProductsLayout, mAddToCartLayout, mMainLayout, mReviewsLayout;
    public LinearLayout mFlipper_layout;
    private LinearLayout mCartAddLayout;
    private LinearLayout mQuantityLayout;
    private PlaceholderTextView mOutOfStockText;
    private GestureDetector mGestureDetector;
    private ImageView mShareIcon;
    private PlaceholderTextView mOptionLabel, mRateWriteLabel;
    private LinearLayout mAttributeLayout;
    private RecyclerView mAttributeList;
    private ImageView mProductWishlist;
    private AttributeAdapter attributesAdapter;
    /**
     * Checked and cleared in onResume; when it is true there, the stock for the current sku is
     * requested again.
     */
    public static boolean sIsCart;
    private WishListService wishListService;
    private SecondRelatedProductAdapter secondRelatedProductAdapter;
    private RatingBar mReviewRatingBar;
    private ProductReviewsAdapter productReviewsAdapter;
    private CustomProductDetailService customProductDetailService;
    private QuantityUpdateService quantityUpdateService;

    private ViewFlipperIndicator mViewFlipper;
    private Bundle mBundle;

    private ProductsController productsController;

    /**
     * Null until productdetailSuccess runs; configSuccess, getSkuid, priceChanges,
     * getDummyImageList and most onClick branches read it without a null check. Choosing a variant
     * changes this object's sku, price and images in place.
     */
    private ProductsDetail sProductDetail;

    private LinearLayout mImageLayout, mIndicatorListLayout;

    private HorizontalScrollView mHorizontalView, mIndicatorListHorizontalView;

    private LinearLayout mImageIndicator;

    private CartImageService cartImageService;
    private AttributeSelectedService attributeSelectedService;
    public List<KeyFeatures> mKeyFeatureList;

    private CardView rateWriteView;
    /**
     * Child variants of a configurable product, replaced by childProductsSuccess; priceChanges and
     * the spinner listener search it by sku.
     */
    public List<ChildProducts> childProducts = new ArrayList<>();

    /**
     * Sku from the extras, or from the link when the extras gave none; variant choices never
     * change it, so the wishlist is always keyed by the product that was opened.
     */
    public String mCommonSku = "";
    /**
     * Parent product name, written back onto sProductDetail after a variant is chosen so the title
     * stays the same.
     */
    private String mSKU = "", mProductNameStr = "";
    private String priceSymbol;
    private ImageView mFlipImgVw;
    /**
     * A one-element array holding the quantity the cart stepper works from; cartQtyRefresh resets
     * it from the stored quantity rows, and the plus and minus clicks change it before any server
     * reply arrives.
     */
    private int mCount[] = {0};
    private List<QuantityUpdateModel> quantityUpdateModels = new ArrayList<>();
    private String wishlistStatus;
    private int mRefreshCount = 0;
    /**
     * mUrlKey is the text passed to AppConstants.getShareString when the product is shared.
     */
    private String mProductType = "", mUrlKey = "";
    private ProductStockitems sProductStockitems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_details_third);
        // Both the extras sku and the link's sku feed the same static field, so the link, read
        // next, wins when both are present.
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            sku = mBundle.getString("sku");
            mCommonSku = mBundle.getString("sku");
            productName = mBundle.getString("name");
        }
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        if(data!=null){
            // A link that opens the screen overrides the sku from the extras with the link's last
            // path segment. File.getName keeps only the text after the last separator. mCommonSku
            // keeps the value from the extras, and takes this sku when the extras gave none.
            String id=data.getLastPathSegment();
            File file=new File(id);
            sku = file.getName();
            if (mCommonSku == null || mCommonSku.isEmpty()) {
                mCommonSku = sku;
            }
        }
        initToolBar();
        sendGoogleAnalytics("Product Details Screen");
        initNetworkError();
        mCartIcon.setVisibility(View.VISIBLE);
        mSearchIcon.setVisibility(View.VISIBLE);
        // The name may hold HTML, so it is parsed and only its plain text is shown; a null name is
        // passed on as null.
        mToolbarTitle.setText(productName!=null? Html.fromHtml(productName).toString():productName);
        mToolbarTitle.setVisibility(View.VISIBLE);
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        // Everything else, from view binding to the network requests, happens here and only when a
        // connection is present.
        initilaizationLayout();
        cartCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        cartCount();
        // quantityUpdateService is still null when onCreate found no connection, so the refresh is
        // skipped until a retry builds the services.
        if (sku != null && !sku.isEmpty() && quantityUpdateService != null) {
            cartQtyRefresh(sku);
        }
        // The flag is cleared before the request so that a second resume does not ask for the
        // stock again.
        if (sIsCart && productsController != null) {
            sIsCart = false;
            productsController.getProductStock(sku);
        }
    }

    /**
     * Prefers a stored copy of the product details and falls back to a network request for the
     * same sku.
     */
    public void loadDetails(String sku) {
        try {
            // The cached list is read up to three times; a non-empty result has its first record's
            // details text handed to the controller's parser, and an empty or null result goes to
            // the network.
            if (customProductDetailService.retrieveSingleCustomProductDetails(sku) != null && customProductDetailService.retrieveSingleCustomProductDetails(sku).size() > 0) {
                List<CustomProductDetails> customProductsDetails = new ArrayList<>();
                customProductsDetails = customProductDetailService.retrieveSingleCustomProductDetails(sku);
                productsController.parseProductDetailsResponse(customProductsDetails.get(0).getDetails());
            } else {
                productsController.getProductDetail(sku);
            }
        } catch (Exception e) {
            e.printStackTrace();
            productsController.getProductDetail(sku);
        }
    }

    /**
     * With a connection this builds the controllers and services, binds all views, styles them and
     * starts the stock and details requests; without one it shows the network error layout, whose
     * retry button runs this method again.
     */
    private void initilaizationLayout() {
        if (InternetCheck.isInternetOn(ProductsDetailsThird.this)) {
            // The progress overlay shown here is hidden later by the result and failure methods.
            iOSProgressShow();
            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            // These objects are created only on this branch; onResume, cartQtyRefresh, the click
            // handlers and the adapter assume they are not null.
            productsController = new ProductsController(ProductsDetailsThird.this);
            myCartController = new MyCartController(ProductsDetailsThird.this);
            cartImageService = new CartImageService(this);
            attributeSelectedService = new AttributeSelectedService(this);
            quantityUpdateService = new QuantityUpdateService(this);
            customProductDetailService = new CustomProductDetailService(this);
            wishListService = new WishListService(this);
            mProductName = (PlaceholderTextView) findViewById(R.id.product_name);
            mImageLayout = (LinearLayout) findViewById(R.id.image_layout);
            mIndicatorListLayout = (LinearLayout) findViewById(R.id.indicator_list_layout);
            mHorizontalView = (HorizontalScrollView) findViewById(R.id.imagelist_layout);
            mIndicatorListHorizontalView = (HorizontalScrollView) findViewById(R.id.imagelist_indicator_layout);
            mImageIndicator = (LinearLayout) findViewById(R.id.indicator_layout);
            mProductWishlist = (ImageView) findViewById(R.id.wishlist_icon);
            mAttributeLayout = (LinearLayout) findViewById(R.id.attributes_layout);
            mOptionLabel = (PlaceholderTextView) findViewById(R.id.option_label);
            mAttributeList = (RecyclerView) findViewById(R.id.attributes_list);
            mProductSku = (PlaceholderTextView) findViewById(R.id.product_sku);
            mProductSKU = (PlaceholderTextView) findViewById(R.id.sku);
            mPrice = (PlaceholderTextView) findViewById(R.id.product_price);
            mSpecialPrice = (PlaceholderTextView) findViewById(R.id.product_spl_price);
            mDescription = (PlaceholderTextView) findViewById(R.id.description_text);
            mQuantityMinusText = (ImageView) findViewById(R.id.quantity_minus_text);
            mQuantityPlusText = (ImageView) findViewById(R.id.quantity_plus_text);
            mQuantityNumber = (PlaceholderTextView) findViewById(R.id.quantity_text);
            mAddToCartText = (PlaceholderTextView) findViewById(R.id.add_to_cart_text);
            mOutOfStockText = (PlaceholderTextView) findViewById(R.id.out_of_stock);
            mDescriptionsLabel = (PlaceholderTextView) findViewById(R.id.description_lable);
            mReviewsLabel = (PlaceholderTextView) findViewById(R.id.reviews_label);
            mRateWriteLabel = (PlaceholderTextView) findViewById(R.id.write_and_rate);
            rateWriteView = (CardView) findViewById(R.id.submit_review_label);
            mProductDetailsLabel = (PlaceholderTextView) findViewById(R.id.key_feature_label);
            mQuantityLayout = (LinearLayout) findViewById(R.id.quantity_layout);
            mAddToCartLayout = (RelativeLayout) findViewById(R.id.addToCart_layout);
            mCartAddLayout = (LinearLayout) findViewById(R.id.cart_layout);
            mViewFlipper = (ViewFlipperIndicator) findViewById(R.id.image_flipper);
            mFlipper_layout = (LinearLayout) findViewById(R.id.flipper_layout);
            mRelatedProductsView = (RecyclerView) findViewById(R.id.related_products_listView);
            mReviewsList = (RecyclerView) findViewById(R.id.reviews_list);
            mRelatedProductsLabel = (PlaceholderTextView) findViewById(R.id.related_products_label);
            mRelatedProductsLayout = (RelativeLayout) findViewById(R.id.related_products_layout);
            mKeyFeaturesListView = (RecyclerView) findViewById(R.id.key_feature_list);
            mShareIcon = (ImageView) findViewById(R.id.share_option);
            mReviewRatingBar = (RatingBar) findViewById(R.id.review_rating_bar);
            mReviewsText = (PlaceholderTextView) findViewById(R.id.reviews_text);
            mReviewsLayout = (RelativeLayout) findViewById(R.id.reviews_layout);
            mFlipImgVw = (ImageView) findViewById(R.id.flip_img);
            mFlipImgVw.setOnClickListener(this);
            mCartAddLayout.setOnClickListener(this);
            mQuantityPlusText.setOnClickListener(this);
            mQuantityMinusText.setOnClickListener(this);
            mShareIcon.setOnClickListener(this);
            mRateWriteLabel.setOnClickListener(this);
            mFlipper_layout.setOnClickListener(this);
            // A stored value of "false" hides the wishlist heart; any other value, including none,
            // leaves it visible.
            wishlistStatus=SharedPreference.getInstance().getString(ProductsDetailsThird.this,"wish_red_status");
            // The special price view always shows a struck-through amount, so the flag is set once
            // here and again each time a price is drawn.
            mSpecialPrice.setPaintFlags(mSpecialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mKeyFeaturesListView.setLayoutManager(new LinearLayoutManager(ProductsDetailsThird.this, LinearLayoutManager.VERTICAL, false));
            mKeyFeaturesListView.setNestedScrollingEnabled(false);
            // The key features section stays hidden until keyFeatureSuccess gets a non-empty list.
            mKeyFeaturesListView.setVisibility(View.GONE);
            mProductDetailsLabel.setVisibility(View.GONE);
            mKeyFeatureList=new ArrayList<>();
            rateWriteView.setVisibility(View.VISIBLE);
            CustomBackground.setTextPropertyWithColor(mRateWriteLabel, AppConstants.getTextString(ProductsDetailsThird.this, AppConstants.writeReviewText), robotoMedium, CustomBackground.mBlackColor);
            CustomBackground.setTextPropertyWithColor(mReviewsLabel, AppConstants.getTextString(ProductsDetailsThird.this, AppConstants.reviewsText), robotoMedium, CustomBackground.mNormalGray);
            if (wishlistStatus!=null && wishlistStatus.equals("false")) {
                mProductWishlist.setVisibility(View.GONE);
            }
            mPrice.setTextColor(Color.parseColor(CustomBackground.mPriceTextColor));
            mAddToCartText.setTypeface(robotoLight);
            mAddToCartText.setTextColor(Color.WHITE);
            mAddToCartText.setText(AppConstants.getTextString(ProductsDetailsThird.this,AppConstants.addCartText));
            mAddToCartText.setAllCaps(true);
            mQuantityNumber.setTypeface(robotoLight);
            mQuantityNumber.setTextColor(Color.WHITE);
            mProductSKU.setTypeface(robotoRegular);
            CustomBackground.setTextPropertyWithColor(mRelatedProductsLabel, AppConstants.getTextString(ProductsDetailsThird.this,AppConstants.relatedProducts), robotoMedium, CustomBackground.mNormalGray);
            CustomBackground.setTextPropertyWithColor(mDescriptionsLabel, AppConstants.getTextString(ProductsDetailsThird.this,AppConstants.descriptionText), robotoMedium, CustomBackground.mNormalGray);
            CustomBackground.setTextPropertyWithColor(mProductDetailsLabel, AppConstants.getTextString(ProductsDetailsThird.this,AppConstants.productDetailsText), robotoMedium, CustomBackground.mNormalGray);
            CustomBackground.setCartButtonBackgroundnew(mCartAddLayout);
            CustomBackground.setCartButtonBackgroundnew(mQuantityLayout);
            // Stock and details are requested together; stock only changes the image alpha and the
            // out-of-stock label, so the order of the two replies does not matter.
            productsController.getProductStock(sku);
            loadDetails(sku);
            // Indicator dots use the theme colour for the current image and the light white
            // resource for the others.
            mViewFlipper.setRadius(10);
            mViewFlipper.setMargin(10);
            Paint paintCurrent = new Paint();
            paintCurrent.setColor(Color.parseColor(CustomBackground.mThemeColor));
            mViewFlipper.setPaintCurrent(paintCurrent);
            Paint paintNormal = new Paint();
            paintNormal.setColor(getResources().getColor(R.color.lite_white));
            mViewFlipper.setPaintNormal(paintNormal);
            mProductWishlist.setOnClickListener(this);
            try {
                // When stored quantity rows exist for this sku, the quantity stepper replaces the
                // add button and shows the first row's quantity, for example 3; otherwise the add
                // button is shown. A database failure is only logged, leaving both layouts as the
                // layout file set them.
                if(quantityUpdateService.retrieveBySKU(this,sku)!=null && !quantityUpdateService.retrieveBySKU(this,sku).isEmpty() && !quantityUpdateService.retrieveBySKU(this,sku).equals("0")){
                    quantityUpdateModels= quantityUpdateService.retrieveBySKU(this,sku);
                    mCount = new int[]{Integer.parseInt(String.valueOf(quantityUpdateModels.get(0).getQuantity()))};
                    mCartAddLayout.setVisibility(View.GONE);
                    mQuantityLayout.setVisibility(View.VISIBLE);
                    mQuantityNumber.setText(String.valueOf(quantityUpdateModels.get(0).getQuantity()));
                }else {
                    mCartAddLayout.setVisibility(View.VISIBLE);
                    mQuantityLayout.setVisibility(View.GONE);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }else{
            iOSProgressHide();
            mMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            // The retry click shows the progress overlay, and a second failed check hides it again
            // and puts this same listener back.
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iOSProgressShow();
                    initilaizationLayout();
                }
            });
        }
    }

    /**
     * Syncs the stepper with the stored cart rows for itemSku: with a row of quantity 2, mCount
     * becomes {2}, the stepper shows "2" and the add button is hidden; with no row, mCount[0]
     * drops to 0 and the add button returns.
     */
    public void cartQtyRefresh(String itemSku) {
        try {
            if(quantityUpdateService.retrieveBySKU(this,itemSku)!=null && !quantityUpdateService.retrieveBySKU(this,itemSku).isEmpty() && !quantityUpdateService.retrieveBySKU(this,itemSku).equals("0")){
                quantityUpdateModels= quantityUpdateService.retrieveBySKU(this,itemSku);
                mCount = new int[]{Integer.parseInt(String.valueOf(quantityUpdateModels.get(0).getQuantity()))};
                mCartAddLayout.setVisibility(View.GONE);
                mQuantityLayout.setVisibility(View.VISIBLE);
                mQuantityNumber.setText(String.valueOf(quantityUpdateModels.get(0).getQuantity()));
                mCount[0] = quantityUpdateModels.get(0).getQuantity();
            }else {
                mCartAddLayout.setVisibility(View.VISIBLE);
                mQuantityLayout.setVisibility(View.GONE);
                mCount[0] = 0;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The product counts as in stock only when both the quantity and the status are above zero;
     * for example quantity 5 with status 0 fades the image to 0.2 alpha and shows the out-of-stock
     * label.
     */
    public void productStockStatusSuccess(ProductStockitems pProductStockitems) {

        sProductStockitems = pProductStockitems;
        if (sProductStockitems.getStockQty()>0 && sProductStockitems.getStockStatus() > 0) {
            mViewFlipper.setAlpha(1.0f);
            mOutOfStockText.setVisibility(View.GONE);
        } else {
            mViewFlipper.setAlpha(0.2f);
            mOutOfStockText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Besides the message, the wishlist heart is redrawn from the local wishlist, so the icon
     * stays correct after a failed wishlist request.
     */
    public void failureDetails(String errMessage) {
        iOSProgressHide();
        snackBar(errMessage);
        checkWishList();
    }

    /**
     * Stock failures leave the image and the out-of-stock label as they were.
     */
    public void failureStockDetails(String errMessage) {
        iOSProgressHide();
    }

    /**
     * A failed details load cannot show a usable screen, so the activity closes after the toast.
     */
    public void failureroductDetails(String errMessage) {
        Toast.makeText(this, errMessage, Toast.LENGTH_SHORT).show();
        iOSProgressHide();
        onBackPressed();
    }

    /**
     * Fills the horizontal related-products row from the given links and makes the label and list
     * visible.
     */
    public void success(List<CustomProductLinks> mRelProList) {
        mRelatedProductsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRelatedProductsView.smoothScrollToPosition(0);
        mRelatedProductsView.setHasFixedSize(true);
        mRelatedProductsView.setNestedScrollingEnabled(true);
        secondRelatedProductAdapter = new SecondRelatedProductAdapter(this, mRelProList);
        mRelatedProductsLabel.setVisibility(View.VISIBLE);
        mRelatedProductsView.setVisibility(View.VISIBLE);
        mRelatedProductsView.setAdapter(secondRelatedProductAdapter);

    }

    /**
     * For a configurable product, builds one Option per configurable option, copying its label,
     * product id and values, and shows them as a two-column grid of spinners; any other product
     * type hides the options section.
     */
    public void configSuccess() {
        if (sProductDetail.getTypeId().equals("configurable")) {
            CustomBackground.setTextPropertyWithColor(mOptionLabel, "Options", robotoLight, CustomBackground.mBlackColor);
            List<ConfigurableProductOption> configurableProductOptions = new ArrayList<>();
            configurableProductOptions = sProductDetail.getExtensionAttributes().getConfigurableProductOptions();
            List<Option> Options = new ArrayList<>();
            for (int i = 0; i < configurableProductOptions.size(); i++) {
                Option data = new Option();
                data.setLabel(configurableProductOptions.get(i).getLabel());
                data.setProductId(configurableProductOptions.get(i).getProductId());
                data.setAttrvalues(configurableProductOptions.get(i).getValues());
                Options.add(data);
            }
            mAttributeLayout.setVisibility(View.VISIBLE);
            mAttributeList.setHasFixedSize(true);
            mAttributeList.setNestedScrollingEnabled(true);
            mAttributeList.setLayoutManager(new GridLayoutManager(ProductsDetailsThird.this, 2));
            attributesAdapter = new AttributeAdapter(ProductsDetailsThird.this, Options);
            mAttributeList.setAdapter(attributesAdapter);
        } else {
            mAttributeLayout.setVisibility(View.GONE);
        }
        // Progress is hidden for both product types, so this also ends the overlay for
        // configurable products.
        iOSProgressHide();
    }

    /**
     * Stores the loaded product, starts the reviews and key features requests for its id, and
     * redraws the screen from it.
     */
    public void productdetailSuccess(ProductsDetail pProductDetail) {
        iOSProgressHide();
        productsController.getProductReviews(pProductDetail.getIdProduct());
        productsController.getKeyProductFeatures(pProductDetail.getIdProduct());
        sProductDetail = pProductDetail;
        mToolbarTitle.setText(sProductDetail.getName()!=null? Html.fromHtml(sProductDetail.getName()).toString():sProductDetail.getName());
        mProductNameStr = sProductDetail.getName();
        mProductType = sProductDetail.getTypeId();
        mUrlKey = sProductDetail.getUrlKey();
        // Child variants are stored before the option spinners are built so that a spinner choice
        // can find its child by sku.
        if (sProductDetail.getTypeId().equals("configurable")) {
            if (pProductDetail.getExtensionAttributes().getCustomConfigurableValues() != null && pProductDetail.getExtensionAttributes().getCustomConfigurableValues().size() > 0) {
                childProductsSuccess(pProductDetail.getExtensionAttributes().getCustomConfigurableValues());
            }
            // configSuccess runs once per option label, so a product with two options builds the
            // option grid twice, and each build creates new spinner rows that clear stored
            // selections.
            int labelsCount = pProductDetail.getExtensionAttributes().getConfigurableProductOptions().size();
            List<String> Label = new ArrayList<>();
            for (int label = 0; label < labelsCount; label++) {
                Label.add(pProductDetail.getExtensionAttributes().getConfigurableProductOptions().get(label).getLabel());
                configSuccess();

            }
        }
        // Runs for every product type, after the configurable setup.
        setProductDetails();
        // Related products are shown only when the custom links list is non-empty, and then the
        // similar-products request uses the plain product links.
        if (sProductDetail.getExtensionAttributes().getCustomProductLinks() != null && sProductDetail.getExtensionAttributes().getCustomProductLinks().size() != 0) {
            success(sProductDetail.getExtensionAttributes().getCustomProductLinks());
            productsController.getSimularProducts(sProductDetail.getProductLinks());
        }
    }

    /**
     * Draws image, price, name, description and sku from sProductDetail, which after a variant
     * choice holds the child's sku, price and images.
     */
    private void setProductDetails() {
        checkWishList();
        ProductsDetail sResultList = sProductDetail;
        priceSymbol= SharedPreference.getInstance().getString(this,"currency_symbol");
        // The static sku follows the shown product, so cart clicks and the stepper refresh use the
        // chosen variant.
        sku = sResultList.getSku();
        cartQtyRefresh(sku);
        // Creates the gesture detector; until the first details load, touches go to the default
        // handler.
        setGestureDetecterToViewFlipper();
        // Only the first gallery image goes into the main image view; an empty gallery shows the
        // placeholder drawable.
        if (sResultList.getMediaGalleryEntries().size() != 0) {
            if (sResultList.getMediaGalleryEntries().size() > 0) {
                Picasso.with(this).load(AppConstants.mMediaUrl + sResultList.getMediaGalleryEntries().get(0).getFile()).placeholder(R.drawable.place_holder).into(mFlipImgVw);
            }
        } else {
            Picasso.with(this).load(R.drawable.place_holder).placeholder(R.drawable.place_holder).into(mFlipImgVw);
        }
        Log.e("price",sResultList.getPrice()+" value");
        // A discount is shown only when the final price is non-blank, not the text "0", and
        // differs from the price. For example, price 100.0 with final price "80" and mPriceFormat
        // 2 shows "80.00" as the main price and "100.00" struck through; a final price of "100"
        // shows only "100.00". A final price that is not a number makes parseDouble throw, and
        // nothing here catches it.
        if ((sResultList.getFinalPrice()!=null && sResultList.getFinalPrice().trim().length()>0 && !sResultList.getFinalPrice().equals("0")) && (sResultList.getPrice()!=Double.parseDouble(sResultList.getFinalPrice()))) {

            Log.e("price123",sResultList.getPrice()+" value   "+sResultList.getFinalPrice());
            CustomBackground.setTextPropertyWithColor(mPrice, priceSymbol + " " + String.format("%."+CustomBackground.mPriceFormat+"f",Double.parseDouble(sResultList.getFinalPrice())), robotoRegular, CustomBackground.mPriceTextColor);
            CustomBackground.setTextPropertyWithColor(mSpecialPrice, priceSymbol + " " + String.format("%."+CustomBackground.mPriceFormat+"f",sResultList.getPrice()), robotoRegular, CustomBackground.mNormalGray);
            mSpecialPrice.setPaintFlags(mSpecialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mSpecialPrice.setVisibility(View.VISIBLE);
        } else {
            mSpecialPrice.setVisibility(View.GONE);
            CustomBackground.setTextPropertyWithColor(mPrice, priceSymbol + " " + String.format("%."+CustomBackground.mPriceFormat+"f",sResultList.getPrice()), robotoRegular, CustomBackground.mPriceTextColor);
        }

        CustomBackground.setTextPropertyWithColor(mProductName, sResultList.getName(), robotoRegular, CustomBackground.mBlackColor);
        CustomBackground.setTextPropertyWithColor(mDescription, sResultList.getDescription(), robotoLight, CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mProductSku, sResultList.getSku(), robotoLight, CustomBackground.mBlackColor);
        mProductSKU.setText(AppConstants.getTextString(ProductsDetailsThird.this, AppConstants.skuText));
    }

    /**
     * Builds full image URLs for the zoom gallery by putting the media URL before each gallery
     * file name, in gallery order.
     */
    private ArrayList<String> getDummyImageList() {
        ArrayList<String> imageList = new ArrayList<>();
        for (int i = 0; i < sProductDetail.getMediaGalleryEntries().size(); i++) {
            imageList.add(AppConstants.mMediaUrl + sProductDetail.getMediaGalleryEntries().get(i).getFile());
        }
        return imageList;
    }

    /**
     * Redraws the price from the child variant whose sku matches sProductDetail, using the same
     * discount rule as setProductDetails; with no match the price stays as setProductDetails drew
     * it.
     */
    public void priceChanges() {
        try{
            // After a variant choice, sProductDetail already carries the child's sku, so this
            // match finds that child.
            sku = sProductDetail.getSku();
            for (int i = 0; i < childProducts.size(); i++) {
                if (sku.equals(childProducts.get(i).getSku())) {

                    if ((childProducts.get(i).getFinalPrice()!=null && childProducts.get(i).getFinalPrice().trim().length()>0 && !childProducts.get(i).getFinalPrice().equals("0"))&& Double.parseDouble(childProducts.get(i).getFinalPrice())!=childProducts.get(i).getPrice()) {
                        Log.e("price1230",childProducts.get(i).getPrice()+" value   "+childProducts.get(i).getFinalPrice());
                        CustomBackground.setTextPropertyWithColor(mPrice, priceSymbol + " " + String.format("%."+CustomBackground.mPriceFormat+"f",Double.parseDouble(childProducts.get(i).getFinalPrice())), robotoRegular, CustomBackground.mPriceTextColor);
                        CustomBackground.setTextPropertyWithColor(mSpecialPrice, priceSymbol + " " + String.format("%."+CustomBackground.mPriceFormat+"f",childProducts.get(i).getPrice()), robotoRegular, CustomBackground.mNormalGray);
                        mSpecialPrice.setPaintFlags(mSpecialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        mSpecialPrice.setVisibility(View.VISIBLE);
                    } else {
                        mSpecialPrice.setVisibility(View.GONE);
                        CustomBackground.setTextPropertyWithColor(mPrice, priceSymbol + " " + String.format("%."+CustomBackground.mPriceFormat+"f",childProducts.get(i).getPrice()), robotoRegular, CustomBackground.mPriceTextColor);
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        iOSProgressHide();

    }

    public void cartTotalSuccess() {
        cartCount();
        iOSProgressHide();
    }

    /**
     * Refreshes the cart badge and the stepper from stored rows, then shows one of two messages:
     * pSuccess 1 gives the added text, and any other value gives the other text.
     */
    public void cartSuccess(int pSuccess) {
        iOSProgressHide();
        cartCount();
        cartQtyRefresh(sku);
        if (pSuccess == 1) {
            snackBar(AppConstants.getTextString(ProductsDetailsThird.this,AppConstants.addedCartText));
        } else {
            snackBar(AppConstants.getTextString(ProductsDetailsThird.this,AppConstants.itemAddtoCartText));
        }
    }

    public void childProductsSuccess(List<ChildProducts> childProducts) {
        this.childProducts = childProducts;
    }

    /**
     * Reads only the first element of the list, so an empty list throws here; it sets the review
     * count text and, when one is present, the average rating.
     */
    public void productReviews(List<ProductReviewsModel> mProductReviewsModel) {
        mReviewsLayout.setVisibility(View.VISIBLE);
        CustomBackground.setTextPropertyWithColor(mReviewsText,mProductReviewsModel.get(0).getCount()+" "+AppConstants.getTextString(this, AppConstants.reviewsText), robotoRegular, CustomBackground.mDKGrayColor);

        if (mProductReviewsModel.get(0).getAvgRatingPercent() != null) {
            // The percentage is scaled to a float rating out of five stars: 90 gives 4.5, and 99
            // gives 4.95. A null percentage leaves the bar at its previous rating.
            float rateValue = Integer.parseInt(mProductReviewsModel.get(0).getAvgRatingPercent()) * 5 / 100f;
            mReviewRatingBar.setRating(rateValue);
        }
        // In the rating bar's layer drawable, layers 1 and 2 are the secondary and filled stars
        // and take the star colour, while layer 0, the empty background, is grey.
        LayerDrawable stars = (LayerDrawable) mReviewRatingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.review_star), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.review_star), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);

        // The reviews list is built only when the count is nonzero, so a product without reviews
        // shows just the header and the rating bar.
        if(mProductReviewsModel.get(0).getCount()!=0) {
            mReviewsList.setLayoutManager(new LinearLayoutManager(this));
            productReviewsAdapter = new ProductReviewsAdapter(this, mProductReviewsModel.get(0).getReviews());
            mReviewsList.setAdapter(productReviewsAdapter);
            ViewCompat.setNestedScrollingEnabled(mReviewsList, false);
        }
    }

    /**
     * Finds the child variant whose attribute values all match stored selections and sets the
     * static sku to its sku; if no child matches, sku keeps its old value.
     */
    public void getSkuid() {
        for (int j = 0; j < sProductDetail.getExtensionAttributes().getCustomConfigurableValues().size(); j++) {
            int count = 0;
            // The count builds up across all of a child's attributes. For a child with values red
            // and M and stored selections red and M, each attribute adds one, the count reaches 2,
            // equals the attribute count, and that child is chosen.
            for (int k = 0; k < sProductDetail.getExtensionAttributes().getCustomConfigurableValues().get(j).getCustomAttributes().size(); k++) {
                List<AttributeSelectedValues> attributeSelectedValue = new ArrayList<>();
                try{

                    // The stored selections are read again for every attribute, and a read error
                    // leaves an empty list, so that attribute adds nothing to the count.
                    attributeSelectedValue = attributeSelectedService.retrieveSelectedValues();
                }catch (Exception e){
                    e.printStackTrace();
                }
                for (int i = 0; i < attributeSelectedValue.size(); i++) {
                    // Matching ignores case and compares each stored value with the child's
                    // attribute value.
                    if (attributeSelectedValue.get(i).getmValue().equalsIgnoreCase(sProductDetail.getExtensionAttributes().getCustomConfigurableValues().get(j).getCustomAttributes().get(k).getValue())) {
                        count += 1;
                    }
                }
                // Stops scanning this child's attributes once every one of them has matched.
                if (count == sProductDetail.getExtensionAttributes().getCustomConfigurableValues().get(j).getCustomAttributes().size()) {
                    break;
                }
            }
            if (count == sProductDetail.getExtensionAttributes().getCustomConfigurableValues().get(j).getCustomAttributes().size()) {
                sku = sProductDetail.getExtensionAttributes().getCustomConfigurableValues().get(j).getSku();
                return;
            }
        }

    }

    /**
     * A null or empty list leaves the key features section hidden, as initilaizationLayout set it;
     * otherwise an adapter fills the vertical list.
     */
    public void keyFeatureSuccess(List<KeyFeatures> mKeyFeatureLists) {
        mKeyFeatureList = mKeyFeatureLists;
        if(mKeyFeatureList!=null && mKeyFeatureList.size()>0) {
            mProductDetailsLabel.setVisibility(View.VISIBLE);
            mKeyFeaturesListView.setVisibility(View.VISIBLE);
            KeyFeaturesAdapter keyFeaturesAdapter = new KeyFeaturesAdapter(this, mKeyFeatureList);
            mKeyFeaturesListView.setAdapter(keyFeaturesAdapter);
            ViewCompat.setNestedScrollingEnabled(mKeyFeaturesListView, false);
        }

    }

    /**
     * Empties the list and hides both the label and the list.
     */
    public void keyFeatureFailure(String message){
        mKeyFeatureList.clear();
        mProductDetailsLabel.setVisibility(View.GONE);
        mKeyFeaturesListView.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Adds one unit of sProductDetail's sku; both branches do the same thing. mCount is
            // raised at once, and cartSuccess later resets it from the stored rows.
            case R.id.cart_layout:
                iOSProgressShow();
                if (sProductDetail.getTypeId().equals("configurable")) {
                    sku = sProductDetail.getSku();
                    myCartController.addToCart(sku, 1);
                } else {
                    sku = sProductDetail.getSku();
                    myCartController.addToCart(sku, 1);
                }
                mCount[0] += 1;
                break;
            // With no stored row for the sku nothing happens. Otherwise mCount drops by one: from
            // 2 it becomes 1 and the item is updated to quantity 1; from 1 it would become 0, so
            // it is set back to 1 and the cart item is deleted by its item id; at 0 nothing is
            // sent.
            case R.id.quantity_minus_text:
                int[] itemId;
                try {
                    quantityUpdateModels = quantityUpdateService.retrieveBySKU(this,sku);
                    if (quantityUpdateModels == null || quantityUpdateModels.isEmpty()) {
                        break;
                    }
                    itemId =  new int[]{Integer.parseInt(String.valueOf(quantityUpdateModels.get(0).getItem_id()))};
                    if (mCount[0] != 0) {
                        mCount[0] -= 1;
                        if (mCount[0] == 0) {
                            mCount[0] = mCount[0] + 1;
                            iOSProgressShow();
                            myCartController.deleteCartItems(itemId[0]);
                        } else {
                            iOSProgressShow();
                            myCartController.removeCartItem(itemId[0], mCount[0]);
                        }
                    }
                }catch (SQLException e){
                    e.printStackTrace();
                }
                break;
            case R.id.quantity_plus_text:
                // The count is raised before the add request; cartSuccess replaces it with the
                // stored quantity.
                mCount[0] += 1;
                iOSProgressShow();
                if (sProductDetail.getTypeId().equals("configurable")) {
                    sku = sProductDetail.getSku();
                    myCartController.addToCart(sku, 1);
                } else {
                    sku = sProductDetail.getSku();
                    myCartController.addToCart(sku, 1);
                }
                break;
            // Opens the full-screen gallery on all gallery images, titled with the plain text of
            // the product name.
            case R.id.flip_img:
                ZGallery.with(this, getDummyImageList()).setToolbarTitleColor(CustomBackground.mWhiteColor).setGalleryBackgroundColor(ZColor.WHITE).setToolbarColorResId(CustomBackground.mThemeColor).
                        setTitle(sProductDetail.getName()!=null? Html.fromHtml(sProductDetail.getName()).toString():sProductDetail.getName()).setToolbarIconColor(CustomBackground.mWhiteColor).show();
                break;
            // Shares a plain-text message built from the product's URL key through the system
            // share sheet, then logs an analytics event.
            case R.id.share_option:

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.getShareString(mUrlKey));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                eventGoogleAnalytics("Share","Product share");
                break;
            // A customer token of "empty" means no signed-in user and leads to the login screen.
            // Otherwise the local wishlist decides: a missing mCommonSku is added, and a present
            // one is removed by its stored item id, or left alone when no id is found. The
            // analytics event is logged in all cases, even after an error.
            case R.id.wishlist_icon:
                try{
                    if (!SharedPreference.getInstance().getString(ProductsDetailsThird.this, "customer_token").equals("empty")) {
                        if(!wishListService.checkWishListItem(mCommonSku)){
                            iOSProgressShow();
                            productsController.addWishlist(mCommonSku);
                        }else{
                            String wish_list_item_id = wishListService.retrieveSingleItemId(mCommonSku);
                            if(wish_list_item_id!=null){
                                iOSProgressShow();
                                productsController.removeWishlist(wish_list_item_id);
                            }
                        }
                    } else {
                        callLogin();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                eventGoogleAnalytics("Wishlist click","Wishlist added");

                break;
            // Only a signed-in user reaches the review form, which gets the product id and name;
            // others go to login.
            case R.id.write_and_rate:
                if (!SharedPreference.getInstance().getString(ProductsDetailsThird.this, "customer_token").equals("empty")) {
                    Intent intent = new Intent(this, ReviewSubmit.class);
                    intent.putExtra("product_id", sProductDetail.getIdProduct());
                    intent.putExtra("product_name", sProductDetail.getName());
                    startActivity(intent);
                }else {
                    callLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets fade transitions on the flipper and replaces the gesture detector; it runs on every
     * setProductDetails call.
     */
    private void setGestureDetecterToViewFlipper() {
        mViewFlipper.setInAnimation(this, android.R.anim.fade_in);
        mViewFlipper.setOutAnimation(this, android.R.anim.fade_out);
        CustomGestureDetector customGestureDetector = new CustomGestureDetector();
        mGestureDetector = new GestureDetector(this, customGestureDetector);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch events on the activity go to the swipe and double-tap detector once it exists.
        return mGestureDetector != null ? mGestureDetector.onTouchEvent(event) : super.onTouchEvent(event);
    }
    /**
     * Turns flings on the activity into image changes and a double tap into the zoom gallery.
     */
    private class CustomGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Finger moving left goes to the next image and moving right to the previous one; a
            // fling with no horizontal change does neither.
            if (e1.getX() > e2.getX()) {
                mViewFlipper.showNext();
            }
            if (e1.getX() < e2.getX()) {
                mViewFlipper.showPrevious();
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            ZGallery.with(ProductsDetailsThird.this, getDummyImageList()).setToolbarTitleColor(CustomBackground.mWhiteColor).setGalleryBackgroundColor(ZColor.WHITE).setToolbarColorResId(CustomBackground.mThemeColor).
                    setTitle(sProductDetail.getName()!=null? Html.fromHtml(sProductDetail.getName()).toString():sProductDetail.getName()).setToolbarIconColor(CustomBackground.mWhiteColor).show();
            // Returning true marks the double tap as handled.
            return true;
        }
    }

    /**
     * Shows one row per configurable option, with its label and a spinner of its value labels; a
     * choice is stored by option name, turned into a child sku and used to redraw the product.
     */
    public class AttributeAdapter extends RecyclerView.Adapter<AttributeAdapter.AttributeHolder> {
        private Context mContext;
        private ProductlistActivity mProductlistActivity;
        private ProductsDetailsFourth mProductDetailActivity;
        private Typeface typeface;
        private AttributeService attributeService;
        private List<Option> options = new ArrayList<>();
        private Option option;
        private AttributeSelectedService attributeSelectedService;
        private List<AttributeSelectedValues> attributeSelectedValues = new ArrayList<>();
        /**
         * When attributeName is set, each bind preselects the spinner value with the same label.
         */
        private String attributeName,mName,mValue;

        public AttributeAdapter(Context context, List<Option> list) {
            mContext = context;
            options = list;
        }

        /**
         * Takes the typeface from whichever of the three activity types hosts the adapter; any
         * other context leaves it null.
         */
        @Override
        public AttributeHolder onCreateViewHolder(ViewGroup parent, int i) {
            if (mContext instanceof ProductsDetailsThird) {
                typeface = ((ProductsDetailsThird) mContext).robotoRegular;
            } else if (mContext instanceof ProductsDetailsFourth) {
                mProductDetailActivity = (ProductsDetailsFourth) mContext;
                typeface=mProductDetailActivity.robotoRegular;
            } else if (mContext instanceof ProductlistActivity) {
                mProductlistActivity = (ProductlistActivity) mContext;
                typeface=mProductlistActivity.robotoRegular;
            }
            attributeService = new AttributeService(mContext);
            attributeSelectedService = new AttributeSelectedService(mContext);
            // Stored selections are deleted whenever a row view is created, so rebuilding the
            // option grid starts with no choices stored.
            try{
                attributeSelectedValues = attributeSelectedService.retrieveSelectedValues();
                if(attributeSelectedValues!=null){
                    attributeSelectedService.deleteSelectedValues();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Inflated without a parent, so the row's layout parameters are not taken from the
            // list.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.attributes_items, null);
            AttributeHolder rcv = new AttributeHolder(itemView);
            return rcv;
        }

        @Override
        public void onBindViewHolder(AttributeHolder holder, final int position) {
            // option is a shared field and is overwritten on every bind; the listener below reads
            // only the holder and valuesArray.
            option = options.get(position);
            CustomBackground.setTextPropertyWithColor(holder.mAttributeName, option.getLabel(), typeface, CustomBackground.mBlackColor);
            CustomBackground.setSpinnerProperties(holder.mAttributeValue);
            List<AttributeValue> Strings = new ArrayList<>();
            // Copies each value's label and value, and the spinner shows only the labels, in the
            // option's order.
            for (int k = 0; k < option.getAttrvalues().size(); k++) {
                AttributeValue optionValues = new AttributeValue();
                optionValues.setLabel(option.getAttrvalues().get(k).getLabel());
                optionValues.setValue(option.getAttrvalues().get(k).getValue());
                Strings.add(optionValues);
            }
            final ArrayList<String> valuesArray = new ArrayList<>();
            for (int j = 0; j < Strings.size(); j++) {
                valuesArray.add(Strings.get(j).getLabel());
            }
            final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(mContext, R.layout.spinner_text, valuesArray);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.mAttributeValue.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            holder.mAttributeValue.setAdapter(spinnerAdapter);
            // With several equal labels, the last matching position is the one selected.
            if (attributeName != null) {
                for (int value = 0; value < Strings.size(); value++) {
                    if (Strings.get(value).getLabel().equals(attributeName)) {
                        holder.mAttributeValue.setSelection(value);
                    }
                }
            }
            // Spinner also reports its first selection when the view is laid out, so the first
            // value of each option is stored without a user tap.
            holder.mAttributeValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(ContextCompat.getColor(mContext, R.color.new_address_edit_text));
                    ((TextView) adapterView.getChildAt(0)).setTypeface(typeface);
                    ((TextView) adapterView.getChildAt(0)).setTextSize(12f);
                    // The stored record pairs the option's label shown in the row with the chosen
                    // value label.
                    mName = holder.mAttributeName.getText().toString();
                    mValue = valuesArray.get(i);
                    List<AttributeSelectedValues> attributeSelectedValues = new ArrayList<>();
                    AttributeSelectedValues attributeselectedvalues = new AttributeSelectedValues();
                    attributeselectedvalues.setmName(mName);
                    attributeselectedvalues.setmValue(mValue);
                    attributeSelectedValues.add(attributeselectedvalues);
                    try{
                        // Removes earlier rows with the same option name before inserting, so at
                        // most one value per option is kept.
                        if(attributeSelectedService.retrieveSelectedValues()!=null) {
                            List<AttributeSelectedValues> attributeValues = new ArrayList<>();
                            attributeValues= attributeSelectedService.retrieveSelectedValues();
                            for (int j = 0; j < attributeValues.size(); j++) {
                                if (mName.equals(attributeValues.get(j).getmName())) {
                                    attributeSelectedService.deleteParticularRecord(attributeValues.get(j).getId());
                                }
                            }
                        }
                        attributeSelectedService.insertSelectedValues(attributeSelectedValues);
                        // getSkuid sets the static sku only when the stored choices match a child
                        // fully; otherwise the old sku stays.
                        getSkuid();
                        // For the matching child, sProductDetail itself takes the child's sku,
                        // price, the parent name and, when the child has any, its images;
                        // setProductDetails redraws from it and stock is asked for the child sku.
                        if(childProducts.size()>0){
                            for (int i1 = 0; i1 < childProducts.size(); i1++) {
                                Log.e("skuu",sku+"   value  "+childProducts.get(i1).getSku());
                                if (childProducts.get(i1).getSku().equals(sku)) {
                                    ProductsDetail result = sProductDetail;
                                    result.setSku(childProducts.get(i1).getSku());
                                    result.setPrice(childProducts.get(i1).getPrice());
                                    result.setName(mProductNameStr);
                                    if(childProducts.get(i1).getMediaGalleryEntries()!=null && childProducts.get(i1).getMediaGalleryEntries().size()>0){
                                        result.setImageUrl(childProducts.get(i1).getMediaGalleryEntries().get(0).getFile());
                                        result.setMediaGalleryEntries(childProducts.get(i1).getMediaGalleryEntries());
                                    }
                                    setProductDetails();
                                    productsController.getProductStock(sku);
                                    break;
                                }

                            }
                        }
                        // Runs whether or not a child matched, replacing the price with the
                        // matching child's final price when it has a discount.
                        priceChanges();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        /**
         * Holds the option label view and the value spinner of one row.
         */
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
     * The heart is red when the local wishlist holds mCommonSku and grey otherwise; a lookup error
     * is logged and leaves the icon unchanged.
     */
    public void checkWishList(){
        try{
            if(wishListService.checkWishListItem(mCommonSku))
                mProductWishlist.setImageResource(R.drawable.wish_red);
            else
                mProductWishlist.setImageResource(R.drawable.wish_gray);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
