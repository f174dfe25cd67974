/*
 * Runs the app's home screen, which hosts the navigation drawer, a two-page pager, the home
 * fragment and the cart bootstrap. onCreate calls initilaizationLayout, which only when online
 * creates the controllers and database services, wires the views, reads the cached home-page
 * response to decide whether the local product tables are cleared, and starts the token, cart and
 * CMS requests. Those controllers answer through the public Success and Failure methods below,
 * which hide the progress indicator, refresh badges and the pager, and sometimes chain the next
 * request. State is shared mostly through SharedPreference strings, where "empty" is the code's
 * no-value marker, plus the static mainActivity and removecart fields.
 */
package com.lorvetro.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.ViewPagerAdapter;
import com.lorvetro.controllers.CategoryController;
import com.lorvetro.controllers.CheckoutController;
import com.lorvetro.controllers.CustomerController;
import com.lorvetro.controllers.LoginController;
import com.lorvetro.controllers.MyCartController;
import com.lorvetro.database.AttributeService;
import com.lorvetro.database.CurrencyService;
import com.lorvetro.database.CustomProductDetailService;
import com.lorvetro.database.LanguageService;
import com.lorvetro.database.MultipleLanguageService;
import com.lorvetro.database.OptionService;
import com.lorvetro.database.ProductdetailService;
import com.lorvetro.database.QuantityUpdateService;
import com.lorvetro.fragments.HomeFragment;
import com.lorvetro.fragments.MoreFragment;
import com.lorvetro.fragments.RootCategories;
import com.lorvetro.model.CmsPage;
import com.lorvetro.model.HomePage;
import com.lorvetro.model.customerModel.CustomerProfile;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.InternetCheck;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;
import com.kobakei.ratethisapp.RateThisApp;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this instance in onCreate so that other classes can reach the running activity; it
     * keeps pointing at the last created instance.
     */
    public static MainActivity mainActivity;
    public List<CmsPage> cmsList;
    public CustomerProfile customerProfile;
    public LanguageService mLangService;
    public CurrencyService mCurrencyService;
    public MultipleLanguageService mTranslationService;
    public QuantityUpdateService quantityUpdateService;
    public boolean isTitle;
    ViewPagerAdapter mViewPagerAdapter;
    /**
     * Shared across instances: loadCart sets it to true, and cartTotalSuccess uses it to skip the
     * added-to-cart snackbar once and then resets it to false.
     */
    public static boolean removecart = false;
    /**
     * These are final with constant initialisers, so they count as compile-time constants and can
     * be used as case labels in onRequestPermissionsResult.
     */
    public final int CALL_PERMISSIOM = 123, SCANNER = 124;
    /**
     * Equal to SCANNER (124), so any result under this code is handled by the camera branch of
     * onRequestPermissionsResult.
     */
    public final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = SCANNER;
    /**
     * This field is not final, so it cannot be a case label; onRequestPermissionsResult matches
     * the literal 204, and the two values must be changed together.
     */
    public int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 204;
    private ImageView mProfileImg, mCallImg, mMailImg, mChatImg, mQrCodeImg;
    private ViewPager mViewPager;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private TabLayout mTabLayout;

    private RelativeLayout mProfileLayout;
    private PlaceholderTextView mProfileName;

    private PlaceholderTextView mContactUs, mCategoryLabel, mMoreLabel;
    private CategoryController mCategoryController;
    private LinearLayout mMainLayout, mSupportLayout, mMainSearchLayout;
    private LoginController loginController;

    private ProductdetailService productdetailService;
    private CustomProductDetailService customProductDetailService;
    private AttributeService attributeService;
    private OptionService optionService;
    private CheckoutController checkOutController;
    private MyCartController myCartController;

    private CustomerController customerController;
    private EditText mSearchEdit;
    private PlaceholderTextView mSignInSignUp;
    /**
     * Read only once, in onCreate, so the notification icon and onResume work from the login state
     * at the time the activity was created.
     */
    String mCustomerToken = "";
    private Dialog detailsAlert;
    private PlaceholderTextView alertBodyText, cancelBut, okBut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set before any other setup so that controllers created later in initilaizationLayout can
        // already reach this instance through the static field.
        mainActivity = MainActivity.this;
        initToolBar();
        sendGoogleAnalytics("App Home Screen"); //Google Analytics
        initNetworkError();
        mApplogoLayout.setVisibility(View.VISIBLE);
        // Must be read before initilaizationLayout, because that method uses the token to choose
        // between the customer and guest cart paths.
        mCustomerToken = SharedPreference.getInstance().getString(this, "customer_token");
        initilaizationLayout();

        // The rating prompt is set up only when the app-wide flag is on; the library decides for
        // itself whether the dialog actually appears on this launch.
        if (AppConstants.isRateUs) {
            RateThisApp.Config config = new RateThisApp.Config(2, 4);
            config.setUrl("https://play.google.com/store/apps/details?id=com.prestashopemc&hl=en");
            RateThisApp.init(config);
            RateThisApp.onCreate(this);
            RateThisApp.showRateDialogIfNeeded(this);
        }
    }

    private void initSearchLayout() {
        mSearchIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Offline, initilaizationLayout has not looked up the drawer views nor made the
        // controllers; its retry runs it again.
        if (customerController == null) {
            return;
        }
        setupViewPager();
        // The unread-notification count is requested only for a signed-in customer; its answer
        // arrives in countSuccess, which shows or hides the badge.
        if (!mCustomerToken.equals("empty")) {
            //GetNotificationCount from customer
            customerController.getUnReadNotificationCount();
        }
        profileLoader();
        cartCount();
        // When local product storage is switched off ("0"), all four product tables are emptied on
        // every resume, so no stale product data survives a trip back to this screen.
        if (SharedPreference.getInstance().getString(this, "product_from_local_storage").equals("0")) {
            productdetailService.deleteServiceRecord();
            attributeService.deleteAttributeValues();
            customProductDetailService.deleteCustomProductDetailsRecord();
            optionService.deleteOptions();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when the activity comes back from being stopped, so returning from
        // another screen re-checks connectivity and reloads the home fragment.
        refreshActivity();
    }

    /**
     * Builds the whole screen, but only when online; offline it shows the network-error layout and
     * leaves every controller and most view fields null, which is why onResume bails out early.
     * The retry button calls this method again, so the online branch must tolerate running after a
     * failed first attempt.
     */
    private void initilaizationLayout() {
        mMainLayout = findViewById(R.id.main_layout);
        staticHomePage();
        // The main layout is looked up before this check because the offline branch hides it.
        if (InternetCheck.isInternetOn(MainActivity.this)) {
            iOSProgressShow();

            networkLayout.setVisibility(View.GONE);
            mMainLayout.setVisibility(View.VISIBLE);

            mNotificationImage.setVisibility(View.GONE);

            mCartIcon.setVisibility(View.VISIBLE);
            mSearchIcon.setVisibility(View.VISIBLE);

            loginController = new LoginController(this);
            mLangService = new LanguageService(this);
            mCurrencyService = new CurrencyService(this);
            mTranslationService = new MultipleLanguageService(this);
            mCategoryController = new CategoryController(this);
            quantityUpdateService = new QuantityUpdateService(this);

            productdetailService = new ProductdetailService(this);
            customProductDetailService = new CustomProductDetailService(this);
            attributeService = new AttributeService(this);

            checkOutController = new CheckoutController(this);

            optionService = new OptionService(this);

            myCartController = new MyCartController(this);
            customerController = new CustomerController(this);


            mProfileName = (PlaceholderTextView) findViewById(R.id.profile_name);

            mSignInSignUp = (PlaceholderTextView) findViewById(R.id.signIn_signUp);
            mProfileImg = (ImageView) findViewById(R.id.profile_image);

            mViewPager = (ViewPager) findViewById(R.id.viewpager);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer);

            mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
            mProfileLayout = (RelativeLayout) findViewById(R.id.profile_layout);
            mContactUs = (PlaceholderTextView) findViewById(R.id.contact_us);

            mCallImg = (ImageView) findViewById(R.id.call_img);
            mMailImg = (ImageView) findViewById(R.id.msg_img);
            mChatImg = (ImageView) findViewById(R.id.chat_img);
            mSupportLayout = (LinearLayout) findViewById(R.id.support_layout);

            mSearchEdit = (EditText) findViewById(R.id.search_edit);
            mMainSearchLayout = (LinearLayout) findViewById(R.id.main_page_search_layout);

            mQrCodeImg = findViewById(R.id.qr_img);

            mCategoryLabel = findViewById(R.id.category_label);
            mMoreLabel = findViewById(R.id.more_label);

            // An input type of 0 stops the keyboard from opening, so the search box acts as a
            // button whose click opens the recent-search screen in onClick.
            mSearchEdit.setInputType(0);
            mSearchEdit.setHint(AppConstants.getTextString(getApplicationContext(), AppConstants.searchPlaceHolderText));
            mQrCodeImg.setImageDrawable(CustomBackground.customDrawable(getApplicationContext(), R.drawable.ic_qr_icon, CustomBackground.mQrImageColour));
            // The pager gets exactly two pages, categories then more, and their titles come from
            // the translated text table; the tab layout takes its tabs from this adapter.
            mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            mViewPagerAdapter.addFragment(new RootCategories(), AppConstants.getTextString(this, AppConstants.categoryText));
            mViewPagerAdapter.addFragment(new MoreFragment(), AppConstants.getTextString(this, AppConstants.moreText));
            mViewPager.setAdapter(mViewPagerAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
            // Pager swipes move the tab indicator here, while tabSelectedListener moves the pager
            // when a tab is tapped, so the two stay in step both ways.
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
            mTabLayout.addOnTabSelectedListener(tabSelectedListener);
            mProfileLayout.setOnClickListener(this);

            mCallImg.setOnClickListener(this);
            mMailImg.setOnClickListener(this);
            mChatImg.setOnClickListener(this);

            mSearchIcon.setOnClickListener(this);
            mNotificationImage.setOnClickListener(this);
            mSearchEdit.setOnClickListener(this);

            mQrCodeImg.setOnClickListener(this);


            mMainSearchLayout.setBackgroundColor(Color.parseColor(CustomBackground.mThemeColor));
            mSearchEdit.setTypeface(robotoRegular);

            // The drawer and fragment must be set up before the text and font helpers run, since
            // setCustomFont and customTextProperties walk the tab views that setupWithViewPager
            // has just created.
            initDrawerLayout();
            loadFragment();
            customTextProperties();
            iconColors(true);

            initSearchLayout();
            setCustomFont();
            iconsCustomColor();
            setupViewPager();

            String orderDeepLink = SharedPreference.getInstance().getString(MainActivity.this, "order_deep_link");
            // The deep-link order id is used once: it is overwritten with an empty string before
            // the order screen is started, so a later run does not open it again.
            if (orderDeepLink != null && !orderDeepLink.equalsIgnoreCase("empty") && !orderDeepLink.equals("")) {
                SharedPreference.getInstance().saveString(MainActivity.this, "order_deep_link", "");
                Intent myOrderIntent = new Intent(MainActivity.this, MyOrderdetails.class);
                myOrderIntent.putExtra("orderId", orderDeepLink);
                myOrderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myOrderIntent);
            }

            //qrcode_scanner_status: we consider QRcode/scanner only if qrcode_scanner_status == true
            if (SharedPreference.getInstance().getString(MainActivity.this, "qrcode_scanner_status") != null && SharedPreference.getInstance().getString(MainActivity.this, "qrcode_scanner_status").equalsIgnoreCase("true")) {
                mQrCodeImg.setVisibility(View.VISIBLE);
            } else {
                mQrCodeImg.setVisibility(View.GONE);
            }

            // The app-version check answers through appUpdateSuccess, which compares the installed
            // version name with the server's value.
            iOSProgressShow();
            loginController.checkAppversion();
            String homePageResponse = SharedPreference.getInstance().getString(MainActivity.this, "homePageResponse");

            // The cached home-page JSON must contain a "result" object with a "category" field; if
            // any key is missing or the text is not valid JSON, the catch hides the progress
            // indicator and the rest of this block, including the nav colour, is skipped.
            try {
                JSONObject homePageObj = new JSONObject(homePageResponse);
                JSONObject result = homePageObj.getJSONObject("result");

                SharedPreference.getInstance().saveString(MainActivity.this, "root_category", result.getString("category"));

                // Both versions fall back to "1" when the field is null or blank, so
                // productVersionSuccess always receives a non-empty string.
                String productVersion = "1";
                if (!result.isNull("emc_product_version") && result.getString("emc_product_version").toString().trim().length() != 0) {
                    productVersion = result.getString("emc_product_version");
                }
                String homeVersion = "1";
                if (!result.isNull("emc_homepage_version") && result.getString("emc_homepage_version").toString().trim().length() != 0) {
                    homeVersion = result.getString("emc_homepage_version");
                }

                // With local product storage on ("1"), the tables are kept unless the product
                // version changed; with any other value they are cleared right away.
                if (SharedPreference.getInstance().getString(MainActivity.this, "product_from_local_storage").equals("1")) {
                    productVersionSuccess(productVersion);
                } else {
                    productdetailService.deleteServiceRecord();
                    attributeService.deleteAttributeValues();
                    customProductDetailService.deleteCustomProductDetailsRecord();
                    optionService.deleteOptions();
                }

                String homeOldVersion = SharedPreference.getInstance().getString(MainActivity.this, "home_version");
                SharedPreference.getInstance().saveString(MainActivity.this, "home_version", homeVersion);

                // The drawer header gets the stored colour only when one was saved;
                // Color.parseColor throws on a malformed value, and that throw is caught by the
                // catch below.
                if (!SharedPreference.getInstance().getString(this, "nav_bg_color").equals("empty")) {
                    mProfileLayout.setBackgroundColor(Color.parseColor(SharedPreference.getInstance().getString(this, "nav_bg_color")));
                }

                mSearchIcon.setOnClickListener(this);
                mNotificationImage.setOnClickListener(this);
                mMainSearchLayout.setBackgroundColor(Color.parseColor(CustomBackground.mThemeColor));
            } catch (Exception e) {
                iOSProgressHide();
                e.printStackTrace();
            }

            // Storage write permission is requested up front; whatever the user answers, the
            // result comes back under code 204, where the profile picture is reloaded.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }

            // After a language or currency change, the three cached tables are wiped once and the
            // flag is reset, so this runs only on the first launch after the change.
            if (SharedPreference.getInstance().getBoolean(this, "isLangCurrency")) {
                try {
                    mTranslationService.deleteMultipleLanguage();
                    mLangService.deleteLanguage();
                    mCurrencyService.deleteCurrency();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SharedPreference.getInstance().saveBoolean(this, "isLangCurrency", false);
                AppConstants.staticHomepage(this);
            }

            Log.e("guest", "token  " + SharedPreference.getInstance().getString(this, "guest_token"));
            // Cart bootstrap. A customer fetches the cart id directly. A guest with no token first
            // gets one through guestToken, whose success calls getCartId. A guest with a token but
            // no cart id fetches the id. Otherwise only the cart total is refreshed.
            if (!mCustomerToken.equals("empty")) {
                loginController.getCartId();
            } else {
                if (SharedPreference.getInstance().getString(this, "guest_token").equals("empty")) {
                    loginController.guestToken();
                } else {
                    if (SharedPreference.getInstance().getString(this, "cart_id").equals("empty")) {
                        loginController.getCartId();
                    } else {
                        myCartController.getCartTotal();
                    }
                }
            }
            customerController.getCmsPageList();
        } else {
            iOSProgressHide();

            mMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            // Each retry replaces the click listener and runs the whole setup again, so the online
            // branch is reached only once the connection is back.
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
     * Fills the drawer header: a stored customer shows a greeting with first and last name and
     * hides the sign-in link, while a guest sees the welcome text and the sign-in prompt.
     */
    private void profileLoader() {
        CustomBackground.setMenuTextProperties(mCategoryLabel, AppConstants.getTextString(this, AppConstants.categoryText), robotoMedium);

        CustomBackground.setMenuTextProperties(mMoreLabel, AppConstants.getTextString(this, AppConstants.moreText), robotoMedium);

        String customerInfo = SharedPreference.getInstance().getString(MainActivity.this, "customer_info");

        if (!customerInfo.equals("empty")) {
            customerProfile = MyApplication.getGsonInstance().fromJson(customerInfo, CustomerProfile.class);
            // The picture comes from its own preference and overwrites whatever was stored inside
            // customer_info, so picture updates only need to touch that one key.
            customerProfile.setProfilePicture(SharedPreference.getInstance().getString(MainActivity.this, "profile_picture"));

            mSignInSignUp.setVisibility(View.GONE);
            mProfileName.setText(AppConstants.getTextString(MainActivity.this, AppConstants.hiText) + ", " + customerProfile.getFirstname() + " " + customerProfile.getLastname());

            // The literal string "null" and blank values are treated as no picture; the default
            // menu image stays until Picasso finishes loading, and fit() scales the image to the
            // view's size.
            if (!customerProfile.getProfilePicture().equals("null") && customerProfile.getProfilePicture().trim().length() > 0) {
                Picasso.with(MainActivity.this).load(AppConstants.mProfileImageBaseUrl + customerProfile.getProfilePicture()).placeholder(R.drawable.menu_profile).fit().into(mProfileImg);
            }
        } else {
            CustomBackground.setTextPropertyWithColor(mProfileName, AppConstants.getTextString(this, AppConstants.welcomeGuestText), robotoMedium, CustomBackground.mTextColor);
            CustomBackground.setTextPropertyWithColor(mSignInSignUp, AppConstants.getTextString(this, AppConstants.signInSignUpText), robotoLight, CustomBackground.mWhiteColor);
            mSignInSignUp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also refreshes the cart badge first, so each reload of the home fragment shows the current
     * count.
     */
    public void loadFragment() {
        cartCount();
        HomeFragment home = new HomeFragment();
        FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
        // This replaces rather than adds, so each call leaves a single HomeFragment in the
        // frame.
        transaction1.replace(R.id.frame_layout, home);
        // commitAllowingStateLoss lets this run even after the activity state has been saved, for
        // example from onRestart or a callback, without throwing IllegalStateException; the cost
        // is that the transaction may be lost if the activity is recreated.
        transaction1.commitAllowingStateLoss();
    }

    /**
     * Ties the drawer to the toolbar's hamburger icon. Opening and closing both hide the chat
     * button and invalidate the options menu so it is rebuilt for the new drawer state.
     */
    private void initDrawerLayout() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.open_drawer, R.string.closeDrawer) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                chatButton.setVisibility(View.GONE);
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                chatButton.setVisibility(View.GONE);
                supportInvalidateOptionsMenu();
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerToggle.setHomeAsUpIndicator(R.drawable.icon_cart);
        // syncState must come after the listener is added so the icon matches the drawer's current
        // open or closed state.
        mDrawerToggle.syncState();
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawers();
    }

    /**
     * The tab labels are not exposed by TabLayout, so the code walks its first child (the tab
     * strip) and each tab view and sets the font on every TextView it finds; a change in
     * TabLayout's internal view tree would make these casts fail.
     */
    private void setCustomFont() {
        mProfileName.setTypeface(robotoMedium);
        mSignInSignUp.setTypeface(robotoLight);

        ViewGroup vg = (ViewGroup) mTabLayout.getChildAt(0);
        int vgTabCount = vg.getChildCount();
        for (int j = 0; j < vgTabCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(robotoRegular);
                }
            }
        }
    }

    private void setupViewPager() {

        // Both panes of the drawer's pager are rebuilt (their views made again from the stored
        // categories and CMS pages), so repeated calls from onResume and the network callbacks
        // keep one fragment per page.
        if (mViewPagerAdapter != null) {
            mViewPagerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Sets the contact-us text and a default guest greeting; profileLoader, called from onResume,
     * later replaces the greeting for a signed-in customer.
     */
    private void customTextProperties() {
        CustomBackground.setTextPropertyWithColor(mContactUs, AppConstants.getTextString(this, AppConstants.contactUsText), proximanovaAltRegular, CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mProfileName, AppConstants.getTextString(this, AppConstants.helloText) + ", " + AppConstants.getTextString(this, AppConstants.welcomeGuestText),
                robotoMedium, CustomBackground.mTextColor);
        CustomBackground.setTextPropertyWithColor(mSignInSignUp, AppConstants.getTextString(this, AppConstants.signInSignUpText), robotoLight, CustomBackground.mWhiteColor);

        ViewGroup vg = (ViewGroup) mTabLayout.getChildAt(0);
        int vgTabCount = vg.getChildCount();
        for (int j = 0; j < vgTabCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(robotoRegular);
                }
            }
        }
    }

    /**
     * Tints the toolbar icon and the three contact icons, lays the support row out horizontally
     * and gives each icon the shared contact-us background colour.
     */
    private void iconsCustomColor() {
        mSearchIcon.setImageDrawable(CustomBackground.customDrawable(MainActivity.this, R.drawable.home_notification, CustomBackground.mTintColor));
        mSupportLayout.setOrientation(LinearLayout.HORIZONTAL);
        if (!"0".equals("0") && !"0".isEmpty()) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            layoutParams.setMargins(0, 10, 0, 10);
            mSupportLayout.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams contactLayoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.more_fragment_img), (int) getResources().getDimension(R.dimen.more_fragment_img), 0.33f);
            mChatImg.setVisibility(View.VISIBLE);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.more_fragment_img), (int) getResources().getDimension(R.dimen.more_fragment_img));

            LinearLayout.LayoutParams contactLayoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.more_fragment_img), (int) getResources().getDimension(R.dimen.more_fragment_img));
        }

        mCallImg.setImageDrawable(CustomBackground.customDrawable(MainActivity.this, R.drawable.ic_phone_contact, CustomBackground.mBlackColor));

        mMailImg.setImageDrawable(CustomBackground.customDrawable(MainActivity.this, R.drawable.ic_message_contact, CustomBackground.mBlackColor));
        mChatImg.setImageDrawable(CustomBackground.customDrawable(MainActivity.this, R.drawable.ic_chat_contact, CustomBackground.mBlackColor));
        CustomBackground.setmContactUsIconBgColor(mCallImg);
        CustomBackground.setmContactUsIconBgColor(mMailImg);
        CustomBackground.setmContactUsIconBgColor(mChatImg);
    }

    /**
     * Tapping a tab moves the pager to that page and restyles all tabs; an unselected tab also
     * resets the tab layout's background to white. Reselecting a tab does nothing.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            mViewPager.setCurrentItem(tab.getPosition());
            CustomBackground.setTablayoutProperties(MainActivity.this, mTabLayout);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            CustomBackground.setTablayoutProperties(MainActivity.this, mTabLayout);
            mTabLayout.setBackgroundColor(Color.parseColor(CustomBackground.mWhiteColor));
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Set when the call icon is tapped and read later by callIntent, including after the
     * permission dialog returns, so it must be set before any call path runs.
     */
    private String mPhoneNumber;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_layout:
                closeDrawer();
                closeDrawer();

                if (!SharedPreference.getInstance().getString(MainActivity.this, "customer_token").equals("empty")) {
                    // A signed-in user goes to the business profile editor when a "business" value
                    // is stored, and to the normal profile editor otherwise.
                    Intent editProfileIntent = new Intent(MainActivity.this, SharedPreference.getInstance().getString(MainActivity.this, "business").equals("empty") ? EditprofileActivity.class : BusinessProfileEditActivity.class);
                    startActivity(editProfileIntent);
                } else {
                    callLogin();
                }
                eventGoogleAnalytics("Profile", "View");
                break;
            case R.id.call_img:
                mPhoneNumber = SharedPreference.getInstance().getString(this, "call_back_number");
                closeDrawer();
                // A stored number of "0" means no call-back number is set, so the user gets an
                // error snackbar and no dialler is opened.
                if (!mPhoneNumber.equals("0")) {
                    // On API 23 and above the runtime CALL_PHONE permission is checked first; on
                    // older versions the permission is granted at install, so the call starts
                    // directly.
                    if (isLollipop()) {
                        loadPermissions();
                    } else {
                        callIntent();
                        eventGoogleAnalytics("Customer care", "Call option");
                    }
                } else {
                    snackBar(AppConstants.getTextString(MainActivity.this, AppConstants.phoneNumberErrorAlertText));
                }
                break;

            case R.id.msg_img:
                closeDrawer();
                Intent contactUsMsg = new Intent(MainActivity.this, ContactUsActivity.class);
                startActivity(contactUsMsg);
                break;

            case R.id.search_icon:
                // The notification list here is gated on a stored customer_info profile, not on
                // the token field used by the notification icon.
                if (!SharedPreference.getInstance().getString(MainActivity.this, "customer_info").equals("empty")) {
                    Intent intent = new Intent(MainActivity.this, NotificationList.class);
                    startActivity(intent);
                    eventGoogleAnalytics("Alerts", "Push notification lists");
                } else {
                    if (!SharedPreference.getInstance().getString(MainActivity.this, "customer_info").equals("empty")) {
                        Intent intent = new Intent(MainActivity.this, NotificationList.class);
                        startActivity(intent);
                        eventGoogleAnalytics("Alerts", "Push notification lists");
                    } else {
                        callLogin();
                    }
                }
                break;
            case R.id.notification_icon:
                // Uses the token read in onCreate, so signing in on another screen does not change
                // this branch until the activity is created again.
                if (!mCustomerToken.equals("empty")) {
                    Intent intent = new Intent(MainActivity.this, NotificationList.class);
                    startActivity(intent);
                    eventGoogleAnalytics("Alerts", "Push notification lists");
                } else {
                    callLogin();
                }
                break;
            case R.id.search_edit:
                Intent intent = new Intent(getApplicationContext(), RecentSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.qr_img:
                // API 22 and below have no runtime permissions, so the scanner opens directly;
                // newer versions go through the camera permission check.
                if (Build.VERSION.SDK_INT <= 22) {
                    startActivity(new Intent(getApplicationContext(), QrcodeBarcode.class));
                } else {
                    loadQRPermissions();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dials mPhoneNumber with ACTION_CALL. If CALL_PHONE has not been granted it returns without
     * doing anything, so a denied permission leads to no call and no message.
     */
    private void callIntent() {
        Intent callintent = new Intent(Intent.ACTION_CALL);
        callintent.setData(Uri.parse("tel:" + mPhoneNumber));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(callintent);
    }

    /**
     * True only on API 23 and above, the versions that ask for permissions at run time.
     */
    private boolean isLollipop() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Opens the scanner right away when the camera permission is held; otherwise it asks for it
     * under SCANNER, and onRequestPermissionsResult opens the scanner once the user grants it.
     */
    private void loadQRPermissions() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    SCANNER);
        } else {
            startActivity(new Intent(MainActivity.this, QrcodeBarcode.class));
        }
    }

    /**
     * Starts the call when CALL_PHONE is already granted. If the user denied it before, a dialog
     * explains why it is needed and its Yes button asks again; otherwise the system request
     * appears directly. Both requests return under CALL_PERMISSIOM.
     */
    private void loadPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setTitle(AppConstants.getTextString(MainActivity.this, AppConstants.permissionNecessaryText));
                builder.setMessage(AppConstants.getTextString(MainActivity.this, AppConstants.callPermissionText));
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.CALL_PHONE}, CALL_PERMISSIOM);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, CALL_PERMISSIOM);
            }
        } else {
            callIntent();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CALL_PERMISSIOM:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callIntent();
                }
                break;
            case SCANNER:
                if (requestCode == SCANNER && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent barcodeIntent = new Intent(MainActivity.this, QrcodeBarcode.class);
                    startActivity(barcodeIntent);
                }
                break;
            // The write-storage answer is not checked; the picture is reloaded either way when a
            // profile with a usable picture path is loaded.
            case 204:
                if (customerProfile != null && !customerProfile.getProfilePicture().equals("null") && customerProfile.getProfilePicture().trim().length() > 0) {
                    Picasso.with(MainActivity.this).load(AppConstants.mProfileImageBaseUrl + customerProfile.getProfilePicture()).placeholder(R.drawable.menu_profile).fit().into(mProfileImg);
                }
                break;
        }
    }

    /**
     * After the root categories arrive, the category version is requested again and the pager is
     * refreshed so the categories page shows the new data.
     */
    public void rootCategorySuccess() {
        iOSProgressHide();
        mCategoryController.getCategoryVersion();
        setupViewPager();
    }

    /**
     * Hides the progress indicator and shows the controller's error text as given.
     */
    public void rootCategoryFailure(String failureResponse) {
        iOSProgressHide();
        snackBar(failureResponse);
    }

    private void staticHomePage() {

        String mHomePageResponse = SharedPreference.getInstance().getString(this, "homePageList");
        HomePage homePageModel = MyApplication.getGsonInstance().fromJson(mHomePageResponse, HomePage.class);
    }

    /**
     * Re-checks connectivity each time. Offline it shows the error layout with a retry that calls
     * this method again; online it restores the main layout and reloads the home fragment.
     */
    public void refreshActivity() {
        if (!InternetCheck.isInternetOn(MainActivity.this)) {
            mMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshActivity();
                }
            });
        } else {
            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            loadFragment();
        }
    }

    /**
     * The token itself is not used here; a guest always needs a cart id next, so the id is fetched
     * at once.
     */
    public void guestTokenSuccess(String mToken) {
        loginController.getCartId();
    }

    /**
     * The last step of the guest bootstrap, so only the progress indicator needs clearing.
     */
    public void guestIdSuccess() {
        iOSProgressHide();
    }

    public void guestTokenFailure(String errorMsg) {
        iOSProgressHide();
        snackBar(errorMsg);
    }

    /**
     * Clears the product tables only when the version differs from a previously stored one.
     * Example: stored "3", received "4" clears and saves "4"; stored "empty" on the first run just
     * saves "4"; stored "4", received "4" keeps the tables. The new version is saved in every
     * case.
     */
    public void productVersionSuccess(String mMobileProductVersion) {

        String mOldProductVersion = SharedPreference.getInstance().getString(this, "old_product_version");

        if (!mMobileProductVersion.equals(mOldProductVersion) && !mOldProductVersion.equals("empty")) {

            SharedPreference.getInstance().saveString(this, "old_product_version", mMobileProductVersion);
            productdetailService.deleteServiceRecord();
            attributeService.deleteAttributeValues();
            customProductDetailService.deleteCustomProductDetailsRecord();
            optionService.deleteOptions();


        } else {
            SharedPreference.getInstance().saveString(this, "old_product_version", mMobileProductVersion);
        }
    }

    public void categoryVersionSuccess(String mCategoryVersion) {

        // Double-quote characters are stripped before the comparison, so a raw value such as
        // "\"5\"" is stored and compared as 5.
        String replaceSlash = mCategoryVersion.replace("\"", "");
        String mOldCategoryVersion = SharedPreference.getInstance().getString(this, "old_category_version");
        // A changed version saves the new value and reloads the root categories, whose success
        // asks for the category version again; on that second pass the stored value matches, so
        // the else branch goes on to the product version and hides the progress indicator.
        if (!replaceSlash.equals(mOldCategoryVersion) && !mOldCategoryVersion.equals("empty")) {
            SharedPreference.getInstance().saveString(this, "old_category_version", replaceSlash);
            mCategoryController.rootCategories();
        } else {
            SharedPreference.getInstance().saveString(this, "old_category_version", replaceSlash);
            mCategoryController.getProductVersion();
            setupViewPager();
            iOSProgressHide();
        }
    }

    /**
     * The added-to-cart snackbar is shown unless loadCart raised removecart just before; in that
     * case the flag is cleared, so only one total refresh is silent.
     */
    public void cartTotalSuccess() {
        iOSProgressHide();
        cartCount();
        if (!removecart) {
            snackBar(AppConstants.getTextString(MainActivity.this, AppConstants.addedCartText));
        } else {
            removecart = false;
        }
    }

    /**
     * A response of 1 shows the added-to-cart message; any other value shows the other add-to-cart
     * text.
     */
    public void cartSuccess(int response) {
        iOSProgressHide();
        cartCount();
        if (response == 1) {
            snackBar(AppConstants.getTextString(MainActivity.this, AppConstants.addedCartText));
        } else {
            snackBar(AppConstants.getTextString(MainActivity.this, AppConstants.itemAddtoCartText));
        }
    }

    /**
     * Generic failure path for controller calls: clears the progress indicator and shows the error
     * text.
     */
    public void failureResponse(String failureResponse) {
        iOSProgressHide();
        snackBar(failureResponse);
    }

    /**
     * Marks the next cart-total callback as silent. When the current cart id differs from the last
     * one linked to an address, and there is no guest token (a customer session), the new id is
     * sent to the checkout controller first; the total is fetched in every case.
     */
    public void loadCart() {
        removecart = true;
        if (!(SharedPreference.getInstance().getString(this, "old_cart_id")
                .equals(SharedPreference.getInstance().getString(this, "cart_id"))) &&
                SharedPreference.getInstance().getString(MainActivity.this, "guest_token").equals("empty")) {
            checkOutController.newCartIdAddressCall(SharedPreference.getInstance().getString(this, "cart_id"));
        }
        myCartController.getCartTotal();
    }

    /**
     * Records the linked cart id, so loadCart skips the address call until the cart id changes
     * again.
     */
    public void cartIdAddressSuccess() {
        SharedPreference.getInstance().saveString(this, "old_cart_id", SharedPreference.getInstance().getString(this, "cart_id"));
    }

    public void cartIdAddressFailure() {
    }

    /**
     * CMS pages feed the "more" pane, so the pager is refreshed on success and on failure alike,
     * and it always shows whatever data is at hand.
     */
    public void cmsSuccess() {
        setupViewPager();
    }

    public void cmsFailure(String cmsFailure) {
        setupViewPager();
    }

    /**
     * A new dialog is built on each call. The transparent window background lets the layout's own
     * background show, and setCancelable(false) means only the two buttons can close it; the OK
     * button also opens the address screen.
     */
    public void showDetailsAlertdialog() {
        detailsAlert = new Dialog(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.alert_dialog, null);

        okBut = dialogView.findViewById(R.id.okbut);
        cancelBut = dialogView.findViewById(R.id.cancelbut);
        alertBodyText = dialogView.findViewById(R.id.bodytext);
        View lineView = dialogView.findViewById(R.id.lineview);

        detailsAlert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        detailsAlert.setContentView(dialogView);
        detailsAlert.setCancelable(false);
        detailsAlert.show();

        CustomBackground.setTextProperties(okBut, AppConstants.getTextString(MainActivity.this, AppConstants.updateNow), robotoMedium);
        CustomBackground.setTextProperties(cancelBut, AppConstants.getTextString(MainActivity.this, AppConstants.remindLaterText), robotoMedium);
        CustomBackground.setTextProperties(alertBodyText, AppConstants.getTextString(MainActivity.this, AppConstants.addressDetailsText), robotoRegular);

        okBut.setTextColor(Color.parseColor(CustomBackground.mBlackColor));
        cancelBut.setTextColor(Color.parseColor(CustomBackground.mRedColor));
        alertBodyText.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor));
        lineView.setBackgroundColor(Color.parseColor(CustomBackground.mThemeColor1));

        okBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailsAlert.dismiss();
                Intent intent = new Intent(MainActivity.this, MyAddress.class);
                startActivity(intent);
            }
        });

        cancelBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailsAlert.dismiss();
            }
        });
    }

    /**
     * A count of exactly "0" hides the badge; any other string is shown as it is in the circular
     * badge.
     */
    public void countSuccess(String mCount) {
        if (!mCount.equals("0")) {
            mnotificationText.setVisibility(View.VISIBLE);
            CustomBackground.setCartCircle(mnotificationText);
            mnotificationText.setText(mCount);
        } else {
            mnotificationText.setVisibility(View.GONE);
        }
    }

    /**
     * Any difference from the installed version name opens the update dialog, whether the server's
     * version is older or newer, because the strings are compared exactly: "2.1" against "2.1.0"
     * counts as different. A failed package lookup is only logged.
     */
    public void appUpdateSuccess(final String appVersion) {
        Log.e("appversion", "" + appVersion);

        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            if (!version.equals(appVersion)) {
                showAppUpdatedialog();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Goes to the launcher's home screen instead of calling super, so this activity is not
     * finished and stays in its task for the next launch.
     */
    @Override
    public void onBackPressed() {

        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(a);
    }

    public void homeSuccess(String response) {

    }

    public void homeFailure(String homeFailure) {

    }
}
