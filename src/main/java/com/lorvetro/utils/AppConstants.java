/*
 * Holds the keys of the app's display texts, the REST endpoint addresses for the current store,
 * and small helpers for texts, URLs, bitmaps and animations, all as static members. When the class
 * loads, its static block runs getStoreCode and getMediaUrl after mDomainUrl is set. Both read
 * stored settings through configString and overwrite the mutable URL fields, so callers must run
 * them again after store_code or media_url changes. getTextString looks in the translation table
 * for the language saved as id_language and falls back to a map read once from an asset.
 * staticHomepage and storeIsoCode refresh those tables through SplashView and then choose
 * id_language.
 */
package com.lorvetro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorvetro.database.DatabaseHelper;
import com.lorvetro.database.MultipleLanguageService;
import com.lorvetro.model.HomePage;
import com.lorvetro.model.Language;
import com.lorvetro.view.SplashView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Static holder of the app's text keys, server addresses and small shared helpers. No instance is
 * ever created.
 */
public class AppConstants {

    /*
     * Text keys. Each value equals its name and is looked up with getTextString(context, key).
     */
    public static final String accountEditAddress = "accountEditAddress";
    public static final String addCartText = "addCartText";
    public static final String addedCartText = "addedCartText";
    public static final String addNewAddressText = "addNewAddressText";
    public static final String addressDetailsText = "addressDetailsText";
    public static final String addressText = "addressText";
    public static final String addText = "addText";
    public static final String alertText = "alertText";
    public static final String allFieldMandatoryText = "allFieldMandatoryText";
    public static final String alreadyHaveAccountText = "alreadyHaveAccountText";
    public static final String amountPayableText = "amountPayableText";
    public static final String applyText = "applyText";
    public static final String areUbusiness = "areUbusiness";
    public static final String areUcustomer = "areUcustomer";
    public static final String b2bRegisterSuccess = "b2bRegisterSuccess";
    public static final String billingAddressText = "billingAddressText";
    public static final String busineesNameMandatory = "busineesNameMandatory";
    public static final String callPermissionText = "callPermissionText";
    public static final String cancelText = "cancelText";
    public static final String cartApplyCouponText = "cartApplyCouponText";
    public static final String cartCheckoutText = "cartCheckoutText";
    public static final String cartOptionText = "cartOptionText";
    public static final String cartPriceText = "cartPriceText";
    public static final String cartShippingcostText = "cartShippingcostText";
    public static final String cartTaxesText = "cartTaxesText";
    public static final String cartTotalText = "cartTotalText";
    public static final String categoryText = "categoryText";
    public static final String chanePasswordSuccess = "chanePasswordSuccess";
    public static final String changeAddressSelectText = "changeAddressSelectText";
    public static final String changeAddressText = "changeAddressText";
    public static final String changePasswordText = "changePasswordText";
    public static final String changeText = "changeText";
    public static final String checkoutShippingAddressText = "checkoutShippingAddressText";
    public static final String checkoutText = "checkoutText";
    public static final String chooseAnotherPaymentText = "chooseAnotherPaymentText";
    public static final String chooseDeliveryDateAndTimeText = "chooseDeliveryDateAndTimeText";
    public static final String cityMandatoryText = "cityMandatoryText";
    public static final String cityValidText = "cityValidText";
    public static final String clearAllText = "clearAllText";
    public static final String commentMandatoryText = "commentMandatoryText";
    public static final String commentsText = "commentsText";
    public static final String companyNameMandatory = "companyNameMandatory";
    public static final String confirmBillingAddressText = "confirmBillingAddressText";
    public static final String confirmMyOrderText = "confirmMyOrderText";
    public static final String confirmPasswordEmptyAlertText = "confirmPasswordEmptyAlertText";
    public static final String confirmPasswordText = "confirmPasswordText";
    public static final String confirmPwdInvalidText = "confirmPwdInvalidText";
    public static final String confirmQuantityText = "confirmQuantityText";
    public static final String confirmShippingAddressText = "confirmShippingAddressText";
    public static final String confirmText = "confirmText";
    public static final String contactUsText = "contactUsText";
    public static final String continueGuestText = "continueGuestText";
    public static final String continueShoppingText = "continueShoppingText";
    public static final String createAccountText = "createAccountText";
    public static final String currencyText = "currencyText";
    public static final String defaultDelete = "defaultDelete";
    public static final String deleteInformationText = "deleteInformationText";
    public static final String deleteItemText = "deleteItemText";
    public static final String deliveryDateMandatoryError = "deliveryDateMandatoryError";
    public static final String deliveryDateText = "deliveryDateText";
    public static final String descriptionText = "descriptionText";
    public static final String discountText = "discountText";
    public static final String dontHaveText = "dontHaveText";
    public static final String editProfileText = "editProfileText";
    public static final String emailIdText = "emailIdText";
    public static final String emailText = "emailText";
    public static final String emptyWishlistDescriptionText = "emptyWishlistDescriptionText";
    public static final String emptyWishlistTitleText = "emptyWishlistTitleText";
    public static final String enterCouponText = "enterCouponText";
    public static final String entityError = "entityError";
    public static final String entityResponse = "entityResponse";
    public static final String error400 = "error400";
    public static final String error401 = "error401";
    public static final String error404 = "error404";
    public static final String error503 = "error503";
    public static final String facebookText = "facebookText";
    public static final String feedBack = "feedBack";
    public static final String feedBackMantatoryText = "feedBackMantatoryText";
    public static final String filterText = "filterText";
    public static final String firstnameText = "firstnameText";
    public static final String firstNameTextfieldEmptyAlertText = "firstNameTextfieldEmptyAlertText";
    public static final String forgotPasswordText = "forgotPasswordText";
    public static final String galleryText = "galleryText";
    public static final String goBack = "goBack";
    public static final String googleText = "googleText";
    public static final String helloText = "helloText";
    public static final String hiText = "hiText";
    public static final String informationText = "informationText";
    public static final String inStockText = "inStockText";
    public static final String invalidEmailText = "invalidEmailText";
    public static final String invalidFirstNameText = "invalidFirstNameText";
    public static final String invalidLastNameText = "invalidLastNameText";
    public static final String invalidLicenseText = "invalidLicenseText";
    public static final String invalidPromodeError = "invalidPromodeError";
    public static final String invalidTelephoneText = "invalidTelephoneText";
    public static final String inviteText = "inviteText";
    public static final String itemAddtoCartText = "itemAddtoCartText";
    public static final String itemsText = "itemsText";
    public static final String keyFeaturesText = "keyFeaturesText";
    public static final String languageText = "languageText";
    public static final String lastnameText = "lastnameText";
    public static final String lastNameTextfieldEmptyAlertText = "lastNameTextfieldEmptyAlertText";
    public static final String listSort = "listSort";
    public static final String loadingStore = "loadingStore";
    public static final String loginFailureText = "loginFailureText";
    public static final String loginSuccessText = "loginSuccessText";
    public static final String loginText = "loginText";
    public static final String logoutAlertText = "logoutAlertText";
    public static final String logoutText = "logoutText";
    public static final String mailTextfieldEmptyAlertText = "mailTextfieldEmptyAlertText";
    public static final String makaniNumberMandatory = "makaniNumberMandatory";
    public static final String mobileNumberText = "mobileNumberText";
    public static final String mobileNumberTextfieldEmptyAlertText = "mobileNumberTextfieldEmptyAlertText";
    public static final String moreText = "moreText";
    public static final String myCartText = "myCartText";
    public static final String myOrdersText = "myOrdersText";
    public static final String myReviewsText = "myReviewsText";
    public static final String myWishlistText = "myWishlistText";
    public static final String nameText = "nameText";
    public static final String nameValidText = "nameValidText";
    public static final String newAddressCityText = "newAddressCityText";
    public static final String newAddressCountryText = "newAddressCountryText";
    public static final String newAddressFirstnameText = "newAddressFirstnameText";
    public static final String newAddressLastnameText = "newAddressLastnameText";
    public static final String newAddressMobileText = "newAddressMobileText";
    public static final String newAddressPincodetext = "newAddressPincodetext";
    public static final String newAddressStateText = "newAddressStateText";
    public static final String newAddressStreetText = "newAddressStreetText";
    public static final String newAddressSuccessText = "newAddressSuccessText";
    public static final String newAddressUpdatedSuccess = "newAddressUpdatedSuccess";
    public static final String newPasswordEmptyAlertText = "newPasswordEmptyAlertText";
    public static final String newPasswordText = "newPasswordText";
    public static final String noAddressText = "noAddressText";
    public static final String noItemsCartMessageText = "noItemsCartMessageText";
    public static final String noItemsInyourCartText = "noItemsInyourCartText";
    public static final String noOfQuantityText = "noOfQuantityText";
    public static final String noOrdersMsgText = "noOrdersMsgText";
    public static final String noOrdersText = "noOrdersText";
    public static final String noProductsFoundText = "noProductsFoundText";
    public static final String noReviewText = "noReviewText";
    public static final String noStore = "noStore";
    public static final String noText = "noText";
    public static final String notificationText = "notificationText";
    public static final String noWishlistText = "noWishlistText";
    public static final String oldPasswordEmptyAlertText = "oldPasswordEmptyAlertText";
    public static final String oldPasswordText = "oldPasswordText";
    public static final String orderAmountText = "orderAmountText";
    public static final String orderIdLabelText = "orderIdLabelText";
    public static final String orSignUpWithText = "orSignUpWithText";
    public static final String othersText = "othersText";
    public static final String outOfStockText = "outOfStockText";
    public static final String overViewText = "overViewText";
    public static final String passwordLengthError = "passwordLengthError";
    public static final String passwordLengthResponse = "passwordLengthResponse";
    public static final String passwordMismatchAlertText = "passwordMismatchAlertText";
    public static final String passwordText = "passwordText";
    public static final String passwordValidationError = "passwordValidationError";
    public static final String passwordValidationResponse = "passwordValidationResponse";
    public static final String paymentMethodText = "paymentMethodText";
    public static final String paymentShippingHandlingText = "paymentShippingHandlingText";
    public static final String paymentSummaryText = "paymentSummaryText";
    public static final String paymentText = "paymentText";
    public static final String paypalIdRequired = "paypalIdRequired";
    public static final String paypalSecretKeyRequired = "paypalSecretKeyRequired";
    public static final String permissionNecessaryText = "permissionNecessaryText";
    public static final String phoneNumberErrorAlertText = "phoneNumberErrorAlertText";
    public static final String placeMyOrderText = "placeMyOrderText";
    public static final String pleaseSelectText = "pleaseSelectText";
    public static final String priceDetailText = "priceDetailText";
    public static final String proceedToPaymentText = "proceedToPaymentText";
    public static final String productDetailsText = "productDetailsText";
    public static final String productsText = "productsText";
    public static final String promocodeMandatoryError = "promocodeMandatoryError";
    public static final String promoCodeMessage = "promoCodeMessage";
    public static final String promoCodeText = "promoCodeText";
    public static final String pushDisabled = "pushDisabled";
    public static final String pushEnabled = "pushEnabled";
    public static final String pushNotificationText = "pushNotificationText";
    public static final String pwdInvalidText = "pwdInvalidText";
    public static final String pwdMandatoryText = "pwdMandatoryText";
    public static final String rateSelectText = "rateSelectText";
    public static final String rateSummaryText = "rateSummaryText";
    public static final String rateThisProductText = "rateThisProductText";
    public static final String rateYourReviewText = "rateYourReviewText";
    public static final String ratingsandReviewText = "ratingsandReviewText";
    public static final String recentlySearchesText = "recentlySearchesText";
    public static final String referRegisteredMailText = "referRegisteredMailText";
    public static final String registerFailureText = "registerFailureText";
    public static final String registerPwdMismatchText = "registerPwdMismatchText";
    public static final String relatedProducts = "relatedProducts";
    public static final String relatedProductsText = "relatedProductsText";
    public static final String rememberMeText = "rememberMeText";
    public static final String remindLaterText = "remindLaterText";
    public static final String removeCouponText = "removeCouponText";
    public static final String resultText = "resultText";
    public static final String reviewsText = "reviewsText";
    public static final String reviewText = "reviewText";
    public static final String reviewYourOrderText = "reviewYourOrderText";
    public static final String sameShippinBillingAddressText = "sameShippinBillingAddressText";
    public static final String saveChangesText = "saveChangesText";
    public static final String searchKeywordText = "searchKeywordText";
    public static final String searchPlaceHolderText = "searchPlaceHolderText";
    public static final String selectAddressType = "selectAddressType";
    public static final String selectBusinessType = "selectBusinessType";
    public static final String selectCountryText = "selectCountryText";
    public static final String selectOptionText = "selectOptionText";
    public static final String selectPayementMethodText = "selectPayementMethodText";
    public static final String selectPaymentMethodText = "selectPaymentMethodText";
    public static final String selectPhotoText = "selectPhotoText";
    public static final String selectShipingOptionText = "selectShipingOptionText";
    public static final String selectStateText = "selectStateText";
    public static final String selectText = "selectText";
    public static final String selectValidLocationError = "selectValidLocationError";
    public static final String sendText = "sendText";
    public static final String setCountryText = "setCountryText";
    public static final String settingsText = "settingsText";
    public static final String shippingMethodText = "shippingMethodText";
    public static final String shopNowText = "shopNowText";
    public static final String showingText = "showingText";
    public static final String signInSignUpText = "signInSignUpText";
    public static final String signInText = "signInText";
    public static final String signUpText = "signUpText";
    public static final String skuText = "skuText";
    public static final String sortAscendingtoDescendingText = "sortAscendingtoDescendingText";
    public static final String sortDescendingtoAscendingText = "sortDescendingtoAscendingText";
    public static final String sortHighToLowText = "sortHighToLowText";
    public static final String sortLowToHighText = "sortLowToHighText";
    public static final String sortPositionAsctoDescText = "sortPositionAsctoDescText";
    public static final String sortPositionDesctoAscText = "sortPositionDesctoAscText";
    public static final String sortText = "sortText";
    public static final String startShoppingText = "startShoppingText";
    public static final String stateMandatoryText = "stateMandatoryText";
    public static final String statusText = "statusText";
    public static final String storeLanguageSelectionText = "storeLanguageSelectionText";
    public static final String storeSelectionText = "storeSelectionText";
    public static final String storeSettingsText = "storeSettingsText";
    public static final String streetMandatoryText = "streetMandatoryText";
    public static final String submitReviewText = "submitReviewText";
    public static final String submitText = "submitText";
    public static final String subTotalText = "subTotalText";
    public static final String summaryText = "summaryText";
    public static final String takePhotoText = "takePhotoText";
    public static final String taxText = "taxText";
    public static final String tradeLicenseNoMandatory = "tradeLicenseNoMandatory";
    public static final String updateNow = "updateNow";
    public static final String updateSuccessText = "updateSuccessText";
    public static final String validAddress = "validAddress";
    public static final String vatRegistrationNoMandatory = "vatRegistrationNoMandatory";
    public static final String welcomeGuestText = "welcomeGuestText";
    public static final String wishlistFailureText = "wishlistFailureText";
    public static final String wishlistRemoveText = "wishlistRemoveText";
    public static final String wishlistSuccessText = "wishlistSuccessText";
    public static final String wishlistText = "wishlistText";
    public static final String writeReviewText = "writeReviewText";
    public static final String yesText = "yesText";
    public static final String zipcodeMandatoryText = "zipcodeMandatoryText";
    public static final String errorNetwork = "errorNetwork";

