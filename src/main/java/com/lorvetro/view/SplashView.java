/*
 * Runs the app's launch screen and decides where the user goes next. When the launch intent
 * carries a link, either as intent data or as a "url" extra, the link is posted to the deep-link
 * endpoint. The JSON reply then opens a product, category, CMS page or order target. Otherwise the
 * launch goes through the customer controller, whose callbacks (homeSuccess, homeFailure,
 * adminTokenFailure) feed the home-page configuration back into this class. That configuration is
 * written to SharedPreference and the local language, currency and translation stores. If any
 * featured products exist, they are fetched before the screen hands off to MainActivity or
 * LocationActivity. On failure, removelocalValues clears the saved config flag and shows the
 * network layout, whose retry button reruns initializeLayout.
 */
package com.lorvetro.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.lorvetro.R;
import com.lorvetro.controllers.CustomerController;
import com.lorvetro.controllers.ProductsController;
import com.lorvetro.database.CurrencyService;
import com.lorvetro.database.LanguageService;
import com.lorvetro.database.MultipleLanguageService;
import com.lorvetro.model.HomePage;
import com.lorvetro.model.HomePageList;
import com.lorvetro.model.Language;
import com.lorvetro.model.webModel.ImageList;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.InternetCheck;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its public callbacks are called from outside this class; each one ends the splash by starting
 * another activity, or shows the network or error state.
 */
public class SplashView extends BaseActivity {

    private long mFirstLoad = 0;
    public CurrencyService mCurrencyService;
    public MultipleLanguageService mTranslationService;
    private RelativeLayout relativeLayout;
    private LinearLayout mLoadinglay;
    private PlaceholderTextView mLoadingTxt;
    private CustomerController customerController;

    /**
     * Filled from the parsed home page in homeSuccess; it is scanned there for featured-product
     * slots.
     */
    private List<HomePageList> homePageLists = new ArrayList<HomePageList>();


    public LanguageService mLangService;

    /**
     * Owned by this activity and stopped in onDestroy, so no deep-link reply is processed after
     * the screen is gone.
     */
    private RequestQueue mRequestQueue;
    private JsonArrayRequest mStringRequest;
    /**
     * Incoming link with AppConstants.mDomainUrl removed; it is sent in the request body and also
     * passed to the next screen as "name" or, without ".html", as "cat_name".
     */
    private String deepLinkURLKey;
    private Uri appLinkData;
    /**
     * Value actually posted as "urlPath": either the link with its slashes removed or its
     * URL-encoded form, depending on the branch in getProductSKUDeepLink.
     */
    private String productsearchURL;
    private ProductsController productsController;
    private VideoView mSplashVideo;
    /**
     * Writes a hash of the app's signing certificate to the error log. Each signature is digested
     * separately and Base64-encoded. Any failure, such as an unknown package or a missing digest
     * algorithm, is caught and produces no output.
     */
    public static void printKeyHash(Activity context) {
        PackageInfo packageInfo;
        try {
            //getting application package name, as defined in manifest
            String packageName = context.getApplicationContext().getPackageName();
            //Retriving package info
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);

            // An app signed with several certificates logs one line per certificate.
            for (Signature signature : packageInfo.signatures) {
                // A fresh digest is created for each signature so bytes from a previous
                // certificate never mix into the next hash.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Flag 0 is Base64.DEFAULT, which wraps lines and ends the logged text with a
                // newline.
                Log.e("KeyHash: === ", new String(Base64.encode(md.digest(), 0)));

            }
        } catch (Exception e) {
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashview);
        MultiDex.install(this);

        // Reset on every launch, so the "inner_login" state never carries over from a previous
        // run.
        SharedPreference.getInstance().saveBoolean(this, "inner_login", false);

