/*
 * Shows one catalog product: its name, price, images, stock, reviews, key features, related
 * products and, for configurable products, option spinners that switch the screen to a matching
 * variant. The sku comes from the launch extras or a deep link. When online, the screen builds its
 * controllers and asks for stock and details; results come back through public methods such as
 * productStockStatusSuccess, productdetailSuccess, productReviews and keyFeatureSuccess, since
 * each controller gets this activity at construction. The static sku and the mutable
 * sProductDetail are shared by the spinner callback, price refresh, stock refresh and add to cart,
 * so a variant choice changes what all of them use.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.lorvetro.database.WishListService;
import com.lorvetro.model.AttributeSelectedValues;
import com.lorvetro.model.productModel.AttributeValue;
import com.lorvetro.model.productModel.ChildProducts;
import com.lorvetro.model.productModel.ConfigurableProductOption;
import com.lorvetro.model.productModel.CustomProductDetails;
import com.lorvetro.model.productModel.CustomProductLinks;
import com.lorvetro.model.productModel.KeyFeatures;
import com.lorvetro.model.productModel.MediaGalleryEntry;
import com.lorvetro.model.productModel.Option;
import com.lorvetro.model.productModel.ProductStockitems;
import com.lorvetro.model.productModel.ProductsDetail;
import com.lorvetro.model.reviewsModel.ProductReviewsModel;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.InternetCheck;
import com.lorvetro.utils.SharedPreference;
import com.mzelzoghbi.zgallery.ZGallery;
import com.mzelzoghbi.zgallery.entities.ZColor;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This will show the product details
 */
public class ProductsDetailsSecond extends BaseActivity implements View.OnClickListener {
    /**
     * Root content view, shown on the online path and hidden while the network error view is up.
     */
    private RelativeLayout mMainLayout;
    private PlaceholderTextView mProductName, mProductSKU,mAddToCart,mPrice, mSpecialPrice,
            mDescriptionLabel, mDescription, mRelatedProductsLabel, mOptionLabel,
            mReviewsText, mWriteReview,mReviewsLabel,mOutOfStockText;
    private ImageView mProductImage, mProductWishlist, mDescriptionPlus;
    private View mWishlistLine;
    /**
     * mImageIndicator holds one dot button per gallery image, rebuilt by setProductDetails.
     */
    private LinearLayout mShareLayout, mWishlistLayout, mImageIndicator,mImageLayout;
    private LinearLayoutManager mHornLayoutManager,mLayoutManager;
    private HorizontalScrollView mHorizontalView;
    private AttributeAdapter attributesAdapter;
    private RecyclerView mKeyfeaturesListView,mAttributeList,mReviewsList,mRelatedProductsView;
    private SecondRelatedProductAdapter secondRelatedProductAdapter;
    private RelativeLayout mDescriptionKeyfeatureLayout, mDescriptionDisplayLayout,mReviewsLayout,
            mDescriptionKeyfeatureMainLayout,mRelatedProductsLayout;
    private LinearLayout mAttributeLayout;
    /**
     * Parent product name, kept so a variant switch can put it back on sProductDetail instead of
     * the child's name.
     */
    public String mProductNameStr = "";
    /**
     * Variant products from the custom configurable values. Stays empty until productdetailSuccess
     * passes a non-empty list. Searched by sku in priceChanges and in the spinner callback.
     */
    public List<ChildProducts> childProducts = new ArrayList<>();
    /**
     * mCommonSku is the sku the screen was opened with; variant choices never change it, so it is
     * the key for wishlist lookups. priceSymbol is read from preferences in setProductDetails.
     */
    public String mCommonSku = "",priceSymbol;
    private Bundle mBundle;
    /**
     * Current sku. It starts as the opened sku and is overwritten by getSkuid, priceChanges and
     * configurable add to cart. Because it is static, one value is shared by every instance of
     * this activity.
     */
    public static String sku;
    /**
     * When sIsCart is true at onResume, stock is fetched again and the flag is cleared.
     */
    public static boolean sIsCart = false, removecart = false;
    public String wishlistStatus, ratingReviews;
    /**
     * Name from the extras, used for the toolbar title until details arrive.
     */
    public static String productName;
    private RatingBar mReviewRatingBar;
    private int[] mCount = {0};
    /**
     * True means the description panel is collapsed, so the next click expands it.
     */
    private Boolean isDescrition = true;
    private String mSKU = "";
    public static boolean lastqty = false;
    private List<KeyFeatures> mKeyFeatureList;
    /**
     * Counts onResume calls, including the first one right after onCreate.
     */
    private int mRefreshCount = 0;
    /**
     * Last stock result, replaced on each stock callback.
     */
    private ProductStockitems sProductStockitems;
    /**
     * Details of the shown product. It is null until productdetailSuccess runs, and is changed in
     * place when a variant is picked, so price, image and add to cart follow the variant.
     */
    private ProductsDetail sProductDetail;
    private ProductsController productsController;
    private CustomProductDetailService customProductDetailService;
    private MyCartController myCartController;
    private CartImageService cartImageService;
    private AttributeSelectedService attributeSelectedService;
    private WishListService wishListService;
    private ProductReviewsAdapter productReviewsAdapter;
    /**
     * mUrlKey feeds the share text and stays empty until details load.
     */
    private String mProductType = "", mUrlKey = "";
    /**
     * Bound to product_sku; setProductDetails writes the product or variant sku here.
     */
    private PlaceholderTextView mProductSku;
    private PlaceholderTextView mNumberOfQuantity;
    private ImageView mQuantityPlus, mQuantityMinus;
    private PlaceholderTextView mQuantityNumber;

