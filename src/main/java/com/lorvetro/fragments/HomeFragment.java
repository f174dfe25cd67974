package com.lorvetro.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvetro.R;
import com.lorvetro.adapters.WebHomeAdapter;
import com.lorvetro.controllers.MyCartController;
import com.lorvetro.controllers.ProductsController;
import com.lorvetro.database.WishListService;
import com.lorvetro.model.HomePage;
import com.lorvetro.model.HomePageList;
import com.lorvetro.model.WishListModel;
import com.lorvetro.model.productModel.ProductsDetail;
import com.lorvetro.model.webModel.ImageList;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.utils.VolleyCallback;
import com.lorvetro.view.MainActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home page rows of MainActivity. The rows come from the stored home page ("homePageList"), the
 * products of slots 20 to 23 from the stored "homeProducts", refreshed once the screen is shown.
 */
public class HomeFragment extends Fragment {

    private RecyclerView mHomeListView;
    private WebHomeAdapter mWebHomeAdapter;
    private List<HomePageList> homePageLists = new ArrayList<>();
    private List<ProductsDetail> productsDetails = new ArrayList<>();
    private MainActivity mMainActivity;
    private String mWishlistSku;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mMainActivity = (MainActivity) getActivity();
        mHomeListView = (RecyclerView) view.findViewById(R.id.home_list);
        mHomeListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadHomePage();
        return view;
    }

    private void loadHomePage() {
        String homePage = SharedPreference.getInstance().getString(getActivity(), "homePageList");
        if (!homePage.equals("empty")) {
            try {
                HomePage homePageModel = MyApplication.getGsonInstance().fromJson(homePage, HomePage.class);
                if (homePageModel.getResult() != null && homePageModel.getResult().getHomePageList() != null)
                    homePageLists = homePageModel.getResult().getHomePageList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        productsDetails.clear();
        productsDetails.addAll(parseProducts(SharedPreference.getInstance().getString(getActivity(), "homeProducts")));
        mWebHomeAdapter = new WebHomeAdapter(getActivity(), homePageLists, productsDetails, this);
        mHomeListView.setAdapter(mWebHomeAdapter);

        // The same SKU list as the splash screen's home products request.
        ArrayList<String> skuList = new ArrayList<>();
        try {
            for (HomePageList homePageList : homePageLists) {
                int slot = homePageList.getSlotnumber();
                if (slot >= 20 && slot <= 23 && homePageList.getImagelist() != null) {
                    for (ImageList image : homePageList.getImagelist()) {
                        skuList.add(URLEncoder.encode(image.getLink().getProduct().getSku(), "UTF-8"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (skuList.size() > 0) {
            new ProductsController(getActivity()).getHomeProducts1(skuList, homeProductsResponse);
        }
    }

    /**
     * Product-list reply ({"items":[…]}) to ProductsDetail rows with their image, special and
     * final price taken from the custom and extension attributes.
     */
    private List<ProductsDetail> parseProducts(String response) {
        List<ProductsDetail> list = new ArrayList<>();
        if (response == null || response.equals("empty") || response.trim().length() == 0)
            return list;
        try {
            JSONArray items = new JSONObject(response).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String image = "", specialPrice = "", checkOption = "", finalPrice = "0";
                if (item.has("custom_attributes")) {
                    JSONArray attributes = item.getJSONArray("custom_attributes");
                    for (int j = 0; j < attributes.length(); j++) {
                        JSONObject attribute = attributes.getJSONObject(j);
                        String code = attribute.getString("attribute_code");
                        if (code.equals("image") || (code.equals("thumbnail") && image.length() == 0)) {
                            image = attribute.getString("value");
                        } else if (code.equals("special_price")) {
                            specialPrice = attribute.getString("value");
                        } else if (code.equals("has_options")) {
                            checkOption = attribute.getString("value");
                        }
                    }
                }
                if (item.has("extension_attributes") && item.getJSONObject("extension_attributes").has("custom_final_price")) {
                    finalPrice = item.getJSONObject("extension_attributes").getString("custom_final_price");
                }
                ProductsDetail detail = MyApplication.getGsonInstance().fromJson(item.toString(), ProductsDetail.class);
                detail.setImageUrl(image);
                detail.setSpecialPrice(specialPrice);
                detail.setFinalPrice(finalPrice);
                detail.setcheckoption(checkOption);
                list.add(detail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Adds one unit of the SKU to the cart from a home product cell; the cart total is then
     * reloaded by MainActivity.
     */
    public void addToCart(String sku) {
        mMainActivity.iOSProgressShow();
        new MyCartController(getActivity()).addToCartitems(sku, 1, addCartResponse);
    }

    /**
     * Adds the SKU to the customer's wishlist from a home product cell; a guest is sent to the
     * login screen.
     */
    public void addToWishlist(String sku) {
        if (SharedPreference.getInstance().getString(getActivity(), "customer_token").equals("empty")) {
            SharedPreference.getInstance().saveBoolean(getActivity(), "inner_login", true);
            mMainActivity.callLogin();
            return;
        }
        mWishlistSku = sku;
        mMainActivity.iOSProgressShow();
        new ProductsController(getActivity()).addWishlistFragment(sku, addWishlistResponse);
    }

    VolleyCallback homeProductsResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int code) {
            if (code == 200 && isAdded()) {
                SharedPreference.getInstance().saveString(getActivity(), "homeProducts", result);
                productsDetails.clear();
                productsDetails.addAll(parseProducts(result));
                mWebHomeAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void Failure(String failed) {
        }
    };

    VolleyCallback addWishlistResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int code) {
            mMainActivity.iOSProgressHide();
            if (code == 200 && !result.equals("")) {
                try {
                    JSONObject item = new JSONObject();
                    item.put("sku", mWishlistSku);
                    item.put("item_id", result.replace("\"", ""));
                    List<WishListModel> wishListModels = new ArrayList<>();
                    wishListModels.add(MyApplication.getGsonInstance().fromJson(item.toString(), WishListModel.class));
                    new WishListService(mMainActivity).insertWishListdetail(wishListModels);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mMainActivity.snackBar(AppConstants.getTextString(mMainActivity, AppConstants.wishlistSuccessText));
            } else {
                mMainActivity.snackBar(AppConstants.getTextString(mMainActivity, AppConstants.wishlistFailureText));
            }
        }

        @Override
        public void Failure(String failed) {
            mMainActivity.iOSProgressHide();
            mMainActivity.snackBar(AppConstants.getTextString(mMainActivity, AppConstants.wishlistFailureText));
        }
    };

    VolleyCallback addCartResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int code) {
            if (code == 200) {
                mMainActivity.loadCart();
                mMainActivity.snackBar(AppConstants.getTextString(mMainActivity, AppConstants.addedCartText));
            } else {
                String message;
                try {
                    message = new JSONObject(result).getString("message");
                } catch (JSONException e) {
                    message = AppConstants.getTextString(mMainActivity, AppConstants.errorNetwork);
                }
                mMainActivity.failureResponse(message);
            }
        }

        @Override
        public void Failure(String failed) {
            mMainActivity.failureResponse(failed);
        }
    };
}
