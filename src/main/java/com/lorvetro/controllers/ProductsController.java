package com.lorvetro.controllers;

import android.content.Context;

import com.android.volley.Request;
import com.lorvetro.R;
import com.lorvetro.database.AttributeService;
import com.lorvetro.database.ConfigurableProductOptionService;
import com.lorvetro.database.CustomProductDetailService;
import com.lorvetro.database.DatabaseHelper;
import com.lorvetro.database.MediaGalleryEntryService;
import com.lorvetro.database.OptionService;
import com.lorvetro.database.ProductdetailService;
import com.lorvetro.database.ProductlistService;
import com.lorvetro.database.ProductsLinkService;
import com.lorvetro.database.ValueService;
import com.lorvetro.database.WishListService;
import com.lorvetro.model.MyWishlistModel;
import com.lorvetro.model.WishListModel;
import com.lorvetro.model.filterModel.FilterAttribute;
import com.lorvetro.model.filterModel.FilterselectedAttributes;
import com.lorvetro.model.filterModel.Value;
import com.lorvetro.model.productModel.AttributeValue;
import com.lorvetro.model.productModel.CategoryLink;
import com.lorvetro.model.productModel.ChildProducts;
import com.lorvetro.model.productModel.ConfigurableProductOption;
import com.lorvetro.model.productModel.CustomProductDetails;
import com.lorvetro.model.productModel.CustomProductLinks;
import com.lorvetro.model.productModel.ExtensionAttributes;
import com.lorvetro.model.productModel.KeyFeatures;
import com.lorvetro.model.productModel.Option;
import com.lorvetro.model.productModel.PredictiveResult;
import com.lorvetro.model.productModel.ProductStockitems;
import com.lorvetro.model.productModel.ProductsDetail;
import com.lorvetro.model.productModel.ProductsLinks;
import com.lorvetro.model.reviewsModel.ProductReviewsModel;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.utils.VolleyCallback;
import com.lorvetro.view.FilterattributesActivity;
import com.lorvetro.view.LocationActivity;
import com.lorvetro.view.MyReviews;
import com.lorvetro.view.MyWishlist;
import com.lorvetro.view.ProductDetailsFifthActivity;
import com.lorvetro.view.ProductdetailActivity;
import com.lorvetro.view.ProductlistActivity;
import com.lorvetro.view.ProductsDetailsFourth;
import com.lorvetro.view.ProductsDetailsSecond;
import com.lorvetro.view.ProductsDetailsThird;
import com.lorvetro.view.RecentSearchActivity;
import com.lorvetro.view.SettingsActivity;
import com.lorvetro.view.SplashView;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance reports only to the screen passed to its constructor, because the reply handlers
 * below are instance fields that read that same mContext when a reply arrives.
 */
public class ProductsController {

    /**
     * The screen that receives results, and the Context used for preferences, resources and the
     * database services. Handlers cast it to a screen type, so its class decides which callback,
     * if any, runs.
     */
    private Context mContext;
    /**
     * These services, like mediaGalleryEntryService and valueService further down, are static but
     * reassigned by the constructor, so every instance ends up using the ones created by the most
     * recently built controller.
     */
    private static ProductlistService productlistService;
    private static ProductdetailService productdetailService;
    private static ConfigurableProductOptionService configurableProductOptionService;
    private static ProductsLinkService productsLinkService;
    private static WishListService wishListService;
    private CustomProductDetailService customProductDetailService;
    private AttributeService attributeService;
    private OptionService optionService;
    /**
     * Number of attribute replies that make up one getAttributeValues round;
     * attributeValueResponse compares configCount against it.
     */
    private int configSize;
    /**
     * Attribute labels of the current round; each label becomes the path segment of one request.
     */
    private ArrayList<String> mLabel;
    private static MediaGalleryEntryService mediaGalleryEntryService;
    private static ValueService valueService;
    /**
     * Public and static, so every instance and outside code share one value. getProductList and
     * getHomeCategoryProducts set it. The list, filter, sort and search handlers copy it into each
     * ProductsDetail, and productslistResponse also uses it to pick the stored rows to clear on
     * page 1.
     */
    public static String mCategoryId;
    /**
     * Set by getSortingProducts and handed back unchanged to sortingProductSuccess, so the screen
     * learns which sort produced the page it receives.
     */
    private String mSortType, mSortBy;
    /**
     * Read once when the controller is built. getWishlist and both add-wishlist bodies use this
     * copy, while getReviewsList reads the preference afresh on every call.
     */
    private String mCustomerId;
    /**
     * Holds the SKU of the last options or wishlist request. Reply handlers read it,
     * so one such request should be in flight at a time.
     */
    private String mSKU;
    /**
     * Used here only for the existence lookup made for each option in optionsResponse.
     */
    private DatabaseHelper mDataBase;

    /**
     * Creates the database services that the handlers write to and captures the customer id; no
     * request is sent until one of the get, add or remove methods is called.
     */
    public ProductsController(Context mContext) {
        this.mContext = mContext;
        productlistService = new ProductlistService(mContext);
        productdetailService = new ProductdetailService(mContext);
        configurableProductOptionService = new ConfigurableProductOptionService(mContext);
        productsLinkService = new ProductsLinkService(mContext);
        mediaGalleryEntryService = new MediaGalleryEntryService(mContext);
        valueService = new ValueService(mContext);
        wishListService = new WishListService(mContext);
        customProductDetailService = new CustomProductDetailService(mContext);
        attributeService = new AttributeService(mContext);
        optionService = new OptionService(mContext);
        mDataBase = new DatabaseHelper(mContext);
        // If the preference changes later, this instance keeps the value read here until a new
        // controller is built.
        mCustomerId = SharedPreference.getInstance().getString(mContext, "customerid");

    }

    /**
     * <h>getProductList</h>
     * <p>
     *     This method is used to hit products list API.
     * </p>
     * @param categeoryid, categeory identifier.
     * @param mPageNo, page number.
     */
    public  void getProductList(String categeoryid,String mPageNo){
        // Stored before the request goes out, because productslistResponse reads it when the reply
        // arrives, both to tag rows and to choose which category's rows to clear on page 1.
        mCategoryId = categeoryid;
        String url = AppConstants.mProductsList;
        Map<String, String> paramsl = new HashMap<>();
        // Group 0 holds the category alone, so only products linked to categeoryid can match.
        paramsl.put("searchCriteria[filterGroups][0][filters][0][field]", "category_id");
        paramsl.put("searchCriteria[filterGroups][0][filters][0][value]", categeoryid);

        // Group 1 holds two visibility filters. Being in one group they are alternatives, so a
        // product with visibility 2 or 4 passes.
        paramsl.put("searchCriteria[filterGroups][1][filters][0][field]", "visibility");
        paramsl.put("searchCriteria[filterGroups][1][filters][0][value]", "2");

        paramsl.put("searchCriteria[filterGroups][1][filters][1][field]", "visibility");
        paramsl.put("searchCriteria[filterGroups][1][filters][1][value]", "4");


        // Group 2 admits simple or configurable products; any other type_id fails this group and
        // therefore the whole query.
        paramsl.put("searchCriteria[filterGroups][2][filters][0][field]", "type_id");
        paramsl.put("searchCriteria[filterGroups][2][filters][0][value]", "simple");

        paramsl.put("searchCriteria[filterGroups][2][filters][1][field]", "type_id");
        paramsl.put("searchCriteria[filterGroups][2][filters][1][value]", "configurable");

        // Group 3 requires status 1. With groups 0 to 3 all required, a product must satisfy one
        // filter of each group.
        paramsl.put("searchCriteria[filterGroups][3][filters][0][field]", "status");
        paramsl.put("searchCriteria[filterGroups][3][filters][0][value]", "1");
        // Two sort orders, at indices 1 and 2: name ascending and created_at descending.
        paramsl.put("searchCriteria[sortOrders][1][field]", "name");
        paramsl.put("searchCriteria[sortOrders][1][direction]", "ASC");

        paramsl.put("searchCriteria[sortOrders][2][field]", "created_at");
        paramsl.put("searchCriteria[sortOrders][2][direction]", "DESC");

        // Page size comes from AppConstants.productsPerPage and mPageNo picks the page. The
        // handler reads the page back from search_criteria.current_page in the reply.
        paramsl.put("searchCriteria[pageSize]", AppConstants.productsPerPage);
        paramsl.put("searchCriteria[currentPage]", mPageNo);

        // Every key carries its own group and filter index, so grouping does not depend on the
        // order in which the HashMap hands keys to mUrlFormation.
        String pageUrl = AppConstants.mUrlFormation(url, paramsl);

        // The reply is parsed by productslistResponse, which casts mContext to
        // ProductlistActivity, so only that screen may call this method.
        MyApplication.NetworkCallMethod(true, pageUrl, productslistResponse);
    }

    /**
     * <h>getProductDetail</h>
     * <p>
     *     This method is used to hit product detail API.
     * </p>
     * @param mSku, product code.
     */
    public  void getProductDetail(String mSku){
        // Stays empty if encoding throws, so in that case the request goes to an empty path rather
        // than to the unencoded SKU.
        String mPath = "";
        try {
            // Encoding lets SKUs with spaces or slashes fit in one path segment; for example "AB
            // 12/3" becomes "AB+12%2F3".
            mPath = AppConstants.mCustomProductDetails + URLEncoder.encode(mSku, "UTF-8");
        } catch (Exception e){
            e.printStackTrace();
        }
        // productDetailResponse stores the raw reply first and then hands the same text to
        // parseProductDetailsResponse.
        MyApplication.NetworkCallMethod(true,mPath,productDetailResponse);
    }

    /**
     * <h>getProductStock</h>
     * <p>
     *     Gets the product's stock status.
     * </p>
     * @param mSku, product code.
     */
    public  void getProductStock(String mSku){
        // Unlike getProductDetail, a failed encode leaves the raw SKU in place, so the request
        // still goes out with it.
        try {
            mSku = URLEncoder.encode(mSku, "UTF-8");
        } catch (Exception e){
            e.printStackTrace();
        }
        String mPath = AppConstants.mStockStatus + mSku;
        // Handled by productStockStatusResponse, which reports to whichever product detail screen
        // mContext is.
        MyApplication.NetworkCallMethod(true,mPath,productStockStatusResponse);
    }

    /**
     * <h>getRelatedProducts</h>
     * <p>
     *     To get the list of related list API.
     * </p>
     * @param linksList, links list.
     * @param mPageNo, page number identifier.
     * @param vErrorHandler, Response Listener.
     */
    public  void getRelatedProducts(List<ProductsLinks> linksList, String mPageNo,VolleyCallback vErrorHandler){
        // The related SKUs form one group of alternatives, so a product matching any of them is
        // returned, page by page.
        String mUrl = AppConstants.mProductsList;
        Map<String, String> paramsl = new HashMap<>();
        // The filter index is the list position, so skipped non-related links leave unused
        // indices. With no related link, an empty SKU filter is sent so that no product matches.
        boolean hasRelated = false;
        // With links [non-related X, related A, related B], filters 1 and 2 are set and index 0
        // stays unused.
        for (int i = 0; i < linksList.size(); i++) {
            if(linksList.get(i).getLinkType().equals("related")) {
                hasRelated = true;
                paramsl.put("searchCriteria[filterGroups][0][filters][" + i + "][field]", "sku");
                paramsl.put("searchCriteria[filterGroups][0][filters][" + i + "][value]", linksList.get(i).getLinkedProductSku());
            }
        }
        if (!hasRelated) {
            paramsl.put("searchCriteria[filterGroups][0][filters][0][field]", "sku");
            paramsl.put("searchCriteria[filterGroups][0][filters][0][value]", "");
        }
        // Page size and page number apply here, unlike getSimularProducts, which sends neither.
        paramsl.put("searchCriteria[pageSize]", AppConstants.productsPerPage);
        paramsl.put("searchCriteria[currentPage]", mPageNo);
        String pageUrl = AppConstants.mUrlFormation(mUrl, paramsl);
        // The caller's callback receives the raw reply; no handler in this class parses it.
        MyApplication.NetworkCallHeader(true, pageUrl, vErrorHandler);
    }

    /**
     * <h>getSimularProducts</h>
     * <p>
     *     Hits the similar products list from the related product links.
     * </p>
     * @param linksList, list product links.
     */
    public  void getSimularProducts(List<ProductsLinks> linksList){
        // Uses the same related-SKU filter as getRelatedProducts but sends no paging keys. The
        // reply goes to simularProductsResponse instead of a caller's callback.
        String mUrl = AppConstants.mProductsList;
        Map<String, String> paramsl = new HashMap<>();
        boolean hasRelated = false;
        for (int i = 0; i < linksList.size(); i++) {
            if(linksList.get(i).getLinkType().equals("related")) {
                hasRelated = true;
                paramsl.put("searchCriteria[filterGroups][0][filters][" + i + "][field]", "sku");
                paramsl.put("searchCriteria[filterGroups][0][filters][" + i + "][value]", linksList.get(i).getLinkedProductSku());
            }
        }
        if (!hasRelated) {
            paramsl.put("searchCriteria[filterGroups][0][filters][0][field]", "sku");
            paramsl.put("searchCriteria[filterGroups][0][filters][0][value]", "");
        }
        String pageUrl = AppConstants.mUrlFormation(mUrl, paramsl);
        MyApplication.NetworkCallHeader(true, pageUrl, simularProductsResponse);
    }