    /**
     * This user to initialize the variables and call the product details service
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_products_details_second);

        mBundle = getIntent().getExtras();
        // Without extras, the static sku and productName keep whatever an earlier instance left in
        // them.
        if (mBundle!=null){
            sku = mBundle.getString("sku");
            mCommonSku = mBundle.getString("sku");
            productName = mBundle.getString("name");
        }

        // A deep link overrides the sku and mCommonSku from the extras with the last path segment.
        // File.getName keeps only the part after the final separator. productName still comes
        // only from the extras.
        Intent appLinkIntent = getIntent();
        appLinkIntent.getAction();
        Uri appLinkData = appLinkIntent.getData();
        if (appLinkData!=null){
            String id = appLinkData.getLastPathSegment();
            File reading = new File(id);
            sku = reading.getName();
            mCommonSku = sku;
        }

        initToolBar();

        sendGoogleAnalytics("Product Details Screen");

        /* Initialize the Network Unavailable view */
        initNetworkError();

        /* Display cart icon and search icon in toolbar */
        mCartIcon.setVisibility(View.VISIBLE);
        mSearchIcon.setVisibility(View.VISIBLE);

        /* Display title and set the value in toolbar */
        mToolbarTitle.setText(productName!=null?Html.fromHtml(productName).toString(): productName);
        mToolbarTitle.setVisibility(View.VISIBLE);