    /*
     * Server addresses. mDomainUrl is the base-address setting (system property
     * "lorvetro.base_url") and always ends with "/". The store-dependent members below are rebuilt
     * by getStoreCode() and the media members by getMediaUrl(); both also run once at class load.
     */
    public static final String mDomainUrl = withSlash(System.getProperty("lorvetro.base_url", "http://127.0.0.1:8765/"));
    /**
     * Built once from the base address with no store segment, so unlike the fields below it keeps
     * the same value after a store change.
     */
    public static final String mStoreConfig = mDomainUrl + "rest/V1/store/storeConfigs";

    // Suffixes appended after an id by the callers; they do not depend on the store.
    public static final String mCartItems = "/items";
    /**
     * Ends in "?cartId=", so the caller appends the cart id directly, for example a guest cart id
     * after the item path.
     */
    public static final String mGuestCartItems = "/items?cartId=";
    public static final String mCartTotals = "/totals";
    public static final String mProductOptionsAll = "/options/all";
    public static final String mOptions = "/options";
    public static final String mChildLabel = "/children";
    public static final String mProductImage = "/media";
    public static final String mBillingAddrs = "/billing-address";
    public static final String mShippingMethods = "/estimate-shipping-methods";
    public static final String mShippingInfo = "/shipping-information";
    public static final String mPaymentInfo = "/payment-information";

