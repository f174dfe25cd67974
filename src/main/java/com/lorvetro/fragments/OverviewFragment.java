/*
 * Renders a product's overview tab from the product and stock objects held by the hosting
 * ProductdetailActivity. The user can pick configurable options, set a quantity, add to cart,
 * toggle the wishlist, share the product and open an image gallery. onCreateView binds the views
 * and, for configurable products, fills an option grid; then getProductDetails paints image,
 * prices, stock state and image indicators and starts an asynchronous review request. A spinner
 * choice is stored through AttributeSelectedService, getSkuid matches the stored choices to a
 * variant SKU, and that child product's SKU, price and images are written back into the activity's
 * product before the views are repainted. Network replies arrive in VolleyCallback fields that
 * hide the activity's progress indicator and report through its snackbar.
 */
package com.lorvetro.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.ProductReviewsAdapter;
import com.lorvetro.adapters.RecyclerViewHolders;
import com.lorvetro.controllers.MyCartController;
import com.lorvetro.controllers.ProductsController;
import com.lorvetro.database.AttributeSelectedService;
import com.lorvetro.database.AttributeService;
import com.lorvetro.database.CartImageService;
import com.lorvetro.database.WishListService;
import com.lorvetro.model.AttributeSelectedValues;
import com.lorvetro.model.WishListModel;
import com.lorvetro.model.productModel.AttributeValue;
import com.lorvetro.model.productModel.ChildProducts;
import com.lorvetro.model.productModel.ConfigurableProductOption;
import com.lorvetro.model.productModel.MediaGalleryEntry;
import com.lorvetro.model.productModel.Option;
import com.lorvetro.model.productModel.ProductStockitems;
import com.lorvetro.model.productModel.ProductsDetail;
import com.lorvetro.model.reviewsModel.ProductReviewsModel;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.utils.TouchImageView;
import com.lorvetro.utils.VolleyCallback;
import com.lorvetro.view.ProductdetailActivity;
import com.lorvetro.view.ProductlistActivity;
import com.lorvetro.view.ProductsDetailsFourth;
import com.mzelzoghbi.zgallery.ZGallery;
import com.mzelzoghbi.zgallery.entities.ZColor;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverviewFragment extends Fragment implements View.OnClickListener {

    private RatingBar mReviewRatingBar;
    private HorizontalScrollView mHorizontalView;
    /**
     * One-element array holding the current quantity; the minus and plus handlers change mCount[0]
     * and copy it into mQuantityCount and sQuantityCount, so the three stay equal after every
     * click.
     */
    private int mCount[] = {1};
    private ImageView mRightArrow, mLeftArrow, mCloseIcon, mAddCart, mProducImage, mProductLabel1, mProductLabel2, mProductLabel3;
    private PlaceholderTextView mProductName, mReviewsText, mReviewsLabel, mProductSKU, mProductDescription, mPrice, mSpecialPrice, mOptionLabel, mNumberOfQuantity, mQuantityNumber;
    private TouchImageView mZoomImage;
    private RecyclerView mReviewsList, mAttributeList;
    private View view;
    /**
     * References taken from the activity by getProductDetails and replaced on every repaint, so
     * they follow the chosen variant.
     */
    private ProductsDetail productsDetail;
    private ProductStockitems productStockitems;
    private RelativeLayout mZoomLayout;
    private ProductdetailActivity productdetailActivity;
    private LinearLayout mAttributeLayout, mImageIndicator;
    private ProductReviewsAdapter productReviewsAdapter;
    private AttributeAdapter attributesAdapter;
    private int mImageCount = 1, configCount = 0;
    private ProductsController productsController;
    private AttributeSelectedService attributeSelectedService;
    private AttributeService attributeService;
    private String priceSymbol;
    ArrayList<String> mLabel;
    private RelativeLayout mTopLayout;
    private ImageView mProductShare;
    private int configSize;
    private ImageView mProductLabel4;
    private ImageView mQuantityMinus, mQuantityPlus,mProductWishlist;
    private PlaceholderTextView mOutOfStockText, mProductSku;
    /**
     * Quantity passed to addToCart; it starts at 1 and the minus handler never lowers it below 1.
     */
    private int mQuantityCount = 1;
    /**
     * Static copy of the chosen quantity, readable without a fragment reference; being static, it
     * is not reset when a new fragment instance is created.
     */
    public static int sQuantityCount = 1;
    /**
     * Wishlist item id of the current product, looked up in the local wishlist before a remove
     * request and used again by removeWishlistResponse to delete the local row.
     */
    private String mItem_id;
    private MyCartController myCartController;
    /**
     * Gallery entries as last loaded by getProductDetails; getDummyImageList turns them into full
     * image URLs for the gallery.
     */
    private List<MediaGalleryEntry> mediaGalleryEntries = new ArrayList<>();
    private WishListService wishListService;
    private CartImageService cartImageService;
    // Add wishlist

    VolleyCallback addWishlistResponses = new VolleyCallback() {
        // Treats a 200 status with a non-empty body as success, and the body with its double
        // quotes stripped becomes the item id, so a body of 42 wrapped in quotes yields item id
        // 42. The id and mCommonSku are wrapped in a JSONObject so Gson can map them to a
        // WishListModel, which is stored locally before checkWishList turns the heart red. Any
        // other status, an empty body or a failed request shows the failure text.
        @Override
        public void Success(String result, int status) {
            productdetailActivity.iOSProgressHide();
            if (status == 200) {
                if (!result.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("sku", productdetailActivity.mCommonSku);
                        jsonObject.put("item_id", result.replace("\"", "").toString());

                        List<WishListModel> wishListModels = new ArrayList<WishListModel>();
                        wishListModels.add(MyApplication.getGsonInstance().fromJson(jsonObject.toString(), WishListModel.class));
                        wishListService.insertWishListdetail(wishListModels);

                        productdetailActivity.snackBar(AppConstants.getTextString(getActivity(), AppConstants.wishlistSuccessText));
                        checkWishList();
                    } catch (Exception e) {
                        Log.e("vollyerror", e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    productdetailActivity.snackBar(AppConstants.getTextString(getActivity(),AppConstants.wishlistFailureText));
                }
            } else {
                productdetailActivity.snackBar(AppConstants.getTextString(getActivity(),AppConstants.wishlistFailureText));
            }
        }

        @Override
        public void Failure(String result) {
            productdetailActivity.iOSProgressHide();
            productdetailActivity.snackBar(AppConstants.getTextString(getActivity(),AppConstants.wishlistFailureText));
        }
    };

    /**
     * Handles the remove-from-wishlist reply. On status 200 the configured remove text is used
     * when it is non-blank, otherwise the fixed default; the local row for mItem_id is deleted if
     * it exists. Other statuses show the "message" field of the JSON body, and a failed request
     * shows the raw result string.
     */
    VolleyCallback removeWishlistResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int status) {
            productdetailActivity.iOSProgressHide();
            if (status == 200) {
                String removeText="Successfully Removed.";
                if(AppConstants.getTextString(getActivity(), AppConstants.wishlistRemoveText).trim().length()>0){
                    removeText = AppConstants.getTextString(getActivity(), AppConstants.wishlistRemoveText);
                }
                try {
                    if (wishListService.retriveSingleWishListItem(mItem_id) != null) {
                        wishListService.deleteParticularRecord(wishListService.retriveSingleWishListItem(mItem_id));
                    }
                    productdetailActivity.snackBar(removeText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when the local delete threw, so the icon reflects whatever the local
                // store holds afterwards.
                checkWishList();

            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A body that is not JSON or lacks "message" is only logged, and no snackbar
                    // appears.
                    productdetailActivity.snackBar(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void Failure(String result) {
            productdetailActivity.iOSProgressHide();
            productdetailActivity.snackBar(result);
        }
    };

    /**
     * Inflates the layout and wires everything through initializedLayout before returning the
     * view, so every view field is set before the review request or any click can reach it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_overview, container, false);
        initializedLayout(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Casts the host to ProductdetailActivity, so hosting the fragment in any other activity
     * throws here. Services and controllers are created from that activity, and every listener
     * registered below routes to onClick. configAttributes and getProductDetails must run after
     * the view lookups because they write into those views.
     */
    private void initializedLayout(View view) {
        productdetailActivity = (ProductdetailActivity) getActivity();
        myCartController = new MyCartController(getActivity());
        cartImageService = new CartImageService(getActivity());
        attributeSelectedService = new AttributeSelectedService(getActivity());
        productsController = new ProductsController(getActivity());
        attributeService = new AttributeService(getActivity());
        wishListService = new WishListService(getActivity());
        mTopLayout = (RelativeLayout) view.findViewById(R.id.top_layout);
        mZoomLayout = (RelativeLayout) view.findViewById(R.id.zoom_layout);
        mProducImage = (ImageView) view.findViewById(R.id.product_image);
        mProductLabel1 = (ImageView) view.findViewById(R.id.product_label_first);
        mProductLabel2 = (ImageView) view.findViewById(R.id.product_label_second);
        mProductLabel3 = (ImageView) view.findViewById(R.id.product_label_third);
        mProductLabel4 = (ImageView) view.findViewById(R.id.product_label_four);
        mProductWishlist=(ImageView)view.findViewById(R.id.product_wishlist);
        mProductShare = (ImageView) view.findViewById(R.id.share_image);
        mProductName = (PlaceholderTextView) view.findViewById(R.id.product_name);
        mAddCart = (ImageView) view.findViewById(R.id.add_to_cart);
        mProductSku = (PlaceholderTextView) view.findViewById(R.id.product_sku);
        mProductSKU = (PlaceholderTextView) view.findViewById(R.id.sku);
        mPrice = (PlaceholderTextView) view.findViewById(R.id.price);
        mSpecialPrice = (PlaceholderTextView) view.findViewById(R.id.spl_price);
        mReviewRatingBar = (RatingBar) view.findViewById(R.id.review_rating_bar);
        mReviewsText = (PlaceholderTextView) view.findViewById(R.id.reviews_text);
        mProductDescription = (PlaceholderTextView) view.findViewById(R.id.product_short_description);
        mOutOfStockText = (PlaceholderTextView) view.findViewById(R.id.out_of_stock);
        mHorizontalView = (HorizontalScrollView) view.findViewById(R.id.imagelist_layout);
        mImageIndicator = (LinearLayout) view.findViewById(R.id.indicator_layout);
        mCloseIcon = (ImageView) view.findViewById(R.id.close_icon);
        mZoomImage = (TouchImageView) view.findViewById(R.id.zoom_image);
        mLeftArrow = (ImageView) view.findViewById(R.id.left_arrow);
        mRightArrow = (ImageView) view.findViewById(R.id.right_arrow);
        mOptionLabel = (PlaceholderTextView) view.findViewById(R.id.option_label1);
        mAttributeList = (RecyclerView) view.findViewById(R.id.attributes_list1);
        mAttributeLayout = (LinearLayout) view.findViewById(R.id.attributes_layout1);
        mNumberOfQuantity = (PlaceholderTextView) view.findViewById(R.id.no_Of_txt);
        mQuantityMinus = (ImageView) view.findViewById(R.id.quantity_minus);
        mQuantityPlus = (ImageView) view.findViewById(R.id.quantity_plus);
        mQuantityNumber = (PlaceholderTextView) view.findViewById(R.id.quantity_text);
        mReviewsList = (RecyclerView) view.findViewById(R.id.reviews_list);
        mReviewsLabel = (PlaceholderTextView) view.findViewById(R.id.reviews_label);

        mCloseIcon.setOnClickListener(this);
        mRightArrow.setOnClickListener(this);
        mLeftArrow.setOnClickListener(this);
        mProducImage.setOnClickListener(this);
        mAddCart.setOnClickListener(this);
        mProductWishlist.setOnClickListener(this);
        mProductShare.setOnClickListener(this);
        mQuantityPlus.setOnClickListener(this);
        mQuantityMinus.setOnClickListener(this);
        // The cart button is made visible only when the stored "cart_section_display" value is not
        // "1" (ignoring case); otherwise it keeps the visibility set in the layout.
        if (!SharedPreference.getInstance().getString(getActivity(), "cart_section_display").equalsIgnoreCase("1")) {
            mAddCart.setVisibility(View.VISIBLE);
        }
        // Wishlist option enable

        if(ProductdetailActivity.wishlistStatus!=null && ProductdetailActivity.wishlistStatus.equals("false")){
            mProductWishlist.setVisibility(View.GONE);
        }
        // configAttributes is invoked once per configurable option, and each call rebuilds the
        // same adapter over all options, so the grid ends up as it would after a single call.
        if (productdetailActivity.sProductDetail.getTypeId().equals("configurable")) {

            ArrayList<String> mLabelData = new ArrayList<>();
            int configSize = productdetailActivity.sProductDetail.getExtensionAttributes().getConfigurableProductOptions().size();

            for (int i = 0; i < configSize; i++) {
                mLabelData.add(productdetailActivity.sProductDetail.getExtensionAttributes().getConfigurableProductOptions().get(i).getLabel());
                configAttributes();
            }
        }
        // Runs last, after the option grid exists, and fills the remaining product views from the
        // activity's current product.
        getProductDetails();

    }

    /**
     * Dispatches clicks by view id. Add to cart sends the product SKU with mQuantityCount; after
     * an option was picked that SKU is the matched child SKU, because the spinner handler writes
     * it into sProductDetail.
     */
    @Override
    public void onClick(View view) {
        Intent sharingIntent;
        switch (view.getId()) {
            case R.id.add_to_cart:
                productdetailActivity.iOSProgressShow();
                if (productdetailActivity.sProductDetail.getTypeId().equals("configurable")) {
                    myCartController.addToCart(productdetailActivity.sProductDetail.getSku(), mQuantityCount);
                } else {
                    myCartController.addToCart(productdetailActivity.sProductDetail.getSku(), mQuantityCount);
                }
                break;
            // Opens the gallery over the full image URLs; the toolbar title is the product name
            // with HTML decoded, or null when the name is null.
            case R.id.product_image:
                ZGallery.with(getActivity(), getDummyImageList())
                        .setToolbarTitleColor(CustomBackground.mWhiteColor)
                        .setGalleryBackgroundColor(ZColor.WHITE)
                        .setToolbarColorResId(CustomBackground.mThemeColor)
                        .setTitle((productdetailActivity.sProductDetail.getName() != null) ? Html.fromHtml(productdetailActivity.sProductDetail.getName()).toString() : productdetailActivity.sProductDetail.getName())
                        .setToolbarIconColor(CustomBackground.mWhiteColor)
                        .show();
                break;

            case R.id.product_wishlist:

                // A customer token equal to "empty" means no signed-in customer, so login is
                // started instead. For a signed-in customer the local wishlist decides the action:
                // an absent SKU is added, a present one is removed by its stored item id, and
                // nothing is sent if that id is null.
                try {
                    if (!SharedPreference.getInstance().getString(getActivity(), "customer_token").equals("empty")) {
                        if (!wishListService.checkWishListItem(productdetailActivity.mCommonSku)) {
                            productdetailActivity.iOSProgressShow();
                            productsController.addWishlistFragment(productdetailActivity.mCommonSku, addWishlistResponses);
                        } else {
                            mItem_id = wishListService.retrieveSingleItemId(productdetailActivity.mCommonSku);
                            Log.e("itemid", mItem_id + "");
                            if (mItem_id != null) {
                                productdetailActivity.iOSProgressShow();
                                productsController.removeWishlistFragment(mItem_id, removeWishlistResponse);
                            }
                        }
                    }else {
                        ((ProductdetailActivity) getActivity()).callLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.share_image:
                sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                // Shares plain text built from the product's URL key; productsDetail is set by
                // getProductDetails inside initializedLayout, before the button can be clicked.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.getShareString(productsDetail.getUrlKey()));
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
                break;

            case R.id.quantity_minus:
                // At 1 the click is ignored, at 3 the quantity becomes 2. The plus branch has no
                // upper limit.
                if (mCount[0] != 1) {
                    mCount[0]--;
                    mQuantityNumber.setText(String.valueOf(mCount[0]));
                    mQuantityCount = mCount[0];
                    sQuantityCount = mQuantityCount;
                }
                break;

            case R.id.quantity_plus:
                mCount[0]++;
                mQuantityNumber.setText(String.valueOf(mCount[0]));
                mQuantityCount = mCount[0];
                sQuantityCount = mQuantityCount;
                break;


        }
    }

    /**
     * Repaints the product views from the activity's current product and stock, and runs again
     * after a variant is chosen so price, image, SKU and indicators follow the new child. It also
     * starts a review request, answered through reviewsDetailsResponse, and refreshes the wishlist
     * icon. Prices use the decimal count in CustomBackground.mPriceFormat: with a format of 2 and
     * a price of 12.5 the text is the currency symbol, a space and 12.50.
     */
    private void getProductDetails() {
        priceSymbol = SharedPreference.getInstance().getString(getActivity(), "currency_symbol");
        productsDetail = productdetailActivity.sProductDetail;
        productStockitems = productdetailActivity.sProductStockitems;
        productsController.getProductReviewDetails(productdetailActivity.sProductDetail.getIdProduct(), reviewsDetailsResponse);
        mediaGalleryEntries = productdetailActivity.sProductDetail.getMediaGalleryEntries();
        checkWishList();
        // The product's image path is appended to the media base URL; Picasso shows the
        // placeholder until the download finishes and scales the image to fit the view.
        Picasso.with(getActivity()).load(AppConstants.mMediaUrl + productsDetail.getImageUrl()).placeholder(R.drawable.place_holder).fit().into(mProducImage);
        // Out of stock: dim the image and show the label (stock that failed to load is not known)
        if (productStockitems != null && !(productStockitems.getStockQty() > 0 && productStockitems.getStockStatus() > 0)) {
            mProducImage.setAlpha(0.2f);
            mOutOfStockText.setVisibility(View.VISIBLE);
        } else {
            mProducImage.setAlpha(1f);
            mOutOfStockText.setVisibility(View.GONE);
        }
        // Shows mCount[0] rather than a reset value, so the chosen quantity survives a repaint
        // after option changes.
        mQuantityNumber.setText(String.valueOf(mCount[0]));
        mNumberOfQuantity.setText(AppConstants.getTextString(getActivity(), AppConstants.noOfQuantityText));
        mNumberOfQuantity.setTypeface(productdetailActivity.robotoRegular);
        CustomBackground.setTextPropertyWithColor(mProductName, productsDetail.getName(), productdetailActivity.robotoRegular, CustomBackground.mBlackColor);
        CustomBackground.setTextPropertyWithColor(mPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", productsDetail.getPrice()), productdetailActivity.robotoRegular, CustomBackground.mPriceTextColor);
        CustomBackground.setTextPropertyWithColor(mProductDescription, Html.fromHtml(productsDetail.getDescription()).toString(), productdetailActivity.robotoLight, CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mProductSku, productsDetail.getSku(), productdetailActivity.robotoLight, CustomBackground.mBlackColor);
        // A special price counts only when non-null and non-empty. It must parse as a double,
        // otherwise parseDouble throws here. The regular price is shown struck through in the
        // special price view and the special price is written as the current price.
        if (productsDetail.getSpecialPrice() != null && !productsDetail.getSpecialPrice().isEmpty()) {
            mSpecialPrice.setPaintFlags(mSpecialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            CustomBackground.setTextPropertyWithColor(mSpecialPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", productsDetail.getPrice()), productdetailActivity.robotoRegular, CustomBackground.mDKGrayColor);
            CustomBackground.setTextPropertyWithColor(mPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", Double.parseDouble(productsDetail.getSpecialPrice())), productdetailActivity.robotoRegular, CustomBackground.mPriceTextColor);
        }

        // Cleared first so repeated repaints do not stack rows; one small button is added per
        // gallery entry. The first dot uses the filled circle and the rest the light one, so three
        // entries give one filled and two light dots.
        mImageIndicator.removeAllViews();
        for (int i = 0; i < productsDetail.getMediaGalleryEntries().size(); i++) {

            Button button = new Button(getActivity());
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.imageIndicator_width), (int) getResources().getDimension(R.dimen.imageIndicator_height));
            textViewParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.imageIndicator_right), 0);
            textViewParams.gravity = Gravity.CENTER;
            button.setLayoutParams(textViewParams);
            button.setTag(0);
            if (i == 0) {
                AppConstants.setBackground(button, R.drawable.indicator_circle, getActivity());
            } else {
                AppConstants.setBackground(button, R.drawable.indicator_circle_light, getActivity());
            }
            mImageIndicator.addView(button);
        }

    }

    /**
     * Parses the reply, a JSON array, into ProductReviewsModel objects through Gson and passes the
     * list to productReviews. Non-200 replies and failed requests change nothing on screen, and a
     * malformed array is only logged.
     */
    VolleyCallback reviewsDetailsResponse = new VolleyCallback() {
        @Override
        public void Success(String Result, int status) {
            if (status == 200) {
                try {
                    JSONArray employees = new JSONArray(Result);
                    List<ProductReviewsModel> productReviewsModels = new ArrayList<>();
                    for (int i = 0; i < employees.length(); i++) {
                        JSONObject jsonObject = employees.getJSONObject(i);

                        productReviewsModels.add(MyApplication.getGsonInstance().fromJson(jsonObject.toString(), ProductReviewsModel.class));

                    }
                    productReviews(productReviewsModels);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String response) {

        }
    };

    /**
     * Reads only the first element of the list, which carries the review count, average rating
     * percent and reviews. The percent is scaled to five stars: 80 becomes 80 * 5 = 400, then 400
     * / 100 = 4.0 stars, and 73 gives 3.65. The percent string must be an integer, as
     * Integer.parseInt throws on anything else.
     */
    public void productReviews(List<ProductReviewsModel> productReviewsModel) {
        CustomBackground.setTextPropertyWithColor(mReviewsText, productReviewsModel.get(0).getCount() + " Reviews", productdetailActivity.robotoRegular, CustomBackground.mDKGrayColor);
        mReviewRatingBar.setVisibility(View.VISIBLE);
        if (productReviewsModel.get(0).getAvgRatingPercent() != null) {
            float value = Integer.parseInt(productReviewsModel.get(0).getAvgRatingPercent()) * 5;
            mReviewRatingBar.setRating(value / 100);
        }
        // Tints the rating bar's layered drawable: layers 1 and 2 take the review star color and
        // layer 0 is gray.
        LayerDrawable stars = (LayerDrawable) mReviewRatingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.review_star), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.review_star), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);


        // The heading and list appear only for a non-zero count; otherwise the list is left
        // without an adapter.
        if (productReviewsModel.get(0).getCount() != 0) {
            CustomBackground.setTextPropertyWithColor(mReviewsLabel, "Reviews", productdetailActivity.robotoRegular, CustomBackground.mBlackColor);
            mReviewsList.setLayoutManager(new LinearLayoutManager(getContext()));
            productReviewsAdapter = new ProductReviewsAdapter(getContext(), productReviewsModel.get(0).getReviews());
            mReviewsList.setAdapter(productReviewsAdapter);
        }
    }


    /**
     * Maps each gallery entry to the media base URL followed by its file path, in gallery order;
     * an empty gallery gives an empty list.
     */
    private ArrayList<String> getDummyImageList() {
        ArrayList<String> mDatalist = new ArrayList<>();
        for (int i = 0; i < mediaGalleryEntries.size(); i++) {
            mDatalist.add(AppConstants.mMediaUrl + mediaGalleryEntries.get(i).getFile());
        }
        return mDatalist;
    }

    @Override
    public void onDestroy() {
        System.gc();
        super.onDestroy();
    }


    /**
     * Turns each configurable option into an Option carrying its label, product id and values and
     * shows them in a two-column grid through AttributeAdapter. For other product types the
     * options block is hidden. Both paths hide the activity's progress indicator.
     */
    private void configAttributes() {
        if (productdetailActivity.sProductDetail.getTypeId().equals("configurable")) {
            CustomBackground.setTextPropertyWithColor(mOptionLabel, "Options", productdetailActivity.robotoLight, CustomBackground.mBlackColor);
            mAttributeLayout.setVisibility(View.VISIBLE);
            List<Option> attributelists = new ArrayList<>();
            List<ConfigurableProductOption> configattributelists = new ArrayList<>();
            configattributelists = productdetailActivity.sProductDetail.getExtensionAttributes().getConfigurableProductOptions();

            for (int i = 0; i < configattributelists.size(); i++) {
                Option opData = new Option();
                opData.setLabel(configattributelists.get(i).getLabel());
                opData.setProductId(configattributelists.get(i).getProductId());
                opData.setAttrvalues(configattributelists.get(i).getValues());
                attributelists.add(opData);
            }
            mAttributeList.setHasFixedSize(true);
            mAttributeList.setNestedScrollingEnabled(true);
            mAttributeList.setLayoutManager(new GridLayoutManager(productdetailActivity, 2));
            attributesAdapter = new AttributeAdapter(productdetailActivity, attributelists);
            mAttributeList.setAdapter(attributesAdapter);
        } else {
            mAttributeLayout.setVisibility(View.GONE);
        }
        productdetailActivity.iOSProgressHide();

    }

    /**
     * Shows the price of the child product whose SKU equals the product's current SKU; once the
     * spinner handler has copied a child's SKU into the product, that is the chosen child's price.
     * With no match the price text stays as it was, and the progress indicator is hidden even when
     * the loop throws.
     */
    public void priceChanges() {

        List<ChildProducts> childPrice = new ArrayList<>();
        try {
            String skuValue = productdetailActivity.sProductDetail.getSku();
            for (int a = 0; a < productdetailActivity.childProducts.size(); a++) {
                if (skuValue.equals(productdetailActivity.childProducts.get(a).getSku())) {
                    CustomBackground.setTextPropertyWithColor(mPrice, priceSymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", productdetailActivity.childProducts.get(a).getPrice()), productdetailActivity.robotoRegular, CustomBackground.mPriceTextColor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        productdetailActivity.iOSProgressHide();
    }

    /**
     * Binds one row per configurable option: the option label and a spinner of its value labels.
     * Each selection replaces the stored value for that option name, triggers the variant lookup
     * and repaints the fragment with the matched child product.
     */
    public class AttributeAdapter extends RecyclerView.Adapter<AttributeAdapter.AttributeHolder> {

        private Option option;
        private Context mContext;
        private ProductsDetailsFourth mProductDetailActivity;
        private ProductlistActivity mProductlistActivity;
        private Typeface typeface;
        private AttributeService attributeService;
        private AttributeSelectedService attributeSelectedService;
        private String mName, mValue;
        private List<Option> options = new ArrayList<>();
        private List<AttributeSelectedValues> attributeSelectedValues = new ArrayList<>();
        private String attributeName;

        /**
         * Keeps the given list as passed; getItemCount reports its size.
         */
        public AttributeAdapter(Context mContext, List<Option> options) {
            this.mContext = mContext;
            this.options = options;
        }

        /**
         * The typeface comes from the context only when it is a ProductsDetailsFourth or
         * ProductlistActivity; for any other context it stays null. Every holder creation also
         * deletes all stored selected values, so stored choices start over whenever rows are
         * created.
         */
        @Override
        public AttributeHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (mContext instanceof ProductsDetailsFourth) {
                mProductDetailActivity = (ProductsDetailsFourth) mContext;
                typeface = mProductDetailActivity.robotoRegular;
            } else if (mContext instanceof ProductlistActivity) {
                mProductlistActivity = (ProductlistActivity) mContext;
                typeface = mProductlistActivity.robotoRegular;
            }
            attributeService = new AttributeService(mContext);
            attributeSelectedService = new AttributeSelectedService(mContext);

            try {
                attributeSelectedValues = attributeSelectedService.retrieveSelectedValues();
                if (attributeSelectedValues != null) {
                    attributeSelectedService.deleteSelectedValues();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Inflated without a parent, so the inflater does not apply layout parameters from the
            // row layout's root.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.attributes_items, null);
            return new AttributeHolder(itemView);
        }

        /**
         * Copies the option's values, builds the spinner from their labels and, when attributeName
         * is set, preselects the matching label; with duplicate labels the last match wins because
         * the loop does not break.
         */
        @Override
        public void onBindViewHolder(final AttributeHolder holder, int position) {

            option = options.get(position);
            CustomBackground.setTextPropertyWithColor(holder.mAttributeName, option.getLabel(), typeface, CustomBackground.mBlackColor);
            CustomBackground.setSpinnerProperties(holder.mAttributeValue);

            List<AttributeValue> attributeValues = new ArrayList<>();
            for (int i = 0; i < option.getAttrvalues().size(); i++) {
                AttributeValue values = new AttributeValue();
                values.setLabel(option.getAttrvalues().get(i).getLabel());
                values.setValue(option.getAttrvalues().get(i).getValue());
                attributeValues.add(values);
            }

            final List<String> labels = new ArrayList<>();
            for (int i = 0; i < attributeValues.size(); i++) {
                labels.add(attributeValues.get(i).getLabel());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_text, labels);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.mAttributeValue.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            holder.mAttributeValue.setAdapter(dataAdapter);
            if (attributeName != null) {
                for (int i = 0; i < attributeValues.size(); i++) {
                    if (attributeValues.get(i).getLabel().equals(attributeName)) {
                        holder.mAttributeValue.setSelection(i);
                    }
                }
            }
            holder.mAttributeValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // A Spinner normally reports its initial selection too, so each row can store its
                // first value without a tap. The handler styles the shown text, then replaces the
                // stored pair for this option name.
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(mContext, R.color.new_address_edit_text));
                    ((TextView) parent.getChildAt(0)).setTypeface(typeface);
                    ((TextView) parent.getChildAt(0)).setTextSize(12);
                    // The key is the label shown in this row, so stored selections are keyed by
                    // option label, and deleting rows with the same name below leaves one value
                    // per label.
                    mName = holder.mAttributeName.getText().toString();
                    mValue = labels.get(position);
                    List<AttributeSelectedValues> attributeValue = new ArrayList<>();
                    AttributeSelectedValues selectedValues = new AttributeSelectedValues();
                    selectedValues.setmName(mName);
                    selectedValues.setmValue(mValue);
                    attributeValue.add(selectedValues);
                    try {
                        if (attributeSelectedService.retrieveSelectedValues() != null) {
                            List<AttributeSelectedValues> attributeSelectedValues = new ArrayList<>();
                            attributeSelectedValues = attributeSelectedService.retrieveSelectedValues();
                            for (int i = 0; i < attributeSelectedValues.size(); i++) {
                                if (mName.equals(attributeSelectedValues.get(i).getmName())) {
                                    attributeSelectedService.deleteParticularRecord(attributeSelectedValues.get(i).getId());
                                }
                            }
                        }
                        attributeSelectedService.insertSelectedValues(attributeValue);
                        // Must follow the insert so the variant lookup sees the new choice.
                        getSkuid();

                        // Looks for the child whose SKU equals the static SKU found by getSkuid.
                        // On the first match its SKU, price, the stored product name and, when it
                        // has images, its first image and gallery are written into the activity's
                        // product, and a stock request is sent for that SKU.
                        if (((ProductdetailActivity) getActivity()).childProducts.size() > 0) {
                            List<ChildProducts> childPrice = new ArrayList<>();
                            childPrice = ((ProductdetailActivity) getActivity()).childProducts;
                            for (int a = 0; a < childPrice.size(); a++) {
                                String skuValue = childPrice.get(a).getSku();
                                if (skuValue.equals(ProductdetailActivity.sku)) {
                                    productdetailActivity.sProductDetail.setSku(childPrice.get(a).getSku());
                                    productdetailActivity.sProductDetail.setPrice(childPrice.get(a).getPrice());
                                    productdetailActivity.sProductDetail.setName(ProductdetailActivity.mProductNameStr);
                                    if (childPrice.get(a).getMediaGalleryEntries() != null && childPrice.get(a).getMediaGalleryEntries().size() > 0) {
                                        productdetailActivity.sProductDetail.setImageUrl(childPrice.get(a).getMediaGalleryEntries().get(0).getFile());
                                        productdetailActivity.sProductDetail.setMediaGalleryEntries(childPrice.get(a).getMediaGalleryEntries());
                                    }
                                    // Also re-requests reviews and rebuilds the indicator row for
                                    // the child's gallery.
                                    getProductDetails();
                                    productsController.getProductStock(ProductdetailActivity.sku);
                                    break;
                                }
                            }
                        }
                        // Runs whether or not a child matched, refreshing the price text from the
                        // product's current SKU.
                        priceChanges();
                    } catch (Exception e) {
                        e.printStackTrace();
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
     * Finds the variant whose attribute values all appear among the stored selections and writes
     * its SKU into the static ProductdetailActivity.sku. For each variant, check counts stored
     * selections whose value equals each attribute, ignoring case. Example: a variant with values
     * Red and M and stored selections Red and M reaches check 1 after Red and 2 after M, equal to
     * its two attributes, so its SKU is taken and the search stops. With only Red stored the count
     * stays 1, nothing is written and the previous SKU remains.
     */
    public void getSkuid() {
        for (int f = 0; f < productdetailActivity.sProductDetail.getExtensionAttributes().getCustomConfigurableValues().size(); f++) {
            int check = 0;
            for (int k = 0; k < productdetailActivity.sProductDetail.getExtensionAttributes().getCustomConfigurableValues().get(f).getCustomAttributes().size(); k++) {

                List<AttributeSelectedValues> fdata = new ArrayList<>();
                try {
                    fdata = attributeSelectedService.retrieveSelectedValues();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int j = 0; j < fdata.size(); j++) {
                    if (fdata.get(j).getmValue().equalsIgnoreCase(productdetailActivity.sProductDetail.getExtensionAttributes().getCustomConfigurableValues().get(f).getCustomAttributes().get(k).getValue())) {
                        check = check + 1;
                    }
                }
                // Stops scanning attributes once all are matched; the same test after the loop
                // then accepts this variant.
                if (check == productdetailActivity.sProductDetail.getExtensionAttributes().getCustomConfigurableValues().get(f).getCustomAttributes().size()) {
                    break;
                }

            }
            if (check == productdetailActivity.sProductDetail.getExtensionAttributes().getCustomConfigurableValues().get(f).getCustomAttributes().size()) {
                ProductdetailActivity.sku = productdetailActivity.sProductDetail.getExtensionAttributes().getCustomConfigurableValues().get(f).getSku();
                break;
            }

        }
    }

    // Wishlist check

    public void checkWishList() {
        // Paints the heart red when mCommonSku is in the local wishlist and gray otherwise; a
        // lookup error leaves the current icon. Called on load and after each add or remove reply.
        Log.e("wishlist", productdetailActivity.mCommonSku + "  wishlist");
        try {
            if (wishListService.checkWishListItem(productdetailActivity.mCommonSku)) {
                mProductWishlist.setImageResource(R.drawable.wish_red);
            } else {
                mProductWishlist.setImageResource(R.drawable.wish_gray);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
