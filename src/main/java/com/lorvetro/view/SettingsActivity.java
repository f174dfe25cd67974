/*
 * Lets the user switch the store within the current store group, toggle push notifications and
 * share an invite text, on a screen built only while a network connection is present. onCreate
 * sets up the toolbar and hands off to initilaizationLayout, which binds views, restores the saved
 * push state and fills the store-language spinner from the cached store configuration JSON.
 * Choosing a row whose store code differs from the saved one stores its values in fields and shows
 * a save label. Saving writes them to SharedPreference, clears cached product data and requests
 * the home page. Responses arrive through success, homeSuccess and homeProductSuccess, and the
 * last of these opens MainActivity; every failure handler hides the progress indicator and shows a
 * message.
 */
package com.lorvetro.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.CurrencyAdapter;
import com.lorvetro.adapters.LanguageAdapter;
import com.lorvetro.adapters.StoreAdapter;
import com.lorvetro.controllers.CustomerController;
import com.lorvetro.controllers.ProductsController;
import com.lorvetro.database.AttributeService;
import com.lorvetro.database.CurrencyService;
import com.lorvetro.database.CustomProductDetailService;
import com.lorvetro.database.LanguageService;
import com.lorvetro.database.OptionService;
import com.lorvetro.database.ProductdetailService;
import com.lorvetro.model.ConfigModel;
import com.lorvetro.model.Currency;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick, switched on view id, serves all rows that get this activity as listener. The public
 * methods after onDestroy handle the outcomes of the push, home page and home product requests
 * started here.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private Spinner mStoreSelection, mStoreLanguageSelection;
    private PlaceholderTextView mAlertLabel, mOthersLabel, mPushNotificationLabel, mCurrencyLabel, mLangLabel, mSelectLang, mSelectCurrency, mStoreLabel, mSaveLabel, mSelectedText, mStoreSelectionLabel, mStoreLanguageSelectionLabel, mInviteLabel;
    private LinearLayout mPushLayout, mLangLayout, mCurrencyLayout, mUpLayout, mDownLayout, mInviteLayout;
    private View mHiddenPanel;
    private android.support.v7.widget.SwitchCompat mPushSwitch;
    private ProductsController productsController;
    private View mLineView;
    private RecyclerView mLangCurrencyList;
    private LanguageAdapter mLanguageAdapter;
    private CurrencyAdapter mCurrencyAdapter;
    public Button cancelBtn;
    /**
     * Lists handed to LanguageAdapter and CurrencyAdapter when the bottom panel opens for a
     * language or currency label.
     */
    private List<Language> mLanguages = new ArrayList<Language>();
    private List<Currency> mCurrency = new ArrayList<Currency>();
    /**
     * Mirrors the saved "isPush" flag when initilaizationLayout restores it.
     */
    private boolean mIsPush = false;
    private CustomerController customerController;
    private LanguageService mLanguageService;
    private CurrencyService mCurrencyService;
    /**
     * Store group ids already met while parsing the config, so each group is recorded once.
     */
    private List<String> mStoreList;
    private RelativeLayout mSettingMainLayout;
    /**
     * mStoreId through mIsoCode hold the values of the spinner row most recently reported as
     * selected; they reach SharedPreference only when the save label is clicked.
     */
    private int mStoreId;
    private int mWebsiteId;
    private String mLanguageName,mCurrencySymbol;
    /**
     * Holds the selected row's store code, which the selection listener compares with the saved
     * "store_code".
     */
    private String mSeletedStoreName;
    private String mMediaUrl;
    private String mStoreName;
    /**
     * Text placed in the share intent by the invite row.
     */
    private String mStoreGroupName, mCurrencyName, mIsoCode, inviteContent;
    private ProductdetailService productdetailService;
    private CustomProductDetailService customProductdetailService;
    private AttributeService attributeService;
    private OptionService optionService;
    private String mStoreGroupId;
    /**
     * Rows backing the store-language spinner, indexed by spinner position in its selection
     * listener.
     */
    private List<ConfigModel> storeLanguageModels;
    /**
     * Home page entries from the latest homeSuccess, scanned there for product SKUs.
     */
    private List<HomePageList> homePageLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initToolBar();
        sendGoogleAnalytics("Settings Screen");
        initNetworkError();
        // The cart icon is hidden but gets an NFC drawable here and, when online, a click handler
        // that opens NFCActivity.
        mCartIcon.setVisibility(View.GONE);
        mCartIcon.setImageDrawable(CustomBackground.customDrawable(SettingsActivity.this, R.drawable.ic_nfc, CustomBackground.mWhiteColor));
        // The title comes from AppConstants.getTextString, so it follows the configured localized
        // strings.
        mToolbarTitle.setText(AppConstants.getTextString(this, AppConstants.settingsText));
        mToolbarTitle.setVisibility(View.VISIBLE);
        // Found before initilaizationLayout because both of its branches toggle this layout's
        // visibility.
        mSettingMainLayout = (RelativeLayout) findViewById(R.id.setting_layout);
        inviteContent = "Check out ElitemCommerce for your smart phone. Download it today from, https://play.google.com/store/apps/details?id=com.lorvetro";
        initilaizationLayout();

    }

    /**
     * Builds the screen only when InternetCheck reports a connection; otherwise it shows the
     * network layout, whose retry button calls this method again, so the full setup runs on the
     * first retry that finds a connection.
     */
    private void initilaizationLayout() {
        if (InternetCheck.isInternetOn(this)) {
            mSettingMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            // These services are used by the save handler to delete cached product, custom
            // product, attribute and option records.
            productdetailService = new ProductdetailService(this);
            customProductdetailService = new CustomProductDetailService(this);
            attributeService = new AttributeService(this);
            optionService = new OptionService(this);
            mLanguageService = new LanguageService(this);
            mCurrencyService = new CurrencyService(this);
            customerController = new CustomerController(this);
            productsController = new ProductsController(this);
            mAlertLabel = (PlaceholderTextView) findViewById(R.id.alert_label);
            mOthersLabel = (PlaceholderTextView) findViewById(R.id.others_label);
            mPushNotificationLabel = (PlaceholderTextView) findViewById(R.id.push_notification_label);
            mCurrencyLabel = (PlaceholderTextView) findViewById(R.id.currency_label);
            mLangLabel = (PlaceholderTextView) findViewById(R.id.lang_label);
            mSelectLang = (PlaceholderTextView) findViewById(R.id.lang_selected);
            mSelectCurrency = (PlaceholderTextView) findViewById(R.id.currency_selected);
            mPushSwitch = (SwitchCompat) findViewById(R.id.switch_compat);
            mLangLayout = (LinearLayout) findViewById(R.id.lang_layout);
            mCurrencyLayout = (LinearLayout) findViewById(R.id.currency_layout);
            mLineView = (View) findViewById(R.id.alert_line_view);
            mPushLayout = (LinearLayout) findViewById(R.id.push_notification_layout);
            mStoreLabel = (PlaceholderTextView) findViewById(R.id.store_settings_label);
            mStoreSelectionLabel = (PlaceholderTextView) findViewById(R.id.store_label);
            mStoreLanguageSelectionLabel = (PlaceholderTextView) findViewById(R.id.store_sub_label);
            mSaveLabel = (PlaceholderTextView) findViewById(R.id.save_label);
            mStoreSelection = (Spinner) findViewById(R.id.store_list);
            mStoreLanguageSelection = (Spinner) findViewById(R.id.store_sub_list);
            mHiddenPanel = findViewById(R.id.hidden_layout);
            mUpLayout = (LinearLayout) findViewById(R.id.up_layout);
            mDownLayout = (LinearLayout) findViewById(R.id.down_layout);
            mSelectedText = (PlaceholderTextView) findViewById(R.id.selected_label);
            mLangCurrencyList = (RecyclerView) findViewById(R.id.lang_list_view);
            mInviteLayout = (LinearLayout) findViewById(R.id.invite_layout);
            mInviteLabel = (PlaceholderTextView) findViewById(R.id.invite_label);
            // The RecyclerView needs a layout manager before the adapters set in slideUpDown can
            // show rows.
            mLangCurrencyList.setLayoutManager(new LinearLayoutManager(this));
            cancelBtn = (Button) findViewById(R.id.hidden_cancel);

            // Runs after every view is found, since it sets text on each label.
            dynamicTextValue();

            mLangLayout.setOnClickListener(null);
            // Cancel, the up arrow, save and invite all route to this activity's onClick.
            cancelBtn.setOnClickListener(this);
            mUpLayout.setOnClickListener(this);
            mCurrencyLayout.setOnClickListener(null);
            mSaveLabel.setOnClickListener(this);
            mInviteLayout.setOnClickListener(this);


            // A saved "customerid" of "empty" means no signed-in customer, so the alert header,
            // its divider and the push row are hidden.
            if (SharedPreference.getInstance().getString(this, "customerid").equals("empty")) {
                mAlertLabel.setVisibility(View.GONE);
                mLineView.setVisibility(View.GONE);
                mPushLayout.setVisibility(View.GONE);
            }

            // When the saved flag is true the switch is styled and checked to match; when it is
            // false, the switch keeps the state the layout gives it.
            if (SharedPreference.getInstance().getBoolean(this, "isPush")) {
                mIsPush = SharedPreference.getInstance().getBoolean(this, "isPush");
                if (mIsPush) {
                    CustomBackground.setSwitchCompatProperties(mPushSwitch, true);
                    mPushSwitch.setChecked(true);
                } else {

                    CustomBackground.setSwitchCompatProperties(mPushSwitch, false);
                    mPushSwitch.setChecked(false);
                }
            }



            mCartIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent nfcIntent = new Intent(SettingsActivity.this, NFCActivity.class);
                    startActivity(nfcIntent);
                }
            });


            // Each toggle shows progress and sends the new state to pushEnableDiable; the saved
            // "isPush" flag changes only in success, so after a failure the preference keeps its
            // old value while the switch shows the new one.
            mPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    iOSProgressShow();

                    // Stays false unless the switch is checked, so turning it off sends false.
                    boolean push = false;
                    if (mPushSwitch.isChecked()) {
                        CustomBackground.setSwitchCompatProperties(mPushSwitch, true);
                        push = true;
                    } else {
                        CustomBackground.setSwitchCompatProperties(mPushSwitch, false);
                    }
                    customerController.pushEnableDiable(push);
                }
            });

            // Runs after mSaveLabel is bound, because the spinner listener set up in
            // setStoreValues changes the save label's visibility.
            setLangCurrencyName();
            setStoreValues();
        } else {
            // Offline: hide the settings content and show the retry screen instead.
            mSettingMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initilaizationLayout();
                }
            });
        }
    }

    /**
     * Applies localized text, typeface and color to each label through CustomBackground.
     */
    private void dynamicTextValue() {
        CustomBackground.setTextPropertyWithColor(mAlertLabel, AppConstants.getTextString(this, AppConstants.alertText), robotoMedium, CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mOthersLabel, AppConstants.getTextString(this, AppConstants.othersText), robotoMedium, CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mLangLabel, AppConstants.getTextString(this, AppConstants.languageText), robotoRegular, CustomBackground.mBlackColor);
        CustomBackground.setTextPropertyWithColor(mCurrencyLabel, AppConstants.getTextString(this, AppConstants.currencyText), robotoRegular, CustomBackground.mBlackColor);
        CustomBackground.setTextPropertyWithColor(mPushNotificationLabel, AppConstants.getTextString(this, AppConstants.pushNotificationText), robotoRegular, CustomBackground.mBlackColor);
        CustomBackground.setTextPropertyWithColor(mStoreLabel, AppConstants.getTextString(this, AppConstants.storeSettingsText), robotoMedium, CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mSaveLabel, AppConstants.getTextString(this, AppConstants.saveChangesText), robotoMedium, CustomBackground.mThemeColor);
        CustomBackground.setTextPropertyWithColor(mStoreSelectionLabel, AppConstants.getTextString(this, AppConstants.storeSelectionText), robotoRegular, CustomBackground.mBlackColor);
        String store = AppConstants.getTextString(this, AppConstants.storeLanguageSelectionText);
        // A blank or whitespace-only configured text, for example "  ", trims to length 0 and is
        // replaced by the literal "Language".
        if(store.trim().length() == 0){
            store = "Language";
        }
        else {
            store = AppConstants.getTextString(this, AppConstants.storeLanguageSelectionText);
        }

        CustomBackground.setTextPropertyWithColor(mStoreLanguageSelectionLabel, store, robotoRegular, CustomBackground.mBlackColor);
        CustomBackground.setTextPropertyWithColor(mInviteLabel, AppConstants.getTextString(this, AppConstants.inviteText), robotoRegular, CustomBackground.mBlackColor);
        // Gives the save label a theme-colored background on top of its theme-colored text.
        CustomBackground.setBackgroundText(mSaveLabel, CustomBackground.mThemeColor);
    }

    /**
     * Rebuilds the store-language spinner from the "config_details" JSON array saved in
     * SharedPreference.
     */
    private void setStoreValues() {
        mStoreList = new ArrayList<>();
        String config = SharedPreference.getInstance().getString(this, "config_details");

        List<ConfigModel> configModels = new ArrayList<>();
        List<ConfigModel> groupConfigModel = new ArrayList<>();

        try {
            // Every kept entry needs all the keys read below; a missing key throws JSONException,
            // which ends the loop and leaves only the models parsed before it.
            JSONArray jsonArray = new JSONArray(config);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                JSONObject ext = object.getJSONObject("extension_attributes");
                // Only entries whose store_group_id equals the saved "store_group_id" are kept;
                // with saved group "1" and entries in groups 1, 2 and 1, the spinner gets two
                // rows.
                if (ext.getString("store_group_id").equals(SharedPreference.getInstance().getString(this, "store_group_id"))) {
                    ConfigModel model = new ConfigModel();
                    model.setId(object.getInt("id"));
                    model.setStore_name(ext.getString("store_name"));
                    model.setStore_group_id(ext.getString("store_group_id"));
                    model.setStore_group_name(ext.getString("store_group_name"));
                    model.setCode(object.getString("code"));
                    model.setWebsiteId(object.getInt("website_id"));
                    model.setBaseCurrencyCode(object.getString("default_display_currency_code"));
                    model.setBaseMediaUrl(object.getString("base_media_url"));
                    // The same locale_first value feeds both the locale and the ISO code.
                    model.setLocale(ext.getString("locale_first"));
                    model.setIsoCode(ext.getString("locale_first"));
                    // Without base_currency_symbol, the currency code such as "EUR" is used as the
                    // symbol.
                    if (ext.has("base_currency_symbol")) {
                        model.setBaseCurrencySymbol(ext.getString("base_currency_symbol"));
                    } else {
                        model.setBaseCurrencySymbol(object.getString("default_display_currency_code"));
                    }

                    // Since every kept entry has the saved group id, mStoreList ends with at most
                    // one id and groupConfigModel with at most one model; configModels receives
                    // every kept entry.
                    if (!mStoreList.contains(ext.getString("store_group_id"))) {
                        mStoreList.add(ext.getString("store_group_id"));
                        groupConfigModel.add(model);
                    }
                    configModels.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        CustomBackground.setSpinnerProperties(mStoreSelection);
        CustomBackground.setSpinnerProperties(mStoreLanguageSelection);
        storeLanguageModels = new ArrayList<>();
        // The spinner rows are exactly the parsed configModels list.
        storeLanguageModels = configModels;

        StoreAdapter storeLanguageAdapter = new StoreAdapter(SettingsActivity.this, R.layout.spinner_text, storeLanguageModels, 2);
        mStoreLanguageSelection.setAdapter(storeLanguageAdapter);
        int color = Color.GRAY;
        // Tints the spinner background gray, drawing the filter color over the drawable.
        mStoreLanguageSelection.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        // Preselects the row whose code equals the saved store code; the loop does not break, so
        // if several rows match, the last one wins, and a null code skips preselection.
        String storeCode = SharedPreference.getInstance().getConfigString("store_code");
        if (storeCode != null) {
            for (int i = 0; i < storeLanguageModels.size(); i++) {
                if (storeLanguageModels.get(i).getCode().equals(storeCode)) {
                    mStoreLanguageSelection.setSelection(i);
                }
            }
        }

        // The store spinner gets a listener that reacts to nothing.
        mStoreSelection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Copies every value of the chosen row into the fields that save_label later writes out.
        mStoreLanguageSelection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Read on each selection, so the comparison always uses the currently saved code.
                String currentStoreCode = SharedPreference.getInstance().getConfigString("store_code");

                mSeletedStoreName = storeLanguageModels.get(position).getCode();
                mMediaUrl = storeLanguageModels.get(position).getBaseMediaUrl();
                mStoreId = storeLanguageModels.get(position).getId();
                mWebsiteId = storeLanguageModels.get(position).getWebsiteId();
                mLanguageName = storeLanguageModels.get(position).getLocale();
                mStoreGroupName = storeLanguageModels.get(position).getStore_group_name();
                mStoreGroupId = storeLanguageModels.get(position).getStore_group_id();
                mCurrencyName = storeLanguageModels.get(position).getBaseCurrencyCode();
                mCurrencySymbol = storeLanguageModels.get(position).getBaseCurrencySymbol();
                mIsoCode = storeLanguageModels.get(position).getIsoCode();

                // The save label shows only for a different store: with "en" saved, choosing "de"
                // shows it and choosing "en" again hides it.
                if (!currentStoreCode.equals(mSeletedStoreName)) {
                    mSaveLabel.setVisibility(View.VISIBLE);
                } else {
                    mSaveLabel.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Shows the saved language and currency names in light type.
     */
    private void setLangCurrencyName() {
        String language_name = SharedPreference.getInstance().getString(this, "language_name");
        String currency_name = SharedPreference.getInstance().getString(this, "currency_name");
        mSelectLang.setText(language_name);
        mSelectLang.setTypeface(robotoLight);
        mSelectCurrency.setText(currency_name);
        mSelectCurrency.setTypeface(robotoLight);
    }

    /**
     * Toggles the bottom panel: while it is hidden, a non-empty label opens it and an empty label
     * does nothing; while it is shown, it closes whatever label is passed.
     */
    public void slideUpDown(View view, String label) {
        if (!isPanelShown()) {
            if (label.length() > 0) {
                Animation bottomUp = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
                mHiddenPanel.startAnimation(bottomUp);
                mHiddenPanel.setVisibility(View.VISIBLE);
                // Dims the main layout to 30% opacity while the panel is open; closing restores
                // full opacity.
                mSettingMainLayout.setAlpha(0.3f);
                mSelectedText.setText(label);
                mSelectedText.setTypeface(robotoMedium);
                cancelBtn.setTypeface(robotoLight);
                // The adapter is chosen by whether the label contains the language or currency
                // string resource; callers pass exactly those strings, so each matches its own
                // branch.
                if (label.contains(getString(R.string.languageText))) {
                    mLanguageAdapter = new LanguageAdapter(this, mLanguages);
                    mLangCurrencyList.setAdapter(mLanguageAdapter);
                } else if (label.contains(getString(R.string.currencyText))) {
                    mCurrencyAdapter = new CurrencyAdapter(this, mCurrency);
                    mLangCurrencyList.setAdapter(mCurrencyAdapter);
                }
            }
        } else {
            // Refreshes the labels from preferences on close, so a choice saved while the panel
            // was open becomes visible.
            setLangCurrencyName();
            Animation bottomDown = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
            mHiddenPanel.startAnimation(bottomDown);
            mHiddenPanel.setVisibility(View.GONE);
            mSettingMainLayout.setAlpha(1.0f);
        }
    }

    private boolean isPanelShown() {
        return mHiddenPanel.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lang_layout:
                slideUpDown(v, getString(R.string.languageText));
                break;
            case R.id.up_layout:
                slideUpDown(v, "");
                // A cancel button reading "OK" triggers a reload: the activity finishes and
                // restarts with its own intent, with transitions suppressed both times so no
                // animation shows.
                if (cancelBtn.getText().toString().equals("OK")) {
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(getIntent());
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.hidden_cancel:
                slideUpDown(v, "");
                if (cancelBtn.getText().toString().equals("OK")) {
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(getIntent());
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.currency_layout:
                slideUpDown(v, getString(R.string.currencyText));
                break;
            case R.id.save_label:
                // Persists the staged row. The label only becomes visible after the spinner
                // reports a row whose code differs from the saved one, so these fields are filled
                // by then.
                SharedPreference.getInstance().saveConfigString("media_url", mMediaUrl);
                SharedPreference.getInstance().saveConfigString("store_code", mSeletedStoreName);
                SharedPreference.getInstance().saveString(SettingsActivity.this, "store_id", "" + mStoreId);
                SharedPreference.getInstance().saveString(SettingsActivity.this, "website_id", "" + mWebsiteId);
                SharedPreference.getInstance().saveString(SettingsActivity.this, "language_name", mLanguageName);
                SharedPreference.getInstance().saveString(SettingsActivity.this, "store_group_name", mStoreGroupName);
                SharedPreference.getInstance().saveString(SettingsActivity.this, "store_group_id", mStoreGroupId);
                SharedPreference.getInstance().saveString(SettingsActivity.this, "currency_name", mCurrencyName);
                SharedPreference.getInstance().saveString(SettingsActivity.this, "iso_code", mIsoCode);
                SharedPreference.getInstance().saveString(SettingsActivity.this, "currency_symbol", mCurrencySymbol);
                // Called after the new store_code is saved.
                AppConstants.getStoreCode();
                // Cached product, custom product, attribute and option records belong to the old
                // store, so they are deleted before the new home page loads.
                productdetailService.deleteServiceRecord();
                customProductdetailService.deleteCustomProductDetailsRecord();
                attributeService.deleteAttributeValues();
                optionService.deleteOptions();
                // The saved category and product version markers are removed together with the
                // cached records.
                SharedPreference.getInstance().removeValue(SettingsActivity.this, "old_category_version");
                SharedPreference.getInstance().removeValue(SettingsActivity.this, "old_product_version");
                // The progress indicator stays up until a home page or home product handler
                // finishes.
                iOSProgressShow();
                customerController.homePageBuilder();
                customerController.getCmsPageList();
                break;
            case R.id.invite_layout:
                // Plain-text ACTION_SEND, letting the user pick an app to share inviteContent.
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, inviteContent);
                share.setType("text/plain");
                startActivity(share);
                eventGoogleAnalytics("Invite", "Invite Friends");
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // System.gc only requests collection; the VM may ignore it.
        System.gc();
        super.onDestroy();
    }

    //Toggle Button success Message
    public void success(String success) {
        // Only the exact string "true" enables push; "false" or anything else, such as "TRUE",
        // saves false and shows the disabled message.
        boolean status = false;
        if (success.equals("true")) {
            status = true;
        } else if (success.equals("false")) {
            status = false;
        }

        if (status == true) {
            // The preference changes only here, after the request has succeeded.
            SharedPreference.getInstance().saveBoolean(this, "isPush", status);
            snackBar(AppConstants.getTextString(this, AppConstants.pushEnabled));
        } else {
            SharedPreference.getInstance().saveBoolean(this, "isPush", status);
            snackBar(AppConstants.getTextString(this, AppConstants.pushDisabled));

        }
        iOSProgressHide();
    }

    //Error Message
    public void failure(String failure) {
        // Hides the progress shown by the switch listener before showing the error text.
        iOSProgressHide();
        snackBar(failure);
    }

    /**
     * Stores the new home page and collects product SKUs from its image slots, then either fetches
     * those products or goes straight to homeProductSuccess.
     */
    public void homeSuccess(String result) {

        try {

            // Set before parsing, so these values stay saved even if parsing later throws.
            SharedPreference.getInstance().saveInt(SettingsActivity.this, "first_load", 1);
            SharedPreference.getInstance().saveString(SettingsActivity.this, "priceFormat", "2");
            // The Gson round trip keeps only the fields HomePage maps, and that JSON is saved as
            // "homePageList".
            HomePage homePage = MyApplication.getGsonInstance().fromJson(result, HomePage.class);
            String jsonHomePageResult = MyApplication.getGsonInstance().toJson(homePage);
            SharedPreference.getInstance().saveString(SettingsActivity.this, "homePageList", jsonHomePageResult);
            // Parsed again with org.json to reach result.home_page_list; a missing key throws
            // JSONException, which the catch below handles.
            JSONObject homePageObject = new JSONObject(jsonHomePageResult);
            JSONObject resultObject = homePageObject.getJSONObject("result");
            JSONArray homePageList = resultObject.getJSONArray("home_page_list");
            HomePage homePage1 = null;
            HomePage tempData = MyApplication.getGsonInstance().fromJson(homePageObject.toString(), HomePage.class);
            homePage1 = tempData;
            homePageLists = homePage1.getResult().getHomePageList();
            // Preferences, ISO code and theme are refreshed from the new home page before any
            // product lookup.
            AppConstants.sharedPreferences(SettingsActivity.this, homePage1);
            AppConstants.storeIsoCode(this, homePage1);
            CustomBackground.getTheme(this);

            List<ImageList> imagelist;

            if (homePageLists != null) {
                ArrayList<String> jsonSkuList = new ArrayList<>();
                for (int i = 0; i < homePageLists.size(); i++) {
                    Log.e("home_page", "size" + homePageLists.size());
                    // Only entries with slot numbers 20 through 23 contribute SKUs, each read from
                    // image, link and product in turn.
                    if (homePageLists.get(i).getSlotnumber() == 20 || homePageLists.get(i).getSlotnumber() == 21 || homePageLists.get(i).getSlotnumber() == 22 || homePageLists.get(i).getSlotnumber() == 23) {
                        imagelist = new ArrayList<>();
                        imagelist = homePageLists.get(i).getImagelist();
                        for (int j = 0; j < imagelist.size(); j++) {
                            String sku = imagelist.get(j).getLink().getProduct().getSku();
                            // SKUs are URL-encoded as UTF-8, so "red shirt" becomes "red+shirt"
                            // and "a/b" becomes "a%2Fb".
                            jsonSkuList.add(URLEncoder.encode(sku, "UTF-8"));
                        }
                    }
                }

                // With any SKU collected, the products are fetched; with none, the screen moves on
                // immediately.
                if (jsonSkuList.size() != 0) {
                    productsController.getHomeProducts(jsonSkuList);
                } else {
                    homeProductSuccess();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            iOSProgressHide();
        }
    }

    /**
     * Last step after saving: hides progress and the save label, opens MainActivity and finishes
     * this screen.
     */
    public void homeProductSuccess() {
        iOSProgressHide();
        mSaveLabel.setVisibility(View.GONE);
        Intent homeIntent = new Intent(SettingsActivity.this, MainActivity.class);
        startActivity(homeIntent);
        finish();
    }

    /**
     * Keeps the user on this screen with a short toast.
     */
    public void homeProductsFailure(String failure) {
        iOSProgressHide();
        Toast.makeText(this, failure, Toast.LENGTH_SHORT).show();
    }

    /**
     * Home page request failed; hides progress and shows the message as a toast.
     */
    public void homeFailure(String message) {
        iOSProgressHide();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
