/*
 * Gson parse target for the home-page builder response: HomePage wraps one Result, which holds
 * store-wide settings as flat strings plus lists of languages, currencies, translation rows and
 * home-page entries. No class here has setters, so Gson fills every field by reflection from the
 * JSON key named in its @SerializedName, and callers only read through getters. MultipleLanguage
 * is both a Gson element of multiple_list_result and an ORMLite row, so its fields, keys and table
 * must suit both uses. A missing string key leaves null in its field.
 */
package com.lorvetro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the home-page builder response (element 0 of its array).
 */
public class HomePage {
    /**
     * Callers re-serialise the HomePage and read "result" as JSON, so the key must stay result.
     */
    @Expose
    @SerializedName("result")
    private Result result;

    /**
     * Null when the response has no result key, so a caller reading any setting through it must
     * check for null first.
     */
    public Result getResult() {
        return result;
    }

    /**
     * The "result" object. Settings, colours, statuses and versions are Strings (a JSON number or
     * boolean becomes its text); colours are hex digits without '#'.
     */
    public static class Result {
        @Expose
        @SerializedName("zopim_id")
        private String zopimId;
        /**
         * The version strings here and below are kept as text with no numeric parsing, so "2" and
         * "2.0" remain different values and any ordering of them is up to the caller.
         */
        @Expose
        @SerializedName("catalog_version")
        private String catalogVersion;
        @Expose
        @SerializedName("homepage_version")
        private String homepageVersion;
        @Expose
        @SerializedName("template_background")
        private String templateBackground;
        @Expose
        @SerializedName("product_setting_version")
        private String productSettingVersion;
        /**
         * Held as a String, so any on/off reading of it is a string test done by the caller; null
         * when the key is absent.
         */
        @Expose
        @SerializedName("product_from_local_storage")
        private String productFromLocalStorage;
        @Expose
        @SerializedName("theme_version")
        private String mThemeVersion;
        @Expose
        @SerializedName("product_list_layout")
        private String productListLayout;
        @Expose
        @SerializedName("product_detail_layout")
        private String productDetailLayout;
        @Expose
        @SerializedName("tax_display")
        private String taxDisplay;
        @Expose
        @SerializedName("default_lang")
        private String defaultLang;
        @Expose
        @SerializedName("default_currency")
        private String defaultCurrency;
        @Expose
        @SerializedName("google_tracking")
        private String googleTracking;
        /**
         * The three paypal settings are independent strings; nothing here checks that they arrive
         * together.
         */
        @Expose
        @SerializedName("paypal_client_id")
        private String paypalClientId;
        @Expose
        @SerializedName("paypal_secret_key")
        private String paypalSecretKey;
        @Expose
        @SerializedName("paypal_mode")
        private String paypalMode;
        @Expose
        @SerializedName("logo")
        private String logo;
        /**
         * theme_color and theme_color1 are distinct keys with distinct fields; a caller wanting
         * one to default to the other must do so itself, since a missing key just leaves null.
         */
        @Expose
        @SerializedName("theme_color")
        private String themeColor;
        @Expose
        @SerializedName("theme_color1")
        private String themeColor1;
        @Expose
        @SerializedName("text_color")
        private String textColor;
        @Expose
        @SerializedName("nav_bg_color")
        private String navBgColor;
        @Expose
        @SerializedName("price_text_color")
        private String priceTextColor;
        @Expose
        @SerializedName("nav_header_selected_color")
        private String navHeaderSelectedColor;
        @Expose
        @SerializedName("nav_header_color")
        private String navHeaderColor;
        @Expose
        @SerializedName("nav_header_text_color")
        private String navHeaderTextColor;
        /**
         * product_detail_slider_color and prd_detail_slider_color are two separate keys filled
         * independently, as are nav_category_text_color and menu_cat_text_color, and
         * nav_menu_line_color and menu_line_color.
         */
        @Expose
        @SerializedName("product_detail_slider_color")
        private String productDetailSliderColor;
        @Expose
        @SerializedName("nav_category_text_color")
        private String navCategoryTextColor;
        @Expose
        @SerializedName("nav_menu_line_color")
        private String navMenuLineColor;
        @Expose
        @SerializedName("tint_color")
        private String tintColor;
        /**
         * The *_status fields through reorder_status are independent strings; each is null when
         * its key is absent, so every caller decides for itself what a missing value means.
         */
        @Expose
        @SerializedName("guest_checkout_status")
        private String guestCheckoutStatus;
        @Expose
        @SerializedName("product_label_status")
        private String productLabelStatus;
        @Expose
        @SerializedName("wishlist_enable_status")
        private String wishlistEnableStatus;
        @Expose
        @SerializedName("filter_enable_status")
        private String filterEnableStatus;
        @Expose
        @SerializedName("stock_management_status")
        private String stockManagementStatus;
        @Expose
        @SerializedName("review_rating_status")
        private String reviewRatingStatus;
        @Expose
        @SerializedName("qrcode_scanner_status")
        private String qrcodeScannerStatus;
        @Expose
        @SerializedName("store_locator_status")
        private String storeLocatoreStatus;
        @Expose
        @SerializedName("reorder_status")
        private String reorderStatus;
        /**
         * Kept as a String, so a value sent as a JSON string keeps any leading zeros or '+'
         * exactly.
         */
        @Expose
        @SerializedName("call_back_number")
        private String callBackNumber;
        /**
         * coupon_section_display and cart_section_display are read as text like the status fields;
         * nothing here maps them to booleans.
         */
        @Expose
        @SerializedName("coupon_section_display")
        private String couponSectionDisplay;
        @Expose
        @SerializedName("cart_section_display")
        private String cartSectionDisplay;
        @Expose
        @SerializedName("cart_icon_color")
        private String cartIconColor;
        @Expose
        @SerializedName("icon_color")
        private String iconColor;
        @Expose
        @SerializedName("menu_bg_color")
        private String menuBgColor;
        @Expose
        @SerializedName("menu_selected_session_bg_color")
        private String menuSelectedSessionBgColor;
        @Expose
        @SerializedName("menu_session_bg_color")
        private String menuSessionBgColor;
        @Expose
        @SerializedName("menu_text_color")
        private String menuTextColor;
        @Expose
        @SerializedName("prd_count_text_color")
        private String prdCountTextColor;
        @Expose
        @SerializedName("prd_detail_slider_color")
        private String prdDetailSliderColor;
        @Expose
        @SerializedName("menu_cat_text_color")
        private String menuCatTextColor;
        @Expose
        @SerializedName("menu_line_color")
        private String menuLineColor;
        @Expose
        @SerializedName("emc_product_version")
        private String mProductVersion;
        /**
         * b2b_status and b2c_status are two separate keys; nothing here forces them to agree or
         * makes one the inverse of the other.
         */
        @Expose
        @SerializedName("b2b_status")
        private String mB2bStatus;
        @Expose
        @SerializedName("b2c_status")
        private String mb2cStatus;
        /**
         * homepage_version, theme_version and emc_homepage_version are distinct keys filling
         * distinct fields; none falls back to another when its key is missing, so each can be null
         * on its own.
         */
        @Expose
        @SerializedName("emc_homepage_version")
        private String mHomePageVersion;
        /**
         * Lists start empty, and a missing key keeps the empty list. An explicit JSON null
         * replaces it with null.
         */
        @Expose
        @SerializedName("languages")
        private List<Language> languages = new ArrayList<>();
        /**
         * Same rule as languages: empty by default, and null only if the response sends null. The
         * defaults depend on Result keeping its implicit no-argument constructor; with only
         * argument-taking constructors Gson would build the object without running initializers,
         * leaving null for a missing key.
         */
        @Expose
        @SerializedName("currency")
        private List<Currency> currency = new ArrayList<>();
        /**
         * Translated texts of the store's languages, stored by MultipleLanguageService.
         */
        @Expose
        @SerializedName("multiple_list_result")
        private List<MultipleLanguage> multipleListResult = new ArrayList<>();
        /**
         * Callers re-serialise the HomePage and read result.home_page_list as JSON, so the key must stay
         * home_page_list.
         */
        @Expose
        @SerializedName("home_page_list")
        private List<HomePageList> homePageList = new ArrayList<>();

