/*
 * Shows a two-column grid of related products on the product detail screen and lets each card add
 * or remove its wishlist entry. onCreateView fills mRelatedProducts from the product's custom
 * links and hands that same list to the adapter. It then asks ProductsController for the products
 * behind the plain product links, and relatedResponse appends those whose SKU is not yet listed
 * before refreshing the adapter. addRemoveWishList checks the local wishlist table to choose an
 * add or a remove request. It stores the SKU or item id in fields that the matching callback reads
 * when the reply arrives, so each callback sees whatever was stored last.
 */
package com.lorvetro.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvetro.R;
import com.lorvetro.adapters.RelatedproductsAdapter;
import com.lorvetro.controllers.ProductsController;
import com.lorvetro.database.WishListService;
import com.lorvetro.model.WishListModel;
import com.lorvetro.model.productModel.CustomProductLinks;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.utils.VolleyCallback;
import com.lorvetro.view.ProductdetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Related products tab of ProductdetailActivity. It shows the product's custom product links, adds
 * the related products of its product links that those lack, and toggles wishlist entries for the
 * adapter.
 */
public class RelatedproductsFragment extends Fragment {

    /**
     * Cast from getActivity() at view creation, so the host must be a ProductdetailActivity or the
     * cast throws ClassCastException; it supplies sProductDetail, the progress spinner, snack bars
     * and the login screen.
     */
    private ProductdetailActivity mProductdetailActivity;
    private ProductsController mProductsController;
    private WishListService mWishListService;
    private RelatedproductsAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so items appended here only show once
     * notifyDataSetChanged runs.
     */
    private List<CustomProductLinks> mRelatedProducts = new ArrayList<>();
    /**
     * Written by addRemoveWishList just before a request; read by addWishlistResponse and
     * removeWishlistResponse when the reply comes back.
     */
    private String mSku, mItemId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_relatedproducts, container, false);
        mProductdetailActivity = (ProductdetailActivity) getActivity();
        mProductsController = new ProductsController(mProductdetailActivity);
        mWishListService = new WishListService(mProductdetailActivity);

        // The fragment object, and so this field, can outlive its view; without the clear, a
        // second onCreateView would list every custom link twice.
        mRelatedProducts.clear();

        // Both levels are checked because either the extension attributes or their custom links
        // can be null.
        if (mProductdetailActivity.sProductDetail.getExtensionAttributes() != null
                && mProductdetailActivity.sProductDetail.getExtensionAttributes().getCustomProductLinks() != null) {
            mRelatedProducts.addAll(mProductdetailActivity.sProductDetail.getExtensionAttributes().getCustomProductLinks());
        }
        RecyclerView relatedListView = (RecyclerView) view.findViewById(R.id.related_products_list);
        relatedListView.setLayoutManager(new GridLayoutManager(mProductdetailActivity, 2));
        mAdapter = new RelatedproductsAdapter(mProductdetailActivity, mRelatedProducts, layoutType(), this);
        relatedListView.setAdapter(mAdapter);

        // No request is made for an empty or null link list, so the grid then shows only the
        // custom links.
        if (mProductdetailActivity.sProductDetail.getProductLinks() != null && mProductdetailActivity.sProductDetail.getProductLinks().size() > 0) {
            mProductsController.getRelatedProducts(mProductdetailActivity.sProductDetail.getProductLinks(), "1", relatedResponse);
        }
        return view;
    }

    /**
     * The product-list layout setting ("1" to "4"); 3, the splash screen's default, otherwise.
     */
    private int layoutType() {
        try {
            // An unset preference or any non-numeric text fails the parse and falls through to 3;
            // "2" gives 2, while "5" parses but is out of range and also gives 3.
            int type = Integer.parseInt(SharedPreference.getInstance().getString(getActivity(), "product_list_layout"));
            if (type >= 1 && type <= 4)
                return type;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 3;
    }

    /**
     * Adds the SKU to the customer's wishlist, or removes it when it is already there. A guest is
     * sent to the login screen.
     */
    public void addRemoveWishList(String sku) {
        // A stored token of "empty" means no customer is logged in, so no request is made.
        if (SharedPreference.getInstance().getString(getActivity(), "customer_token").equals("empty")) {
            mProductdetailActivity.callLogin();
            return;
        }
        mSku = sku;
        try {
            // The local wishlist table decides the direction: a SKU not found there is added, and
            // a SKU found there is removed.
            if (!mWishListService.checkWishListItem(sku)) {
                mProductdetailActivity.iOSProgressShow();
                mProductsController.addWishlistFragment(sku, addWishlistResponse);
            } else {
                // The remove request needs the server-side item id; if the table has none for this
                // SKU, nothing is sent and no spinner is shown.
                mItemId = mWishListService.retrieveSingleItemId(sku);
                if (mItemId != null) {
                    mProductdetailActivity.iOSProgressShow();
                    mProductsController.removeWishlistFragment(mItemId, removeWishlistResponse);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    VolleyCallback relatedResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int code) {
            // Non-200 replies and replies that arrive after the fragment has left its activity are
            // dropped before the list or adapter is touched.
            if (code != 200 || !isAdded())
                return;
            try {
                JSONArray items = new JSONObject(result).getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    boolean shown = false;
                    // Each incoming SKU is compared with the whole current list, including items
                    // added earlier in this loop. With custom links A and B and a response of A,
                    // C, C, only one C is added.
                    for (CustomProductLinks link : mRelatedProducts) {
                        if (item.getString("sku").equals(link.getSku()))
                            shown = true;
                    }
                    if (shown)
                        continue;
                    // Gson fills the link from the raw item. The description is first reset to ""
                    // and then taken from the custom_attributes entry whose code is "description";
                    // if several entries match, the last one wins.
                    CustomProductLinks link = MyApplication.getGsonInstance().fromJson(item.toString(), CustomProductLinks.class);
                    link.setDescription("");
                    if (item.has("custom_attributes")) {
                        JSONArray attributes = item.getJSONArray("custom_attributes");
                        for (int j = 0; j < attributes.length(); j++) {
                            if (attributes.getJSONObject(j).getString("attribute_code").equals("description"))
                                link.setDescription(attributes.getJSONObject(j).getString("value"));
                        }
                    }
                    mRelatedProducts.add(link);
                }
                // A single refresh runs after the whole batch; an exception partway through skips
                // it, though items already appended stay in the list.
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void Failure(String failed) {
        }
    };

    VolleyCallback addWishlistResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int code) {
            // The spinner is hidden before the code or body is looked at, so it closes on every
            // reply.
            mProductdetailActivity.iOSProgressHide();
            // A 200 with an empty body counts as a failure. Otherwise the body is the new item id,
            // possibly in JSON quotes, which are stripped: a body of "17" with its quotes becomes
            // 17.
            if (code == 200 && !result.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("sku", mSku);
                    jsonObject.put("item_id", result.replace("\"", ""));
                    List<WishListModel> wishListModels = new ArrayList<>();
                    // The row goes through Gson, so the keys "sku" and "item_id" must match
                    // WishListModel's field names for the values to land.
                    wishListModels.add(MyApplication.getGsonInstance().fromJson(jsonObject.toString(), WishListModel.class));
                    mWishListService.insertWishListdetail(wishListModels);
                    mProductdetailActivity.snackBar(AppConstants.getTextString(mProductdetailActivity, AppConstants.wishlistSuccessText));
                    // Refreshing lets the cards read the wishlist table again now that the new row
                    // is stored.
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mProductdetailActivity.snackBar(AppConstants.getTextString(mProductdetailActivity, AppConstants.wishlistFailureText));
            }
        }

        @Override
        public void Failure(String failed) {
            mProductdetailActivity.iOSProgressHide();
            mProductdetailActivity.snackBar(AppConstants.getTextString(mProductdetailActivity, AppConstants.wishlistFailureText));
        }
    };

    VolleyCallback removeWishlistResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int code) {
            mProductdetailActivity.iOSProgressHide();
            // On 200 the local row is deleted only if it is still found by the stored item id; the
            // snack bar and refresh follow either way.
            if (code == 200) {
                try {
                    if (mWishListService.retriveSingleWishListItem(mItemId) != null) {
                        mWishListService.deleteParticularRecord(mWishListService.retriveSingleWishListItem(mItemId));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mProductdetailActivity.snackBar(AppConstants.getTextString(mProductdetailActivity, AppConstants.wishlistRemoveText));
                mAdapter.notifyDataSetChanged();
            } else {
                mProductdetailActivity.snackBar(AppConstants.getTextString(mProductdetailActivity, AppConstants.wishlistFailureText));
            }
        }

        @Override
        public void Failure(String failed) {
            mProductdetailActivity.iOSProgressHide();
            // Unlike the add path, the raw failure message is shown rather than the fixed failure
            // text.
            mProductdetailActivity.snackBar(failed);
        }
    };
}