        // Looked up before initilaizationLayout, which shows or hides it by connectivity.
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);

        /* Initialize the variables */
        initilaizationLayout();

        /* Update cart item count value */
        cartCount();
    }

    @Override
    public void onResume() {
        super.onResume();

        /* Update cart item count value */
        cartCount();

        // The count is only raised here.
        mRefreshCount++;

        /* Refresh the stock status */
        if (sIsCart && productsController != null) {
            // The flag is cleared before the call, so later resumes skip the stock fetch until it
            // is set again. productsController is null when the screen was opened offline, hence
            // the null check.
            sIsCart = false;
            productsController.getProductStock(sku);
        }

    }

    /**
     * Uses cached details for this sku from the local store when any exist, parsing the first
     * stored row; otherwise it asks the network. Any exception from the cache path also falls back
     * to the network request. The store is queried twice when the first check finds rows.
     */
    public void loadDetails(String sku){

        try{
            if (customProductDetailService.retrieveSingleCustomProductDetails(sku)!=null &&
                    customProductDetailService.retrieveSingleCustomProductDetails(sku).size()>0){
                List<CustomProductDetails> customProductDetails = new ArrayList<>();
                customProductDetails = customProductDetailService.
                        retrieveSingleCustomProductDetails(sku);
                // Only the first cached row is used, even if several match the sku.
                productsController.parseProductDetailsResponse(customProductDetails.get(0).
                        getDetails());
            } else{
                productsController.getProductDetail(sku);
            }
        }catch (Exception e){
            e.printStackTrace();
            productsController.getProductDetail(sku);
        }
    }

    /**
     * This user to initialize the variables and call the product details service
     */
    private void initilaizationLayout() {
       
        // Online: build services, bind views, then request stock and details. Offline: show the
        // retry view, whose button runs this whole method again.
        if (InternetCheck.isInternetOn(this)) {

            // The progress dialog stays up until a callback such as productdetailSuccess,
            // configSuccess or a failure method hides it.
            iOSProgressShow();

            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);

            // Controllers and services are created only on the online path, so they remain null if
            // the screen starts offline.
            productsController = new ProductsController(this);
            myCartController = new MyCartController(this);
            cartImageService = new CartImageService(this);
            attributeSelectedService = new AttributeSelectedService(this);
            customProductDetailService = new CustomProductDetailService(this);
            wishListService = new WishListService(this);

            /* Initializing the variables */
            mProductImage = (ImageView)findViewById(R.id.product_image);
            mProductName = (PlaceholderTextView)findViewById(R.id.product_name);
            mImageLayout = (LinearLayout)findViewById(R.id.image_layout);
            mShareLayout = (LinearLayout)findViewById(R.id.share_layout);
            mWishlistLayout = (LinearLayout)findViewById(R.id.wishlist_layout);
            mHorizontalView = (HorizontalScrollView)findViewById(R.id.imagelist_layout);
            mImageIndicator = (LinearLayout)findViewById(R.id.indicator_layout);
            mProductSku = (PlaceholderTextView)findViewById(R.id.product_sku);
            mProductSKU = (PlaceholderTextView)findViewById(R.id.sku);
            mReviewsText = (PlaceholderTextView)findViewById(R.id.review_text);
            mWriteReview = (PlaceholderTextView)findViewById(R.id.write_an_review);
            mAddToCart = (PlaceholderTextView)findViewById(R.id.add_to_cart_button);
            mPrice = (PlaceholderTextView)findViewById(R.id.product_price);
            mSpecialPrice = (PlaceholderTextView)findViewById(R.id.product_spl_price);
            mProductWishlist = (ImageView)findViewById(R.id.wishlist_icon);
            mReviewRatingBar = (RatingBar)findViewById(R.id.review_rating_bar);
            mDescriptionKeyfeatureLayout = (RelativeLayout)findViewById(R.id.description_layout);
            mDescriptionKeyfeatureMainLayout = (RelativeLayout)findViewById(R.id.description_keyfeature_layout);
            mDescriptionLabel = (PlaceholderTextView)findViewById(R.id.description_label);
            mDescriptionPlus = (ImageView)findViewById(R.id.description_img);
            mDescriptionDisplayLayout = (RelativeLayout)findViewById(R.id.description_extra_layout);
            mDescription = (PlaceholderTextView)findViewById(R.id.description_text);
            mKeyfeaturesListView = (RecyclerView)findViewById(R.id.keyfeatures_list_view);
            mRelatedProductsView = (RecyclerView)findViewById(R.id.related_products_listView);
            mRelatedProductsLabel = (PlaceholderTextView)findViewById(R.id.related_products_label);
            mOutOfStockText = (PlaceholderTextView)findViewById(R.id.out_of_stock);
            mAttributeLayout = (LinearLayout)findViewById(R.id.attributes_layout);
            mOptionLabel = (PlaceholderTextView)findViewById(R.id.option_label);
            mAttributeList = (RecyclerView)findViewById(R.id.attributes_list);
            mReviewsLabel = (PlaceholderTextView)findViewById(R.id.reviews_label);
            mReviewsList = (RecyclerView)findViewById(R.id.reviews_list);
            mReviewsLayout = (RelativeLayout)findViewById(R.id.reviews_layout);
            mRelatedProductsLayout = (RelativeLayout)findViewById(R.id.related_products_layout);
            mWishlistLine = (View)findViewById(R.id.wishlist_line);

            // Related products scroll sideways in one row, starting at the first item.
            mRelatedProductsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                    false));
            mRelatedProductsView.smoothScrollToPosition(0);
            mRelatedProductsView.setHasFixedSize(true);
            mRelatedProductsView.setNestedScrollingEnabled(true);

            mProductWishlist.setOnClickListener(this);
            mProductImage.setOnClickListener(this);
            mShareLayout.setOnClickListener(this);
            mWishlistLayout.setOnClickListener(this);
            mWriteReview.setOnClickListener(this);
            mAddToCart.setOnClickListener(this);
            mKeyFeatureList = new ArrayList<>();
            mDescriptionKeyfeatureLayout.setOnClickListener(this);
            mLayoutManager = new LinearLayoutManager(ProductsDetailsSecond.this);
            mKeyfeaturesListView.setLayoutManager(mLayoutManager);
            mKeyfeaturesListView.setHasFixedSize(true);
            mHornLayoutManager = new LinearLayoutManager(ProductsDetailsSecond.this, LinearLayoutManager.HORIZONTAL, false);

            // The panel starts collapsed, matching the initial true value of isDescrition.
            mDescriptionDisplayLayout.setVisibility(View.GONE);
            // The combined description and key features section is hidden only when both
            // preference flags are false; either flag alone keeps it visible.
            if (!SharedPreference.getInstance().getBoolean(ProductsDetailsSecond.this,
                    "product_description")&&!SharedPreference.getInstance().getBoolean(ProductsDetailsSecond.this,
                    "key_features")){
                mDescriptionKeyfeatureMainLayout.setVisibility(View.GONE);
            } else {
                mDescriptionKeyfeatureMainLayout.setVisibility(View.VISIBLE);
            }
            if (SharedPreference.getInstance().getBoolean(ProductsDetailsSecond.this,
                    "related_products")){
                mRelatedProductsLayout.setVisibility(View.VISIBLE);
            } else{
                mRelatedProductsLayout.setVisibility(View.GONE);
            }

            /* Getting wishlist status */
            wishlistStatus = SharedPreference.getInstance().
                    getString(ProductsDetailsSecond.this, "wish_red_status");

            /* Show strike on the special price*/
            mSpecialPrice.setPaintFlags(mSpecialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            /* If wishlist status is false disable wishlist icon */
            if (wishlistStatus != null && wishlistStatus.equals("false")) {
                mWishlistLayout.setVisibility(View.GONE);
                mProductWishlist.setVisibility(View.GONE);
                mWishlistLine.setVisibility(View.GONE);
            }

            /* Set the background for view */
            CustomBackground.setBackgroundTextBoarder(mAddToCart);

            /* Call the product stock status API */
            productsController.getProductStock(sku);

            /* Call product details API */
            loadDetails(sku);

        } else {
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

    /**
     * This is a call back method of product stock status
     */
    public void productStockStatusSuccess(ProductStockitems productStockitems) {
        // In stock needs both a positive quantity and a positive status. For example, qty 5 with
        // status 0 dims the image to 0.2 alpha and shows the out of stock label.
        sProductStockitems = productStockitems;

        /* Display out of stock for out of stock products otherwise hide */
        if (sProductStockitems.getStockQty() >0&&sProductStockitems.getStockStatus()>0) {
            mProductImage.setAlpha(1.0f);
            mOutOfStockText.setVisibility(View.GONE);
        } else {
            mProductImage.setAlpha(0.2f);
            mOutOfStockText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This will be called when loading the details fails
     */
    public void failureDetails(String message) {
        iOSProgressHide();
        snackBar(message);
        checkWishList();
    }

    /**
     * Only hides the progress; the stock display keeps its previous state.
     */
    public void failureStockDetails(String message) {
        iOSProgressHide();
    }
    
    /**
     * Shows the message, then leaves the screen through onBackPressed.
     */
    public void failureroductDetails(String message) {
        Toast.makeText(ProductsDetailsSecond.this, message, Toast.LENGTH_SHORT).show();
        iOSProgressHide();
        onBackPressed();
    }

    /**
     * Builds a new related products adapter over the given links and shows the label and list.
     */
    public void success(List<CustomProductLinks> customProductLinks) {

        secondRelatedProductAdapter = new SecondRelatedProductAdapter(ProductsDetailsSecond.this, customProductLinks);
        mRelatedProductsLabel.setVisibility(View.VISIBLE);
        mRelatedProductsView.setVisibility(View.VISIBLE);
        mRelatedProductsView.setAdapter(secondRelatedProductAdapter);
    }

    /**
     * Needs sProductDetail set first, which productdetailSuccess does. For a configurable product
     * it turns each configurable option into an Option carrying label, product id and values, and
     * shows them in the spinner grid. Any other type hides the attribute section. The progress
     * dialog is hidden either way.
     */
    public void configSuccess() {
        if(sProductDetail.getTypeId().equals("configurable")) {
            CustomBackground.setTextPropertyWithColor(mOptionLabel, "Options", robotoLight
                    , CustomBackground.mBlackColor);
            List<ConfigurableProductOption> configurableProductOption = new ArrayList<>();
            configurableProductOption = sProductDetail.getExtensionAttributes().getConfigurableProductOptions();
            List<Option> options = new ArrayList<>();
            for (int i = 0; i < configurableProductOption.size(); i++) {
                Option option = new Option();
                option.setLabel(configurableProductOption.get(i).getLabel());
                option.setProductId(configurableProductOption.get(i).getProductId());
                option.setAttrvalues(configurableProductOption.get(i).getValues());
                options.add(option);
            }
            mAttributeLayout.setVisibility(View.VISIBLE);
            mAttributeList.setHasFixedSize(true);
            mAttributeList.setNestedScrollingEnabled(true);
            // Two spinners per row; for example, three options fill two rows, the second half
            // empty.
            mAttributeList.setLayoutManager(new GridLayoutManager(this, 2));
            attributesAdapter = new AttributeAdapter(this, options);
            mAttributeList.setAdapter(attributesAdapter);
        } else{
            mAttributeLayout.setVisibility(View.GONE);
        }
        iOSProgressHide();

    }

    /**
     * Stores the details, then asks for reviews and key features by product id. For configurable
     * products it keeps the variant list and sets up the option spinners before the views are
     * filled.
     */
    public void productdetailSuccess(ProductsDetail productDetail) {
        iOSProgressHide();
        sProductDetail = productDetail;
        mProductNameStr = sProductDetail.getName();
        mProductType = sProductDetail.getTypeId();
        mUrlKey = sProductDetail.getUrlKey();

        productsController.getProductReviews(productDetail.getIdProduct());
        productsController.getKeyProductFeatures(productDetail.getIdProduct());
        mToolbarTitle.setText(sProductDetail.getName()!=null?Html.fromHtml(sProductDetail.getName()).toString(): sProductDetail.getName());

        // getCustomConfigurableValues is passed on only when non-empty, so childProducts keeps its
        // old list otherwise.
        if(sProductDetail.getTypeId().equals("configurable")) {
            if(productDetail.getExtensionAttributes().getCustomConfigurableValues()!=null && productDetail.getExtensionAttributes().
                    getCustomConfigurableValues().size()>0){
                childProductsSuccess(productDetail.getExtensionAttributes().getCustomConfigurableValues());
            }

            // configSuccess runs once per option, each time building an adapter over the full
            // option list; with zero options it never runs, and the attribute section keeps its
            // layout visibility.
            int optionvalue = productDetail.getExtensionAttributes().getConfigurableProductOptions().size();
            Log.e("configsuccesss", optionvalue + " val");
            List<String> s = new ArrayList<>();
            for (int i = 0; i < optionvalue; i++) {
                s.add(productDetail.getExtensionAttributes().getConfigurableProductOptions().get(i).getLabel());
                configSuccess();
            }
        }
        // Fills the views from sProductDetail; configurable products get parent price and images
        // until a variant is matched.
        setProductDetails();
        // Related links are shown only when present and non-empty; only then are similar products
        // requested with the product links.
        if (productDetail.getExtensionAttributes().getCustomProductLinks() != null && productDetail.
                getExtensionAttributes().getCustomProductLinks().size() != 0) {
            success(productDetail.getExtensionAttributes().getCustomProductLinks());
            productsController.getSimularProducts(productDetail.getProductLinks());
        }
    }

    /**
     * Runs on first load and again after each variant switch, redrawing the wishlist icon, image,
     * prices, name, description, sku and indicator dots from sProductDetail.
     */
    private void setProductDetails() {

        checkWishList();

        ProductsDetail productDetail = sProductDetail;
        priceSymbol = SharedPreference.getInstance().getString(ProductsDetailsSecond.this,
                "currency_symbol");
        List<MediaGalleryEntry> mediaGalleryEntries = productDetail.getMediaGalleryEntries();
        // The image URL is the media base URL plus the product image path; fit scales it to the
        // view and the placeholder shows while loading.
        Picasso.with(ProductsDetailsSecond.this).load(AppConstants.mMediaUrl+
                productDetail.getImageUrl()).placeholder(R.drawable.place_holder).fit().into(mProductImage);
        // A discount is shown when the final price is present, non-blank, not "0" and different
        // from the price. For example, price 1200 with final "999" shows 999 as the main price and
        // 1200 struck through; final "1200" or "0" shows only 1200.
        if(productDetail.getFinalPrice()!=null && productDetail.getFinalPrice().trim().length()>0 &&
                !productDetail.getFinalPrice().equals("0") &&
                productDetail.getPrice()!=Double.parseDouble(productDetail.getFinalPrice())){
            Log.e("price123",productDetail.getPrice()+" value   "+productDetail.getFinalPrice());
            // Formats with mPriceFormat digits after the point; with 2 digits and symbol S, 999
            // becomes "S 999.00".
            CustomBackground.setTextPropertyWithColor(mPrice, priceSymbol+" "+
                    String.format("%."+ CustomBackground.mPriceFormat+"f", Double.parseDouble
                            (productDetail.getFinalPrice())),
                    robotoRegular, CustomBackground.mPriceTextColor);
            CustomBackground.setTextPropertyWithColor(mSpecialPrice, priceSymbol+" "+
                    String.format("%."+ CustomBackground.mPriceFormat+"f", productDetail.getPrice()), robotoRegular
                    , CustomBackground.mNormalGray);
            mSpecialPrice.setPaintFlags(mSpecialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mSpecialPrice.setVisibility(View.VISIBLE);
        } else{
            mSpecialPrice.setVisibility(View.GONE);
            CustomBackground.setTextPropertyWithColor(mPrice, priceSymbol+" "+
                    String.format("%."+ CustomBackground.mPriceFormat+"f", productDetail.getPrice()), robotoRegular
                    , CustomBackground.mPriceTextColor);
        }

        CustomBackground.setTextPropertyWithColor(mProductName, productDetail.getName(), robotoRegular, CustomBackground.mBlackColor);
        CustomBackground.setTextPropertyWithColor(mDescription, productDetail.getDescription(), robotoLight, CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mProductSku, productDetail.getSku(), robotoLight, CustomBackground.mBlackColor);

        // Old dots are removed so a variant switch does not add a second set.
        mImageIndicator.removeAllViews();

        // One dot per gallery entry, sized and spaced from dimension resources. The first dot uses
        // the dark drawable and the rest the light one, so three images give one dark and two
        // light dots.
        for (int i = 0; i < productDetail.getMediaGalleryEntries().size(); i++) {
            Button Dynamic = new Button(this);
            LinearLayout.LayoutParams spaceParam = new LinearLayout.LayoutParams((int) getResources().
                    getDimension(R.dimen.imageIndicator_width), ((int)
                    getResources().getDimension(R.dimen.imageIndicator_height)));
            spaceParam.setMargins(0,0,((int) getResources().getDimension(R.dimen.imageIndicator_right)),0);
            spaceParam.gravity = Gravity.CENTER;
            Dynamic.setLayoutParams(spaceParam);
            Dynamic.setTag(0);

            if (i == 0){
                AppConstants.setBackground(Dynamic, R.drawable.indicator_circle, ProductsDetailsSecond.this);
            } else {
                AppConstants.setBackground(Dynamic, R.drawable.indicator_circle_light, ProductsDetailsSecond.this);
            }
            mImageIndicator.addView(Dynamic);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_image:
                // Opens a full-screen gallery of all gallery image URLs titled with the plain-text
                // name; it reads sProductDetail, so details must have loaded.
                ZGallery.with(ProductsDetailsSecond.this,
                        getDummyImageList())
                        .setToolbarTitleColor(CustomBackground.mWhiteColor)
                        .setGalleryBackgroundColor(ZColor.WHITE)
                        .setToolbarColorResId(CustomBackground.mThemeColor)
                        .setTitle(sProductDetail.getName()!=null?Html.fromHtml(sProductDetail.getName()).toString()
                                : sProductDetail.getName())
                        .setToolbarIconColor(CustomBackground.mWhiteColor)
                        .show();
                break;
            case R.id.wishlist_icon:
            case R.id.wishlist_layout:
                // Guests are sent to login. A logged-in user adds the opened sku when it is not in
                // the local wishlist, or removes it by its stored item id. The analytics event is
                // sent on every path.
                iOSProgressShow();
                try {
                    // The brace-less outer if owns the final else, so callLogin runs when the
                    // token equals "empty"; the inner if/else chooses add or remove.
                    if (!SharedPreference.getInstance().getString(ProductsDetailsSecond.this,
                            "customer_token").equals("empty"))
                        if (!wishListService.checkWishListItem(mCommonSku)) {
                            iOSProgressShow();
                            productsController.addWishlist(mCommonSku);
                        } else {
                            String itemId = wishListService.retrieveSingleItemId(mCommonSku);
                            if (itemId!=null) {
                                iOSProgressShow();
                                productsController.removeWishlist(itemId);
                            }
                        }
                    else {
                        callLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                eventGoogleAnalytics("Wishlist click", "Wishlist added");
                break;

            case R.id.write_an_review:
                // Logged-in users open ReviewSubmit with the product id and name; guests go to
                // login.
                if (!SharedPreference.getInstance().getString(ProductsDetailsSecond.this,
                        "customer_token").equals("empty")) {
                    Intent reviewIntent = new Intent(ProductsDetailsSecond.this, ReviewSubmit.class);
                    reviewIntent.putExtra("product_id", sProductDetail.getIdProduct());
                    reviewIntent.putExtra("product_name", sProductDetail.getName());
                    startActivity(reviewIntent);
                } else{
                    callLogin();
                }
                break;
            case R.id.description_layout:
                // Expanding fills the description again from HTML each time and hides the key
                // features list when its flag is off. Collapsing hides the whole panel and swaps
                // the icon back to plus.
                if (isDescrition) {
                    mDescriptionPlus.setImageResource(R.drawable.expandable_minus);
                    mDescriptionDisplayLayout.setVisibility(View.VISIBLE);

                    if(SharedPreference.getInstance().getBoolean(ProductsDetailsSecond.this,
                            "product_description")){
                        // toString drops the HTML styling and keeps only the plain text.
                        mDescription.setText(Html.fromHtml(sProductDetail.getDescription()).toString());
                        mDescription.setVisibility(View.VISIBLE);
                    } else {
                        mDescription.setVisibility(View.GONE);
                    }

                    if (!SharedPreference.getInstance().getBoolean(ProductsDetailsSecond.this,
                            "key_features")) {
                        mKeyfeaturesListView.setVisibility(View.GONE);
                    }
                    isDescrition = false;
                } else {
                    mDescriptionPlus.setImageResource(R.drawable.expandable_plus);
                    mDescriptionDisplayLayout.setVisibility(View.GONE);
                    isDescrition = true;
                }
                break;

            case R.id.share_layout:
                // Shares a plain-text link built from the url key through the system chooser flow
                // for ACTION_SEND.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.getShareString(mUrlKey));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                eventGoogleAnalytics("Share","Product share");
                break;

            // Does nothing but hide progress until details exist. A configurable product adds
            // sProductDetail's sku, which after a variant choice holds the child sku, and also
            // writes it into the static sku. Other types add the current sku. The quantity is
            // always 1.
            case R.id.add_to_cart_button:
                iOSProgressShow();
                if (sProductDetail == null) {
                    iOSProgressHide();
                    break;
                }
                if (sProductDetail.getTypeId().equals("configurable")) {
                    sku = sProductDetail.getSku();
                    myCartController.addToCart(sku, 1);
                } else {
                    myCartController.addToCart(sku, 1);
                }
                break;
        }
    }

    /**
     * Builds full URLs by prefixing each gallery file path with the media base URL, keeping
     * gallery order.
     */
    private ArrayList<String> getDummyImageList() {
        ArrayList list = new ArrayList<>();
        for (int i = 0; i < sProductDetail.getMediaGalleryEntries().size(); i++) {
            list.add(AppConstants.mMediaUrl + sProductDetail.getMediaGalleryEntries().get(i).getFile());
        }
        return list;
    }

    /**
     * Sets sku from sProductDetail, then applies the same discount rule as setProductDetails using
     * the matching child's prices. With no matching child the prices stay as they were. Exceptions
     * are swallowed, and progress is hidden in every case.
     */
    public void priceChanges() {
        try {
            sku = sProductDetail.getSku();
            for (int i = 0; i < childProducts.size(); i++) {
                if (sku.equals(childProducts.get(i).getSku())) {
                    if(childProducts.get(i).getFinalPrice()!=null && childProducts.get(i).getFinalPrice().trim().length()>0 &&
                            !childProducts.get(i).getFinalPrice().equals("0") &&
                            Double.parseDouble(childProducts.get(i).getFinalPrice())!=childProducts.get(i).getPrice()){
                        Log.e("price1230",childProducts.get(i).getPrice()+" value   "+childProducts.get(i).getFinalPrice());
                        CustomBackground.setTextPropertyWithColor(mPrice, priceSymbol+" "+
                                String.format("%."+ CustomBackground.mPriceFormat+"f", Double.parseDouble
                                        (childProducts.get(i).getFinalPrice())), robotoRegular
                                , CustomBackground.mPriceTextColor);
                        CustomBackground.setTextPropertyWithColor(mSpecialPrice, priceSymbol+" "+
                                String.format("%."+ CustomBackground.mPriceFormat+"f", childProducts.get(i).getPrice()), robotoRegular
                                , CustomBackground.mNormalGray);
                        mSpecialPrice.setPaintFlags(mSpecialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        mSpecialPrice.setVisibility(View.VISIBLE);
                    } else{
                        mSpecialPrice.setVisibility(View.GONE);
                        CustomBackground.setTextPropertyWithColor(mPrice, priceSymbol+" "+
                                String.format("%."+ CustomBackground.mPriceFormat+"f", childProducts.get(i).getPrice()), robotoRegular
                                , CustomBackground.mPriceTextColor);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        iOSProgressHide();
    }

    /**
     * Refreshes the cart badge and hides progress.
     */
    public void cartTotalSuccess() {
        cartCount();
        iOSProgressHide();
    }

    /**
     * A quantity of 1 shows the added-to-cart text; any other value shows the item-added text.
     */
    public void cartSuccess(int qty) {
        iOSProgressHide();
        cartCount();
        if(qty==1){
            snackBar(AppConstants.getTextString(ProductsDetailsSecond.this, AppConstants.addedCartText));
        }else{
            snackBar(AppConstants.getTextString(ProductsDetailsSecond.this, AppConstants.itemAddtoCartText));
        }
    }

    /**
     * Reads only the first element as the summary: count, average percent and review list. The
     * count text is always set; the list is built only when the count is non-zero.
     */
    public void productReviews(List<ProductReviewsModel> productReviews) {
        CustomBackground.setTextPropertyWithColor(mReviewsText, productReviews.get(0).getCount()+" "+
                AppConstants.getTextString(ProductsDetailsSecond.this,AppConstants.reviewsText), robotoRegular,
                CustomBackground.mDKGrayColor);
        if (productReviews.get(0).getAvgRatingPercent() != null) {
            // Converts a percent to a float rating out of five stars. For example, 90 gives 450 /
            // 100 = 4.5, and 99 gives 4.95. The percent must be an integer string.
            float rating = (Integer.parseInt(productReviews.get(0).getAvgRatingPercent())*5)/100f;
            float ratingValue = rating;
            mReviewRatingBar.setRating(ratingValue);
        }
        // The tint is applied on every call, even when no rating was set.
        LayerDrawable stars = (LayerDrawable) mReviewRatingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.review_star), PorterDuff.Mode.SRC_ATOP); // for filled stars
        stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.review_star), PorterDuff.Mode.SRC_ATOP); // for half filled stars
        stars.getDrawable(0).setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP); // for empty stars

        if (productReviews.get(0).getCount()!=0){
            CustomBackground.setTextPropertyWithColor(mReviewsLabel, AppConstants.getTextString(ProductsDetailsSecond.this,
                    AppConstants.reviewsText),
                    robotoRegular, CustomBackground.mBlackColor);
            mReviewsList.setLayoutManager(new LinearLayoutManager(ProductsDetailsSecond.this));
            productReviewsAdapter = new ProductReviewsAdapter(ProductsDetailsSecond.this,
                    productReviews.get(0).getReviews());
            mReviewsList.setAdapter(productReviewsAdapter);
            // Nested scrolling is turned off so the list scrolls with the page rather than on its
            // own.
            ViewCompat.setNestedScrollingEnabled(mReviewsList, false);
        }
    }

    /**
     * Keeps the given list reference as the variant list.
     */
    public void childProductsSuccess(List<ChildProducts> childProductse) {
        childProducts = childProductse;
    }

    /**
     * For each variant, counts, across its custom attributes, how many stored selections have an
     * equal value, ignoring case. Names are not compared. When the running count equals the number
     * of that variant's attributes, its sku becomes the current sku and the search stops. For
     * example, a variant with Red and M and selections Red and M reaches 2 of 2 and matches;
     * selections Red and L reach only 1. With no match, sku is unchanged.
     */
    public void getSkuid() {
        int count=0;
        for (int m = 0; m < sProductDetail.getExtensionAttributes().getCustomConfigurableValues().size(); m++) {
            count = 0;
            for (int i = 0; i < sProductDetail.getExtensionAttributes().getCustomConfigurableValues().
                    get(m).getCustomAttributes().size(); i++) {
                List<AttributeSelectedValues> selected = new ArrayList<>();
                try {
                    // Selections are reloaded from the store for each attribute; a failed load
                    // leaves the list empty so nothing counts.
                    selected = attributeSelectedService.retrieveSelectedValues();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int k = 0; k < selected.size(); k++) {
                    if (selected.get(k).getmValue().equalsIgnoreCase(sProductDetail.getExtensionAttributes().
                            getCustomConfigurableValues().get(m).getCustomAttributes().get(i).getValue())) {
                        count++;
                    }
                }
                if (count == sProductDetail.getExtensionAttributes().getCustomConfigurableValues().get(m).
                        getCustomAttributes().size()) {
                    break;
                }
            }
            if (count == sProductDetail.getExtensionAttributes().getCustomConfigurableValues().get(m).
                    getCustomAttributes().size()) {
                sku = sProductDetail.getExtensionAttributes().getCustomConfigurableValues().get(m).getSku();
                break;
            }
        }

    }

    /**
     * A null or empty list leaves the key features view as it was; otherwise it gets a new adapter
     * and scrolls with the page.
     */
    public void keyFeatureSuccess(List<KeyFeatures> mKeyFeatureLists){
        mKeyFeatureList = mKeyFeatureLists;
        if (mKeyFeatureList!=null && mKeyFeatureList.size()>0){
            mKeyfeaturesListView.setVisibility(View.VISIBLE);
            KeyFeaturesAdapter keyFeaturesAdapter = new KeyFeaturesAdapter(ProductsDetailsSecond.this, mKeyFeatureList);
            mKeyfeaturesListView.setAdapter(keyFeaturesAdapter);
            ViewCompat.setNestedScrollingEnabled(mKeyfeaturesListView, false);
        }
    }

    /**
     * Clears the stored list and hides the key features view.
     */
    public void keyFeatureFailure(String message){
        mKeyFeatureList.clear();
        mKeyfeaturesListView.setVisibility(View.GONE);
    }

    /**
     * Red icon when the opened sku is in the local wishlist, gray otherwise; lookup errors leave
     * the icon unchanged.
     */
    public void checkWishList(){
        try{
            if (wishListService.checkWishListItem(mCommonSku)) {
                 mProductWishlist.setImageResource(R.drawable.wish_red);
            }else {
                 mProductWishlist.setImageResource(R.drawable.wish_gray);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Inner adapter that shows one label and spinner per option. It uses the activity's fields and
     * methods directly: progress, sProductDetail, childProducts and the static sku. A pick is
     * stored as one row per option name, then resolved to a variant that redraws the screen.
     */
    public class AttributeAdapter extends RecyclerView.Adapter<AttributeAdapter.AttributeHolder> {

        private Context mContext;
        /**
         * Options to show, replaced by the constructor's list reference.
         */
        private List<Option> options = new ArrayList<>();
        /**
         * The option most recently bound, reassigned in each bind.
         */
        private Option option;
        private AttributeService attributeService;
        /**
         * Name and value of the latest spinner pick.
         */
        private String mName, mValue;
        private String attributeName;
        private AttributeSelectedService attributeSelectedService;
        private List<AttributeSelectedValues> attributeSelectedValues = new ArrayList<>();
        private Typeface typeface;
        private ProductsDetailsFourth mProductDetailActivity;
        private ProductlistActivity mProductlistActivity;

        public AttributeAdapter(Context context, List<Option> option) {
            this.mContext = context;
            this.options = option;
        }

        @Override
        public AttributeHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // The typeface is taken only from these activity types; for any other context it
            // stays null.
            if (mContext instanceof ProductsDetailsSecond) {
                typeface = robotoRegular;
            }
            else if (mContext instanceof ProductsDetailsFourth) {
            mProductDetailActivity = ((ProductsDetailsFourth)mContext);
            typeface = mProductDetailActivity.robotoRegular;}
            else if (mContext instanceof ProductlistActivity) {
                mProductlistActivity = ((ProductlistActivity) mContext);
                typeface = mProductlistActivity.robotoRegular;
            }

            // Services are created per holder. Every call clears all stored selections, so earlier
            // picks are dropped whenever a row view is created.
            attributeService = new AttributeService(mContext);
            attributeSelectedService = new AttributeSelectedService(mContext);
            try {
                attributeSelectedValues = attributeSelectedService.retrieveSelectedValues();
                if (attributeSelectedValues!=null) {
                    attributeSelectedService.deleteSelectedValues();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.attributes_items, null);
            AttributeHolder rcv = new AttributeHolder(v);
            return rcv;
        }

        @Override
        public void onBindViewHolder(AttributeHolder holder, int position) {

            // Copies each option value into an AttributeValue, then takes the labels as spinner
            // entries in the same order, so a spinner position indexes both lists.
            option = options.get(position);
            CustomBackground.setTextPropertyWithColor(holder.mAttributeName, option.getLabel(),
                    typeface, CustomBackground.mBlackColor);
            CustomBackground.setSpinnerProperties(holder.mAttributeValue);
            List<AttributeValue> attributeValues = new ArrayList<>();
            for(int i=0;i<option.getAttrvalues().size(); i++){
                AttributeValue values = new AttributeValue();
                values.setLabel(option.getAttrvalues().get(i).getLabel());
                values.setValue(option.getAttrvalues().get(i).getValue());
                attributeValues.add(values);

            }

            final List<String> strings = new ArrayList<>();
            for(int i=0; i< attributeValues.size(); i++){
                strings.add(attributeValues.get(i).getLabel());
            }
            // Closed spinner uses spinner_text; the drop-down uses the platform's simple item
            // layout.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_text, strings);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.mAttributeValue.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            holder.mAttributeValue.setAdapter(adapter);
            if (attributeName!=null){
                for (int i = 0; i< attributeValues.size(); i++){
                    if (attributeValues.get(i).getLabel().equals(attributeName)){
                        holder.mAttributeValue.setSelection(i);
                    }
                }
            }
            // A Spinner also reports its initial selection once laid out, so each row stores its
            // first value without a user touch.
            holder.mAttributeValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    iOSProgressShow();
                    ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(mContext, R.color.new_address_edit_text));
                    ((TextView) parent.getChildAt(0)).setTypeface(typeface);
                    ((TextView) parent.getChildAt(0)).setTextSize(12);
                    // The label text is the key: rows with the same name are deleted before the
                    // new row is inserted, so each option keeps at most one stored value.
                    mName = holder.mAttributeName.getText().toString();
                    mValue = strings.get(position).toString();
                    List<AttributeSelectedValues> selected = new ArrayList<>();
                    AttributeSelectedValues values = new AttributeSelectedValues();
                    values.setmName(mName);
                    values.setmValue(mValue);
                    selected.add(values);
                    try {
                        if (attributeSelectedService.retrieveSelectedValues()!=null) {
                            List<AttributeSelectedValues> attributeSelectedValues = new ArrayList<AttributeSelectedValues>();
                            attributeSelectedValues = attributeSelectedService.retrieveSelectedValues();
                            for(int i=0; i<attributeSelectedValues.size(); i++){
                                if (mName.equals(attributeSelectedValues.get(i).getmName())){
                                    attributeSelectedService.deleteParticularRecord(attributeSelectedValues.get(i).getId());
                                }
                            }
                        }
                        attributeSelectedService.insertSelectedValues(selected);
                        // Resolves the sku from the stored picks, copies the matching child's sku,
                        // price and images onto sProductDetail with the parent name, redraws, then
                        // fetches stock for that sku.
                        getSkuid();
                        if (childProducts.size()>0) {
                            for (int j = 0; j < childProducts.size(); j++) {
                                if (childProducts.get(j).getSku().equals(sku)) {
                                    ProductsDetail productsDetail = new ProductsDetail();
                                    // Changing sProductDetail in place is what makes add to cart
                                    // and the gallery use the variant.
                                    sProductDetail.setSku(childProducts.get(j).getSku());
                                    sProductDetail.setPrice(childProducts.get(j).getPrice());
                                    sProductDetail.setName(mProductNameStr);
                                    if (childProducts.get(j).getMediaGalleryEntries()!=null && childProducts.get(j).getMediaGalleryEntries().size()>0) {
                                        sProductDetail.setImageUrl(childProducts.get(j).getMediaGalleryEntries().get(0).getFile());
                                        sProductDetail.setMediaGalleryEntries(childProducts.get(j).getMediaGalleryEntries());
                                    }
                                    setProductDetails();
                                    productsController.getProductStock(sku);
                                    break;
                                }
                            }
                        }
                        // Applies the child's final price rule and hides progress; on an exception
                        // the catch hides it instead.
                        priceChanges();
                    }
                    catch (Exception e){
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
            return options.size();
        }

        /**
         * Holder for one option row: the label view and its spinner.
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
}