        public String getZopimId() {
            return zopimId;
        }

        public String getCatalogVersion() {
            return catalogVersion;
        }

        public String getHomepageVersion() {
            return homepageVersion;
        }

        public String getTemplateBackground() {
            return templateBackground;
        }

        public String getProductSettingVersion() {
            return productSettingVersion;
        }

        public String getProductFromLocalStorage() {
            return productFromLocalStorage;
        }

        public String getmThemeVersion() {
            return mThemeVersion;
        }

        public String getProductListLayout() {
            return productListLayout;
        }

        public String getProductDetailLayout() {
            return productDetailLayout;
        }

        public String getTaxDisplay() {
            return taxDisplay;
        }

        public String getDefaultLang() {
            return defaultLang;
        }

        public String getDefaultCurrency() {
            return defaultCurrency;
        }

        public String getGoogleTracking() {
            return googleTracking;
        }

        public String getPaypalClientId() {
            return paypalClientId;
        }

        public String getPaypalSecretKey() {
            return paypalSecretKey;
        }

        public String getPaypalMode() {
            return paypalMode;
        }

        public String getLogo() {
            return logo;
        }

        public String getThemeColor() {
            return themeColor;
        }

        public String getThemeColor1() {
            return themeColor1;
        }

        public String getTextColor() {
            return textColor;
        }