    /**
     * <h>getHomeProducts</h>
     * <p>
     *     To get the home screen products by product code.
     * </p>
     * @param skuList, product code list.
     */
    public  void getHomeProducts(ArrayList<String> skuList){
        // Each SKU gets its own filter in group 0, so a product matching any listed SKU is
        // returned. ["A","B"] gives filter 0 (sku A) and filter 1 (sku B); an empty list adds no
        // filter at all.
        String mUrl = AppConstants.mProductsList;
        Map<String, String> paramsl = new HashMap<>();
        for (int i = 0; i < skuList.size(); i++) {
            paramsl.put("searchCriteria[filterGroups][0][filters][" + i + "][field]", "sku");
            paramsl.put("searchCriteria[filterGroups][0][filters][" + i + "][value]", skuList.get(i));
        }
        String pageUrl = AppConstants.mUrlFormation(mUrl, paramsl);
        // homeProductsResponse saves the raw reply in preferences and notifies the splash,
        // location or settings screen.
        MyApplication.NetworkCallAdmin(true, pageUrl, homeProductsResponse);
    }

    /**
     * Sends the same query as getHomeProducts, but through NetworkCallHeader with the caller's
     * callback, so nothing is saved to preferences.
     */
    public  void getHomeProducts1(ArrayList<String> skuList,VolleyCallback callback){
        String mUrl = AppConstants.mProductsList;
        Map<String, String> paramsl = new HashMap<>();
        for (int i = 0; i < skuList.size(); i++) {
            paramsl.put("searchCriteria[filterGroups][0][filters][" + i + "][field]", "sku");
            paramsl.put("searchCriteria[filterGroups][0][filters][" + i + "][value]", skuList.get(i));
        }
        String pageUrl = AppConstants.mUrlFormation(mUrl, paramsl);
        MyApplication.NetworkCallHeader(true, pageUrl, callback);
    }