    /**
     * Not final. Each getStoreCode call assigns every field here from the same "rest/<store>/V1/"
     * prefix, so a reader sees the current store only after that call.
     */
    public static String mAdminTokenApi, mCreateAccount, mInitialAddress, mInitialBillingAddress, mPayNow, mReOrder,
            mProfilePicUpdate, mContactUs, mReviewsSubmit, mPushEnableDisable, mChangeNotificationStatus,
            mB2bConfiguration, mFeedBack, mCustomerAddressAdd, mCustomerAddressUpdate, mFirstDataUrl, mDeepLink,
            mReviewAttributes, mCustomerInfo, mCustomerOrderdetail, mCancelOrder, mCustomerAddress, mDeleteAddress,
            mNotificationList, mHomePageBuilder, mCmsPage, mProductsList, mCustomProductDetails, mStockStatus,
            mProductOptions, mOptionAttributes, mChildProducts, mReviews, mWishlistList, mRemoveWishlist,
            mAddWishlist, mMyReviews, mKeyFeatures, mFilterAttibutes, mCustomerCartItems, mGetCartId, mGuestCart,
            mCustomerCartTotal, mProductDetails, mCouponCode, mGetCountries, mCustomerBillingAddrs,
            mCustomerEstimationShippingMethods, mCustomerShippingInfo, mCustomerPaymentInfo, mPaytmUrl, mPaytabUrl,
            mTelrUrl, mDeliveryTime;

