/*
 * Shows the shopping cart with its items, price rows, coupon entry and checkout entry point. It
 * checks connectivity, binds the views and calls MyCartController.getCartTotal. The public
 * callbacks (cartTotalSuccess, couponSuccess, couponFailure, coupouUpdated, initialAddressSuccess
 * and the others) take the controllers' results and update the screen or move on to the next step.
 * Coupon apply and remove share one button and are told apart by the static mIsCoupon flag: submit
 * sends updateCouponCode in the current mode, and coupouUpdated flips the mode and reloads the
 * totals. Most views are bound only in the online branch of initializedLayout, so the callbacks
 * depend on that branch having run.
 */
package com.lorvetro.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.MyCartAdapter;
import com.lorvetro.controllers.CheckoutController;
import com.lorvetro.controllers.CustomerController;
import com.lorvetro.controllers.MyCartController;
import com.lorvetro.model.AddressDetails;
import com.lorvetro.model.cartModel.CartCustomImageModel;
import com.lorvetro.model.cartModel.CartItem;
import com.lorvetro.model.cartModel.CartTotalMain;
import com.lorvetro.model.cartModel.ImageModel;
import com.lorvetro.model.customerModel.CustomerAddress;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.InternetCheck;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Displays the cart items, price details and coupon handling.
 */