    /**
     * <h>predictiveSearch</h>
     * <p>
     *     To get the search results based on search conditions.
     * </p>
     * @param mText, product name or code.
     */
    public  void predictiveSearch(String mText){
        // Builds a word-by-word like search on name and sku, limited to visible, enabled, simple
        // or configurable products under the root category. Results go to RecentSearchActivity.
        String url = AppConstants.mProductsList;
        Map<String, String> paramsl = new HashMap<>();
        // Fallback category id, used when the root_category_id preference is blank or holds the
        // marker "empty".
        int mCategory = 0;
        // Splits on runs of whitespace, so "red  shoe" gives two words. Input with leading
        // whitespace yields an empty first word, which still gets wildcard filters.
        String[] split = mText.split("\\s+");
        // The preference must hold an integer when it is set. Integer.parseInt runs outside the
        // try block, so a non-numeric value throws out of this method before any request is sent.
        int categoryId = !SharedPreference.getInstance().getString(mContext,
                "root_category_id").equals("") && !SharedPreference.getInstance().getString(mContext,
                "root_category_id").equals("empty") ? Integer.parseInt(SharedPreference
                .getInstance().getString(mContext, "root_category_id")) : mCategory;
        for (int i = 0; i < split.length; i++){
            try {
                // Each word is URL-encoded before it goes into a filter value; a failure here
                // skips only that word, because the catch sits inside the loop.
                String serachProduct = URLEncoder.encode(split[i], "utf-8");
                // each word takes two filter slots: name and sku
                int j;
                // Word i takes slots 2i and 2i+1. For "red shoe", red takes 0 (name) and 1 (sku),
                // and shoe takes 2 and 3; the i == 0 branch yields the same 0 that 2i would.
                if (i == 0) {
                    j = 0;
                } else {
                    j = i * 2;
                }
                paramsl.put("searchCriteria[filter_groups][" + 0 + "][filters][" + j + "][field]", "name");
                // %25 is an already-encoded percent sign, giving the like condition a wildcard on
                // both sides of the word; the slashes string resource is placed after the leading
                // wildcard.
                paramsl.put("searchCriteria[filter_groups][" + 0 + "][filters][" + j + "][value]", "%25" + mContext.getResources().getString(R.string.slashes) + serachProduct + "%25");
                paramsl.put("searchCriteria[filter_groups][" + 0 + "][filters][" + j + "][condition_type]", "like");

                // The sku filter takes the next slot in the same group, so a word that matches
                // either the name or the sku satisfies group 0.
                j = j + 1;
                paramsl.put("searchCriteria[filter_groups][" + 0 + "][filters][" + j + "][field]", "sku");
                paramsl.put("searchCriteria[filter_groups][" + 0 + "][filters][" + j + "][value]", "%25" + mContext.getResources().getString(R.string.slashes) + serachProduct + "%25");
                paramsl.put("searchCriteria[filter_groups][" + 0 + "][filters][" + j + "][condition_type]", "like");


            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // Here group 1 admits visibility 3 or 4, whereas the category list methods use 2 or 4.
        paramsl.put("searchCriteria[filter_groups][" + 1 + "][filters][" + 0 + "][field]", "visibility");
        paramsl.put("searchCriteria[filter_groups][" + 1 + "][filters][" + 0 + "][value]", "3");

        paramsl.put("searchCriteria[filter_groups][" + 1 + "][filters][" + 1 + "][field]", "visibility");
        paramsl.put("searchCriteria[filter_groups][" + 1 + "][filters][" + 1 + "][value]", "4");

        // Groups 2 and 3 match the category list query: simple or configurable type, and status 1.
        paramsl.put("searchCriteria[filter_groups][" + 2 + "][filters][" + 0 + "][field]", "type_id");
        paramsl.put("searchCriteria[filter_groups][" + 2 + "][filters][" + 0 + "][value]", "simple");

        paramsl.put("searchCriteria[filter_groups][" + 2 + "][filters][" + 1 + "][field]", "type_id");
        paramsl.put("searchCriteria[filter_groups][" + 2 + "][filters][" + 1 + "][value]", "configurable");

        paramsl.put("searchCriteria[filter_groups][" + 3 + "][filters][" + 0 + "][field]", "status");
        paramsl.put("searchCriteria[filter_groups][" + 3 + "][filters][" + 0 + "][value]", "1");

        String pageUrl = AppConstants.mUrlFormation(url, paramsl);
        // The category filter is appended as text after mUrlFormation, as group 4, so it must hold
        // together with all the other groups. A categoryId of 0 means the fallback was used.
        String mFullpath = pageUrl + "&searchCriteria[filter_groups][4][filters][0][field]=category_id&searchCriteria[filter_groups][4][filters][0][value]=" + categoryId;
        // searchResponse passes the id, name and sku of each hit to RecentSearchActivity, or a
        // no-products message when the page is empty.
        MyApplication.NetworkCallAdmin(true, mFullpath, searchResponse);
    }

    /**
     * <h>getSearchProductList</h>
     * <p>
     *     Requests a page of the product search results.
     * </p>
     * @param mText, product name or code.
     * @param mPageNo, page number.
     */
    public  void getSearchProductList(String mText,String mPageNo){
        // Uses the same word filters and restrictions as predictiveSearch, adds paging and a name
        // sort, and returns full product rows to ProductlistActivity.
        String url = AppConstants.mProductsList;
        Map<String, String> paramsl = new HashMap<>();
        int mCategory = 0;
        String[] split = mText.split("\\s+");
        int categoryId = !SharedPreference.getInstance().getString(mContext,
                "root_category_id").equals("") && !SharedPreference.getInstance().getString(mContext,
                "root_category_id").equals("empty") ? Integer.parseInt(SharedPreference
                .getInstance().getString(mContext, "root_category_id")) : mCategory;
        for (int i = 0; i < split.length; i++){
            try {
                String serachProduct = URLEncoder.encode(split[i], "utf-8");
                // each word takes two filter slots: name and sku
                int j;
                if (i == 0)
                    j = 0;
                else
                    j = i * 2;
                paramsl.put("searchCriteria[filter_groups][" + 0 + "][filters][" + j + "][field]", "name");
                paramsl.put("searchCriteria[filter_groups][" + 0 + "][filters][" + j + "][value]", "%25" + mContext.getResources().getString(R.string.slashes) + serachProduct + "%25");
                paramsl.put("searchCriteria[filter_groups][" + 0 + "][filters][" + j + "][condition_type]", "like");

                j = j + 1;
                paramsl.put("searchCriteria[filter_groups][" + 0 + "][filters][" + j + "][field]", "sku");
                paramsl.put("searchCriteria[filter_groups][" + 0 + "][filters][" + j + "][value]", "%25" + mContext.getResources().getString(R.string.slashes) + serachProduct + "%25");
                paramsl.put("searchCriteria[filter_groups][" + 0 + "][filters][" + j + "][condition_type]", "like");

            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // Visibility 3 or 4, as in predictiveSearch, not the 2 or 4 used by the category list.
        paramsl.put("searchCriteria[filter_groups][" + 1 + "][filters][" + 0 + "][field]", "visibility");
        paramsl.put("searchCriteria[filter_groups][" + 1 + "][filters][" + 0 + "][value]", "3");

        paramsl.put("searchCriteria[filter_groups][" + 1 + "][filters][" + 1 + "][field]", "visibility");
        paramsl.put("searchCriteria[filter_groups][" + 1 + "][filters][" + 1 + "][value]", "4");

        paramsl.put("searchCriteria[filter_groups][" + 2 + "][filters][" + 0 + "][field]", "type_id");
        paramsl.put("searchCriteria[filter_groups][" + 2 + "][filters][" + 0 + "][value]", "simple");

        paramsl.put("searchCriteria[filter_groups][" + 2 + "][filters][" + 1 + "][field]", "type_id");
        paramsl.put("searchCriteria[filter_groups][" + 2 + "][filters][" + 1 + "][value]", "configurable");

        paramsl.put("searchCriteria[filter_groups][" + 3 + "][filters][" + 0 + "][field]", "status");
        paramsl.put("searchCriteria[filter_groups][" + 3 + "][filters][" + 0 + "][value]", "1");

        // Paging uses the snake_case keys current_page and page_size, matching the filter_groups
        // spelling used in this method.
        paramsl.put("searchCriteria[current_page]", mPageNo);
        paramsl.put("searchCriteria[page_size]", AppConstants.productsPerPage);
        // A single sort order at index 1: name ascending.
        paramsl.put("searchCriteria[sortOrders][1][field]", "name");
        paramsl.put("searchCriteria[sortOrders][1][direction]", "ASC");

        // Category group 4 is appended after mUrlFormation, the same way as in predictiveSearch.
        String mFullPath = AppConstants.mUrlFormation(url, paramsl) +"&"
                +"searchCriteria[filter_groups][4][filters][0][field]=category_id"
                +"&searchCriteria[filter_groups][4][filters][0][value]="+categoryId;

        // searchProductslistResponse builds full ProductsDetail rows and calls
        // searchProductSuccess, even when the page is empty.
        MyApplication.NetworkCallAdmin(true, mFullPath, searchProductslistResponse);
    }

    /**
     * <h>getHomeCategoryProducts</h>
     * <p>
     *     To get the products list API based on category id.
     * </p>
     * @param category, product category identifier.
     * @param mPageNo, page number.
     */
    public  void getHomeCategoryProducts(String category,String mPageNo){
        // Sets the shared category so that searchProductslistResponse tags the returned rows with
        // it.
        mCategoryId = category;
        String url = AppConstants.mProductsList;
        Map<String, String> paramsl = new HashMap<>();
        // The category and the two visibility values go in groups of their own, as in
        // getProductList: filters within a group are OR-ed, groups AND-ed.
        paramsl.put("searchCriteria[filterGroups][0][filters][0][field]", "category_id");
        paramsl.put("searchCriteria[filterGroups][0][filters][0][value]", category);
        // Visibility sits in group 3 here, and type_id and status sit in groups 1 and 2. The
        // numbering differs from getProductList but the required conditions are the same, though
        // no sort order is sent.
        paramsl.put("searchCriteria[filterGroups][3][filters][0][field]", "visibility");
        paramsl.put("searchCriteria[filterGroups][3][filters][0][value]", "2");
        paramsl.put("searchCriteria[filterGroups][3][filters][1][field]", "visibility");
        paramsl.put("searchCriteria[filterGroups][3][filters][1][value]", "4");
        paramsl.put("searchCriteria[filterGroups][1][filters][0][field]", "type_id");
        paramsl.put("searchCriteria[filterGroups][1][filters][0][value]", "simple");
        paramsl.put("searchCriteria[filterGroups][1][filters][1][field]", "type_id");
        paramsl.put("searchCriteria[filterGroups][1][filters][1][value]", "configurable");
        paramsl.put("searchCriteria[filterGroups][2][filters][0][field]", "status");
        paramsl.put("searchCriteria[filterGroups][2][filters][0][value]", "1");
        paramsl.put("searchCriteria[pageSize]", AppConstants.productsPerPage);
        paramsl.put("searchCriteria[currentPage]", mPageNo);

        String pageUrl = AppConstants.mUrlFormation(url, paramsl);
        // The reply goes through searchProductslistResponse, so ProductlistActivity receives it
        // through searchProductSuccess, not productdetailSuccess, and nothing is stored in the
        // database.
        MyApplication.NetworkCallAdmin(true, pageUrl, searchProductslistResponse);
    }

    /**
     * <h>getSortingProducts</h>
     * <p>
     *     Requests the products list of a category sorted by the given field.
     * </p>
     * @param mPageNo, page number.
     * @param mType, sorting type.
     * @param mField, sort key.
     * @param mCategory, category id.
     */
    public  void getSortingProducts(String mPageNo,String mType,String mField,String mCategory){
        // Saved for sortingResponse, which returns them together with the parsed page.
        mSortType = mType;
        mSortBy = mField;
        String mUrl = AppConstants.mProductsList;
        Map<String, String> paramsl = new HashMap<>();
        // The category (group 0), status (group 1) and visibility (group 2) are required; unlike
        // getProductList, no type_id group is sent.
        paramsl.put("searchCriteria[filterGroups][0][filters][0][field]", "category_id");
        paramsl.put("searchCriteria[filterGroups][0][filters][0][value]", mCategory);
        // Snake_case paging keys, as in getSearchProductList.
        paramsl.put("searchCriteria[current_page]", mPageNo);
        paramsl.put("searchCriteria[page_size]", AppConstants.productsPerPage);
        // The only sort order, at index 0: mField in direction mType, for example price with ASC.
        paramsl.put("searchCriteria[sortOrders][0][field]", mField);
        paramsl.put("searchCriteria[sortOrders][0][direction]", mType);
        paramsl.put("searchCriteria[filterGroups][2][filters][0][field]", "visibility");
        paramsl.put("searchCriteria[filterGroups][2][filters][0][value]", "2");
        paramsl.put("searchCriteria[filterGroups][2][filters][1][field]", "visibility");
        paramsl.put("searchCriteria[filterGroups][2][filters][1][value]", "4");
        paramsl.put("searchCriteria[filterGroups][1][filters][0][field]", "status");
        paramsl.put("searchCriteria[filterGroups][1][filters][0][value]", "1");

        String pageUrl = AppConstants.mUrlFormation(mUrl, paramsl);
        // sortingResponse reports an empty page as a no-products failure rather than as an empty
        // list.
        MyApplication.NetworkCallMethod(true, pageUrl, sortingResponse);
    }

    /**
     * <h>getProductOptions</h>
     * <p>
     *     Returns the product custom options information.
     * </p>
     * @param mSKU, product code.
     */
    public  void getProductOptions(String mSKU) {
        // Stored with the request. A non-200 reply or failure is not re-sent.
        this.mSKU = mSKU;
        // The unencoded path stays as the value used if the encoding below throws.
        String mPath = AppConstants.mProductOptions + mSKU + AppConstants.mProductOptionsAll;
        try {
            mPath = AppConstants.mProductOptions + URLEncoder.encode(mSKU, "UTF-8") +
                    AppConstants.mProductOptionsAll;
        } catch (Exception e){
            e.printStackTrace();
        }
        // Sent with networkAdminCall GET. optionsResponse stores the parsed options and tells no
        // screen.
        MyApplication.networkAdminCall(Request.Method.GET,mPath,optionsResponse);
    }

    /**
     * Starts one round: one request per label, all answered by attributeValueResponse, which fires
     * configSuccess when configCount reaches mConfigSize. mConfigSize has to equal mLabel.size();
     * with 3 labels and 4 expected, the count stops at 3 and configSuccess never fires.
     */
    public void getAttributeValues(ArrayList<String> mLabel, int mConfigSize) {
        this.mLabel = mLabel;
        this.configSize = mConfigSize;
        // Resetting keeps the counts of an earlier finished or abandoned round out of this one. A
        // reply of an earlier round that arrives late still counts toward the current round.
        configCount = 0;
        for (String mLabels : this.mLabel) {
            // Each label goes unencoded between mOptionAttributes and mOptions in the path.
            MyApplication.NetworkCallHeader(true, AppConstants.mOptionAttributes +
                    mLabels + AppConstants.mOptions, attributeValueResponse);
        }

    }

    /**
     * Sends the same per-label requests through networkAdminCall to the caller's callback. mLabel
     * and configSize are set, but configCount is untouched because attributeValueResponse is not
     * involved.
     */
    public void getAttributeIndex(ArrayList<String> mLabel, int mConfigSize,VolleyCallback
            attributeResponse) {
        this.mLabel = mLabel;
        this.configSize = mConfigSize;
        for (String mLabels : this.mLabel) {
            MyApplication.networkAdminCall(Request.Method.GET,AppConstants.mOptionAttributes +
                    mLabels + AppConstants.mOptions, attributeResponse);
        }

    }

    /**
     * <h>getChildProducts</h>
     * <p>
     *     Returns the list of child products information.
     * </p>
     * @param mSKU, Product code.
     */
    public  void getChildProducts(String mSKU) {
        // The SKU goes into the path unencoded, unlike getProductDetail. childProductResponse
        // passes the id, price and sku of each child to the detail screen.
        MyApplication.NetworkCallMethod(true, AppConstants.mChildProducts + mSKU +
                AppConstants.mChildLabel, childProductResponse);
    }

    /**
     * <h>getReviewsList</h>
     * <p>
     *     Returns the list of reviews information.
     * </p>
     */
    public  void getReviewsList() {
        // Reads customerid from preferences at call time. reviewsListResponse casts mContext to
        // MyReviews, so only that screen may call this method.
        MyApplication.NetworkCallHeader(true, AppConstants.mReviews + SharedPreference
                .getInstance().getString(mContext, "customerid"), reviewsListResponse);
    }

    /**
     * <h>getWishlist</h>
     * <p>
     *     Returns the user wishlist information.
     * </p>
     */
    public  void getWishlist() {
        // Uses the customer id captured by the constructor. wishlistResponse casts mContext to
        // MyWishlist.
        MyApplication.NetworkCallHeader(true, AppConstants.mWishlistList +
                mCustomerId, wishlistResponse);
    }

    /**
     * Sends the same request body as addWishlist, but the reply goes to the caller's callback, so
     * nothing is stored in the local wishlist table here.
     */
    public  void addWishlistFragment(String mSKU,VolleyCallback wishlitResponse) {
        String mPath = AppConstants.mAddWishlist;
        this.mSKU = mSKU;
        try {
            // The body has the shape {"itemDetails": {customer_id, product_sku, store_id,
            // website_id, qty, attribute_id, option_id}}.
            JSONObject object = new JSONObject();
            JSONObject itemDetails = new JSONObject();
            itemDetails.put("customer_id", mCustomerId);
            itemDetails.put("product_sku", mSKU);
            // store_id falls back to "0" when the preference is null or holds the marker "empty";
            // any other value, including an empty string, is sent as stored.
            itemDetails.put("store_id", (SharedPreference.getInstance().getString(mContext,
                    "store_id") != null && !SharedPreference.getInstance().getString(mContext,
                    "store_id").equals("empty")) ? SharedPreference.getInstance()
                    .getString(mContext, "store_id") : "0");
            // org.json removes a key whose value is null, so a missing website_id preference
            // leaves that field out of the body.
            itemDetails.put("website_id", SharedPreference.getInstance().getString(mContext,
                    "website_id"));
            itemDetails.put("qty", "1");
            // Empty attribute and option arrays mean the product is added without any selected
            // configuration.
            JSONArray mAtrr = new JSONArray();
            JSONArray mOption = new JSONArray();
            itemDetails.put("attribute_id", mAtrr);
            itemDetails.put("option_id", mOption);
            object.put("itemDetails", itemDetails);
            // Posted as a string body; interpreting the reply text is up to the caller.
            MyApplication.StringNetworkCall(Request.Method.POST, mPath, object.toString(),
                    wishlitResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <h>addWishlist</h>
     * <p>
     *     Posts product information to add into user wishlist.
     * </p>
     * @param mSKU, Product code.
     */
    public  void addWishlist(String mSKU) {
        // The reply goes to addWishlistResponse, which needs the mSKU set here to store the
        // returned item id under this SKU.
        String mPath = AppConstants.mAddWishlist;
        this.mSKU = mSKU;
        try {
            JSONObject object = new JSONObject();
            JSONObject itemDetails = new JSONObject();
            itemDetails.put("customer_id", mCustomerId);
            itemDetails.put("product_sku", mSKU);
            // Same store_id fallback as in addWishlistFragment.
            itemDetails.put("store_id", (SharedPreference.getInstance().getString(mContext,
                    "store_id") != null && !SharedPreference.getInstance().getString(mContext,
                    "store_id").equals("empty")) ? SharedPreference.getInstance()
                    .getString(mContext, "store_id") : "0");
            itemDetails.put("website_id", SharedPreference.getInstance().getString(mContext,
                    "website_id"));
            itemDetails.put("qty", "1");
            JSONArray mAtrr = new JSONArray();
            JSONArray mOption = new JSONArray();
            itemDetails.put("attribute_id", mAtrr);
            itemDetails.put("option_id", mOption);
            object.put("itemDetails", itemDetails);
            MyApplication.StringNetworkCall(Request.Method.POST, mPath, object.toString(),
                    addWishlistResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <h>wishListFailure</h>
     * <p>
     *     Error mesage handling for wishlist API failure
     * </p>
     */
    private void wishListFailure() {
        // Shows the configured wishlistFailureText on the current screen: the list screen gets it
        // through failureDetailResponse and detail screens through failureDetails, while any other
        // context gets nothing.
        if (mContext instanceof ProductlistActivity) {
            ((ProductlistActivity) mContext).failureDetailResponse(AppConstants
                    .getTextString(mContext, AppConstants.wishlistFailureText));
        } else if (mContext instanceof ProductdetailActivity) {
            ((ProductdetailActivity) mContext).failureDetails(AppConstants.getTextString(mContext,
                    AppConstants.wishlistFailureText));
        } else if (mContext instanceof ProductsDetailsSecond) {
            ((ProductsDetailsSecond) mContext).failureDetails(AppConstants.getTextString(mContext,
                    AppConstants.wishlistFailureText));
        } else if (mContext instanceof ProductsDetailsThird) {
            ((ProductsDetailsThird) mContext).failureDetails(AppConstants.getTextString(mContext,
                    AppConstants.wishlistFailureText));
        } else if (mContext instanceof ProductsDetailsFourth) {
            ((ProductsDetailsFourth) mContext).failureDetails(AppConstants.getTextString(mContext,
                    AppConstants.wishlistFailureText));
        } else if (mContext instanceof ProductDetailsFifthActivity) {
            ((ProductDetailsFifthActivity) mContext).failureDetails(AppConstants.getTextString
                    (mContext, AppConstants.wishlistFailureText));
        }
    }

    /**
     * Sends a DELETE with an empty body and the SKU appended unencoded. The caller's callback gets
     * the reply, so the local wishlist row is not removed here.
     */
    public  void removeWishlistFragment(String mSKU,VolleyCallback removeWishlitResponse) {
        this.mSKU = mSKU;
        MyApplication.booleanNetworkCall(Request.Method.DELETE, AppConstants.mRemoveWishlist + mSKU,
                "", removeWishlitResponse);
    }

    /**
     * <h>removeWishlist</h>
     * <p>
     *     Remove the product from wishlist.
     * </p>
     * @param mSKU, Product code.
     */
    public  void removeWishlist(String mSKU) {
        // removeWishlistResponse uses mSKU to delete the matching local wishlist row, then picks
        // its message by screen type.
        this.mSKU = mSKU;
        MyApplication.booleanNetworkCall(Request.Method.DELETE, AppConstants.mRemoveWishlist + mSKU,
                "", removeWishlistResponse);
    }

    /**
     * The int is appended to the reviews path. productReviewsResponse delivers the list to
     * ProductsDetailsSecond, ProductsDetailsThird, ProductsDetailsFourth or
     * ProductDetailsFifthActivity.
     */
    public  void getProductReviews(int mSKU) {
        MyApplication.NetworkCallMethod(true, AppConstants.mMyReviews + mSKU, productReviewsResponse);
    }

    /**
     * productFeaturesResponse delivers the KeyFeatures list to the same four detail screens that
     * receive reviews.
     */
    public  void getKeyProductFeatures(int mSKU) {
        MyApplication.NetworkCallMethod(true, AppConstants.mKeyFeatures + mSKU,
                productFeaturesResponse);
    }


    /**
     * Sends the same request as getKeyProductFeatures, but through NetworkCallHeader to the
     * caller's callback.
     */
    public  void getKeyProductFeature(int mSKU,VolleyCallback featuresResponse) {
        MyApplication.NetworkCallHeader(true, AppConstants.mKeyFeatures + mSKU,
                featuresResponse);
    }

    /**
     * Uses the same path as getProductReviews, sent with NetworkCallHeader to the caller's
     * callback.
     */
    public  void getProductReviewDetails(int mSKU,VolleyCallback reviewResponse) {
        MyApplication.NetworkCallHeader(true, AppConstants.mMyReviews + mSKU,
                reviewResponse);
    }
    /**
     * <h>getFilterAttributes</h>
     * <p>
     *     Requests the filter attributes list of a category.
     * </p>
     * @param categoryId, category identifier.
     */
    public  void getFilterAttributes(String categoryId) {
        // categoryId is appended unencoded. filterAttributesResponse casts mContext to
        // FilterattributesActivity.
        MyApplication.NetworkCallAdmin(true, AppConstants.mFilterAttibutes+categoryId, filterAttributesResponse);
    }

    /**
     * <h>getFilteredProducts</h>
     * <p>
     *     Returns a filtered products list based on filter conditions.
     * </p>
     * @param categoryId, Category identifier.
     * @param selectedAttributesArrayList, Attribute list to filter.
     * @param mPage, page number.
     */
    public  void getFilteredProducts(String categoryId,List<FilterselectedAttributes>
            selectedAttributesArrayList,String mPage) {

        String mUrl = AppConstants.mProductsList;
        Map<String, String> paramsl = new HashMap<>();

        // Category, status and visibility take groups 0 to 2. The selected attributes follow from
        // group 3.
        paramsl.put("searchCriteria[filter_groups][0][filters][0][field]", "category_id");
        paramsl.put("searchCriteria[filter_groups][0][filters][0][value]", categoryId);


        paramsl.put("searchCriteria[filter_groups][1][filters][0][field]", "status");
        paramsl.put("searchCriteria[filter_groups][1][filters][0][value]", "1");

        // As in the category list, only products visible in the catalog (2 or 4) are listed.
        paramsl.put("searchCriteria[filter_groups][2][filters][0][field]", "visibility");
        paramsl.put("searchCriteria[filter_groups][2][filters][0][value]", "2");
        paramsl.put("searchCriteria[filter_groups][2][filters][1][field]", "visibility");
        paramsl.put("searchCriteria[filter_groups][2][filters][1][value]", "4");

        // Groups 0 to 2 hold category, status and visibility, so the selected attributes take the
        // groups from 3 on, numbered by one running counter (a price range takes two). Each group
        // has one filter, so every selection is ANDed with the rest.
        int group = 3;
        // Selections [price "100-500", color 12] fill group 3 (price gt 100), group 4 (price lt
        // 500) and group 5 (color 12).
        for (int i = 0;i<selectedAttributesArrayList.size();i++){
            // A price selection is a range string split on "-": "100-500" adds two bounds in two
            // groups, while "100" alone adds only price gt 100.
            if (selectedAttributesArrayList.get(i).getKeyName().equals("price")){
                String[] mText = selectedAttributesArrayList.get(i).getValueName().split("-");

                if (mText.length == 1) {
                    int j = group++;
                    paramsl.put("searchCriteria[filter_groups][" + j + "][filters][0][field]", selectedAttributesArrayList.get(i).getKeyName());
                    paramsl.put("searchCriteria[filter_groups][" + j + "][filters][0][value]", mText[0]);
                    paramsl.put("searchCriteria[filter_groups][" + j + "][filters][0][condition_type]", "gt");
                } else if (mText.length == 2) {
                    for (int j = 0; j < mText.length; j++) {
                        int k = group++;
                        paramsl.put("searchCriteria[filter_groups][" + k + "][filters][0][field]", selectedAttributesArrayList.get(i).getKeyName());
                        paramsl.put("searchCriteria[filter_groups][" + k + "][filters][0][value]", mText[j]);
                        // The lower bound at index 0 uses gt and the upper bound uses lt. Both are
                        // strict, so a product priced exactly 100 or 500 falls outside "100-500".
                        if (j == 0) {
                            paramsl.put("searchCriteria[filter_groups][" + k + "][filters][0][condition_type]", "gt");
                        } else if (selectedAttributesArrayList.size() == 1) {
                            paramsl.put("searchCriteria[filter_groups][" + k + "][filters][0][condition_type]", "lt");
                        } else {
                            paramsl.put("searchCriteria[filter_groups][" + k + "][filters][0][condition_type]", "lt");
                        }
                    }
                }
            } else{
                // Any other attribute becomes one finset filter on its key, using the selected
                // value name.
                int z = group++;
                paramsl.put("searchCriteria[filter_groups]["+z+"][filters][0][field]",selectedAttributesArrayList.get(i).getKeyName());
                paramsl.put("searchCriteria[filter_groups]["+z+"][filters][0][value]",selectedAttributesArrayList.get(i).getValueName());
                paramsl.put("searchCriteria[filter_groups]["+z+"][filters][0][condition_type]","finset");
            }
        }
        // CamelCase paging keys here, although the filters in this method use filter_groups.
        paramsl.put("searchCriteria[pageSize]", AppConstants.productsPerPage);
        paramsl.put("searchCriteria[currentPage]", mPage);

        String pageUrl = AppConstants.mUrlFormation(mUrl, paramsl);
        // filterProductslistResponse returns the page to ProductlistActivity without storing it.
        MyApplication.NetworkCallMethod(true, pageUrl, filterProductslistResponse);
    }

    /**
     * Parses a category page from getProductList, writes it to productdetailService, and tells
     * ProductlistActivity through productdetailSuccess. No list is passed to the screen, only the
     * signal.
     */
    VolleyCallback productslistResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int statusCode) {
            if (statusCode == HttpURLConnection.HTTP_OK) {
                List<ProductsDetail> detailList = new ArrayList<>();
                try {
                    JSONObject mResponse = new JSONObject(response);
                    JSONArray jsonArray = mResponse.getJSONArray("items");
                    // total_count and search_criteria.current_page are required. If either is
                    // missing, the JSONException is logged and the screen hears nothing.
                    int totalCount = mResponse.getInt("total_count");
                    int currentPage = mResponse.getJSONObject("search_criteria").getInt("current_page");
                    // An empty page signals success without touching stored rows, so rows from an
                    // earlier load of this category remain.
                    if (jsonArray.length() == 0) {
                        ((ProductlistActivity) mContext).productdetailSuccess();
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Starts from the top-level price, which original_final_price below
                            // may replace.
                            double productPrice = 0;
                            if (object.has("price")) {
                                productPrice = object.getDouble("price");
                            }
                            // custom_attributes is required for every item; a missing one aborts
                            // parsing of the whole page through the JSONException catch.
                            JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("custom_attributes");
                            String mProductDescription = "";
                            String mProductImage = "", mSpecialPrice = "",mCheckOptions = "", mFinalPrice = "0";
                            // Picks four attribute codes. This handler takes thumbnail as the
                            // image, while the other list handlers take image. A repeated code
                            // keeps its last value.
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                String attributeCode = jsonObject1.getString("attribute_code");
                                if (attributeCode.equals("description")) {
                                    mProductDescription = jsonObject1.getString("value");
                                } else if (attributeCode.equals("thumbnail")) {
                                    mProductImage = jsonObject1.getString("value");
                                } else if (attributeCode.equals("special_price")) {
                                    mSpecialPrice = jsonObject1.getString("value");
                                }else if (attributeCode.equals("has_options")) {
                                    mCheckOptions = jsonObject1.getString("value");
                                }
                            }
                            int mProductQty = 0;
                            int mStockStatus = 0;
                            if (jsonArray.getJSONObject(i).has("extension_attributes")) {
                                JSONObject mExtensionObject = jsonArray.getJSONObject(i).getJSONObject("extension_attributes");
                                // custom_final_price overrides any special_price attribute. A
                                // value of 12 gives mSpecialPrice "12.0" through getDouble and
                                // mFinalPrice "12" as given.
                                if (mExtensionObject.has("custom_final_price")) {
                                    mSpecialPrice = mExtensionObject.getDouble("custom_final_price") + "";
                                    mFinalPrice = mExtensionObject.getString("custom_final_price");
                                }
                                // The value must be numeric when present: "49.9" gives 49.9, while
                                // null or blank counts as 0.
                                if (mExtensionObject.has("original_final_price")) {
                                    productPrice =  Double.parseDouble(!mExtensionObject.isNull("original_final_price") && mExtensionObject.getString("original_final_price").trim().length() > 0 ? mExtensionObject.getString("original_final_price") : "0");
                                }

                                // Stock quantity and stock status default to 0 when absent.
                                mProductQty = mExtensionObject.has("custom_stock_qty") ? mExtensionObject.getInt("custom_stock_qty") : 0;
                                mStockStatus = mExtensionObject.has("custom_stock_status") ? mExtensionObject.getInt("custom_stock_status") : 0;
                            }

                            String mOptions = "", mAttrId = "";
                            if (jsonArray.getJSONObject(i).has("extension_attributes")) {

                                JSONObject mExtensionAttributeObject = jsonArray.getJSONObject(i).getJSONObject("extension_attributes");
                                // Options are kept only when the array has exactly one entry: its
                                // attribute_id goes to mAttrId and the array, as JSON text, to
                                // mOptions. With no entries or several, both stay empty.
                                if (mExtensionAttributeObject.has("options") && mExtensionAttributeObject.getJSONArray("options").length() > 0 && mExtensionAttributeObject.getJSONArray("options").length() == 1) {
                                    JSONObject mOptionsObject = mExtensionAttributeObject.getJSONArray("options").getJSONObject(0);
                                    JSONArray mValueArray = mExtensionAttributeObject.getJSONArray("options");
                                    mAttrId = mOptionsObject.getString("attribute_id");
                                    mOptions = mValueArray.toString();
                                }
                            }
                            // Gson fills whatever fields map from the item, then the setters below
                            // override them with the values worked out above.
                            ProductsDetail detail = MyApplication.getGsonInstance().fromJson(jsonArray.getJSONObject(i).toString(), ProductsDetail.class);
                            detail.setDescription(mProductDescription);
                            detail.setImageUrl(mProductImage);
                            detail.setSpecialPrice(mSpecialPrice);
                            // Tags the row with the shared mCategoryId as it stands when the reply
                            // is parsed.
                            detail.setCategoryId(mCategoryId);
                            detail.setPrice(productPrice);
                            detail.setFinalPrice(mFinalPrice);
                            detail.setOptions(mOptions);
                            // Freshly parsed rows start with options flag 0.
                            detail.setOptionsFlag(0);
                            detail.setcheckoption(mCheckOptions);
                            detail.setAttributeId(mAttrId);
                            detail.setCurrentPage(""+currentPage);
                            detail.setCustomStockQty(mProductQty);
                            detail.setCustomStockStatus(mStockStatus);
                            detail.setTotalCount(totalCount);
                            detailList.add(detail);
                            // Runs once per item with the list built so far. On page 1 it clears
                            // the category's rows and inserts everything parsed up to this item,
                            // so after the last item the table holds this page. On later pages it
                            // inserts the growing list again on each pass. Storage errors are
                            // logged and parsing continues.
                            try {
                                if (currentPage== 1){
                                    productdetailService.deleteRecordbyCategoryid(mCategoryId);
                                }

                                productdetailService.insertProductdetail(detailList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ((ProductlistActivity) mContext).productdetailSuccess();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A non-200 body must carry "message"; otherwise the JSONException is logged and
                // the screen is not told.
                try {
                    JSONObject object = new JSONObject(response);
                    ((ProductlistActivity) mContext).failureDetailResponse(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Transport failures pass the raw failure text straight to the screen, without
        // errorResponse mapping.
        @Override
        public void Failure(String response) {
            ((ProductlistActivity) mContext).failureDetailResponse(response);
        }
    };

    /**
     * Stores the full detail reply, then parses it for whichever of the five product detail screen
     * types mContext is.
     */
    VolleyCallback productDetailResponse = new VolleyCallback() {

        @Override
        public void Success(String response, int statusCode) {
            if (statusCode == HttpURLConnection.HTTP_OK) {
                List<CustomProductLinks> customProductLinks = new ArrayList<>();
                List<ProductsDetail> detailList = new ArrayList<>();
                try {
                    JSONObject mResponse = new JSONObject(response);
                    List<CustomProductDetails> customlist = new ArrayList<>();
                    // Wraps the reply as {"sku": ..., "details": full reply text} so that Gson
                    // turns it into a CustomProductDetails keyed by SKU.
                    JSONObject customDetails = new JSONObject();
                    customDetails.put("sku",mResponse.getString("sku"));
                    customDetails.put("details",mResponse.toString());
                    customlist.add(MyApplication.getGsonInstance().fromJson(customDetails.toString(),
                            CustomProductDetails.class));
                    // A storage error is logged and does not stop parsing.
                    try {
                        customProductDetailService.insertCustomProductdetail(customlist);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                     // Parsing and the screen callback happen in parseProductDetailsResponse,
                     // which takes the raw text again.
                     parseProductDetailsResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // The error message goes through errorResponse, so a message of "404" shows the
                // configured error404 text. A context that is not a detail screen gets nothing.
                try {
                    JSONObject object = new JSONObject(response);
                    if (mContext instanceof ProductdetailActivity){
                        ((ProductdetailActivity) mContext).failureroductDetails(errorResponse(object.getString("message")));
                    } else if (mContext instanceof ProductsDetailsFourth){
                        ((ProductsDetailsFourth) mContext).failureroductDetails(errorResponse(object.getString("message")));
                    } else if (mContext instanceof ProductDetailsFifthActivity){
                        ((ProductDetailsFifthActivity) mContext).failureroductDetails(errorResponse(object.getString("message")));
                    } else if (mContext instanceof ProductsDetailsSecond){
                        ((ProductsDetailsSecond) mContext).failureroductDetails(errorResponse(object.getString("message")));
                    } else if (mContext instanceof ProductsDetailsThird){
                        ((ProductsDetailsThird) mContext).failureroductDetails(errorResponse(object.getString("message")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Failure text such as "No Response" or "503" is mapped by errorResponse before it reaches
        // the screen.
        @Override
        public void Failure(String response) {
            if (mContext instanceof ProductdetailActivity){
                ((ProductdetailActivity) mContext).failureroductDetails(errorResponse(response));
            } else if (mContext instanceof ProductsDetailsFourth){
                ((ProductsDetailsFourth) mContext).failureroductDetails(errorResponse(response));
            } else if (mContext instanceof ProductDetailsFifthActivity){
                ((ProductDetailsFifthActivity) mContext).failureroductDetails(errorResponse(response));
            } else if (mContext instanceof ProductsDetailsSecond){
                ((ProductsDetailsSecond) mContext).failureroductDetails(errorResponse(response));
            } else if (mContext instanceof ProductsDetailsThird){
                ((ProductsDetailsThird) mContext).failureroductDetails(errorResponse(response));
            }
        }
    };

    /**
     * Stores the product's custom options from getProductOptions; no screen is told of success or
     * failure.
     */
    VolleyCallback optionsResponse = new VolleyCallback() {

        @Override
        public void Success(String response, int statusCode) {
            if (statusCode == HttpURLConnection.HTTP_OK) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    List<Option> optionList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each array element maps to one Option through Gson.
                        Option option = MyApplication.getGsonInstance().fromJson(jsonArray.
                                getJSONObject(i).toString(),Option.class);
                        String[] mSelect = new String[]{"attributeId"};
                        String[] mCat = new String[]{option.getAttributeId()};
                        // Looks up the "option" table using this option's attributeId as the value
                        // for the attributeId column, before the list is stored.
                        mDataBase.isItemExists("option", true, mSelect,mCat);
                        optionList.add(option);
                    }
                    // One insert after the loop, so a parse error on any element leaves the whole
                    // reply unstored.
                    optionService.insertOptions(optionList);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        @Override
        public void Failure(String response) {
        }

    };

    /**
     * Instance counter shared by all replies of one getAttributeValues round. It is reset when a
     * round starts and when it reaches configSize.
     */
    private int configCount = 0;
    /**
     * One reply arrives for each label sent by getAttributeValues. configCount counts the
     * replies, a failed one counting as a reply with no values, and fires configSuccess once when
     * it reaches configSize, then resets to 0. With 3 labels, the third reply triggers it.
     */
    VolleyCallback attributeValueResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int statusCode) {
            if (statusCode == HttpURLConnection.HTTP_OK) {
                try {
                    // The reply is an array of attribute values; Gson maps each element to an
                    // AttributeValue.
                    JSONArray jsonArray = new JSONArray(response);
                    List<AttributeValue> attributeValues = new ArrayList<>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        AttributeValue attributeValue = MyApplication.getGsonInstance().fromJson(jsonArray.getJSONObject(j).toString(), AttributeValue.class);
                        attributeValues.add(attributeValue);
                    }
                    // One insert per reply, made before the counter moves.
                    attributeService.insertAttributeValues(attributeValues);
                    // Counted only after a successful parse and insert. If either throws, this
                    // reply is not counted and configSuccess does not fire for the round.
                    configCount += 1;
                    // The check is equality, not >=: with configSize 0 and one label, the count
                    // goes to 1 and never matches.
                    if (configSize == configCount) {
                        // ProductdetailActivity is not in this chain, so it never receives
                        // configSuccess.
                        if (mContext instanceof ProductsDetailsFourth){
                            ((ProductsDetailsFourth) mContext).configSuccess();
                        } else if (mContext instanceof ProductDetailsFifthActivity){
                            ((ProductDetailsFifthActivity) mContext).configSuccess();
                        }
                        else if (mContext instanceof ProductsDetailsSecond){
                            ((ProductsDetailsSecond) mContext).configSuccess();
                        }
                        else if (mContext instanceof ProductsDetailsThird){
                            ((ProductsDetailsThird) mContext).configSuccess();
                        }
                        configCount = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A non-200 reply or failure counts as a reply with no values, so the round
                // still completes.
                Success("[]", HttpURLConnection.HTTP_OK);
            }
        }

        @Override
        public void Failure(String response) {
            Success("[]", HttpURLConnection.HTTP_OK);
        }
    };

    /**
     * Reports stock for the product detail screens after getProductStock.
     */
    VolleyCallback productStockStatusResponse = new VolleyCallback() {

        @Override
        public void Success(String response, int statusCode) {
            if (statusCode == HttpURLConnection.HTTP_OK) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Gson maps the stock_item object, then the top-level qty and stock_status
                    // override its quantity and status; all three keys are required.
                    ProductStockitems productStockitems = MyApplication.getGsonInstance().fromJson(object.getJSONObject("stock_item").toString(),ProductStockitems.class);
                    productStockitems.setStockQty(object.getInt("qty"));
                    productStockitems.setStockStatus(object.getInt("stock_status"));
                    if (mContext instanceof ProductdetailActivity){
                        ((ProductdetailActivity) mContext).productStockStatusSuccess(productStockitems);
                    } else if (mContext instanceof ProductsDetailsFourth){
                        ((ProductsDetailsFourth) mContext).productStockStatusSuccess(productStockitems);
                    } else if (mContext instanceof ProductDetailsFifthActivity){
                        ((ProductDetailsFifthActivity) mContext).productStockStatusSuccess(productStockitems);
                    } else if (mContext instanceof ProductsDetailsSecond){
                        ((ProductsDetailsSecond) mContext).productStockStatusSuccess(productStockitems);
                    } else if (mContext instanceof ProductsDetailsThird){
                        ((ProductsDetailsThird) mContext).productStockStatusSuccess(productStockitems);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Non-200 messages pass through errorResponse, as in productDetailResponse.
                try {
                    JSONObject object = new JSONObject(response);
                    if (mContext instanceof ProductdetailActivity){
                        ((ProductdetailActivity) mContext).failureStockDetails(errorResponse(object.getString("message")));

                    } else if (mContext instanceof ProductsDetailsFourth){
                        ((ProductsDetailsFourth) mContext).failureStockDetails(errorResponse(object.getString("message")));

                    } else if (mContext instanceof ProductDetailsFifthActivity){
                        ((ProductDetailsFifthActivity) mContext).failureStockDetails(errorResponse(object.getString("message")));

                    } else if (mContext instanceof ProductsDetailsSecond){
                        ((ProductsDetailsSecond) mContext).failureStockDetails(errorResponse(object.getString("message")));

                    } else if (mContext instanceof ProductsDetailsThird){
                        ((ProductsDetailsThird) mContext).failureStockDetails(errorResponse(object.getString("message")));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        // Unlike the non-200 path, transport failures reach the screen as raw text, without
        // errorResponse.
        @Override
        public void Failure(String response) {
            if (mContext instanceof ProductdetailActivity){
                ((ProductdetailActivity) mContext).failureStockDetails(response);
            } else if (mContext instanceof ProductsDetailsFourth){
                ((ProductsDetailsFourth) mContext).failureStockDetails(response);
            } else if (mContext instanceof ProductDetailsFifthActivity){
                ((ProductDetailsFifthActivity) mContext).failureStockDetails(response);
            } else if (mContext instanceof ProductsDetailsSecond){
                ((ProductsDetailsSecond) mContext).failureStockDetails(response);
            } else if (mContext instanceof ProductsDetailsThird){
                ((ProductsDetailsThird) mContext).failureStockDetails(response);
            }
        }
    };

    /**
     * Turns the child list into ChildProducts carrying only id, price and sku; every element must
     * have all three keys.
     */
    VolleyCallback childProductResponse = new VolleyCallback() {

        @Override
        public void Success(String response, int statusCode) {
            if (statusCode == HttpURLConnection.HTTP_OK) {
                try {
                    JSONArray jsonArray1 = new JSONArray(response);
                    List<ChildProducts> childProductsList = new ArrayList<>();
                    for (int j = 0; j< jsonArray1.length(); j++){
                        ChildProducts products = new ChildProducts();
                        products.setId(jsonArray1.getJSONObject(j).getInt("id"));
                        products.setPrice(jsonArray1.getJSONObject(j).getDouble("price"));
                        products.setSku(jsonArray1.getJSONObject(j).getString("sku"));
                        childProductsList.add(products);
                    }

                    // Delivered to whichever of the five detail screens mContext is. Non-200
                    // replies and transport failures are dropped without telling the screen.
                    if (mContext instanceof ProductdetailActivity){
                        ((ProductdetailActivity) mContext).childProductsSuccess(childProductsList);
                    } else if (mContext instanceof ProductsDetailsFourth){
                        ((ProductsDetailsFourth) mContext).childProductsSuccess(childProductsList);
                    } else if (mContext instanceof ProductDetailsFifthActivity){
                        ((ProductDetailsFifthActivity) mContext).childProductsSuccess(childProductsList);
                    } else if (mContext instanceof ProductsDetailsSecond){
                        ((ProductsDetailsSecond) mContext).childProductsSuccess(childProductsList);
                    } else if (mContext instanceof ProductsDetailsThird){
                        ((ProductsDetailsThird) mContext).childProductsSuccess(childProductsList);
                    }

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
     * Parses the customer's reviews for the MyReviews screen; each element maps to one
     * ProductReviewsModel.
     */
    VolleyCallback reviewsListResponse = new VolleyCallback() {

        @Override
        public void Success(String response, int statusCode) {
            if (statusCode == HttpURLConnection.HTTP_OK) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    List<ProductReviewsModel> reviewsList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ProductReviewsModel reviewsModel = MyApplication.getGsonInstance().fromJson(jsonArray.getJSONObject(i).toString(), ProductReviewsModel.class);
                        reviewsList.add(reviewsModel);
                    }
                    ((MyReviews) mContext).reviewsSuccess(reviewsList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A non-200 body needs a "message" key to reach the screen.
                try {
                    JSONObject object = new JSONObject(response);
                    ((MyReviews) mContext).failure(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String response) {
            ((MyReviews) mContext).failure(response);
        }
    };

    /**
     * Parses the wishlist for the MyWishlist screen; each element maps to one MyWishlistModel.
     */
    VolleyCallback wishlistResponse = new VolleyCallback() {

        @Override
        public void Success(String response, int statusCode) {
            if (statusCode == HttpURLConnection.HTTP_OK) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    List<MyWishlistModel> wishlistModels = new ArrayList<>();
                    for (int i = 0; i<jsonArray.length(); i++) {
                        MyWishlistModel buyNow = MyApplication.getGsonInstance().fromJson(jsonArray.getJSONObject(i).toString(), MyWishlistModel.class);
                        wishlistModels.add(buyNow);
                    }
                    ((MyWishlist) mContext).success(wishlistModels);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject object = new JSONObject(response);
                    ((MyWishlist) mContext).failure(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String response) {
            ((MyWishlist) mContext).failure(response);
        }
    };

    /**
     * Parses the similar-products page into ProductsDetail rows, taking the image attribute as the
     * picture.
     */
    VolleyCallback simularProductsResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int statusCode) {
            if (statusCode == HttpURLConnection.HTTP_OK) {
                List<ProductsDetail> detailList = new ArrayList<>();
                try {

                    JSONObject mResponse = new JSONObject(response);
                    JSONArray jsonArray = mResponse.getJSONArray("items");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("custom_attributes");
                        String  mSpecialPrice = "";
                        String mProductImage = "",mProductDescription = "";
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                            String attributeCode = jsonObject1.getString("attribute_code");
                            if (attributeCode.equals("description")) {
                                mProductDescription = jsonObject1.getString("value");
                            } else if (attributeCode.equals("image")) {
                                mProductImage = jsonObject1.getString("value");
                            } else if (attributeCode.equals("special_price")) {
                                mSpecialPrice = jsonObject1.getString("value");
                            }
                        }
                        
                        ProductsDetail detail = MyApplication.getGsonInstance().fromJson(jsonArray.getJSONObject(i).toString(), ProductsDetail.class);
                        detail.setDescription(mProductDescription);
                        detail.setImageUrl(mProductImage);
                        detail.setSpecialPrice(mSpecialPrice);
                        detailList.add(detail);
                    }

                    if (mContext instanceof ProductsDetailsFourth){
                    } else if (mContext instanceof ProductDetailsFifthActivity){
                    } else if (mContext instanceof ProductsDetailsSecond){
                    } else if (mContext instanceof ProductsDetailsThird){
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String response) {

        }
    };
    VolleyCallback homeProductsResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int statusCode) {
            if (statusCode == HttpURLConnection.HTTP_OK){
                // The raw reply body is kept under homeProducts; the second write replaces the
                // first.
                SharedPreference.getInstance().saveString(mContext, "homeProducts","");
                SharedPreference.getInstance().saveString(mContext, "homeProducts",response);
                // Only the splash, location and settings screens are notified. A non-200 reply
                // saves nothing and notifies no screen.
                if (mContext instanceof SplashView){
                    ((SplashView) mContext).homeProductSuccess();
                } else if (mContext instanceof LocationActivity){
                    ((LocationActivity) mContext).homeProductSuccess();
                } else if (mContext instanceof SettingsActivity){
                    ((SettingsActivity) mContext).homeProductSuccess();
                }
            }
        }

        @Override
        public void Failure(String response) {
            if (mContext instanceof SplashView){
                ((SplashView) mContext).homeProductsFailure(response);
            } else if (mContext instanceof LocationActivity){
                ((LocationActivity) mContext).homeProductsFailure(response);
            } else if (mContext instanceof SettingsActivity){
                ((SettingsActivity) mContext).homeProductsFailure(response);
            }
        }
    };

    /**
     * Reviews for one product go to the second to fifth detail screens. ProductdetailActivity is
     * not among them, and non-200 replies and failures are dropped.
     */
    VolleyCallback productReviewsResponse = new VolleyCallback() {

        @Override
        public void Success(String response, int statusCode) {
            if (statusCode == HttpURLConnection.HTTP_OK) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    List<ProductReviewsModel> reviewsList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ProductReviewsModel reviewsModel = MyApplication.getGsonInstance().fromJson(jsonArray.getJSONObject(i).toString(), ProductReviewsModel.class);
                        reviewsList.add(reviewsModel);
                    }

                    if (mContext instanceof ProductsDetailsThird){
                        ((ProductsDetailsThird) mContext).productReviews(reviewsList);
                    } else if (mContext instanceof ProductsDetailsFourth){
                        ((ProductsDetailsFourth) mContext).productReviews(reviewsList);
                    } else if (mContext instanceof ProductDetailsFifthActivity){
                        ((ProductDetailsFifthActivity) mContext).productReviews(reviewsList);
                    } else if (mContext instanceof ProductsDetailsSecond){
                        ((ProductsDetailsSecond) mContext).productReviews(reviewsList);
                    }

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
     * Key features for one product. Failures reach the same four screens through
     * keyFeatureFailure, while non-200 replies are dropped.
     */
    VolleyCallback productFeaturesResponse = new VolleyCallback() {

        @Override
        public void Success(String response, int statusCode) {
            if (statusCode == HttpURLConnection.HTTP_OK) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    List<KeyFeatures> reviewsList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        KeyFeatures reviewsModel = MyApplication.getGsonInstance().fromJson(jsonArray.getJSONObject(i).toString(), KeyFeatures.class);
                        reviewsList.add(reviewsModel);
                    }

                    if (mContext instanceof ProductsDetailsFourth){
                        ((ProductsDetailsFourth) mContext).keyFeatureSuccess(reviewsList);
                    } else if (mContext instanceof ProductDetailsFifthActivity){
                        ((ProductDetailsFifthActivity) mContext).keyFeatureSuccess(reviewsList);
                    } else if (mContext instanceof ProductsDetailsThird){
                        ((ProductsDetailsThird) mContext).keyFeatureSuccess(reviewsList);
                    } else if (mContext instanceof ProductsDetailsSecond){
                        ((ProductsDetailsSecond) mContext).keyFeatureSuccess(reviewsList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String response) {
            if (mContext instanceof ProductsDetailsFourth){
                ((ProductsDetailsFourth) mContext).keyFeatureFailure(response);
            } else if (mContext instanceof ProductDetailsFifthActivity){
                ((ProductDetailsFifthActivity) mContext).keyFeatureFailure(response);
            } else if (mContext instanceof ProductsDetailsThird){
                ((ProductsDetailsThird) mContext).keyFeatureFailure(response);
            } else if (mContext instanceof ProductsDetailsSecond){
                ((ProductsDetailsSecond) mContext).keyFeatureFailure(response);
            }
        }
    };

    /**
     * Parses the filter attributes of a category for FilterattributesActivity.
     */
    VolleyCallback filterAttributesResponse = new VolleyCallback() {

        @Override
        public void Success(String response, int statusCode) {
            if (statusCode == HttpURLConnection.HTTP_OK){
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() == 0) {
                        ((FilterattributesActivity) mContext).success(new ArrayList<FilterAttribute>());
                        return;
                    }
                    // The first array element carrying "message" marks an error reply sent with
                    // status 200. An empty array is passed on as an empty list.
                    JSONObject object = jsonArray.getJSONObject(0);
                    if (object.has("message")){
                        ((FilterattributesActivity) mContext).failure(object.getString("message"));
                    } else {
                        List<FilterAttribute> filterAttributes = new ArrayList<>();
                        for (int i = 0; i<jsonArray.length();i++){
                            // Gson maps each attribute, then its values are rebuilt by hand so
                            // that each Value carries the attribute code.
                            FilterAttribute attribute = MyApplication.getGsonInstance().fromJson(jsonArray.getJSONObject(i).toString(),FilterAttribute.class);
                            String mCode = "";
                            // Values of an attribute without attribute_code get an empty name.
                            if (jsonArray.getJSONObject(i).has("attribute_code"))
                                mCode = jsonArray.getJSONObject(i).getString("attribute_code");
                            List<Value> values = new ArrayList<>();
                            // isNull is true when the value key is missing or null; the attribute
                            // then keeps whatever Gson mapped.
                            if (!jsonArray.getJSONObject(i).isNull("value")){
                                JSONArray mValueArray = jsonArray.getJSONObject(i).getJSONArray("value");
                                // Each value entry needs label, value and count. getString turns
                                // numbers into text, so a count of 3 becomes "3".
                                for (int j = 0; j<mValueArray.length(); j++){
                                    JSONObject mValueObject = mValueArray.getJSONObject(j);
                                    Value value = new Value();
                                    value.setLabel(mValueObject.getString("label"));
                                    value.setValue(mValueObject.getString("value"));
                                    value.setCount(mValueObject.getString("count"));
                                    // Each value records its attribute code, for example "color",
                                    // alongside its label and value.
                                    value.setmName(mCode);
                                    values.add(value);
                                }
                                attribute.setValue(values);
                            }
                            filterAttributes.add(attribute);
                        }
                        ((FilterattributesActivity) mContext).success(filterAttributes);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject object = new JSONObject(response);
                    ((FilterattributesActivity) mContext).failure(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String response) {

            ((FilterattributesActivity) mContext).failure(response);
        }
    };

    /**
     * Parses a filtered page for ProductlistActivity. Nothing is written to the database, and an
     * empty page is delivered as an empty list.
     */
    VolleyCallback filterProductslistResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int statusCode) {
            if (statusCode == HttpURLConnection.HTTP_OK) {
                List<ProductsDetail> detailList = new ArrayList<>();
                try {
                    JSONObject mResponse = new JSONObject(response);
                    JSONArray jsonArray = mResponse.getJSONArray("items");
                    int totalCount = mResponse.getInt("total_count");
                    int currentPage = mResponse.getJSONObject("search_criteria").getInt("current_page");
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("custom_attributes");
                            String  mSpecialPrice = "",mFinalPrice = "0",mCheckOptions = "";
                            String mProductImage = "",mProductDescription = "";
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                String attributeCode = jsonObject1.getString("attribute_code");
                                if (attributeCode.equals("description")) {
                                    mProductDescription = jsonObject1.getString("value");
                                } else if (attributeCode.equals("image")) {
                                    mProductImage = jsonObject1.getString("value");
                                } else if (attributeCode.equals("special_price")) {
                                    mSpecialPrice = jsonObject1.getString("value");
                                }
                                else if (attributeCode.equals("has_options")) {
                                    mCheckOptions = jsonObject1.getString("value");
                                }
                            }
                            // Here the price comes only from original_final_price. The top-level
                            // price is not read, so a product without that key gets 0.
                            double mOriginalPrice = 0;
                            int mProductQty = 0;
                            int mStockStatus = 0;
                            if (jsonArray.getJSONObject(i).has("extension_attributes")){
                                JSONObject mExtensionObject = jsonArray.getJSONObject(i).getJSONObject("extension_attributes");
                                // custom_final_price is applied after the attribute loop, so it
                                // wins over a special_price attribute, as in productslistResponse.
                                if (mExtensionObject.has("custom_final_price")){
                                    mSpecialPrice = mExtensionObject.getDouble("custom_final_price") + "";
                                    mFinalPrice = mExtensionObject.getString("custom_final_price");
                                }
                                if (mExtensionObject.has("original_final_price")){
                                    mOriginalPrice = Double.parseDouble(!mExtensionObject.isNull("original_final_price") && mExtensionObject.getString("original_final_price").trim().length() > 0 ? mExtensionObject.getString("original_final_price") : "0");
                                }
                                mProductQty = mExtensionObject.has("custom_stock_qty") ? mExtensionObject.getInt("custom_stock_qty") : 0;
                                mStockStatus = mExtensionObject.has("custom_stock_status") ? mExtensionObject.getInt("custom_stock_status") : 0;
                            }

                            String mOptions = "",mAttrId = "";
                            if (jsonArray.getJSONObject(i).has("extension_attributes")){

                                JSONObject mExtensionAttributeObject = jsonArray.getJSONObject(i).getJSONObject("extension_attributes");
                                if (mExtensionAttributeObject.has("options") && mExtensionAttributeObject.getJSONArray("options").length() > 0 && mExtensionAttributeObject.getJSONArray("options").length() == 1){
                                    JSONObject mOptionsObject = mExtensionAttributeObject.getJSONArray("options").getJSONObject(0);
                                    JSONArray mValueArray = mExtensionAttributeObject.getJSONArray("options");
                                    mAttrId = mOptionsObject.getString("attribute_id");
                                    mOptions = mValueArray.toString();
                                }
                            }
                            ProductsDetail detail = MyApplication.getGsonInstance().fromJson(jsonArray.getJSONObject(i).toString(), ProductsDetail.class);
                            detail.setDescription(mProductDescription);
                            detail.setImageUrl(mProductImage);
                            detail.setSpecialPrice(mSpecialPrice);
                            detail.setcheckoption(mCheckOptions);
                            // The category is the shared mCategoryId, not the categoryId passed to
                            // getFilteredProducts.
                            detail.setCategoryId(mCategoryId);
                            detail.setAttributeId(mAttrId);
                            detail.setOptions(mOptions);
                            detail.setPrice(mOriginalPrice);
                            detail.setOptionsFlag(0);
                            detail.setFinalPrice(mFinalPrice);
                            detail.setCurrentPage(""+currentPage);
                            detail.setTotalCount(totalCount);
                            detail.setCustomStockQty(mProductQty);
                            detail.setCustomStockStatus(mStockStatus);
                            detailList.add(detail);
                        }

                        ((ProductlistActivity) mContext).filterProductSuccess(detailList);
                    } else {

                        ((ProductlistActivity) mContext).filterProductSuccess(detailList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject object = new JSONObject(response);
                    ((ProductlistActivity) mContext).failureDetailResponse(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String response) {
            ((ProductlistActivity) mContext).failureDetailResponse(response);
        }

    };

    /**
     * Parses a sorted page for ProductlistActivity and returns it with the saved sort type and
     * field.
     */
    VolleyCallback sortingResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int statusCode) {
            if (statusCode == HttpURLConnection.HTTP_OK) {
                List<ProductsDetail> detailList = new ArrayList<>();
                try {
                    JSONObject mResponse = new JSONObject(response);
                    JSONArray jsonArray = mResponse.getJSONArray("items");
                    int totalCount = mResponse.getInt("total_count");
                    int currentPage = mResponse.getJSONObject("search_criteria").getInt("current_page");
                    // An empty page is reported through failureDetailResponse with the no-products
                    // text.
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            double productPrice = 0;
                            if (object.has("price")) {
                                productPrice = object.getDouble("price");
                            }
                            String mSpecialPrice = "", mFinalPrice = "0", mCheckOptions = "";
                            int mProductQty = 0;
                            int mStockStatus = 0;
                            if (jsonArray.getJSONObject(i).has("extension_attributes")) {
                                JSONObject mExtensionObject = jsonArray.getJSONObject(i).getJSONObject("extension_attributes");
                                // Here custom_final_price is read before the attribute loop, so a
                                // later special_price attribute replaces it. special_price "10"
                                // with custom_final_price 9 gives "10" here but "9.0" in
                                // productslistResponse; mFinalPrice is not affected.
                                if (mExtensionObject.has("custom_final_price")) {
                                    mSpecialPrice = mExtensionObject.getDouble("custom_final_price") + "";
                                    mFinalPrice = mExtensionObject.getString("custom_final_price");
                                }
                                if (mExtensionObject.has("original_final_price")) {
                                    productPrice =  Double.parseDouble(!mExtensionObject.isNull("original_final_price") && mExtensionObject.getString("original_final_price").trim().length() > 0 ? mExtensionObject.getString("original_final_price") : "0");
                                }
                                mProductQty = mExtensionObject.has("custom_stock_qty") ? mExtensionObject.getInt("custom_stock_qty") : 0;
                                mStockStatus = mExtensionObject.has("custom_stock_status") ? mExtensionObject.getInt("custom_stock_status") : 0;
                            }

                            String mOptions = "", mAttrId = "";
                            if (jsonArray.getJSONObject(i).has("extension_attributes")) {

                                JSONObject mExtensionAttributeObject = jsonArray.getJSONObject(i).getJSONObject("extension_attributes");
                                if (mExtensionAttributeObject.has("options") && mExtensionAttributeObject.getJSONArray("options").length() > 0 && mExtensionAttributeObject.getJSONArray("options").length() == 1) {
                                    JSONObject mOptionsObject = mExtensionAttributeObject.getJSONArray("options").getJSONObject(0);
                                    JSONArray mValueArray = mExtensionAttributeObject.getJSONArray("options");
                                    mAttrId = mOptionsObject.getString("attribute_id");
                                    mOptions = mValueArray.toString();
                                }
                            }
                            JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("custom_attributes");
                            String mProductDescription = "";
                            String mProductImage = "";
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                String attributeCode = jsonObject1.getString("attribute_code");
                                if (attributeCode.equals("description")) {
                                    mProductDescription = jsonObject1.getString("value");
                                } else if (attributeCode.equals("image")) {
                                    mProductImage = jsonObject1.getString("value");
                                } else if (attributeCode.equals("special_price")) {
                                    mSpecialPrice = jsonObject1.getString("value");
                                }
                                else if (attributeCode.equals("has_options")) {
                                    mCheckOptions = jsonObject1.getString("value");
                                }
                            }
                            ProductsDetail detail = MyApplication.getGsonInstance().fromJson(jsonArray.getJSONObject(i).toString(), ProductsDetail.class);
                            detail.setDescription(mProductDescription);
                            detail.setImageUrl(mProductImage);
                            detail.setSpecialPrice(mSpecialPrice);
                            detail.setcheckoption(mCheckOptions);
                            detail.setCategoryId(mCategoryId);
                            detail.setCurrentPage(""+currentPage);
                            detail.setTotalCount(totalCount);
                            detail.setOptions(mOptions);
                            detail.setOptionsFlag(0);
                            detail.setAttributeId(mAttrId);
                            detail.setPrice(productPrice);
                            detail.setFinalPrice(mFinalPrice);
                            detail.setCustomStockQty(mProductQty);
                            detail.setCustomStockStatus(mStockStatus);
                            detailList.add(detail);
                        }
                       ((ProductlistActivity) mContext).sortingProductSuccess(detailList,mSortType,mSortBy);

                    }
                    else {
                        ((ProductlistActivity) mContext).failureDetailResponse(AppConstants.getTextString
                                (mContext, AppConstants.noProductsFoundText));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject object = new JSONObject(response);
                    ((ProductlistActivity) mContext).failureDetailResponse(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String response) {
            ((ProductlistActivity) mContext).failureDetailResponse(response);
        }
    };

    /**
     * Handles addWishlist: stores the new item id with mSKU in the local wishlist and shows the
     * result text on the current screen.
     */
    VolleyCallback addWishlistResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int statusCode) {
            if (statusCode == HttpURLConnection.HTTP_OK) {
                // An empty body is treated as failure even with status 200.
                if (!response.equals("")) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("sku", mSKU);
                        // The body is the item id, possibly wrapped in quotes; a body of 57 in
                        // quotes becomes 57 once the quotes are removed.
                        object.put("item_id", response.replace("\"", "").toString());
                        List<WishListModel> wishListModels = new ArrayList<>();
                        WishListModel model = MyApplication.getGsonInstance().fromJson(object.toString(), WishListModel.class);
                        wishListModels.add(model);
                        // Stored so that removeWishlistResponse can later find the item by SKU.
                        wishListService.insertWishListdetail(wishListModels);
                        // The success text is shown through the same message methods the screens
                        // use for failures.
                        if (mContext instanceof ProductlistActivity) {
                            ((ProductlistActivity) mContext).failureDetailResponse(AppConstants
                                    .getTextString(mContext, AppConstants.wishlistSuccessText));
                        } else if (mContext instanceof ProductdetailActivity) {
                            ((ProductdetailActivity) mContext).failureDetails(AppConstants
                                    .getTextString(mContext, AppConstants.wishlistSuccessText));
                        } else if (mContext instanceof ProductsDetailsSecond) {
                            ((ProductsDetailsSecond) mContext).failureDetails(AppConstants
                                    .getTextString(mContext, AppConstants.wishlistSuccessText));
                        } else if (mContext instanceof ProductsDetailsThird) {
                            ((ProductsDetailsThird) mContext).failureDetails(AppConstants
                                    .getTextString(mContext, AppConstants.wishlistSuccessText));
                        } else if (mContext instanceof ProductsDetailsFourth) {
                            ((ProductsDetailsFourth) mContext).failureDetails(AppConstants
                                    .getTextString(mContext, AppConstants.wishlistSuccessText));
                        } else if (mContext instanceof ProductDetailsFifthActivity) {
                            ((ProductDetailsFifthActivity) mContext).failureDetails(AppConstants
                                    .getTextString(mContext, AppConstants.wishlistSuccessText));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    wishListFailure();
                }
            } else {
                wishListFailure();
            }
        }

        @Override
        public void Failure(String response) {
            wishListFailure();
        }
    };

    VolleyCallback removeWishlistResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int statusCode) {
            if (statusCode == HttpURLConnection.HTTP_OK) {
                // Uses the configured wishlistRemoveText, or "Successfully Removed." when that
                // text is blank.
                String mFailureText = AppConstants.getTextString(mContext,
                        AppConstants.wishlistRemoveText).trim().length() > 0 ? AppConstants.getTextString(mContext,
                        AppConstants.wishlistRemoveText) : "Successfully Removed.";
                try {
                    // Deletes the local row for mSKU if one exists; a storage error is logged and
                    // the message is still shown.
                    if (wishListService.retriveSingleWishListItem(mSKU) != null) {
                        wishListService.deleteParticularRecord(wishListService
                                .retriveSingleWishListItem(mSKU));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // MyWishlist gets wishlistSuccess instead of a text message.
                if (mContext instanceof ProductlistActivity) {
                    ((ProductlistActivity) mContext).failureDetailResponse(mFailureText);
                } else if (mContext instanceof ProductdetailActivity) {
                    ((ProductdetailActivity) mContext).failureDetails(mFailureText);
                } else if (mContext instanceof ProductsDetailsSecond) {
                    ((ProductsDetailsSecond) mContext).failureDetails(mFailureText);
                } else if (mContext instanceof ProductsDetailsThird) {
                    ((ProductsDetailsThird) mContext).failureDetails(mFailureText);
                } else if (mContext instanceof ProductsDetailsFourth) {
                    ((ProductsDetailsFourth) mContext).failureDetails(mFailureText);
                } else if (mContext instanceof ProductDetailsFifthActivity) {
                    ((ProductDetailsFifthActivity) mContext).failureDetails(mFailureText);
                } else if (mContext instanceof MyWishlist) {
                    ((MyWishlist) mContext).wishlistSuccess();
                }
            } else {
                // A non-200 remove reply is routed to the calling screen, as in Failure.
                try {
                    JSONObject object = new JSONObject(response);
                    // A body without "message" throws JSONException here, and nothing is shown.
                    Failure(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String response) {
            if (mContext instanceof ProductlistActivity) {
                ((ProductlistActivity) mContext).failureDetailResponse(response);
            } else if (mContext instanceof ProductdetailActivity) {
                ((ProductdetailActivity) mContext).failureDetails(response);
            } else if (mContext instanceof ProductsDetailsSecond) {
                ((ProductsDetailsSecond) mContext).failureDetails(response);
            } else if (mContext instanceof ProductsDetailsThird) {
                ((ProductsDetailsThird) mContext).failureDetails(response);
            } else if (mContext instanceof ProductsDetailsFourth) {
                ((ProductsDetailsFourth) mContext).failureDetails(response);
            } else if (mContext instanceof ProductDetailsFifthActivity) {
                ((ProductDetailsFifthActivity) mContext).failureDetails(response);
            } else if (mContext instanceof MyWishlist) {
                ((MyWishlist) mContext).wishlistFailure(response);
            }
        }
    };

    /**
     * Turns predictiveSearch hits into PredictiveResult entries holding id, name and sku for
     * RecentSearchActivity.
     */
    VolleyCallback searchResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int statusCode) {
            if (statusCode == HttpURLConnection.HTTP_OK) {
                try {
                    JSONObject object = new JSONObject(response);

                    List<PredictiveResult> predictiveResultList = new ArrayList<>();
                    // An empty items array becomes a failure message, not an empty list.
                    if (object.getJSONArray("items").length() != 0) {

                        for (int j = 0; j < object.getJSONArray("items").length(); j++) {
                            PredictiveResult predictiveResult = new PredictiveResult();
                            predictiveResult.setId(object.getJSONArray("items").getJSONObject(j).getInt("id"));
                            predictiveResult.setName(object.getJSONArray("items").getJSONObject(j).getString("name"));
                            predictiveResult.setSku(object.getJSONArray("items").getJSONObject(j).getString("sku"));
                            predictiveResultList.add(predictiveResult);
                        }
                        ((RecentSearchActivity) mContext).searchSuccess(predictiveResultList);
                    } else {
                        ((RecentSearchActivity) mContext).failure(AppConstants.getTextString
                                (mContext, AppConstants.noProductsFoundText));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject object = new JSONObject(response);
                    ((RecentSearchActivity) mContext).failure(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String response) {
            ((RecentSearchActivity) mContext).failure(response);
        }
    };

    /**
     * Parses full rows for getSearchProductList and getHomeCategoryProducts; both empty and
     * non-empty pages go to searchProductSuccess.
     */
    VolleyCallback searchProductslistResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int statusCode) {
            if (statusCode == HttpURLConnection.HTTP_OK) {
                List<ProductsDetail> detailList = new ArrayList<>();
                try {
                    JSONObject mResponse = new JSONObject(response);
                    JSONArray jsonArray = mResponse.getJSONArray("items");
                    int totalCount = mResponse.getInt("total_count");
                    int currentPage = mResponse.getJSONObject("search_criteria").getInt("current_page");
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object1 = jsonArray.getJSONObject(i);

                            String  mSpecialPrice = "",mCheckOptions = "",mFinalPrice = "0";
                            double productPrice = 0;
                            if (object1.has("price")) {
                                productPrice = object1.getDouble("price");
                            }

                            int mProductQty = 0;
                            int mStockStatus = 0;
                            if (object1.has("extension_attributes")) {
                                JSONObject mExtensionObject = object1.getJSONObject("extension_attributes");
                                if (mExtensionObject.has("custom_final_price")) {
                                    mSpecialPrice = mExtensionObject.getDouble("custom_final_price") + "";
                                    mFinalPrice = mExtensionObject.getString("custom_final_price");
                                }
                                if (mExtensionObject.has("original_final_price")) {
                                    productPrice = Double.parseDouble(!mExtensionObject.isNull("original_final_price") && mExtensionObject.getString("original_final_price").trim().length() > 0 ? mExtensionObject.getString("original_final_price") : "0");
                                }
                                if (mExtensionObject.has("custom_stock_qty")) {
                                    mProductQty = mExtensionObject.getInt("custom_stock_qty");
                                }
                                if (mExtensionObject.has("custom_stock_status")) {
                                    mStockStatus = mExtensionObject.getInt("custom_stock_status");
                                }
                            }

                            String mOptions = "", mAttrId = "";
                            if (object1.has("extension_attributes")) {

                                JSONObject mExtensionAttributeObject = object1.getJSONObject("extension_attributes");
                                if (mExtensionAttributeObject.has("options") && mExtensionAttributeObject.getJSONArray("options").length() > 0 && mExtensionAttributeObject.getJSONArray("options").length() == 1) {
                                    JSONObject mOptionsObject = mExtensionAttributeObject.getJSONArray("options").getJSONObject(0);
                                    JSONArray mValueArray = mExtensionAttributeObject.getJSONArray("options");
                                    mAttrId = mOptionsObject.getString("attribute_id");
                                    mOptions = mValueArray.toString();
                                }
                            }

                            // The attribute loop runs after the extension values, so special_price
                            // replaces custom_final_price in mSpecialPrice, as in sortingResponse.
                            JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("custom_attributes");
                            String mProductDescription = "";
                            String mProductImage = "";
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                String attributeCode = jsonObject1.getString("attribute_code");
                                if (attributeCode.equals("description")) {
                                    mProductDescription = jsonObject1.getString("value");
                                } else if (attributeCode.equals("image")) {
                                    mProductImage = jsonObject1.getString("value");
                                } else if (attributeCode.equals("special_price")) {
                                    mSpecialPrice = jsonObject1.getString("value");
                                } else if (attributeCode.equals("has_options")) {
                                    mCheckOptions = jsonObject1.getString("value");
                                }
                            }

                            ProductsDetail detail = MyApplication.getGsonInstance().fromJson(jsonArray.getJSONObject(i).toString(), ProductsDetail.class);
                            detail.setDescription(mProductDescription);
                            detail.setImageUrl(mProductImage);
                            detail.setSpecialPrice(mSpecialPrice);
                            // Tags rows with the shared mCategoryId as set by the last
                            // getProductList or getHomeCategoryProducts call; getSearchProductList
                            // does not change it.
                            detail.setCategoryId(mCategoryId);
                            detail.setCurrentPage(""+currentPage);
                            detail.setPrice(productPrice);
                            detail.setOptions(mOptions);
                            detail.setOptionsFlag(0);
                            detail.setFinalPrice(mFinalPrice);
                            detail.setAttributeId(mAttrId);
                            detail.setcheckoption(mCheckOptions);
                            detail.setTotalCount(totalCount);
                            detail.setCustomStockQty(mProductQty);
                            detail.setCustomStockStatus(mStockStatus);
                            detailList.add(detail);
                        }
                        ((ProductlistActivity) mContext).searchProductSuccess(detailList);
                    } else {
                        ((ProductlistActivity) mContext).searchProductSuccess(detailList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject object = new JSONObject(response);
                    ((ProductlistActivity) mContext).failureDetailResponse(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String response) {
            ((ProductlistActivity) mContext).failureDetailResponse(response);
        }
    };

    /**
     * Turns one product detail reply into a ProductsDetail with its ExtensionAttributes and hands
     * it to the detail screen. productDetailResponse calls it, and it accepts any stored reply
     * text of the same shape.
     */
    public void parseProductDetailsResponse(String response) {
        List<CustomProductLinks> customProductLinks = new ArrayList<>();
        List<ProductsDetail> detailList = new ArrayList<>();
        try {
            JSONObject mResponse = new JSONObject(response);
            // custom_attributes and extension_attributes are both required. If either is missing,
            // the JSONException is logged and no screen is told.
            JSONArray jsonArray = mResponse.getJSONArray("custom_attributes");
            JSONObject jsonObject = mResponse.getJSONObject("extension_attributes");
            List<Option> optionList = new ArrayList<>();
            ExtensionAttributes extensionAttributes = new ExtensionAttributes();
            // Each configurable child's custom_final_price comes from its own
            // extension_attributes, or "0" when it has none.
            if (jsonObject.has("custom_configurable_values")) {
                JSONArray mCustomConfigArray = jsonObject.getJSONArray("custom_configurable_values");
                List<ChildProducts> childProducts = new ArrayList<>();
                for (int k = 0; k < mCustomConfigArray.length(); k++) {
                    String mConfigFinalPrice = "0";
                    if (mCustomConfigArray.getJSONObject(k).has("extension_attributes")){
                        mConfigFinalPrice = mCustomConfigArray.getJSONObject(k).getJSONObject("extension_attributes").getString("custom_final_price");
                    }
                    // Gson maps the child, and the final price is set afterwards.
                    ChildProducts childProducts1 = MyApplication.getGsonInstance().fromJson(mCustomConfigArray.get(k).toString(), ChildProducts.class);
                    childProducts1.setFinalPrice(mConfigFinalPrice);
                    childProducts.add(childProducts1);
                }
                extensionAttributes.setCustomConfigurableValues(childProducts);
            }
            // Review and category link lists are mapped element by element with Gson when present,
            // and left unset otherwise.
            if (jsonObject.has("review_data")) {
                JSONArray mConfigArray = jsonObject.getJSONArray("review_data");
                List<ProductReviewsModel> reviewsModels = new ArrayList<>();
                for (int k = 0; k < mConfigArray.length(); k++) {
                    ProductReviewsModel reviewsModel = MyApplication.getGsonInstance().fromJson(mConfigArray.get(k).toString(), ProductReviewsModel.class);
                    reviewsModels.add(reviewsModel);
                }
                extensionAttributes.setReviewData(reviewsModels);
            }
            if (jsonObject.has("category_links")) {
                JSONArray mConfigArray = jsonObject.getJSONArray("category_links");
                List<CategoryLink> categoryLinks = new ArrayList<>();
                for (int k = 0; k < mConfigArray.length(); k++) {
                    CategoryLink reviewsModel = MyApplication.getGsonInstance().fromJson(mConfigArray.get(k).toString(), CategoryLink.class);
                    categoryLinks.add(reviewsModel);
                }
                extensionAttributes.setCategoryLinks(categoryLinks);
            }

            // Each configurable option's values are rebuilt from value_index and
            // extension_attributes.value_label, replacing whatever Gson mapped into values.
            if (jsonObject.has("configurable_product_options")) {
                JSONArray mConfigArray = jsonObject.getJSONArray("configurable_product_options");
                List<ConfigurableProductOption> configurableProductOptions = new ArrayList<>();
                for (int k = 0; k < mConfigArray.length(); k++) {
                    JSONObject object = mConfigArray.getJSONObject(k);
                    ConfigurableProductOption productOption = new ConfigurableProductOption();
                    productOption = MyApplication.getGsonInstance().fromJson(mConfigArray.get(k).toString(), ConfigurableProductOption.class);
                    JSONArray valuesArray = object.getJSONArray("values");
                    List<AttributeValue> valueList = new ArrayList<>();
                    for (int i = 0; i<valuesArray.length(); i++){
                        JSONObject jsonObject1 = valuesArray.getJSONObject(i);
                        AttributeValue value = new AttributeValue();
                        value.setValue(jsonObject1.getString("value_index"));
                        // Every value needs extension_attributes with value_label; one missing
                        // value aborts the whole parse.
                        value.setLabel(jsonObject1.getJSONObject("extension_attributes").getString("value_label"));
                        valueList.add(value);
                    }
                    productOption.setValues(valueList);
                    configurableProductOptions.add(productOption);
                }
                extensionAttributes.setConfigurableProductOptions(configurableProductOptions);
            }



            // The product's final price defaults to "0" when custom_final_price is absent.
            String mFinalPrice = "0";
            if (jsonObject.has("custom_final_price")){
                mFinalPrice = jsonObject.getString("custom_final_price");
            }
            String mOptions = "", mAttrId = "";
            String mSimpleCustomOptions = "";
            // Top-level options are kept as JSON text, only when non-empty, as the simple custom
            // options.
            if (mResponse.has("options")) {
                JSONArray jsonArray2 = mResponse.getJSONArray("options");
                if (jsonArray2.length() > 0) {
                    mSimpleCustomOptions = jsonArray2.toString();
                }
            }
            // Each custom product link is mapped by Gson. Its description is the value of the
            // first custom_attributes entry, whatever that entry's code is.
            if (jsonObject.has("custom_product_links")) {

                JSONArray mExtensionAttributeObject = jsonObject.getJSONArray("custom_product_links");
                if (mExtensionAttributeObject != null && mExtensionAttributeObject.length() != 0) {
                    for (int m = 0; m < mExtensionAttributeObject.length(); m++) {
                        JSONObject object1 = mExtensionAttributeObject.getJSONObject(m);
                        CustomProductLinks productLinks = new CustomProductLinks();
                        productLinks = MyApplication.getGsonInstance().fromJson(mExtensionAttributeObject.get(m).toString(), CustomProductLinks.class);
                        if (object1.has("custom_attributes") && !object1.isNull("custom_attributes")) {
                            productLinks.setDescription(object1.getJSONArray("custom_attributes").getJSONObject(0).getString("value"));
                        }
                        customProductLinks.add(productLinks);
                    }
                }
            }

            // Set even when no links were found, so the extension attributes carry an empty list.
            extensionAttributes.setCustomProductLinks(customProductLinks);


            // As in the list handlers, extension options are kept only when exactly one entry is
            // present.
            if (jsonObject.has("options")) {
                JSONArray mExtensionAttributeObject = jsonObject.getJSONArray("options");
                if (mExtensionAttributeObject.length() > 0 && mExtensionAttributeObject.length() == 1) {
                    JSONObject mOptionsObject = mExtensionAttributeObject.getJSONObject(0);
                    JSONArray mValueArray = mExtensionAttributeObject;
                    mAttrId = mOptionsObject.getString("attribute_id");
                    mOptions = mValueArray.toString();
                }
            }
            // An empty custom_attributes array is reported to the detail screen as no product
            // found.
            if (jsonArray.length() != 0) {
                String mProddescription = "", mProdImage = "", mUrlkey = "", mSpecialPrice = "",mCheckOptions = "";
                // Reads description, image, special_price, url_key and has_options; a repeated
                // code keeps its last value.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String attributeCode = jsonObject1.getString("attribute_code");
                    if (attributeCode.equals("description")) {
                        mProddescription = jsonObject1.getString("value");
                    } else if (attributeCode.equals("image")) {
                        mProdImage = jsonObject1.getString("value");
                    } else if (attributeCode.equals("special_price")) {
                        mSpecialPrice = jsonObject1.getString("value");
                    } else if (attributeCode.equals("url_key")) {
                        mUrlkey = jsonObject1.getString("value");
                    }
                    else if (attributeCode.equals("has_options")) {
                        mCheckOptions = jsonObject1.getString("value");
                    }
                }

                // Gson maps the whole reply, then the setters override the fields worked out
                // above.
                ProductsDetail detail = MyApplication.getGsonInstance().fromJson(response, ProductsDetail.class);
                detail.setDescription(mProddescription);
                detail.setImageUrl(mProdImage);
                detail.setSpecialPrice(mSpecialPrice);
                detail.setUrlKey(mUrlkey);
                detail.setOptions(mOptions);
                detail.setFinalPrice(mFinalPrice);
                detail.setcheckoption(mCheckOptions);
                detail.setSimplecustomoption(mSimpleCustomOptions);
                detail.setAttributeId(mAttrId);
                // Price is the top-level price, or 0 when absent; original_final_price is not read
                // here.
                if (mResponse.has("price")) {
                    double mPrice = mResponse.getDouble("price");
                    detail.setPrice(mPrice);
                } else {
                    detail.setPrice(0);
                }
                // Replaces whatever Gson mapped into the extension attributes with the lists built
                // above.
                detail.setExtensionAttributes(extensionAttributes);
                detailList.add(detail);
                // Only the five detail screens receive the product.
                if (mContext instanceof ProductdetailActivity) {
                    ((ProductdetailActivity) mContext).productdetailSuccess(detail);
                } else if (mContext instanceof ProductsDetailsFourth) {
                    ((ProductsDetailsFourth) mContext).productdetailSuccess(detail);
                } else if (mContext instanceof ProductDetailsFifthActivity) {
                    ((ProductDetailsFifthActivity) mContext).productdetailSuccess(detail);
                } else if (mContext instanceof ProductsDetailsSecond) {
                    ((ProductsDetailsSecond) mContext).productdetailSuccess(detail);
                } else if (mContext instanceof ProductsDetailsThird) {
                    ((ProductsDetailsThird) mContext).productdetailSuccess(detail);
                }
            } else {
                if (mContext instanceof ProductdetailActivity) {
                    ((ProductdetailActivity) mContext).failureroductDetails(AppConstants
                            .getTextString(mContext, AppConstants.noProductsFoundText));
                } else if (mContext instanceof ProductsDetailsFourth) {
                    ((ProductsDetailsFourth) mContext).failureroductDetails(AppConstants.
                            getTextString(mContext, AppConstants.noProductsFoundText));
                } else if (mContext instanceof ProductDetailsFifthActivity) {
                    ((ProductDetailsFifthActivity) mContext).failureroductDetails(AppConstants
                            .getTextString(mContext, AppConstants.noProductsFoundText));
                } else if (mContext instanceof ProductsDetailsSecond) {
                    ((ProductsDetailsSecond) mContext).failureroductDetails(AppConstants
                            .getTextString(mContext, AppConstants.noProductsFoundText));
                } else if (mContext instanceof ProductsDetailsThird) {
                    ((ProductsDetailsThird) mContext).failureroductDetails(AppConstants
                            .getTextString(mContext, AppConstants.noProductsFoundText));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps status texts to configured messages: "400", "401", "404", "503" and "No Response" each
     * get their own string, and anything else, such as "500", is returned as given. error must not
     * be null.
     */
    public String errorResponse(String error) {
        String errorTrace = error;
        if (error.equals("400")) {
            errorTrace = AppConstants.getTextString(mContext, AppConstants.error400);
        } else if (error.equals("401")) {
            errorTrace = AppConstants.getTextString(mContext, AppConstants.error401);
        } else if (error.equals("404")) {
            errorTrace = AppConstants.getTextString(mContext, AppConstants.error404);
        } else if (error.equals("503")) {
            errorTrace = AppConstants.getTextString(mContext, AppConstants.error503);
        } else if (error.equals("No Response")) {
            errorTrace = AppConstants.getTextString(mContext, AppConstants.errorNetwork);
        }
        return errorTrace;
    }
}