    // Used by LoginController and CategoryController.
    public static String mCustomerToken, mSocialLogin, mCustomerCart, mAppVersion, mForgotPassword, mChangePassword,
            mStoreLocation, mFcmToken, mCategories, mCategoryVersion, mProductVersion;

    /**
     * mMediaUrl has no trailing slash, so callers add "/" before a relative image path. Both
     * fields are set only by getMediaUrl.
     */
    public static String mMediaUrl, mProfileImageBaseUrl;

    static {
        // Fields are initialised in textual order, so this block must stay below mDomainUrl.
        // Placed above it, every address would start with "null". The URL fields above have no
        // initialisers, so nothing resets what these calls assign.
        getStoreCode();
        getMediaUrl();
    }

    /*
     * Other settings.
     */
    public static final String productsPerPage = "10";
    /**
     * Same count as productsPerPage, but as an int. The two are separate literals, so changing one
     * does not change the other.
     */
    public static final int mProductsPerPage = 10;
    public static final int totalProductsRow = 100;
    public static final String mChannelId = "lorvetro_notifications";
    public static final String mChannelName = "Notifications";
    /**
     * Fixed English labels that are not looked up through getTextString, so they do not follow the
     * selected language.
     */
    public static final String selectCountry = "Select Country";
    public static final String selectState = "Select State";