        initNetworkError();
        // The retry control reruns initializeLayout, which repeats the connectivity check and the
        // whole start-up path from the beginning.
        networkTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            initializeLayout();
            }
        });
        // The first attempt runs straight away, without waiting for the retry button.
        initializeLayout();
    }



    /**
     * Shows either the loading view or the offline view, and starts exactly one of three start-up
     * paths. Intent data is tried first, then a non-blank "url" extra, and last the normal
     * configuration load. It can run many times because of the retry button, and each pass creates
     * new service and controller objects.
     */
    public void initializeLayout() {
        relativeLayout = (RelativeLayout) findViewById(R.id.splash_layout);

        relativeLayout.setBackgroundResource(R.drawable.splash);
        mLoadinglay = (LinearLayout) findViewById(R.id.loading_lay);
        mLoadingTxt = (PlaceholderTextView) findViewById(R.id.fetching_text);


        // The label comes from AppConstants.getTextString, so it follows the app's stored
        // translations rather than a fixed resource string.
        mLoadingTxt.setText(AppConstants.getTextString(SplashView.this, AppConstants.loadingStore));

        mLoadingTxt.setTypeface(robotoMedium);

        // Only the connected case starts any network work; offline, the method just swaps layouts
        // and waits for a retry.
        if (InternetCheck.isInternetOn(SplashView.this)) {

            networkLayout.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
            mLoadinglay.setVisibility(View.VISIBLE);

            // These three services are recreated on every pass; sharedPreferences builds its own
            // instances instead of using these fields.
            mLangService = new LanguageService(this);
            mCurrencyService = new CurrencyService(this);
            mTranslationService = new MultipleLanguageService(this);
            productsController = new ProductsController(SplashView.this);
            Intent intent = getIntent();
            String action = intent.getAction();
            appLinkData = intent.getData();
            // A link delivered as intent data takes priority over any "url" extra.
            if (appLinkData != null) {
                deepLinkURLKey = appLinkData.toString();
                Log.e("deeplink1", deepLinkURLKey + "  key");
                // The base address (AppConstants.mDomainUrl) is stripped so only the path is sent,
                // e.g. prefix + "shoe.html" becomes "shoe.html". A link without that prefix passes
                // through whole.
                deepLinkURLKey = deepLinkURLKey.replace(AppConstants.mDomainUrl, "");
                Log.e("Deep Link2", deepLinkURLKey);
                getProductSKUDeepLink();


            } else if (getIntent().getExtras() != null && getIntent().getExtras().getString("url") != null
                    && getIntent().getExtras().getString("url").trim().length() > 0) {
                // Same handling as a link in the intent data: the domain prefix is stripped before
                // the lookup.
                deepLinkURLKey = getIntent().getExtras().getString("url");
                deepLinkURLKey = deepLinkURLKey.replace(AppConstants.mDomainUrl, "");
                Log.e("Deep Link3", deepLinkURLKey);
                getProductSKUDeepLink();
            } else {

                // Normal start, reached only when the intent carries no link.
                customerController = new CustomerController(this);
                mFirstLoad = SharedPreference.getInstance().getInt(this, "first_load");

                // Run check for check first load
                if (!SharedPreference.getInstance().getBoolean(this, "config_status")) {
                    //  API -> admin_token
                    customerController.getAdminToken();
                } else {
                    // Taken when config_status is already true. Because removelocalValues sets
                    // config_status to false, the next retry after any failure goes through
                    // getAdminToken again.
                    customerController.homePageBuilder();
                    customerController.getCmsPageList();
                }

                // The key hash is logged only on the normal start path, not when a deep link is
                // handled.
                printKeyHash(this);


            }
        }
        else {
            // Offline state: only the network layout stays visible, and its retry button is the
            // way forward.
            relativeLayout.setVisibility(View.GONE);
            mLoadinglay.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
        }
    }

    /* SUCCESS CALL */
    public void homeSuccess(String response) {
        // Success callback for the home-page load. It stores the configuration, then either
        // requests the featured products or moves on at once. Any exception in parsing, storing or
        // encoding goes to removelocalValues, which resets the config flag and shows the retry
        // layout.
        try {
            // Marks that at least one home page has loaded, and fixes the price format key to "2".
            SharedPreference.getInstance().saveInt(this, "first_load", 1);
            SharedPreference.getInstance().saveString(this, "priceFormat", "2");
            AppConstants.loadJSONFromAsset(SplashView.this);

            // The raw response is parsed into HomePage and serialized again, so the stored
            // "homePageList" holds only the fields the model maps.
            HomePage update_model = MyApplication.getGsonInstance().fromJson(response, HomePage.class);

            String result = MyApplication.getGsonInstance().toJson(update_model);
            SharedPreference.getInstance().saveString(this, "homePageList", result);

            // getJSONObject("result") and getJSONArray("home_page_list") throw when either key is
            // missing. The exception then sends control to the catch block instead of continuing
            // with a partial configuration.
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("home_page_list");

            HomePage home_model = MyApplication.getGsonInstance().fromJson(jsonObject.toString(), HomePage.class);
            homePageLists = home_model.getResult().getHomePageList();
            // Writes the local language, currency and translation tables and all configuration
            // keys before anything reads them.
            sharedPreferences(this, home_model);
            storeIsoCode(this, home_model);
            CustomBackground.getTheme(SplashView.this);

            // When the model has no home page list, neither branch below runs and no next screen
            // is started from here.
            if (homePageLists != null) {

                ArrayList<String> mSkuList = new ArrayList<String>();
                for (int i = 0; i < homePageLists.size(); i++) {

                    Log.e("home_page", "size" + homePageLists.size());
                    // Only slots numbered 20, 21, 22 or 23 contribute products. For example, a
                    // list with slots 1, 20 and 23 holding 2 and 3 images gives a SKU list of 5
                    // entries.
                    if (homePageLists.get(i).getSlotnumber() == 20 || homePageLists.get(i).getSlotnumber() == 21 || homePageLists.get(i).getSlotnumber() == 22 || homePageLists.get(i).getSlotnumber() == 23) {
                        List<String> productSku = new ArrayList<String>();

                        List<ImageList> imagelist = homePageLists.get(i).getImagelist();
                        for (int j = 0; j < imagelist.size(); j++) {
                            // Each SKU is URL-encoded as UTF-8 before it is sent; for example "A
                            // B" becomes "A+B". A missing link or product in the chain throws and
                            // ends in the catch block.
                            mSkuList.add(URLEncoder.encode(imagelist.get(j).getLink().getProduct().getSku(), "UTF-8"));
                        }
                    }

                }


                // With no featured SKUs there is nothing to fetch, so navigation happens at once.
                // Otherwise homeProductSuccess is expected to follow the products request.
                if (mSkuList.size() != 0) {
                    productsController.getHomeProducts(mSkuList);
                } else {
                    homeProductSuccess();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            removelocalValues();
        }


    }


    /* ADMINTOKEN FAILURE */
    public void adminTokenFailure(final String failureMessage) {
        // Hides the spinner so the snackbar is the only visible feedback.
        mLoadinglay.setVisibility(View.GONE);
        // This one known server message, matched ignoring case, is replaced by the localized
        // license text; any other message is shown as received.
        if (failureMessage.equalsIgnoreCase("Invalid License Key - Buy now")) {
            snackBar(AppConstants.getTextString(SplashView.this, AppConstants.invalidLicenseText));
        } else {
           snackBar(failureMessage);
        }
    }

    /**
     * Picks the first real screen, then always finishes the splash so Back does not return to it.
     * A stored customer token, meaning anything other than "empty", goes straight to MainActivity.
     * Otherwise "location_checking" equal to "1" sends the user to LocationActivity, and any other
     * value goes to MainActivity.
     */
    public void homeProductSuccess() {
        if (!SharedPreference.getInstance().getString(SplashView.this, "customer_token").equals("empty")) {
            startActivity(new Intent(this, MainActivity.class));

        } else if (SharedPreference.getInstance().getString(this, "location_checking").equals("1")) {

            // The "splash" flag tells LocationActivity where it was opened from.
            Intent intent = new Intent(this, LocationActivity.class);

            intent.putExtra("flag", "splash");
            startActivity(intent);

        } else {

            startActivity(new Intent(this, MainActivity.class));
        }
        finish();

    }
    /**
     * Goes to LocationActivity with the same "splash" flag as homeProductSuccess, after hiding the
     * loading view.
     */
    public void locationEnabledSuccess(){
        mLoadinglay.setVisibility(View.GONE);
        Intent intent = new Intent(SplashView.this, LocationActivity.class);

        intent.putExtra("flag", "splash");
        startActivity(intent);
        finish();
    }

    /**
     * A failed featured-product request is handled like a failed home load; the message is not
     * shown.
     */
    public void homeProductsFailure(final String failureMessage) {




        removelocalValues();


    }


    /**
     * Puts the app back in its first-run state for the next attempt. It clears the admin token and
     * config_status, so initializeLayout starts again from getAdminToken, and shows the network
     * layout so the user can retry.
     */
    public void removelocalValues(){


        SharedPreference.getInstance().saveString(SplashView.this, "admin_token", "");
        SharedPreference.getInstance().saveBoolean(SplashView.this, "config_status", false);

        // relativeLayout is assigned in initializeLayout, so this must only run after that method
        // has run at least once.
        relativeLayout.setVisibility(View.GONE);
        mLoadinglay.setVisibility(View.GONE);
        networkLayout.setVisibility(View.VISIBLE);

    }
    /**
     * Same recovery as a failed product fetch: reset the config state and offer the retry layout.
     */
    public void homeFailure(final String failureMessage) {


        removelocalValues();

    }

    /**
     * Copies one HomePage result into local storage in two stages. First the language, currency
     * and translation tables are replaced or filled. Then a long run of preference keys is
     * written, with fixed defaults where the server sends nothing usable. It is static and takes a
     * Context, so it can run outside this activity.
     */
    public static void sharedPreferences(Context context, HomePage home_model) {

        Log.e("db", "db");
        LanguageService mLangService = new LanguageService(context);
        CurrencyService mCurrencyService = new CurrencyService(context);
        MultipleLanguageService mTranslationService = new MultipleLanguageService(context);
        try {


            // The "isDb" flag records that the tables were filled once. Later loads delete the old
            // rows before inserting, so repeated loads do not leave duplicates. The first load
            // only inserts, then sets the flag.
            if (SharedPreference.getInstance().getBoolean(context, "isDb")) {

                mLangService.deleteLanguage();
                mCurrencyService.deleteCurrency();
                mTranslationService.deleteMultipleLanguage();

                mLangService.insertLanguage(home_model.getResult().getLanguages());
                mCurrencyService.insertCurrency(home_model.getResult().getCurrency());
                mTranslationService.insertTranslations(home_model.getResult().getMultipleListResult());
            } else {
                mLangService.insertLanguage(home_model.getResult().getLanguages());
                mCurrencyService.insertCurrency(home_model.getResult().getCurrency());
                mTranslationService.insertTranslations(home_model.getResult().getMultipleListResult());
                SharedPreference.getInstance().saveBoolean(context, "isDb", true);
            }

        } catch (Exception e) {
            // A failure in the table writes is logged and swallowed; the preference writes below
            // still run.
            e.printStackTrace();
        }


        SharedPreference mInstance = SharedPreference.getInstance();

        mInstance.saveString(context, "zopim_id", home_model.getResult().getZopimId());
        mInstance.saveString(context, "catalog_version", home_model.getResult().getCatalogVersion());
        mInstance.saveString(context, "homepage_version", home_model.getResult().getHomepageVersion());
        mInstance.saveString(context, "template_background", home_model.getResult().getTemplateBackground());
        mInstance.saveString(context, "product_setting_version", home_model.getResult().getProductSettingVersion());
        // A null or empty value falls back to "1".
        mInstance.saveString(context, "product_from_local_storage", (home_model.getResult().getProductFromLocalStorage() != null && !home_model.getResult().getProductFromLocalStorage().equals("")) ? home_model.getResult().getProductFromLocalStorage() : "1");
        mInstance.saveString(context, "theme_version", home_model.getResult().getmThemeVersion());


        // Null, empty or "0" all count as unset and become layout "3". For example, a server value
        // "0" is stored as "3", and "2" is stored unchanged.
        if (home_model.getResult().getProductListLayout() != null && !home_model.getResult().getProductListLayout().isEmpty() && !home_model.getResult().getProductListLayout().equals("0")) {
            mInstance.saveString(context, "product_list_layout", home_model.getResult().getProductListLayout());
        } else {
            mInstance.saveString(context, "product_list_layout", "3");
        }

        if (home_model.getResult().getProductDetailLayout() != null && !home_model.getResult().getProductDetailLayout().isEmpty() && !home_model.getResult().getProductDetailLayout().equals("0")) {
            mInstance.saveString(context, "product_detail_layout", home_model.getResult().getProductDetailLayout());
        } else {
            mInstance.saveString(context, "product_detail_layout", "3");
        }

        mInstance.saveString(context, "tax_display", home_model.getResult().getTaxDisplay());

        // Language and currency are written only while the key still reads "empty". A user's
        // earlier choice therefore survives later home-page loads, and only the first load sets
        // the server default.
        if (SharedPreference.getInstance().getString(context, "id_language").equals("empty")) {
            mInstance.saveString(context, "id_language", home_model.getResult().getDefaultLang());
        }

        if (SharedPreference.getInstance().getString(context, "id_currency").equals("empty")) {
            mInstance.saveString(context, "id_currency", home_model.getResult().getDefaultCurrency());
        }
        mInstance.saveString(context, "google_tracking", home_model.getResult().getGoogleTracking());

        // Null or empty PayPal values are stored as "0" rather than left blank.
        if (home_model.getResult().getPaypalClientId() != null && !home_model.getResult().getPaypalClientId().isEmpty()) {
            mInstance.saveString(context, "paypal_client_id", home_model.getResult().getPaypalClientId());
        } else {
            mInstance.saveString(context, "paypal_client_id", "0");
        }

        if (home_model.getResult().getPaypalSecretKey() != null && !home_model.getResult().getPaypalSecretKey().isEmpty()) {
            mInstance.saveString(context, "paypal_secret_key", home_model.getResult().getPaypalSecretKey());
        } else {
            mInstance.saveString(context, "paypal_secret_key", "0");
        }

        if (home_model.getResult().getLogo() != null && !home_model.getResult().getLogo().isEmpty()) {
            mInstance.saveString(context, "logo", home_model.getResult().getLogo());
        } else {
            mInstance.saveString(context, "logo", "");
        }
        mInstance.saveString(context, "paypal_mode", home_model.getResult().getPaypalMode());

        // Every colour key from here on follows one rule: the server value when it is non-null and
        // non-empty, else the fixed hex default in the else branch.
        if (home_model.getResult().getThemeColor() != null && !home_model.getResult().getThemeColor().isEmpty()) {
            mInstance.saveString(context, "theme_color", home_model.getResult().getThemeColor());
        } else {
            mInstance.saveString(context, "theme_color", "E8E6C5");
        }

        if (home_model.getResult().getThemeColor1() != null && !home_model.getResult().getThemeColor1().isEmpty()) {
            mInstance.saveString(context, "theme_color1", home_model.getResult().getThemeColor1());
        } else {
            mInstance.saveString(context, "theme_color1", "CCC4AB");
        }

        if (home_model.getResult().getTextColor() != null && !home_model.getResult().getTextColor().isEmpty()) {
            mInstance.saveString(context, "text_color", home_model.getResult().getTextColor());
        } else {
            mInstance.saveString(context, "text_color", "ffffff");
        }


        Log.e("bgcolorrrrrrrrrr111", home_model.getResult().getNavBgColor() + " nav_bg");
        if (home_model.getResult().getNavBgColor() != null && !home_model.getResult().getNavBgColor().isEmpty()) {
            mInstance.saveString(context, "nav_bg_color", home_model.getResult().getNavBgColor());
        } else {
            mInstance.saveString(context, "nav_bg_color", "ffffff");
        }

        if (home_model.getResult().getPriceTextColor() != null && !home_model.getResult().getPriceTextColor().isEmpty()) {
            mInstance.saveString(context, "price_text_color", home_model.getResult().getPriceTextColor());
        } else {
            mInstance.saveString(context, "price_text_color", "fa2d2d");
        }

        if (home_model.getResult().getNavHeaderSelectedColor() != null && !home_model.getResult().getNavHeaderSelectedColor().isEmpty()) {
            mInstance.saveString(context, "nav_header_selected_color", home_model.getResult().getNavHeaderSelectedColor());
        } else {
            mInstance.saveString(context, "nav_header_selected_color", "666666");
        }

        if (home_model.getResult().getNavHeaderColor() != null && !home_model.getResult().getNavHeaderColor().isEmpty()) {
            mInstance.saveString(context, "nav_header_color", home_model.getResult().getNavHeaderColor());
        } else {
            mInstance.saveString(context, "nav_header_color", "666666");
        }

        if (home_model.getResult().getNavHeaderTextColor() != null && !home_model.getResult().getNavHeaderTextColor().isEmpty()) {
            mInstance.saveString(context, "nav_header_text_color", home_model.getResult().getNavHeaderTextColor());
        } else {
            mInstance.saveString(context, "nav_header_text_color", "ffffff");
        }


        if (home_model.getResult().getProductDetailSliderColor() != null && !home_model.getResult().getProductDetailSliderColor().isEmpty()) {
            mInstance.saveString(context, "product_detail_slider_color", home_model.getResult().getProductDetailSliderColor());
        } else {
            mInstance.saveString(context, "product_detail_slider_color", "666666");
        }


        if (home_model.getResult().getNavCategoryTextColor() != null && !home_model.getResult().getNavCategoryTextColor().isEmpty()) {
            mInstance.saveString(context, "nav_category_text_color", home_model.getResult().getNavCategoryTextColor());
        } else {
            mInstance.saveString(context, "nav_category_text_color", "666666");
        }

        if (home_model.getResult().getNavMenuLineColor() != null && !home_model.getResult().getNavMenuLineColor().isEmpty()) {
            mInstance.saveString(context, "nav_menu_line_color", home_model.getResult().getNavMenuLineColor());
        } else {
            mInstance.saveString(context, "nav_menu_line_color", "eeeeee");
        }

        if (home_model.getResult().getTintColor() != null && !home_model.getResult().getTintColor().isEmpty()) {
            mInstance.saveString(context, "tint_color", home_model.getResult().getTintColor());
        } else {
            mInstance.saveString(context, "tint_color", "ffffff");
        }

        // These flags are saved exactly as received, with no default, so a missing value reaches
        // the preferences as null.
        mInstance.saveString(context, "guest_checkout_status", home_model.getResult().getGuestCheckoutStatus());
        mInstance.saveString(context, "product_label_status", home_model.getResult().getProductLabelStatus());
        mInstance.saveString(context, "wish_red_status", home_model.getResult().getWishlistEnableStatus());
        mInstance.saveString(context, "filter_enable_status", home_model.getResult().getFilterEnableStatus());

        // An empty stock-management status defaults to "true".
        if (home_model.getResult().getStockManagementStatus() != null && !home_model.getResult().getStockManagementStatus().isEmpty()) {
            mInstance.saveString(context, "stock_management_status", home_model.getResult().getStockManagementStatus());
        } else {
            mInstance.saveString(context, "stock_management_status", "true");
        }
        mInstance.saveString(context, "review_rating_status", home_model.getResult().getReviewRatingStatus());
        mInstance.saveString(context, "qrcode_scanner_status", home_model.getResult().getQrcodeScannerStatus());
        mInstance.saveString(context, "store_locator_status", home_model.getResult().getStoreLocatoreStatus());
        mInstance.saveString(context, "reorder_status", home_model.getResult().getReorderStatus());

        // Finds the currency whose ISO code equals the stored id_currency, ignoring case, and
        // saves that code. If several match, the last one wins. If none match, "currency_iso_code"
        // keeps its previous value.
        for (int i = 0; i < home_model.getResult().getCurrency().size(); i++) {

            if (home_model.getResult().getCurrency().get(i).getIsoCode().equalsIgnoreCase(SharedPreference.getInstance().getString(context, "id_currency"))) {
                mInstance.saveString(context, "currency_iso_code", home_model.getResult().getCurrency().get(i).getIsoCode());
            }
        }
        mInstance.saveString(context, "call_back_number", home_model.getResult().getCallBackNumber());
        mInstance.saveString(context, "coupon_section_display", home_model.getResult().getCouponSectionDisplay());
        mInstance.saveString(context, "cart_section_display", home_model.getResult().getCartSectionDisplay());
        // Set on every successful load, whatever the versions contain.
        mInstance.saveBoolean(context, "is_version", true);
        // The toolbar title reuses the text colour, with an upper-case default separate from
        // "text_color".
        if (home_model.getResult().getTextColor() != null && !home_model.getResult().getTextColor().isEmpty()) {
            mInstance.saveString(context, "toolbar_title_color", home_model.getResult().getTextColor());
        } else {
            mInstance.saveString(context, "toolbar_title_color", "FFFFFF");
        }

        // With a tint colour, both the toolbar icons and "navigation_hamburger" get it. Without
        // one, only the icons get the default and "navigation_hamburger" keeps its previous value.
        if (home_model.getResult().getTintColor() != null && !home_model.getResult().getTintColor().isEmpty()) {
            mInstance.saveString(context, "toolbar_icons_color", home_model.getResult().getTintColor());
            mInstance.saveString(context, "navigation_hamburger", home_model.getResult().getTintColor());
        } else {
            mInstance.saveString(context, "toolbar_icons_color", "59554C");
        }
        if (home_model.getResult().getCartIconColor() != null && !home_model.getResult().getCartIconColor().isEmpty()) {
            mInstance.saveString(context, "detail_cart_icon_color", home_model.getResult().getCartIconColor());
        } else {
            mInstance.saveString(context, "detail_cart_icon_color", "d3d3d3");
        }

        if (home_model.getResult().getIconColor() != null && !home_model.getResult().getIconColor().isEmpty()) {
            mInstance.saveString(context, "contact_icon_color", home_model.getResult().getIconColor());
        } else {
            mInstance.saveString(context, "contact_icon_color", "d3d3d3");
        }

        if (home_model.getResult().getMenuBgColor() != null && !home_model.getResult().getMenuBgColor().isEmpty()) {
            mInstance.saveString(context, "item_bg", home_model.getResult().getMenuBgColor());
        } else {
            mInstance.saveString(context, "item_bg", "ffffff");
        }

        if (home_model.getResult().getMenuSelectedSessionBgColor() != null && !home_model.getResult().getMenuSelectedSessionBgColor().isEmpty()) {
            mInstance.saveString(context, "category_tab_bg", home_model.getResult().getMenuSelectedSessionBgColor());
        } else {
            mInstance.saveString(context, "category_tab_bg", "808080");
        }


        if (home_model.getResult().getMenuSessionBgColor() != null && !home_model.getResult().getMenuSessionBgColor().isEmpty()) {
            mInstance.saveString(context, "category_tab_unselected", home_model.getResult().getMenuSessionBgColor());
        } else {
            mInstance.saveString(context, "category_tab_unselected", "d3d3d3");
        }

        if (home_model.getResult().getMenuTextColor() != null && !home_model.getResult().getMenuTextColor().isEmpty()) {
            mInstance.saveString(context, "menu_text_color", home_model.getResult().getMenuTextColor());
        } else {
            mInstance.saveString(context, "menu_text_color", "000000");
        }

        if (home_model.getResult().getPrdCountTextColor() != null && !home_model.getResult().getPrdCountTextColor().isEmpty()) {
            mInstance.saveString(context, "product_count_color", home_model.getResult().getPrdCountTextColor());
        } else {
            mInstance.saveString(context, "product_count_color", "000000");
        }

        if (home_model.getResult().getPrdDetailSliderColor() != null && !home_model.getResult().getPrdDetailSliderColor().isEmpty()) {
            mInstance.saveString(context, "tab_active_color", home_model.getResult().getPrdDetailSliderColor());
        } else {
            mInstance.saveString(context, "tab_active_color", "ffffff");
        }

        if (home_model.getResult().getMenuCatTextColor() != null && !home_model.getResult().getMenuCatTextColor().isEmpty()) {
            mInstance.saveString(context, "menu_cat_text_color", home_model.getResult().getMenuCatTextColor());
        } else {
            mInstance.saveString(context, "menu_cat_text_color", "000000");
        }

        if (home_model.getResult().getMenuLineColor() != null && !home_model.getResult().getMenuLineColor().isEmpty()) {
            mInstance.saveString(context, "menu_line_color", home_model.getResult().getMenuLineColor());
        } else {
            mInstance.saveString(context, "menu_line_color", "ececec");
        }
        // Version and B2B/B2C keys default to "1", "0", "1" and "1" when the server leaves them
        // empty.
        if (home_model.getResult().getmProductVersion() != null && !home_model.getResult().getmProductVersion().isEmpty()) {
            SharedPreference.getInstance().saveString(context, "product_version", home_model.getResult().getmProductVersion());
        } else {
            SharedPreference.getInstance().saveString(context, "product_version", "1");
        }

        if (home_model.getResult().getmB2bStatus() != null && !home_model.getResult().getmB2bStatus().isEmpty()) {
            SharedPreference.getInstance().saveString(context, "b2bstatus", home_model.getResult().getmB2bStatus());
        } else {
            SharedPreference.getInstance().saveString(context, "b2bstatus", "0");
        }

        if (home_model.getResult().getMb2cStatus() != null && !home_model.getResult().getMb2cStatus().isEmpty()) {
            SharedPreference.getInstance().saveString(context, "b2cstatus", home_model.getResult().getMb2cStatus());
        } else {
            SharedPreference.getInstance().saveString(context, "b2cstatus", "1");
        }
        if (home_model.getResult().getmHomePageVersion() != null && !home_model.getResult().getmHomePageVersion().isEmpty()) {
            SharedPreference.getInstance().saveString(context, "home_version", home_model.getResult().getmHomePageVersion());
        } else {
            SharedPreference.getInstance().saveString(context, "home_version", "1");
        }

        // These three feature switches are forced on for every load, whatever the server sent.
        SharedPreference.getInstance().saveBoolean(context, "key_features", true);
        SharedPreference.getInstance().saveBoolean(context, "related_products", true);
        SharedPreference.getInstance().saveBoolean(context, "product_description", true);
    }

    public static void storeIsoCode(Context context, HomePage model) {

        String id = model.getResult().getDefaultLang();

        List<Language> list = model.getResult().getLanguages();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIdLang().equals(id)) {
                if (SharedPreference.getInstance().getString(context, "iso_code").equals("empty")) {
                }
            }
        }
    }

    /**
     * Resolves deepLinkURLKey through a POST to AppConstants.mDeepLink and opens the matching
     * screen from the first object in the JSON array reply. For non-order links, MainActivity is
     * started before the request, so the target screen opens on top of home. For order links,
     * navigation waits for the reply or the error.
     */
    private void getProductSKUDeepLink() {
        // Read once and captured as final so the error listener can repeat the same order-link
        // test.
        final String customerToken = SharedPreference.getInstance().getString(SplashView.this, "customer_token");
        CustomBackground.getTheme(SplashView.this);

        // The request queue is created on the first call and reused after that.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        JSONObject jsonBody = new JSONObject();
        try {

            // The order path is taken only for a link containing "salesorder" while a customer
            // token is stored. Every slash is removed; for example "salesorder/15/" becomes
            // "salesorder15".
            if (deepLinkURLKey.contains("salesorder") && !customerToken.equals("empty")) {
                productsearchURL = deepLinkURLKey.replace("/", "");
            } else {
                // Any link other than an order link opens home first. The request below still
                // runs, so its target appears on top of MainActivity.
                goHome();
                // Encoded for the request body; for example "men shoes.html" becomes
                // "men+shoes.html".
                productsearchURL = URLEncoder.encode(deepLinkURLKey, "UTF-8");

            }
            jsonBody.put("urlPath", productsearchURL);
            Log.e("api request", AppConstants.mDeepLink + "   " + jsonBody.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Volley delivers both listeners on the main thread, so they can start activities and call
        // finish directly.
        mStringRequest = new JsonArrayRequest(Request.Method.POST,
                AppConstants.mDeepLink, jsonBody,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        Log.e("DeepLink Success resp", response.toString());
                        try {
                            JSONArray res = new JSONArray(response.toString());
                            // An empty reply array throws here; the JSONException is caught below
                            // and no further navigation happens.
                            JSONObject jsonObj = res.getJSONObject(0);
                            // A false status ends handling with no navigation.
                            boolean status = jsonObj.getBoolean("status");
                            if (status) {
                                if (jsonObj.getString("entity_type").equals("product")) {
                                    String sku = jsonObj.getString("product_sku");
                                    AppConstants.mProductDetailDeepLink = sku;
                                    SharedPreference.getInstance().getString(getApplicationContext().getApplicationContext(), "product_detail_layout");


                                    Intent detailIntent = null;
                                    // The detail screen follows the stored
                                    // "product_detail_layout": "1" to "5" map to five screens, and
                                    // any other value falls back to the third layout.
                                    if (SharedPreference.getInstance().getString(getApplicationContext().getApplicationContext(), "product_detail_layout").equals("1")) {
                                        detailIntent = new Intent(getApplicationContext().getApplicationContext(), ProductdetailActivity.class);
                                    } else if (SharedPreference.getInstance().getString(getApplicationContext().getApplicationContext(), "product_detail_layout").equals("2")) {
                                        detailIntent = new Intent(getApplicationContext().getApplicationContext(), ProductsDetailsSecond.class);
                                    } else if (SharedPreference.getInstance().getString(getApplicationContext().getApplicationContext(), "product_detail_layout").equals("3")) {
                                        detailIntent = new Intent(getApplicationContext().getApplicationContext(), ProductsDetailsThird.class);
                                    } else if (SharedPreference.getInstance().getString(getApplicationContext().getApplicationContext(), "product_detail_layout").equals("4")) {
                                        detailIntent = new Intent(getApplicationContext().getApplicationContext(), ProductsDetailsFourth.class);
                                    } else if (SharedPreference.getInstance().getString(getApplicationContext().getApplicationContext(), "product_detail_layout").equals("5")) {
                                        detailIntent = new Intent(getApplicationContext().getApplicationContext(), ProductDetailsFifthActivity.class);
                                    } else {
                                        detailIntent = new Intent(getApplicationContext().getApplicationContext(), ProductsDetailsThird.class);
                                    }
                                    // The SKU is passed both as this extra and through
                                    // AppConstants.mProductDetailDeepLink, set above.
                                    detailIntent.putExtra("sku", sku);
                                    detailIntent.putExtra("name", deepLinkURLKey);
                                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The start uses the application context, and Android requires
                                    // FLAG_ACTIVITY_NEW_TASK for a start from a non-activity
                                    // context.
                                    getApplicationContext().startActivity(detailIntent);


                                    // Only the product and order branches finish the splash; the
                                    // category and CMS branches leave it in the stack.
                                    finish();
                                } else if (jsonObj.getString("entity_type").equals("category")) {

                                    Intent productListIntent = new Intent(getApplicationContext(), ProductlistActivity.class);
                                    productListIntent.putExtra("activity_type", "category");
                                    productListIntent.putExtra("cat_id", jsonObj.getString("entity_id"));
                                    // The display name is the link without ".html"; for example
                                    // "shoes.html" becomes "shoes".
                                    productListIntent.putExtra("cat_name", deepLinkURLKey.replace(".html",""));
                                    productListIntent.putExtra("product_count", "0");
                                    productListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getApplicationContext().startActivity(productListIntent);
                                } else if (jsonObj.getString("entity_type").equals("cms-page")) {
                                    // CMS targets are looked up in the "cms_page" JSON saved
                                    // earlier; when that key is blank nothing is opened.
                                    if (SharedPreference.getInstance().getString(getApplicationContext(), "cms_page") != null && SharedPreference.getInstance().getString(getApplicationContext(), "cms_page").trim().length() > 0) {

                                        JSONArray mCmsPage = new JSONArray(SharedPreference.getInstance().getString(getApplicationContext(), "cms_page"));
                                        for (int i = 0; i < mCmsPage.length(); i++) {
                                            JSONObject jsonobject = mCmsPage.getJSONObject(i);
                                            boolean active_status = jsonobject.getBoolean("active");
                                            if (active_status) {
                                                // Only an active page whose "id" equals the reply's
                                                // "entity_id" opens; the first match stops the scan.
                                                if (jsonobject.getString("id").equals(jsonObj.getString("entity_id"))) {
                                                    Intent intent = new Intent(getApplicationContext(), CmsActivity.class);
                                                    intent.putExtra("title", jsonobject.getString("content_heading"));
                                                    intent.putExtra("content", jsonobject.getString("content"));
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    getApplicationContext().startActivity(intent);
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                } else if (jsonObj.getString("entity_type").equals("Order")) {
                                    // The order id is only saved here; MainActivity is started
                                    // next and the splash closes.
                                    SharedPreference.getInstance().saveString(SplashView.this, "order_deep_link", jsonObj.getString("order_id"));
                                    goHome();
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                            // A missing key in the reply also lands here, after any screen already
                            // opened stays in place.
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(final VolleyError error) {
                // Non-order links have already opened home, so only the order case needs a
                // fallback when the request fails.
                Log.e("DeepLink", "Error :" + error.toString());
                if (deepLinkURLKey.contains("salesorder") && !customerToken.equals("empty")) {
                    goHome();
                    finish();
                }

            }
        });


        // Adding the request starts it; the reply arrives later through one of the two listeners
        // above.
        mRequestQueue.add(mStringRequest);


    }

    /**
     * Starts MainActivity without finishing the splash; callers that need the splash closed call
     * finish themselves.
     */
    private void goHome() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void onDestroy() {
        // mRequestQueue exists only after a deep-link lookup, hence the null check before stopping
        // it.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }
}