public class MyCartActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mCartRecyclerView;
    private MyCartAdapter myCartAdapter;
    /**
     * mCartpricelable (R.id.cart_price) shows the price-details heading, while mCartPrice
     * (R.id.cart_Price) shows the subtotal amount; the two ids differ only in letter case, so
     * check which one a change targets.
     */
    private PlaceholderTextView mCartTotal, mCartPrice, mCartDiscount, mCartProceed, mCartContinue, mShippingCost, mCartTaxes,
            mCartOption, mApplyCoupon, mCartpricelable, mCouponSubmit, mNoCartName, mNoCartMsg, mNoCartShop;
    private RelativeLayout mApplyLayout, mDiscountLayout, mNoCartLayout, mCouponLayout;
    private MyCartController myCartController;
    /**
     * customerToken comes from SharedPreference "customer_token", and the value "empty" means no
     * customer is logged in. currenySymbol is put in front of every amount that updateCartItems
     * formats.
     */
    private String customerToken , currenySymbol , couponSection;
    /**
     * Public and static, so after onCreate it holds the newest instance of this screen until
     * another onCreate replaces it.
     */
    public  static Activity sMyCartActivity;

    private EditText mCouponEdit;
    private String mCouponId;
    /**
     * mIsCoupon true means the submit button applies the typed code, and false means it removes
     * the applied coupon. It is set back to true on any edit of the coupon text and when the cart
     * is empty, and coupouUpdated flips it. Because it is static, its value carries over to the
     * next instance of this screen.
     */
    public static boolean mIsCoupon = true, isCouponActive;
    /**
     * Holds the totals from the latest cartTotalSuccess.
     */
    private CartTotalMain mCartTotalMain;

    private NestedScrollView mScrollView;
    private LinearLayout mLinearLayout;

    private PlaceholderTextView mCartPriceLable, mCartDiscountLable, mCartShippingLable, mCartTaxLable, mCartTotalLable;
    private CustomerController customerController;
    private CheckoutController checkoutController;
    private ImageView mCartCouponIcon;
    /**
     * Tracks whether the coupon entry panel is expanded, which decides what the next tap on the
     * apply-coupon row does. couponSuccess and coupouUpdated also set it so that it matches the
     * panel and the arrow icon.
     */
    private boolean mCouponCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Binds layout to screen
        setContentView(R.layout.activity_mycart);

        //Initializes toolbar
        initToolBar();


        sendGoogleAnalytics("Cart Products Screen");

        //Declarations/Initializations...
        initNetworkError();
        // Set before any service call, so the static reference exists as soon as the screen is
        // created.
        sMyCartActivity = MyCartActivity.this;

        mCartIcon.setVisibility(View.VISIBLE);
        mSearchIcon.setVisibility(View.VISIBLE);
        mToolbarTitle.setText(AppConstants.getTextString(this,AppConstants.myCartText));
        mToolbarTitle.setVisibility(View.VISIBLE);
        // Clears the toolbar cart icon's click handler so tapping it on the cart screen does
        // nothing.
        mCartIcon.setOnClickListener(null);

        // Both containers are looked up here, before initializedLayout, because both of its
        // branches hide them.
        mScrollView = findViewById(R.id.scroll_lay);
        mLinearLayout = findViewById(R.id.linearLayout);

        //cart count
        cartCount();

        //initialize layout
        initializedLayout();


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen clears the guest data and then recreates the activity with the
        // same intent, so the items and totals are loaded again from the start instead of showing
        // old values.
        deleteGuestDetails();
        cartCount();
        finish();
        startActivity(getIntent());
    }

    private void initializedLayout() {
        if (InternetCheck.isInternetOn(MyCartActivity.this)) {
            iOSProgressShow();
            // The content stays hidden until updateCartItems decides between the item list and the
            // empty-cart layout.
            mScrollView.setVisibility(View.GONE);
            mLinearLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.GONE);

            // Sets the static sIsCart flag to true on five product screens each time the online
            // layout is built.
            ProductlistActivity.sIsCart = true;
            ProductdetailActivity.sIsCart = true;
            ProductsDetailsFourth.sIsCart = true;
            ProductsDetailsSecond.sIsCart = true;
            ProductsDetailsThird.sIsCart = true;

            customerToken = SharedPreference.getInstance().getString(this, "customer_token");
            myCartController = new MyCartController(this);
            customerController = new CustomerController(this);
            checkoutController = new CheckoutController(this);

            //Setting layout...
            mCartCouponIcon = findViewById(R.id.cart_coupon_icon);
            mCouponLayout = findViewById(R.id.coupon_layout);
            mApplyLayout = findViewById(R.id.apply_coupon_layout);
            mCartRecyclerView = findViewById(R.id.cart_recycler_view);
            mDiscountLayout = findViewById(R.id.discount_layout);
            mNoCartLayout = findViewById(R.id.no_cart_layout);
            mCartOption = findViewById(R.id.cart_option);
            mCartpricelable = findViewById(R.id.cart_price);
            mCouponSubmit = findViewById(R.id.coupon_submit);
            mCartDiscount = findViewById(R.id.cart_discount);
            mCartPriceLable = findViewById(R.id.cart_pri);
            mCartPrice = findViewById(R.id.cart_Price);
            mShippingCost = findViewById(R.id.cart_shippingCost);
            mCartTaxes = findViewById(R.id.cart_taxes);
            mCartTotal = findViewById(R.id.cart_total);
            mCartProceed = findViewById(R.id.cart_checkout);
            mCartContinue = findViewById(R.id.cart_continue);
            mApplyCoupon = findViewById(R.id.apply_coupon);
            mCouponEdit = findViewById(R.id.coupon_edit);
            mCartDiscountLable = findViewById(R.id.cart_dis);
            mCartShippingLable = findViewById(R.id.cart_ship);
            mCartTaxLable = findViewById(R.id.cart_tax);
            mCartTotalLable = findViewById(R.id.cart_tot);
            mNoCartName = findViewById(R.id.no_cart_name);
            mNoCartMsg = findViewById(R.id.no_cart_msg);
            mNoCartShop = findViewById(R.id.no_cart_shop_now);
            // The layout manager is set here, before updateCartItems sets the adapter.
            mCartRecyclerView.setLayoutManager(new LinearLayoutManager(MyCartActivity.this));

            // Color.parseColor throws IllegalArgumentException if the theme color string is not a
            // valid color, which would end onCreate here.
            mCouponSubmit.setTextColor(Color.parseColor(CustomBackground.mThemeColor));
            CustomBackground.setCouponButtonBackground(mCouponSubmit);
            CustomBackground.setBackgroundRedWhiteCombination(mNoCartShop);
            mCartProceed.setBackgroundColor(Color.parseColor(CustomBackground.mThemeColor1));

            // Setting click listeners...
            mApplyLayout.setOnClickListener(this);
            mCartContinue.setOnClickListener(this);
            mCartProceed.setOnClickListener(this);
            mCouponSubmit.setOnClickListener(this);
            mNoCartShop.setOnClickListener(this);

            //Service call
            myCartController.getCartTotal();
            currenySymbol = SharedPreference.getInstance().getString(this, "currency_symbol");
            couponSection = SharedPreference.getInstance().getString(this, "coupon_section_display");
            setTextProperties();
            mCouponSubmit.setText(AppConstants.getTextString(this,AppConstants.submitText));
            // Any edit to the coupon text puts the button back into apply mode, so after a coupon
            // is applied, typing a new code turns "remove" back into "submit".
            mCouponEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    mIsCoupon = true;
                    mCouponSubmit.setText(AppConstants.getTextString(MyCartActivity.this,AppConstants.submitText));
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // Shown here at first. coupouUpdated hides these rows, and couponSuccess or
            // couponFailure shows them again.
            mCartOption.setVisibility(View.VISIBLE);
            mApplyLayout.setVisibility(View.VISIBLE);
        } else {
            iOSProgressHide();
            mScrollView.setVisibility(View.GONE);
            mLinearLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            // The retry button runs the same connectivity check again. If the device is still
            // offline, it lands in this branch again.
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iOSProgressShow();
                    initializedLayout();
                }
            });
        }
    }

    /**
     * Applies text, typeface and color to the labels.
     */
    private void setTextProperties() {
        mCouponSubmit.setTypeface(robotoRegular);
        mCouponEdit.setTypeface(robotoRegular);

        CustomBackground.setTextPropertyWithColor(mCartOption,AppConstants.getTextString(this,AppConstants.cartOptionText),robotoMedium,CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mApplyCoupon,AppConstants.getTextString(this,AppConstants.cartApplyCouponText),robotoLight,CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mCartpricelable,AppConstants.getTextString(this,AppConstants.priceDetailText),robotoMedium,CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mCartPriceLable,AppConstants.getTextString(this,AppConstants.cartPriceText),robotoRegular,CustomBackground.mNormalGray);
        CustomBackground.setTextPropertyWithColor(mCartShippingLable,AppConstants.getTextString(this,AppConstants.cartShippingcostText),robotoRegular,CustomBackground.mNormalGray);
        CustomBackground.setTextPropertyWithColor(mCartDiscountLable,AppConstants.getTextString(this,AppConstants.discountText),robotoRegular,CustomBackground.mNormalGray);
        CustomBackground.setTextPropertyWithColor(mCartTaxLable,AppConstants.getTextString(this,AppConstants.cartTaxesText),robotoRegular,CustomBackground.mNormalGray);
        CustomBackground.setTextPropertyWithColor(mCartTotalLable,AppConstants.getTextString(this,AppConstants.cartTotalText),robotoBold,CustomBackground.mNormalGray);
        CustomBackground.setTextPropertyWithColor(mCartContinue,AppConstants.getTextString(this,AppConstants.continueShoppingText),robotoRegular,CustomBackground.mNormalGray);
        CustomBackground.setTextPropertyWithColor(mCartProceed,AppConstants.getTextString(this,AppConstants.cartCheckoutText),robotoRegular,CustomBackground.mWhiteColor);
        CustomBackground.setTextPropertyWithColor(mNoCartName,AppConstants.getTextString(this,AppConstants.noItemsInyourCartText),robotoBold,CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mNoCartMsg,AppConstants.getTextString(this,AppConstants.noItemsCartMessageText),robotoLight,CustomBackground.mThemeColor);
        CustomBackground.setTextPropertyWithColor(mNoCartShop,AppConstants.getTextString(this,AppConstants.shopNowText),robotoMedium,CustomBackground.mThemeColor1);

        // The discount amount is drawn in the theme color, while the other amounts keep their
        // layout color.
        mCartDiscount.setTextColor(Color.parseColor(CustomBackground.mThemeColor1));

    }

    public void cartTotalSuccess(CartTotalMain mCartTotalMain, String responseString) {
        iOSProgressHide();
        // Kept in a field before the list is built, so the last totals stay available after the
        // callback returns.
        this.mCartTotalMain = mCartTotalMain;

        updateCartItems(mCartTotalMain, responseString);
        // The coupon section, hidden by coupouUpdated, comes back through couponSuccess/couponFailure.
        myCartController.getCouponCode();
    }

    /**
     * Hides the progress indicator and shows the error. The content containers stay hidden, so the
     * screen is left empty apart from the message.
     */
    public void failureResponse(String error) {
        iOSProgressHide();
        snackBar(error);
    }

    /*
      update cart items to list
     */
    private void updateCartItems(CartTotalMain mCartTotalMain, String responseString) {

        try {
            // A new list is built, but it holds the same CartItem objects, so setImagelist below
            // also changes the items inside mCartTotalMain.
            List<CartItem> mCartItems = new ArrayList<>();
            mCartItems.addAll(mCartTotalMain.getItems());
            // Images are read from the raw response string instead of from the parsed model, under
            // items[i].extension_attributes.image.
            JSONObject jsonObject = new JSONObject(responseString);
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws if an entry has no extension_attributes. The catch below
                // then skips building the adapter, but the price rows are still filled.
                JSONObject extensionAttr = jsonArray.getJSONObject(i).getJSONObject("extension_attributes");
                JSONArray imageArray = extensionAttr.optJSONArray("image");
                if (imageArray == null || imageArray.length() == 0 || i >= mCartItems.size()) {
                    continue;
                }
                List<ImageModel> imageModels = new ArrayList<>();
                ImageModel imageModel = new ImageModel();
                // Only the first image entry is read. Items with no image entry are skipped
                // above and keep no image list.
                JSONObject imageData = imageArray.getJSONObject(0);
                Log.e("json", "string  " + imageData.toString());
                String sku = imageData.getString("sku");
                imageModel.setSku(sku);
                // An item gets an image list only when media_gallery_entries is present. The sku
                // alone is not attached to it.
                if (imageData.has("media_gallery_entries")) {
                    JSONArray imagePath = imageData.getJSONArray("media_gallery_entries");
                    List<CartCustomImageModel> imagePaths = new ArrayList<>();
                    for (int j = 0; j < imagePath.length(); j++) {
                        JSONObject pathObject = imagePath.getJSONObject(j);
                        CartCustomImageModel pathModel = new CartCustomImageModel();
                        pathModel.setFile(pathObject.getString("file"));
                        imagePaths.add(pathModel);
                    }
                    imageModel.setMediaGalleyEntries(imagePaths);
                    imageModels.add(imageModel);

                    // Each parsed item is matched to the JSON "items" entry by position, so both
                    // lists must hold the same items in the same order. Entries beyond the parsed
                    // list are skipped above.
                    mCartItems.get(i).setImagelist(imageModels);
                }
            }
            //set adapter
            myCartAdapter = new MyCartAdapter(this, mCartItems);
            mCartRecyclerView.setAdapter(myCartAdapter);
            // Nested scrolling is turned off so that the list scrolls together with the outer
            // NestedScrollView instead of on its own.
            ViewCompat.setNestedScrollingEnabled(mCartRecyclerView, false);
        } catch (Exception e) {
            // A parsing failure is only printed. The method goes on to fill the totals, so the
            // price rows can appear even when no item list does.
            e.printStackTrace();
        }

        // mPriceFormat sets the number of decimals: a value of 2 builds "%.2f", so a subtotal of
        // 49.5 shows as the symbol, a space and 49.50. String.format uses the default locale, so
        // the decimal separator can differ between devices.
        mCartPrice.setText(currenySymbol +" "+ String.format("%."+CustomBackground.mPriceFormat+"f", mCartTotalMain.getSubtotal()));
        mCartDiscount.setText(currenySymbol +" "+ String.format("%."+CustomBackground.mPriceFormat+"f", mCartTotalMain.getDiscountAmount()));
        mShippingCost.setText(currenySymbol +" "+ String.format("%."+CustomBackground.mPriceFormat+"f", mCartTotalMain.getShippingAmount()));
        mCartTaxes.setText(currenySymbol +" "+ String.format("%."+CustomBackground.mPriceFormat+"f", mCartTotalMain.getTaxAmount()));
        // The displayed total leaves out shipping: a grand total of 120.00 with 20.00
        // shipping shows 100.00. The shipping row above still shows the 20.00.
        mCartTotal.setText(currenySymbol +" "+ String.format("%."+CustomBackground.mPriceFormat+"f", (mCartTotalMain.getGrandTotal() - mCartTotalMain.getShippingAmount())));
        // The saved "price" is the full grand total, including shipping, unlike the total shown
        // above.
        SharedPreference.getInstance().saveString(this, "price", "" + mCartTotalMain.getGrandTotal());

        // With no items, the content is hidden, the empty-cart layout is shown and the coupon
        // button goes back to apply mode.
        if (mCartTotalMain.getItems().size() != 0) {
            mScrollView.setVisibility(View.VISIBLE);
            mLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mIsCoupon=true;
            mScrollView.setVisibility(View.GONE);
            mLinearLayout.setVisibility(View.GONE);
            mNoCartLayout.setVisibility(View.VISIBLE);
        }

        // cartCount runs again after the list is rebuilt, as it also does in onCreate and
        // onRestart.
        cartCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_coupon_layout:
                // Each tap toggles the coupon entry panel, and the arrow icon shows up when the
                // panel is open and down when it is closed.
                if (!mCouponCheck) {
                    mCartCouponIcon.setImageResource(R.drawable.ic_cart_top);
                    mCouponLayout.setVisibility(View.VISIBLE);
                    mCouponCheck = true;
                } else {
                    mCartCouponIcon.setImageResource(R.drawable.ic_cart_bottom);
                    mCouponLayout.setVisibility(View.GONE);
                    mCouponCheck = false;
                }
                break;
            case R.id.cart_checkout:
                // A token equal to "empty" means no one is logged in, so the tap goes to
                // callLogin. Otherwise the checkout continues through getInitialAddress, which
                // leads to initialAddressSuccess or noAddresses.
                if (!customerToken.equals("empty")) {
                    iOSProgressShow();
                    eventGoogleAnalytics("Cart Checkout","Checkout Process");
                    if (!customerToken.equals("empty")) {
                        customerController.getInitialAddress();
                    } else {
                        iOSProgressHide();
                        deleteValue();
                        deleteGuestDetails();
                        Intent accountIntent = new Intent(MyCartActivity.this, AccountActivity.class);
                        accountIntent.putExtra("guest", "guest");
                        startActivity(accountIntent);
                    }
                } else {
                    eventGoogleAnalytics("Cart Login","Login Process");
                    callLogin();
                }
                break;
            case R.id.cart_continue:
                eventGoogleAnalytics("Cart Continue","Continue Shopping");
                finish();
                break;
            case R.id.coupon_submit:
                // The code is read even in remove mode, but it is saved only when a code is
                // applied.
                mCouponId = mCouponEdit.getText().toString();
                if (mIsCoupon) {
                    if (mCouponEdit.getText().length() == 0) {
                        snackBar(AppConstants.getTextString(MyCartActivity.this,AppConstants.enterCouponText));
                    } else {
                        iOSProgressShow();
                        eventGoogleAnalytics("Coupon","Apply");
                        // The code is saved under "couponCode" before the request is sent.
                        // couponFailure removes it again.
                        SharedPreference.getInstance().saveString(MyCartActivity.this, "couponCode", mCouponId);
                        myCartController.updateCouponCode(true);
                    }
                } else {
                    iOSProgressShow();
                    eventGoogleAnalytics("Coupon","Remove");
                    // coupouUpdated switches back to apply mode once the remove call succeeds, so
                    // the next submit after removal applies a code.
                    myCartController.updateCouponCode(false);
                }

                break;
            case R.id.no_cart_shop_now:
                Intent intent = new Intent(this, MainActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, any activities above an existing MainActivity in
                // the task are finished, and that instance receives the intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        iOSProgressHide();
        // When the screen was opened with the extra from=address, back opens MainActivity instead
        // of closing this screen. This activity is not finished on that path.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("from") != null) {
                if (getIntent().getExtras().getString("from").equalsIgnoreCase("address")) {
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    public void initialAddressSuccess(CustomerAddress customerAddress, int isShipping) {
        // Copies the customer's address into an AddressDetails object, which is then stored as
        // JSON for the checkout screens.
        AddressDetails cartAddress = new AddressDetails();
        cartAddress.setmFname(customerAddress.getFirstname());
        cartAddress.setmLname(customerAddress.getLastname());
        cartAddress.setmEmail(SharedPreference.getInstance().getString(this, "username"));
        cartAddress.setmMobileNumber(customerAddress.getTelephone());
        // Only the first street line is kept. An empty street list throws
        // IndexOutOfBoundsException here.
        cartAddress.setmStreet(customerAddress.getStreet().get(0));
        cartAddress.setmCity(customerAddress.getCity());
        cartAddress.setmPinCode(customerAddress.getPostcode());
        // The country id is stored both as the name and as the id.
        cartAddress.setmCountryName(customerAddress.getCountryId());
        cartAddress.setmCountryId(customerAddress.getCountryId());
        cartAddress.setmRegionName(customerAddress.getRegion().getRegion());
        cartAddress.setmRegionId("" + customerAddress.getRegion().getRegionId());
        cartAddress.setmRegionCode(customerAddress.getRegion().getRegionCode());
        SharedPreference.getInstance().saveString(this, "billing_Id", "" + customerAddress.getId());

        // The same JSON is first written as both the billing and the shipping address, so both
        // keys hold a value before the branch below.
        String cartAdd = MyApplication.getGsonInstance().toJson(cartAddress);
        SharedPreference.getInstance().saveString(MyCartActivity.this, "billingAddress", cartAdd);
        SharedPreference.getInstance().saveString(MyCartActivity.this, "shippingAddress", cartAdd);

        // With isShipping equal to 1, the address is kept as shipping and the billing address is
        // requested next. Any other value stores it as billing, marks the checkout and opens
        // CheckoutActivity.
        if (isShipping == 1) {
            SharedPreference.getInstance().saveString(MyCartActivity.this, "shippingAddress", cartAdd);
            customerController.getInitialBillingAddress();
        } else {
            SharedPreference.getInstance().saveString(MyCartActivity.this, "billingAddress", cartAdd);
            SharedPreference.getInstance().saveString(MyCartActivity.this, "checkout", "checkout");
            iOSProgressHide();
            startActivity(new Intent(this, CheckoutActivity.class));
        }
    }

    /**
     * Called when the customer has no saved address. It opens the add-address screen with
     * isDefault set to true.
     */
    public void noAddresses() {
        iOSProgressHide();
        Intent intent = new Intent(MyCartActivity.this, AddaddressActivity.class);
        intent.putExtra("isDefault", true);
        startActivity(intent);
    }

    /**
     * Sets the same "checkout" marker as the billing branch of initialAddressSuccess before
     * opening CheckoutActivity.
     */
    public void successResponse() {
        SharedPreference.getInstance().saveString(this, "checkout", "checkout");
        iOSProgressHide();
        startActivity(new Intent(this, CheckoutActivity.class));
    }

    /**
     * Shows the coupon row with the entry panel expanded and the up arrow, matching mCouponCheck
     * set to true.
     */
    public void couponSuccess() {
        mCartOption.setVisibility(View.VISIBLE);
        mApplyLayout.setVisibility(View.VISIBLE);
        mCouponLayout.setVisibility(View.VISIBLE);
        mCartCouponIcon.setImageResource(R.drawable.ic_cart_top);
        mCouponCheck = true;
    }

    /**
     * Shows the coupon row collapsed and drops the saved coupon code.
     */
    public void couponFailure() {
        mCartOption.setVisibility(View.VISIBLE);
        mApplyLayout.setVisibility(View.VISIBLE);
        SharedPreference.getInstance().removeValue(this, "couponCode");
    }

    /**
     * Reloads the totals. The coupon section stays hidden until that reload reaches
     * cartTotalSuccess and its getCouponCode call answers. The mode then flips: after a code is
     * applied, mIsCoupon goes from true to false and the button shows the remove text, and after a
     * removal it goes back to submit.
     */
    public void coupouUpdated() {
        myCartController.getCartTotal();

        mCartOption.setVisibility(View.GONE);
        mApplyLayout.setVisibility(View.GONE);
        mCouponLayout.setVisibility(View.GONE);
        mCartCouponIcon.setImageResource(R.drawable.ic_cart_bottom);
        mCouponCheck = false;
        if (mIsCoupon) {
            mIsCoupon = false;
            mCouponSubmit.setText(AppConstants.getTextString(MyCartActivity.this, AppConstants.removeCouponText));

        } else {
            mIsCoupon = true;
            mCouponSubmit.setText(AppConstants.getTextString(MyCartActivity.this, AppConstants.submitText));
        }
    }

    /**
     * mIsCoupon is left as it was, so the user can press the same button again to retry the same
     * action.
     */
    public void couponUpdateFailure(String error) {
        iOSProgressHide();
        snackBar(error);
    }
}