        public String getNavBgColor() {
            return navBgColor;
        }

        public String getPriceTextColor() {
            return priceTextColor;
        }

        public String getNavHeaderSelectedColor() {
            return navHeaderSelectedColor;
        }

        public String getNavHeaderColor() {
            return navHeaderColor;
        }

        public String getNavHeaderTextColor() {
            return navHeaderTextColor;
        }

        public String getProductDetailSliderColor() {
            return productDetailSliderColor;
        }

        public String getNavCategoryTextColor() {
            return navCategoryTextColor;
        }

        public String getNavMenuLineColor() {
            return navMenuLineColor;
        }

        public String getTintColor() {
            return tintColor;
        }

        public String getGuestCheckoutStatus() {
            return guestCheckoutStatus;
        }

        public String getProductLabelStatus() {
            return productLabelStatus;
        }

        public String getWishlistEnableStatus() {
            return wishlistEnableStatus;
        }

        public String getFilterEnableStatus() {
            return filterEnableStatus;
        }

        public String getStockManagementStatus() {
            return stockManagementStatus;
        }

        public String getReviewRatingStatus() {
            return reviewRatingStatus;
        }

        public String getQrcodeScannerStatus() {
            return qrcodeScannerStatus;
        }

        public String getStoreLocatoreStatus() {
            return storeLocatoreStatus;
        }

        public String getReorderStatus() {
            return reorderStatus;
        }

        public String getCallBackNumber() {
            return callBackNumber;
        }

        public String getCouponSectionDisplay() {
            return couponSectionDisplay;
        }

        public String getCartSectionDisplay() {
            return cartSectionDisplay;
        }

        public String getCartIconColor() {
            return cartIconColor;
        }

        public String getIconColor() {
            return iconColor;
        }

        public String getMenuBgColor() {
            return menuBgColor;
        }

        public String getMenuSelectedSessionBgColor() {
            return menuSelectedSessionBgColor;
        }

        public String getMenuSessionBgColor() {
            return menuSessionBgColor;
        }

        public String getMenuTextColor() {
            return menuTextColor;
        }

        public String getPrdCountTextColor() {
            return prdCountTextColor;
        }

        public String getPrdDetailSliderColor() {
            return prdDetailSliderColor;
        }

        public String getMenuCatTextColor() {
            return menuCatTextColor;
        }

        public String getMenuLineColor() {
            return menuLineColor;
        }

        public String getmProductVersion() {
            return mProductVersion;
        }

        public String getmB2bStatus() {
            return mB2bStatus;
        }

        public String getMb2cStatus() {
            return mb2cStatus;
        }

        public String getmHomePageVersion() {
            return mHomePageVersion;
        }

        /**
         * Returns the live list, not a copy, so a caller that adds or removes items changes this
         * Result and anything that later re-serialises it.
         */
        public List<Language> getLanguages() {
            return languages;
        }

        public List<Currency> getCurrency() {
            return currency;
        }

        /**
         * Each element is a MultipleLanguage row ready to store; its id is 0 until the database
         * assigns one on insert.
         */
        public List<MultipleLanguage> getMultipleListResult() {
            return multipleListResult;
        }

        public List<HomePageList> getHomePageList() {
            return homePageList;
        }
    }

    /**
     * One translation row: the text of key textKey in language idLang. Stored by
     * MultipleLanguageService (ORMLite); id is the database's own key, assigned on insert.
     */
    @DatabaseTable(tableName = "MultipleLanguage")
    public static class MultipleLanguage {
        @DatabaseField(generatedId = true)
        private int id;
        /**
         * idLang, textKey and textValue carry both Gson and ORMLite annotations, so one object
         * parsed from JSON can be stored as is; the column names follow the Java field names, not
         * the JSON keys.
         */
        @Expose
        @SerializedName("id_lang")
        @DatabaseField
        private String idLang;
        /**
         * An AppConstants text key, e.g. "addCartText".
         */
        @Expose
        @SerializedName("key")
        @DatabaseField
        private String textKey;
        /**
         * The text in language idLang.
         */
        @Expose
        @SerializedName("value")
        @DatabaseField
        private String textValue;

        /**
         * Needed by ORMLite, which builds each row object through a no-argument constructor before
         * setting its fields; Gson uses it too.
         */
        public MultipleLanguage() {
        }

        /**
         * With no setters, values come only from Gson or from ORMLite reading rows, both of which
         * set the fields directly.
         */
        public String getIdLang() {
            return idLang;
        }

        /**
         * A key and language pair picks out one text; nothing in these annotations stops two rows
         * with the same pair from being stored.
         */
        public String getTextKey() {
            return textKey;
        }

        /**
         * Null if the JSON value is null or absent; returned exactly as stored.
         */
        public String getTextValue() {
            return textValue;
        }
    }
}