    /**
     * Public mutable flags and values shared by the whole app. This class sets only these starting
     * values and never assigns them again.
     */
    public static boolean isRateUs = true;
    public static String mProductDetailDeepLink = "";
    public static String mAdminToken = "";

    /**
     * File name relative to the APK's assets root, opened with AssetManager.open.
     */
    private static final String DEFAULT_TEXTS_ASSET = "default_texts.json";
    /**
     * Null until a load succeeds and then replaced only as a whole map. volatile lets a map
     * assigned on one thread be seen complete by readers on other threads, which read it without a
     * lock.
     */
    private static volatile Map<String, String> sDefaultTexts;

    /**
     * Text for key in the current language (id_language) from the translation table, else from the
     * default texts of the asset (loaded on first use), "" for an unknown key (never null).
     */
    public static String getTextString(Context context, String key) {
        // A null key returns "" at once, so callers never need a null check on the result.
        if (key == null) {
            return "";
        }
        // With no context, the translation table is skipped and only the asset defaults can
        // answer.
        if (context != null) {
            // The language id is read again on every call, so after id_language changes the next
            // lookup already uses the new language. A null from the table means there is no
            // translation, and the lookup falls through.
            String translated = new MultipleLanguageService(context)
                    .retrieveText(SharedPreference.getInstance().getString(context, "id_language"), key);
            if (translated != null) {
                return translated;
            }
        }
        // Local copy so the null check and the get below use the same map, even if another thread
        // assigns sDefaultTexts in between.
        Map<String, String> texts = sDefaultTexts;
        // Lazy load. If it fails, sDefaultTexts stays null and the next call tries again. Two
        // threads may each load, and each assigns a complete map.
        if (texts == null) {
            // Uses the application context when the caller passes none. If that is also null, the
            // load returns at once and this call yields "".
            loadJSONFromAsset(context != null ? context : MyApplication.getContext());
            texts = sDefaultTexts;
        }
        // A key missing from both the table and the asset gives "". For example, an unknown
        // "fooText" returns "" rather than the key itself.
        String text = texts != null ? texts.get(key) : null;
        return text != null ? text : "";
    }

    /**
     * Loads the default key to text map from the asset default_texts.json. A missing or broken
     * asset is only logged; the next getTextString tries again.
     */
    public static synchronized void loadJSONFromAsset(Context context) {
        // With no context there are no assets to open, so nothing changes and sDefaultTexts keeps
        // its previous value.
        if (context == null) {
            return;
        }
        try {
            // Throws when the asset is missing. The catch below logs this, and the map stays as it
            // was.
            InputStream inputStream = context.getAssets().open(DEFAULT_TEXTS_ASSET);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                // Reads in 4096-byte chunks until read returns -1, so an asset of any size is
                // collected in full before parsing.
                byte[] buffer = new byte[4096];
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    bytes.write(buffer, 0, count);
                }
            } finally {
                // Closes the asset stream in finally, whether or not a read throws.
                inputStream.close();
            }
            // Decodes explicitly as UTF-8, so non-ASCII texts do not depend on the platform's
            // default charset.
            JSONObject jsonObject = new JSONObject(new String(bytes.toByteArray(), Charset.forName("UTF-8")));
            Map<String, String> texts = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns non-string JSON values into text, so a number 5 is stored as
                // "5".
                texts.put(key, jsonObject.optString(key, ""));
            }
            // Assigned only after the whole file has parsed, so readers never see a half-filled
            // map. A parse error leaves the previous map, or null, in place.
            sDefaultTexts = texts;
        } catch (Exception e) {
            // Every exception, including IO and JSON errors, is only logged. Callers of
            // getTextString then receive "" for keys they cannot find.
            Log.e("AppConstants", "default texts not loaded: " + e);
        }
    }

    /**
     * Appends params to url as key=value pairs joined by "&", unencoded (callers encode values).
     */
    public static String mUrlFormation(String url, Map<String, String> params) {
        // Adds no "?" itself, so url must already end with "?" or "&", as mProductsList and
        // mNotificationList do.
        StringBuilder builder = new StringBuilder(url);
        boolean first = true;
        // Pairs follow the map's iteration order, which a HashMap does not fix. An empty map
        // returns url unchanged, and a null map throws NullPointerException.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // "&" goes before every pair except the first. For example, "…products?" with {a=1,
            // b=2} in that order gives "…products?a=1&b=2".
            if (!first) {
                builder.append("&");
            }
            // Keys and values are inserted as given, with no encoding. A value containing "&" or
            // "=" would split into more pairs.
            builder.append(entry.getKey()).append("=").append(entry.getValue());
            first = false;
        }
        return builder.toString();
    }

    /**
     * Returns the stored store code ("default" when unset) and rebuilds the store-dependent URLs.
     */
    public static String getStoreCode() {
        // Before the application context exists, as during the static block at class load,
        // configString gives "empty", so the addresses are built for "default".
        String storeCode = configString("store_code");
        // A null, blank or "empty" code falls back to "default". For example, a stored "  " yields
        // the segment "rest/default/V1/".
        if (storeCode == null || storeCode.trim().isEmpty() || storeCode.equals("empty")) {
            storeCode = "default";
        }
        // With store code "en", the prefix is mDomainUrl + "rest/en/V1/", and mCreateAccount
        // becomes that prefix + "customers".
        String rest = mDomainUrl + "rest/" + storeCode + "/V1/";

        mAdminTokenApi = rest + "mobileapi/admintoken";
        mCreateAccount = rest + "customers";
        mInitialAddress = rest + "customers/me/shippingAddress";
        mInitialBillingAddress = rest + "customers/me/billingAddress";
        mPayNow = rest + "mobileapi/paynow";
        mReOrder = rest + "mobileapi/reorder";
        mProfilePicUpdate = rest + "mobileapi/profilepicture";
        mContactUs = rest + "mobileapi/contactus";
        mReviewsSubmit = rest + "mobileapi/reviews/submit";
        mPushEnableDisable = rest + "mobileapi/push";
        mChangeNotificationStatus = rest + "mobileapi/notifications/status";
        mB2bConfiguration = rest + "mobileapi/b2bconfig";
        mFeedBack = rest + "mobileapi/feedback";
        mCustomerAddressAdd = rest + "mobileapi/address/add";
        mCustomerAddressUpdate = rest + "mobileapi/address/update";
        mFirstDataUrl = rest + "mobileapi/firstdata";
        mDeepLink = rest + "mobileapi/deeplink";
        mReviewAttributes = rest + "mobileapi/reviews/attributes";
        mCustomerInfo = rest + "customers/me";
        mCustomerOrderdetail = rest + "orders";
        // The trailing "/" lets callers append a further path segment directly, unlike
        // mCustomerOrderdetail just above.
        mCancelOrder = rest + "orders/";
        mCustomerAddress = rest + "customers/";
        mDeleteAddress = rest + "addresses/";
        // Ends with "?", so query pairs from mUrlFormation can follow without another separator.
        mNotificationList = rest + "mobileapi/notifications?";
        mHomePageBuilder = rest + "mobileapi/homepage";
        mCmsPage = rest + "mobileapi/cmspages";
        // Also ends with "?" for mUrlFormation. Page size values such as productsPerPage go into
        // those pairs.
        mProductsList = rest + "products?";
        mCustomProductDetails = rest + "mobileapi/productdetail/";
        mStockStatus = rest + "stockStatuses/";
        mProductOptions = rest + "configurable-products/";
        mOptionAttributes = rest + "products/attributes/";
        mChildProducts = rest + "configurable-products/";
        mReviews = rest + "mobileapi/reviews/customer/";
        mWishlistList = rest + "mobileapi/wishlist/";
        mRemoveWishlist = rest + "mobileapi/wishlist/remove/";
        mAddWishlist = rest + "mobileapi/wishlist/add";
        mMyReviews = rest + "mobileapi/reviews/product/";
        mKeyFeatures = rest + "mobileapi/keyfeatures/";
        mFilterAttibutes = rest + "mobileapi/filters/";
        mCustomerCartItems = rest + "carts/mine/items";
        mGetCartId = rest + "guest-carts";
        mGuestCart = rest + "guest-carts";
        mCustomerCartTotal = rest + "carts/mine/totals";
        mProductDetails = rest + "products/";
        mCouponCode = rest + "carts/mine/coupons";
        mGetCountries = rest + "directory/countries";
        mCustomerBillingAddrs = rest + "carts/mine/billing-address";
        mCustomerEstimationShippingMethods = rest + "carts/mine/estimate-shipping-methods";
        mCustomerShippingInfo = rest + "carts/mine/shipping-information";
        mCustomerPaymentInfo = rest + "carts/mine/payment-information";
        mPaytmUrl = rest + "mobileapi/payment/paytm?";
        mPaytabUrl = rest + "mobileapi/payment/paytabs?";
        mTelrUrl = rest + "mobileapi/payment/telr?";
        mDeliveryTime = rest + "mobileapi/deliveryslots";

        // This second group uses the same store prefix, so it is rebuilt together with the first
        // on every call.
        mCustomerToken = rest + "integration/customer/token";
        mSocialLogin = rest + "mobileapi/sociallogin";
        mCustomerCart = rest + "carts/mine";
        mAppVersion = rest + "mobileapi/appversion";
        mForgotPassword = rest + "customers/password";
        mChangePassword = rest + "customers/me/password";
        mStoreLocation = rest + "mobileapi/storelocations";
        mFcmToken = rest + "mobileapi/fcmtoken";
        mCategories = rest + "categories";
        mCategoryVersion = rest + "mobileapi/categoryversion";
        mProductVersion = rest + "mobileapi/productversion";
        // Returns the normalised code, so callers get "default" rather than null or "empty" when
        // nothing is stored.
        return storeCode;
    }

    /**
     * Rebuilds the image bases from the stored media_url (the store's base media URL; before the
     * store config is loaded, mDomainUrl + "pub/media/") and returns mMediaUrl.
     */
    public static String getMediaUrl() {
        // The same "empty" sentinel applies as in getStoreCode, so at class load the base falls
        // back to mDomainUrl + "pub/media/".
        String mediaUrl = configString("media_url");
        if (mediaUrl == null || mediaUrl.trim().isEmpty() || mediaUrl.equals("empty")) {
            mediaUrl = mDomainUrl + "pub/media/";
        }
        // Ensures a trailing "/" before the suffixes. A stored "<media>" and "<media>/" both give
        // "<media>/catalog/product".
        mediaUrl = withSlash(mediaUrl);
        // Two derived bases from the same media root. getMediaUrl must run again after media_url
        // changes, or both keep the old root.
        mMediaUrl = mediaUrl + "catalog/product";
        mProfileImageBaseUrl = mediaUrl + "customer";
        return mMediaUrl;
    }

    /**
     * Same work as SplashView's: refreshes the language, currency and translation tables and saves
     * the home settings.
     */
    public static void sharedPreferences(Context context, HomePage homePage) {
        SplashView.sharedPreferences(context, homePage);
    }

    /**
     * After a store change (settings, location): the texts follow the chosen store's language, the
     * language of the home page whose iso_code is the one saved with the store.
     */
    public static void storeIsoCode(Context context, HomePage homePage) {
        SplashView.storeIsoCode(context, homePage);
        // SplashView.storeIsoCode runs first and the saved iso_code is read after it. The
        // comparison ignores case, so "EN" matches "en".
        String isoCode = SharedPreference.getInstance().getString(context, "iso_code");
        // Expects homePage.getResult() and its language list to be non-null. staticHomepage checks
        // only getResult() before calling.
        for (Language language : homePage.getResult().getLanguages()) {
            // A language whose iso code is null simply does not match, because equalsIgnoreCase
            // returns false for a null argument.
            if (isoCode.equalsIgnoreCase(language.getIsoCode())) {
                // Every match overwrites id_language, so with duplicates the last one wins. With
                // no match, id_language keeps its earlier value, which getTextString then keeps
                // using.
                SharedPreference.getInstance().saveString(context, "id_language", language.getIdLang());
            }
        }
    }

    /**
     * Re-reads the stored home page ("homePageList") and stores its languages, currencies, texts
     * and settings again, e.g. after the language tables were cleared.
     */
    public static void staticHomepage(Context context) {
        // The stored home page response is read as saved, as JSON text.
        String homePageResponse = SharedPreference.getInstance().getString(context, "homePageList");
        // "empty" is the value treated as nothing stored, and in that case there is nothing to
        // restore.
        if (homePageResponse.equals("empty")) {
            return;
        }
        // Gson throws on malformed JSON, and that is not caught here. A JSON null text gives a
        // null object, which the next check handles.
        HomePage homePage = MyApplication.getGsonInstance().fromJson(homePageResponse, HomePage.class);
        // Without a result there are no language lists for storeIsoCode to scan, so it stops
        // before touching any tables.
        if (homePage == null || homePage.getResult() == null) {
            return;
        }
        // The tables and settings are stored first, and id_language is chosen last, so
        // getTextString sees the restored language at once.
        sharedPreferences(context, homePage);
        storeIsoCode(context, homePage);
    }

    /**
     * Checks only whether the database file exists at its path. It does not open or create the
     * database.
     */
    public static boolean isDbExists(Context context) {
        return context.getDatabasePath(DatabaseHelper.DATABASE_NAME).exists();
    }

    /**
     * Returns a square copy of bitmap cropped to a circle (transparent outside).
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        // The side of the square is the shorter edge. For a 200x100 bitmap, size is 100.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // ARGB_8888 has an alpha channel, so the pixels outside the circle can stay transparent.
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Draws an opaque disc that fills the square. It becomes the destination mask for the next
        // draw.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps the source pixels only where the disc was drawn, so everything outside the
        // circle stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Centres the source. For 200x100 the offsets are (100-200)/2 = -50 and 0, so the middle
        // 100 columns are kept. The input bitmap is not changed.
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }

    /**
     * Share text for a product: its storefront page URL.
     */
    public static String getShareString(String urlKey) {
        // Uses the base address with no store segment. For example, urlKey "blue-shirt" gives
        // mDomainUrl + "blue-shirt.html".
        return mDomainUrl + urlKey + ".html";
    }

    /**
     * A stable key for a product name (Base64 of its UTF-8 bytes, no line breaks).
     */
    public static String baseString(String productName) {
        // A null name maps to "" instead of throwing.
        if (productName == null) {
            return "";
        }
        // NO_WRAP stops the line breaks that DEFAULT adds every 76 characters, so a long name
        // still gives a single-line key. Three input bytes give four output characters.
        return Base64.encodeToString(productName.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * drawable is a resource id. ContextCompat resolves it with the context's theme before it is
     * set as the background.
     */
    public static void setBackground(View view, int drawable, Context context) {
        view.setBackground(ContextCompat.getDrawable(context, drawable));
    }

    /**
     * Each call loads a new Animation from the resource id. An unknown id throws
     * Resources.NotFoundException, and the caller starts the animation.
     */
    public static Animation setAnimateIn(Context context, int animation) {
        return AnimationUtils.loadAnimation(context, animation);
    }

    /**
     * Loads a new Animation from the resource id passed in, the same way as setAnimateIn.
     */
    public static Animation setAnimateOut(Context context, int animation) {
        return AnimationUtils.loadAnimation(context, animation);
    }

    /**
     * A stored config string, or "empty" before the application context exists.
     */
    private static String configString(String key) {
        // Returns "empty" so that class loading can run before the Application is created. The
        // callers treat that value as unset.
        if (MyApplication.getContext() == null) {
            return "empty";
        }
        // Reads the stored value, which the callers here check for null, blank and "empty".
        return SharedPreference.getInstance().getConfigString(key);
    }

    /**
     * Adds "/" only when it is missing. For example, "…/media" becomes "…/media/" and "…/media/"
     * stays as it is.
     */
    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
