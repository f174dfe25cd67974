/*
 * Sends cart changes (add, quantity update, delete, coupon) to a remote cart REST service and
 * mirrors each reply into a local quantity table through QuantityUpdateService. Each request
 * method reads the shared-preference keys "customer_token", "cart_id" and "guest_token" to pick a
 * logged-in customer URL or a guest URL built around a cart id. It then wraps a JSON body in
 * "cartItem" and hands it to a MyApplication network helper along with one of the callback fields.
 * The callbacks parse the reply, replace the matching local row by item id, copy the database out
 * with DatabaseUtil, and then check the Context's runtime class to call that screen's success or
 * failure method. For MyCartActivity, the callbacks call getCartTotal instead, and its callback
 * rebuilds the whole local table. The Context passed in is both the storage handle and the only
 * receiver of results, and the coupon callbacks cast it straight to MyCartActivity.
 */
package com.lorvetro.controllers;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.lorvetro.database.QuantityUpdateService;
import com.lorvetro.model.AttributeSelectedValues;
import com.lorvetro.model.cartModel.CartTotalMain;
import com.lorvetro.model.cartModel.QuantityUpdateModel;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.DatabaseUtil;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.utils.VolleyCallback;
import com.lorvetro.view.MainActivity;
import com.lorvetro.view.MyCartActivity;
import com.lorvetro.view.ProductDetailsFifthActivity;
import com.lorvetro.view.ProductdetailActivity;
import com.lorvetro.view.ProductlistActivity;
import com.lorvetro.view.ProductsDetailsFourth;
import com.lorvetro.view.ProductsDetailsSecond;
import com.lorvetro.view.ProductsDetailsThird;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is tied to one screen's Context. Its fields carry state from a request to the
 * callback that handles the reply, so calls on the same instance share that state.
 */
public class MyCartController {
    /**
     * Set from the sku argument at the start of addToCartSimpleCustomOption and read back within
     * that method when the request body is built.
     */
    private String mSimpleSku = "";
    /**
     * Built from the same Context as mContext. Every callback that writes the local cart table
     * does so through this one service.
     */
    private QuantityUpdateService quantityUpdateService;
    /**
     * The runtime class of this Context decides two things: whether request bodies carry "item_id"
     * or "sku", and which activity method receives each result.
     */
    private Context mContext;

    /**
     * The service is built from the parameter, so it does not depend on the field being assigned
     * first.
     */
    public MyCartController(Context mContext) {
        quantityUpdateService = new QuantityUpdateService(mContext);
        this.mContext = mContext;
    }

    /**
     * Adds a product line by sku (or by item id from the cart screen) and routes the reply to
     * getAddtoCartResponse. The same Context check decides the body key here and, later, the
     * screen that is notified.
     */
    public void addToCart(String sku, int qty) {
        String token_customer = SharedPreference.getInstance().getString(mContext, "customer_token");
        String cartId = SharedPreference.getInstance().getString(mContext, "cart_id");
        String mgetcarturl = null;

        // A customer_token equal to the literal "empty" is the stored marker for a guest. Any
        // other value sends the request to the logged-in customer endpoint.
        if (!token_customer.equals("empty")) {
            mgetcarturl = AppConstants.mCustomerCartItems;
        } else {
            Log.e("cart", "guest");
            // The guest URL uses cart_id twice. For cart_id "42" it becomes mGetCartId + "/42" +
            // mGuestCartItems + "42".
            mgetcarturl = AppConstants.mGetCartId + "/" + cartId + AppConstants.mGuestCartItems + cartId;

        }

        Log.e("murl", mgetcarturl);
        JSONObject finalobject = new JSONObject();

        JSONObject parentobject = new JSONObject();
        try {

            // From MyCartActivity, the value passed as sku is sent as "item_id", so callers on
            // that screen must pass the cart line's item id rather than a product sku.
            if (mContext instanceof MyCartActivity) {
                parentobject.put("item_id", sku);
            } else {
                parentobject.put("sku", sku);
            }
            parentobject.put("qty", qty);

            // Customers send cart_id as quote_id, but guests send guest_token. This differs from
            // the guest URL above, which is built from cart_id.
            if (!token_customer.equals("empty")) {
                parentobject.put("quote_id", SharedPreference.getInstance().getString(mContext, "cart_id"));
            } else {
                parentobject.put("quote_id", SharedPreference.getInstance().getString(mContext, "guest_token"));
            }
            finalobject.put("cartItem", parentobject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply is handled by getAddtoCartResponse, which stores the returned line locally and
        // then notifies the screen.
        MyApplication.NetworkCall(false, mgetcarturl, finalobject, getAddtoCartResponse);
    }

    /**
     * Adds a simple product with custom options. Each selected value becomes one {option_id,
     * option_value} pair under cartItem.product_option.extension_attributes.custom_options, and
     * the reply goes to getAddtoSimpleProductCartResponse.
     */
    public void addToCartSimpleCustomOption(String sku, int qty, List<AttributeSelectedValues> selectedValues) {


        mSimpleSku = sku;
        Log.e("simple", mSimpleSku + "  sku");
        String token_customer = SharedPreference.getInstance().getString(mContext, "customer_token");

        String finalurl = null;
        // The guest URL here ends in mCartItems, not mGuestCartItems with a repeated cart id as in
        // addToCart.
        if (!token_customer.equals("empty")) {
            finalurl = AppConstants.mCustomerCartItems;
        } else {
            String cartId = SharedPreference.getInstance().getString(mContext, "cart_id");
            finalurl = AppConstants.mGetCartId + "/" + cartId + AppConstants.mCartItems;
        }

        JSONObject parentobject = new JSONObject();
        JSONObject finalobject = new JSONObject();
        try {
            if (mContext instanceof MyCartActivity) {
                parentobject.put("item_id", mSimpleSku);
            } else {
                parentobject.put("sku", mSimpleSku);
            }

            parentobject.put("qty", qty);

            // quote_id always comes from cart_id here, for guests too, unlike addToCart, which
            // uses guest_token for guests.
            parentobject.put("quote_id", SharedPreference.getInstance().getString(mContext, "cart_id"));

            // parentobject is placed into finalobject before product_option is added. The org.json
            // JSONObject keeps nested objects by reference, so the later put still appears in the
            // sent body.
            finalobject.put("cartItem", parentobject);

            JSONObject productObject = new JSONObject();
            JSONObject extentionObject = new JSONObject();
            JSONArray mLinkArray = new JSONArray();
            // Each entry gives option_id from getmName and option_value from getmValue. An empty
            // list still sends an empty custom_options array, while a null list throws a
            // NullPointerException that the JSONException catch does not handle.
            for (int i = 0; i < selectedValues.size(); i++) {
                JSONObject mLinkOBJ = new JSONObject();

                mLinkOBJ.put("option_id", selectedValues.get(i).getmName());

                mLinkOBJ.put("option_value", selectedValues.get(i).getmValue());

                mLinkArray.put(mLinkOBJ);
            }
            extentionObject.put("custom_options", mLinkArray);
            productObject.put("extension_attributes", extentionObject);
            parentobject.put("product_option", productObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This reply handler keys the local row by item id alone, unlike the handler used by
        // addToCart and addToCartList.
        MyApplication.NetworkCall(false, finalurl, finalobject, getAddtoSimpleProductCartResponse);
    }

    /**
     * Adds a configurable product with exactly one option pair. The body is marked product_type
     * "configurable", and the pair goes in a one-element configurable_item_options array. The
     * reply is handled the same way as in addToCart.
     */
    public void addToCartList(String sku, int qty, String productOptionsid, String productOptionsValue) {
        String token_customer = SharedPreference.getInstance().getString(mContext, "customer_token");
        String finalurl = null;
        // Same URL rule as addToCartSimpleCustomOption: the customer endpoint, or the guest path
        // built from cart_id plus mCartItems.
        if (!token_customer.equals("empty")) {
            finalurl = AppConstants.mCustomerCartItems;
        } else {
            String cartId = SharedPreference.getInstance().getString(mContext, "cart_id");
            finalurl = AppConstants.mGetCartId + "/" + cartId + AppConstants.mCartItems;
        }

        JSONObject parentobject = new JSONObject();
        JSONObject finalobject = new JSONObject();
        try {
            if (mContext instanceof MyCartActivity) {
                parentobject.put("item_id", sku);
            } else {
                parentobject.put("sku", sku);
            }

            parentobject.put("qty", qty);
            parentobject.put("product_type", "configurable");
            JSONObject productObject = new JSONObject();
            JSONObject extentionObject = new JSONObject();
            JSONArray mLinkArray = new JSONArray();
            JSONObject mLinkOBJ = new JSONObject();
            // Only one id/value pair is sent, so a product with several configurable attributes
            // would need the array built from more pairs.
            mLinkOBJ.put("option_id", productOptionsid);
            mLinkOBJ.put("option_value", productOptionsValue);
            mLinkArray.put(mLinkOBJ);

            extentionObject.put("configurable_item_options", mLinkArray);
            productObject.put("extension_attributes", extentionObject);
            parentobject.put("product_option", productObject);
            // As in the simple-option method, quote_id is cart_id whether or not a customer is
            // logged in.
            parentobject.put("quote_id", SharedPreference.getInstance().getString(mContext, "cart_id"));
            finalobject.put("cartItem", parentobject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyApplication.NetworkCall(false, finalurl, finalobject, getAddtoCartResponse);
    }

    /**
     * Asks the server for the full cart with totals. Both branches deliver to cartTotalResponse,
     * which replaces the local table with the returned items.
     */
    public void getCartTotal() {
        String token_customer = SharedPreference.getInstance().getString(mContext, "customer_token");

        // Customers use the header-based call on the customer totals endpoint. Guests use the
        // admin call on a URL built from cart_id, which is held in a local named guest_Token.
        if (!token_customer.equals("empty")) {

            MyApplication.NetworkCallHeader(true, AppConstants.mCustomerCartTotal, cartTotalResponse);

        }else{
            String guest_Token = SharedPreference.getInstance().getString(mContext, "cart_id");

            // For cart_id "42" the guest URL is mGuestCart + "/42" + mCartTotals.
            MyApplication.NetworkCallAdmin(true, AppConstants.mGuestCart + "/" + guest_Token + AppConstants.mCartTotals, cartTotalResponse);

        }
    }

    /**
     * Builds the same URL and body as addToCart but hands the reply to the caller's callback. No
     * local table write or screen dispatch from this class happens unless that callback does it.
     */
    public void addToCartitems(String sku, int qty, VolleyCallback getCartResponse) {
        String token_customer = SharedPreference.getInstance().getString(mContext, "customer_token");
        String cartId = SharedPreference.getInstance().getString(mContext, "cart_id");
        String mgetcarturl = null;

        if (!token_customer.equals("empty")) {
            mgetcarturl = AppConstants.mCustomerCartItems;
        } else {
            Log.e("cart", "guest");
            // As in addToCart, the guest URL repeats cart_id after mGuestCartItems.
            mgetcarturl = AppConstants.mGetCartId + "/" + cartId + AppConstants.mGuestCartItems + cartId;

        }

        Log.e("murl", mgetcarturl);
        JSONObject finalobject = new JSONObject();

        JSONObject parentobject = new JSONObject();
        try {

            if (mContext instanceof MyCartActivity) {
                parentobject.put("item_id", sku);
            } else {
                parentobject.put("sku", sku);
            }
            parentobject.put("qty", qty);

            // quote_id follows the same split as addToCart: cart_id for customers, guest_token for
            // guests.
            if (!token_customer.equals("empty")) {
                parentobject.put("quote_id", SharedPreference.getInstance().getString(mContext, "cart_id"));
            } else {
                parentobject.put("quote_id", SharedPreference.getInstance().getString(mContext, "guest_token"));
            }
            finalobject.put("cartItem", parentobject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The caller's callback replaces getAddtoCartResponse here.
        MyApplication.NetworkCall(false, mgetcarturl, finalobject, getCartResponse);
    }

    /**
     * Sends a new quantity for an existing cart line, with the item id in both the URL and the
     * body, through putNetworkCall. The reply goes to removeCartItemResponse, which stores the
     * returned quantity locally.
     */
    public void removeCartItem(int itemid, int qty) {
        JSONObject parentobject = new JSONObject();
        JSONObject finalobject = new JSONObject();
        String updatecarturl = null;
        String token_customer = SharedPreference.getInstance().getString(mContext, "customer_token");
        SharedPreference.getInstance().getString(mContext, "guest_token");

        //GET CART URL

        if (!token_customer.equals("empty")) {
            // For item id 7 the customer URL is mCustomerCartItems + "/7".
            updatecarturl = AppConstants.mCustomerCartItems + "/" + itemid;
        } else {
            String cartId = SharedPreference.getInstance().getString(mContext, "cart_id");
            // The guest form takes cart_id from preferences, for example mGetCartId + "/42" +
            // mCartItems + "/7".
            updatecarturl = AppConstants.mGetCartId + "/" + cartId + AppConstants.mCartItems + "/" + itemid;
        }
        try {
            // item_id is put as an int here, while the add methods put the id or sku as a string.
            parentobject.put("item_id", itemid);
            parentobject.put("qty", qty);
            // quote_id uses cart_id for customers and guest_token for guests, matching addToCart.
            if (!token_customer.equals("empty")) {
                parentobject.put("quote_id", SharedPreference.getInstance().getString(mContext, "cart_id"));
            } else {
                parentobject.put("quote_id", SharedPreference.getInstance().getString(mContext, "guest_token"));
            }
            finalobject.put("cartItem", parentobject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply updates the local row and then calls cartSuccess(0) or, on the cart screen,
        // getCartTotal.
        MyApplication.putNetworkCall(true, updatecarturl, finalobject, removeCartItemResponse);
    }

    /**
     * Same URL and body as removeCartItem. The parameter named removeCartItemResponse hides the
     * field of that name, so the caller's callback receives the reply.
     */
    public void removeCartItemHome(int itemid, int qty, VolleyCallback removeCartItemResponse) {
        JSONObject parentobject = new JSONObject();
        JSONObject finalobject = new JSONObject();
        String updatecarturl = null;
        String token_customer = SharedPreference.getInstance().getString(mContext, "customer_token");
        SharedPreference.getInstance().getString(mContext, "guest_token");

        //GET CART URL

        if (!token_customer.equals("empty")) {
            updatecarturl = AppConstants.mCustomerCartItems + "/" + itemid;
        } else {
            String cartId = SharedPreference.getInstance().getString(mContext, "cart_id");
            updatecarturl = AppConstants.mGetCartId + "/" + cartId + AppConstants.mCartItems + "/" + itemid;
        }
        try {
            parentobject.put("item_id", itemid);
            parentobject.put("qty", qty);
            if (!token_customer.equals("empty")) {
                parentobject.put("quote_id", SharedPreference.getInstance().getString(mContext, "cart_id"));
            } else {
                parentobject.put("quote_id", SharedPreference.getInstance().getString(mContext, "guest_token"));
            }
            finalobject.put("cartItem", parentobject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Because of that shadowing, the field's local-table update does not run for this call.
        MyApplication.putNetworkCall(true, updatecarturl, finalobject, removeCartItemResponse);
    }

    /**
     * Handles replies to addToCartSimpleCustomOption. On 200 it saves quote_id, replaces the local
     * row for the returned item id, and notifies the screen. Otherwise it shows the server's
     * message or a mapped code.
     */
    VolleyCallback getAddtoSimpleProductCartResponse = new VolleyCallback() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void Success(String response, int resultCode) {
            // Holds the server's "message" on a non-200 reply. It keeps its initial value if
            // parsing fails before that field is read.
            String errorstring = "";
            if (resultCode == 200) {
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    // quote_id is stored as a preference string before the model is built. A reply
                    // without quote_id throws here and skips the local write below.
                    SharedPreference.getInstance().saveString(mContext, "quote_id", jsonObject1.getString("quote_id"));

                    QuantityUpdateModel model = new QuantityUpdateModel();

                    List<QuantityUpdateModel> updateModelList = new ArrayList<>();

                    model.setItem_id(jsonObject1.getInt("item_id"));
                    model.setQuantity(jsonObject1.getInt("qty"));
                    model.setProduct_name(jsonObject1.getString("name"));
                    // The reply's quote_id is read again as an int, so a non-numeric value throws
                    // and skips the local write.
                    model.setQuote_id(jsonObject1.getInt("quote_id"));
                    // The returned object is discarded, but getJSONObject throws when
                    // product_option is absent. A reply without it therefore skips setSku and the
                    // local insert below.
                    jsonObject1.getJSONObject("product_option");
                    // The local key for these lines is just the item id as text. For item_id 15
                    // the stored sku is "15".
                    model.setSku("" + jsonObject1.getInt("item_id"));

                    updateModelList.add(model);
                    try {
                        // Deleting before inserting leaves one row per item id. This inner catch
                        // keeps a storage error from skipping the screen notification below.
                        quantityUpdateService.deleteRecordbyItemid(jsonObject1.getInt("item_id"));

                        quantityUpdateService.insertAddtoCartResponse(updateModelList);
                        // The database file is copied out after each successful write.
                        DatabaseUtil.copyDatabaseToExtStg(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    Log.e("vollyerrornew1", e.getMessage());
                    e.printStackTrace();
                }
                // This dispatch sits outside the JSON try block, so the screen is notified even
                // when the reply could not be parsed. Most product screens also set their static
                // removecart flag to true before cartSuccess(1), but ProductdetailActivity and
                // ProductsDetailsSecond do not. A Context of any other class gets nothing.
                if (mContext instanceof ProductlistActivity) {
                    ProductlistActivity.removecart = true;
                    ((ProductlistActivity) mContext).cartSuccess(1);
                } else if (mContext instanceof ProductdetailActivity) {
                    ((ProductdetailActivity) mContext).cartSuccess(1);
                } else if (mContext instanceof MyCartActivity) {
                    // The cart screen reloads totals instead, and cartTotalResponse then rebuilds
                    // the local table and calls cartTotalSuccess.
                    getCartTotal();
                } else if (mContext instanceof ProductsDetailsFourth) {
                    ProductsDetailsFourth.removecart = true;
                    ((ProductsDetailsFourth) mContext).cartSuccess(1);
                } else if (mContext instanceof ProductsDetailsSecond) {
                    ((ProductsDetailsSecond) mContext).cartSuccess(1);
                } else if (mContext instanceof ProductsDetailsThird) {
                    ProductsDetailsThird.removecart = true;
                    ((ProductsDetailsThird) mContext).cartSuccess(1);
                } else if (mContext instanceof MainActivity) {
                    MainActivity.removecart = true;
                    ((MainActivity) mContext).cartSuccess(1);
                } else if (mContext instanceof ProductDetailsFifthActivity) {
                    ProductDetailsFifthActivity.removecart = true;
                    ((ProductDetailsFifthActivity) mContext).cartSuccess(1);
                }
            } else {
                // On a non-200 status, the product screens get the server's message as-is, while
                // MyCartActivity and MainActivity get it through errorResponse.
                JSONObject jsonObject1;
                try {
                    jsonObject1 = new JSONObject(response);
                    errorstring = jsonObject1.getString("message");
                    if (mContext instanceof ProductlistActivity) {
                        ((ProductlistActivity) mContext).failureDetailResponse(errorstring);
                    } else if (mContext instanceof ProductdetailActivity) {
                        ((ProductdetailActivity) mContext).failureDetails(errorstring);
                    } else if (mContext instanceof ProductsDetailsFourth) {
                        ((ProductsDetailsFourth) mContext).failureDetails(errorstring);
                    } else if (mContext instanceof ProductDetailsFifthActivity) {
                        ((ProductDetailsFifthActivity) mContext).failureDetails(errorstring);
                    } else if (mContext instanceof ProductsDetailsSecond) {
                        ((ProductsDetailsSecond) mContext).failureDetails(errorstring);
                    } else if (mContext instanceof ProductsDetailsThird) {
                        ((ProductsDetailsThird) mContext).failureDetails(errorstring);
                    } else if (mContext instanceof MyCartActivity) {
                        ((MyCartActivity) mContext).failureResponse(errorResponse(errorstring));
                    } else if (mContext instanceof MainActivity) {
                        ((MainActivity) mContext).failureResponse(errorResponse(errorstring));
                    }
                } catch (JSONException e) {
                    // When the body is not JSON or lacks "message", every screen gets
                    // errorResponse of errorstring, which still holds its initial value.
                    if (mContext instanceof ProductlistActivity) {
                        ((ProductlistActivity) mContext).failureDetailResponse(errorResponse(errorstring));
                    } else if (mContext instanceof ProductdetailActivity) {
                        ((ProductdetailActivity) mContext).failureDetails(errorResponse(errorstring));
                    } else if (mContext instanceof ProductsDetailsFourth) {
                        ((ProductsDetailsFourth) mContext).failureDetails(errorResponse(errorstring));
                    } else if (mContext instanceof ProductDetailsFifthActivity) {
                        ((ProductDetailsFifthActivity) mContext).failureDetails(errorResponse(errorstring));
                    } else if (mContext instanceof ProductsDetailsSecond) {
                        ((ProductsDetailsSecond) mContext).failureDetails(errorResponse(errorstring));
                    } else if (mContext instanceof ProductsDetailsThird) {
                        ((ProductsDetailsThird) mContext).failureDetails(errorResponse(errorstring));
                    } else if (mContext instanceof MyCartActivity) {
                        ((MyCartActivity) mContext).failureResponse(errorResponse(errorstring));
                    } else if (mContext instanceof MainActivity) {
                        ((MainActivity) mContext).failureResponse(errorResponse(errorstring));
                    }

                    e.printStackTrace();
                }
            }
        }

        // A transport failure reports its code through errorResponse, so 400, 401, 404 and 503
        // show localized text and other codes appear unchanged.
        @Override
        public void Failure(String code) {
            if (mContext instanceof ProductlistActivity) {
                ((ProductlistActivity) mContext).failureDetailResponse(errorResponse(code));
            } else if (mContext instanceof ProductdetailActivity) {
                ((ProductdetailActivity) mContext).failureDetails(errorResponse(code));
            } else if (mContext instanceof ProductsDetailsFourth) {
                ((ProductsDetailsFourth) mContext).failureDetails(errorResponse(code));
            } else if (mContext instanceof ProductDetailsFifthActivity) {
                ((ProductDetailsFifthActivity) mContext).failureDetails(errorResponse(code));
            } else if (mContext instanceof ProductsDetailsSecond) {
                ((ProductsDetailsSecond) mContext).failureDetails(errorResponse(code));
            } else if (mContext instanceof ProductsDetailsThird) {
                ((ProductsDetailsThird) mContext).failureDetails(errorResponse(code));
            } else if (mContext instanceof MyCartActivity) {
                ((MyCartActivity) mContext).failureResponse(errorResponse(code));
            } else if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).failureResponse(errorResponse(code));
            }
        }
    };

    /**
     * Handles replies to addToCart and addToCartList. The local key is the returned sku, with the
     * item id appended when the line carries product_option, so option lines with the same sku get
     * separate rows.
     */
    VolleyCallback getAddtoCartResponse = new VolleyCallback() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void Success(String response, int resultCode) {
            JSONObject jsonObject1;
            String errorstring = "";
            if (resultCode == 200) {
                try {
                    jsonObject1 = new JSONObject(response);
                    SharedPreference.getInstance().saveString(mContext, "quote_id", jsonObject1.getString("quote_id"));

                    QuantityUpdateModel model = new QuantityUpdateModel();

                    List<QuantityUpdateModel> updateModelList = new ArrayList<>();

                    model.setItem_id(jsonObject1.getInt("item_id"));
                    model.setQuantity(jsonObject1.getInt("qty"));
                    model.setProduct_name(jsonObject1.getString("name"));
                    // quote_id is read as an int for the model after being saved as a string
                    // above. A non-numeric value throws and skips the local write, though the
                    // screen is still notified.
                    model.setQuote_id(jsonObject1.getInt("quote_id"));
                    String id = jsonObject1.getString("sku");

                        // With sku "ABC" and item_id 15, a line with product_option is stored as
                        // "ABC15" and one without is stored as "ABC". cartTotalResponse builds the
                        // same keys, so both paths update the same rows.
                        if(jsonObject1.has("product_option"))
                        {
                            jsonObject1.getJSONObject("product_option");
                            id = id + jsonObject1.getInt("item_id");
                        }

                    model.setSku(id);

                    updateModelList.add(model);
                    try {

                        // Delete then insert, as in the simple-product handler. Storage errors are
                        // printed without blocking the dispatch below.
                        quantityUpdateService.deleteRecordbyItemid(jsonObject1.getInt("item_id"));

                        quantityUpdateService.insertAddtoCartResponse(updateModelList);
                        DatabaseUtil.copyDatabaseToExtStg(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs even after a JSON failure above. It uses the same screen set and removecart
                // flags as the simple-product handler, with cartSuccess(1) marking an add.
                if (mContext instanceof ProductlistActivity) {
                    ProductlistActivity.removecart = true;
                    ((ProductlistActivity) mContext).cartSuccess(1);
                } else if (mContext instanceof ProductdetailActivity) {
                    ((ProductdetailActivity) mContext).cartSuccess(1);
                } else if (mContext instanceof MyCartActivity) {
                    getCartTotal();
                } else if (mContext instanceof ProductsDetailsFourth) {
                    ProductsDetailsFourth.removecart = true;
                    ((ProductsDetailsFourth) mContext).cartSuccess(1);
                } else if (mContext instanceof ProductDetailsFifthActivity) {
                    ProductDetailsFifthActivity.removecart = true;
                    ((ProductDetailsFifthActivity) mContext).cartSuccess(1);
                } else if (mContext instanceof ProductsDetailsSecond) {
                    ((ProductsDetailsSecond) mContext).cartSuccess(1);
                } else if (mContext instanceof ProductsDetailsThird) {
                    ProductsDetailsThird.removecart = true;
                    ((ProductsDetailsThird) mContext).cartSuccess(1);
                } else if (mContext instanceof MainActivity) {
                    MainActivity.removecart = true;
                    ((MainActivity) mContext).cartSuccess(1);
                }
            } else {
                // The non-200 handling matches the simple-product handler: raw message for product
                // screens, errorResponse for MyCartActivity and MainActivity.
                try {
                    jsonObject1 = new JSONObject(response);
                    errorstring = jsonObject1.getString("message");
                    if (mContext instanceof ProductlistActivity) {
                        ((ProductlistActivity) mContext).failureDetailResponse(errorstring);
                    } else if (mContext instanceof ProductdetailActivity) {
                        ((ProductdetailActivity) mContext).failureDetails(errorstring);
                    } else if (mContext instanceof ProductsDetailsFourth) {
                        ((ProductsDetailsFourth) mContext).failureDetails(errorstring);
                    } else if (mContext instanceof ProductDetailsFifthActivity) {
                        ((ProductDetailsFifthActivity) mContext).failureDetails(errorstring);
                    } else if (mContext instanceof ProductsDetailsSecond) {
                        ((ProductsDetailsSecond) mContext).failureDetails(errorstring);
                    } else if (mContext instanceof ProductsDetailsThird) {
                        ((ProductsDetailsThird) mContext).failureDetails(errorstring);
                    } else if (mContext instanceof MyCartActivity) {
                        ((MyCartActivity) mContext).failureResponse(errorResponse(errorstring));
                    } else if (mContext instanceof MainActivity) {
                        ((MainActivity) mContext).failureResponse(errorResponse(errorstring));
                    }
                } catch (JSONException e) {
                    // If the error body cannot be parsed, each screen gets errorResponse of
                    // whatever errorstring holds at that point.
                    if (mContext instanceof ProductlistActivity) {
                        ((ProductlistActivity) mContext).failureDetailResponse(errorResponse(errorstring));
                    } else if (mContext instanceof ProductdetailActivity) {
                        ((ProductdetailActivity) mContext).failureDetails(errorResponse(errorstring));
                    } else if (mContext instanceof ProductsDetailsFourth) {
                        ((ProductsDetailsFourth) mContext).failureDetails(errorResponse(errorstring));
                    } else if (mContext instanceof ProductDetailsFifthActivity) {
                        ((ProductDetailsFifthActivity) mContext).failureDetails(errorResponse(errorstring));
                    } else if (mContext instanceof ProductsDetailsSecond) {
                        ((ProductsDetailsSecond) mContext).failureDetails(errorResponse(errorstring));
                    } else if (mContext instanceof ProductsDetailsThird) {
                        ((ProductsDetailsThird) mContext).failureDetails(errorResponse(errorstring));
                    } else if (mContext instanceof MyCartActivity) {
                        ((MyCartActivity) mContext).failureResponse(errorResponse(errorstring));
                    } else if (mContext instanceof MainActivity) {
                        ((MainActivity) mContext).failureResponse(errorResponse(errorstring));
                    }
                    e.printStackTrace();
                }
            }
        }

        // Maps the failure code through errorResponse before passing it to the screen's failure
        // method.
        @Override
        public void Failure(String code) {
            if (mContext instanceof ProductlistActivity) {
                ((ProductlistActivity) mContext).failureDetailResponse(errorResponse(code));
            } else if (mContext instanceof ProductdetailActivity) {
                ((ProductdetailActivity) mContext).failureDetails(errorResponse(code));
            } else if (mContext instanceof ProductsDetailsFourth) {
                ((ProductsDetailsFourth) mContext).failureDetails(errorResponse(code));
            } else if (mContext instanceof ProductDetailsFifthActivity) {
                ((ProductDetailsFifthActivity) mContext).failureDetails(errorResponse(code));
            } else if (mContext instanceof ProductsDetailsSecond) {
                ((ProductsDetailsSecond) mContext).failureDetails(errorResponse(code));
            } else if (mContext instanceof ProductsDetailsThird) {
                ((ProductsDetailsThird) mContext).failureDetails(errorResponse(code));
            } else if (mContext instanceof MyCartActivity) {
                ((MyCartActivity) mContext).failureResponse(errorResponse(code));
            } else if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).failureResponse(errorResponse(code));
            }
        }
    };

    /**
     * Rebuilds the local cart table from the server's cart totals. All local records are cleared
     * before the items are parsed. If any later step throws, the table stays empty and the screen
     * gets the same handling as a network failure.
     */
    VolleyCallback cartTotalResponse = new VolleyCallback() {
        // The Gson object supplies the totals that MyCartActivity receives. The item list is
        // parsed separately from the same text with org.json.
        @Override
        public void Success(String response, int resultCode) {
            String errorstring = "";
            if (resultCode == 200) {
                try {
                    Gson gson = MyApplication.getGsonInstance();
                    CartTotalMain cartTotal = gson.fromJson(response, CartTotalMain.class);

                    // The item count is saved before anything else can fail, so cart_count can
                    // change even when the rebuild below aborts.
                    SharedPreference.getInstance().saveString(mContext, "cart_count", ""+cartTotal.getItemsQty());
                    quantityUpdateService.deleteAllRecords();
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without an "items" array throws here and goes to the catch below.
                    JSONArray itemsArray = jsonObject.getJSONArray("items");

                    List<QuantityUpdateModel> finalList = new ArrayList<>();

                    for (int i = 0; i < itemsArray.length(); i++) {
                        JSONObject jsonObject1 = itemsArray.getJSONObject(i);
                        JSONObject extentionItems = jsonObject1.getJSONObject("extension_attributes");
                        // Every item must have extension_attributes.image with at least one entry.
                        // The first entry's sku becomes the local key, and one item missing it
                        // aborts the whole rebuild.
                        JSONArray imageArray = extentionItems.getJSONArray("image");
                        JSONObject imageJsonObject = imageArray.getJSONObject(0);


                        QuantityUpdateModel model = new QuantityUpdateModel();

                        model.setItem_id(jsonObject1.getInt("item_id"));
                        model.setQuantity(jsonObject1.getInt("qty"));
                        // Name and type are stored blank here. They are filled only by the
                        // per-item handlers that read them from their own replies.
                        model.setProduct_name("");
                        model.setPrice(jsonObject1.getString("price"));
                        model.setProduct_type("");
                        // The "empty" marker becomes quote_id 0, and "123" becomes 123. A
                        // non-numeric cart_id throws NumberFormatException, which the outer catch
                        // turns into a failure.
                        model.setQuote_id(Integer.parseInt(SharedPreference.getInstance().getString(mContext, "cart_id").equals("empty")? "0":SharedPreference.getInstance().getString(mContext,"cart_id")));

                        if (jsonObject1.has("options")) {
                            if (!jsonObject1.getString("options").equals("")) {
                                // Every backslash is removed, so an options string that holds an
                                // escaped JSON array can be parsed as a real array.
                                String resultoptions = jsonObject1.getString("options").replace("\\", "");
                                JSONArray jsonArray_options = new JSONArray(resultoptions);


                                    // With image sku "ABC" and item_id 15, one or more options
                                    // give "ABC15", while "[]" gives "ABC". This matches the keys
                                    // written by getAddtoCartResponse and removeCartItemResponse.
                                    if (jsonArray_options.length() > 0) {
                                        model.setSku(imageJsonObject.getString("sku") + jsonObject1.getInt("item_id"));
                                    } else {
                                        model.setSku(imageJsonObject.getString("sku"));
                                    }

                            } else {
                                model.setSku(imageJsonObject.getString("sku"));
                            }
                        } else {
                            model.setSku(imageJsonObject.getString("sku"));
                        }
                        finalList.add(model);

                        // These per-item deletes run before the single batch insert, so no item id
                        // from this reply has a row when the insert runs.
                        quantityUpdateService.deleteRecordbyItemid(jsonObject1.getInt("item_id"));
                    }

                    // All rows go in with one call after the loop. An empty items array inserts an
                    // empty list, leaving the table cleared.
                    quantityUpdateService.insertAddtoCartResponse(finalList);
                    DatabaseUtil.copyDatabaseToExtStg(mContext);

                    // MyCartActivity receives the parsed totals and the raw reply text. The other
                    // screens only get cartTotalSuccess(), and most of them first have removecart
                    // set to true.
                    if (mContext instanceof ProductlistActivity) {
                        ProductlistActivity.removecart = true;
                        ((ProductlistActivity) mContext).cartTotalSuccess();
                    } else if (mContext instanceof ProductdetailActivity) {
                        ((ProductdetailActivity) mContext).cartTotalSuccess();
                    } else if (mContext instanceof MyCartActivity) {
                        ((MyCartActivity) mContext).cartTotalSuccess(cartTotal, response);
                    } else if (mContext instanceof ProductsDetailsFourth) {
                        ProductsDetailsFourth.removecart = true;
                        ((ProductsDetailsFourth) mContext).cartTotalSuccess();
                    } else if (mContext instanceof ProductDetailsFifthActivity) {
                        ProductDetailsFifthActivity.removecart = true;
                        ((ProductDetailsFifthActivity) mContext).cartTotalSuccess();
                    } else if (mContext instanceof ProductsDetailsSecond) {
                        ((ProductsDetailsSecond) mContext).cartTotalSuccess();
                    } else if (mContext instanceof ProductsDetailsThird) {
                        ProductsDetailsThird.removecart = true;
                        ((ProductsDetailsThird) mContext).cartTotalSuccess();
                    } else if (mContext instanceof MainActivity) {
                        MainActivity.removecart = true;
                        ((MainActivity) mContext).cartTotalSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Passing "" sends the error through this callback's own Failure, which
                    // matches none of the listed codes and so falls through to the network-error
                    // text.
                    Failure("");
                }

            } else {
                // On a non-200 status only MyCartActivity sees the message. The other screens just
                // hide their progress indicator.
                JSONObject jsonObject1;
                try {
                    jsonObject1 = new JSONObject(response);
                    errorstring = jsonObject1.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mContext instanceof ProductlistActivity) {
                    ((ProductlistActivity) mContext).iOSProgressHide();
                } else if (mContext instanceof ProductdetailActivity) {
                    ((ProductdetailActivity) mContext).iOSProgressHide();
                } else if (mContext instanceof MyCartActivity) {
                    ((MyCartActivity) mContext).failureResponse(errorResponse(errorstring));
                } else if (mContext instanceof ProductsDetailsFourth) {
                    ((ProductsDetailsFourth) mContext).iOSProgressHide();
                } else if (mContext instanceof ProductDetailsFifthActivity) {
                    ((ProductDetailsFifthActivity) mContext).iOSProgressHide();
                } else if (mContext instanceof ProductsDetailsSecond) {
                    ((ProductsDetailsSecond) mContext).iOSProgressHide();
                } else if (mContext instanceof ProductsDetailsThird) {
                    ((ProductsDetailsThird) mContext).iOSProgressHide();
                } else if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).iOSProgressHide();
                }
            }
        }

        // Unlike errorResponse, an unlisted code here becomes the localized network-error text.
        // For example, "500" maps to errorNetwork text, whereas errorResponse would return "500".
        @Override
        public void Failure(String code) {
            String errorstring = "";
            if (code.equals("400")) {
                errorstring = AppConstants.getTextString(mContext, AppConstants.error400);
            } else if (code.equals("401")) {
                errorstring = AppConstants.getTextString(mContext, AppConstants.error401);
            } else if (code.equals("404")) {
                errorstring = AppConstants.getTextString(mContext, AppConstants.error404);
            } else if (code.equals("503")) {
                errorstring = AppConstants.getTextString(mContext, AppConstants.error503);
            } else {
                errorstring = AppConstants.getTextString(mContext, AppConstants.errorNetwork);
            }
            // As with non-200 replies, only the cart screen gets the message, and the rest only
            // hide progress.
            if (mContext instanceof ProductlistActivity) {
                ((ProductlistActivity) mContext).iOSProgressHide();
            } else if (mContext instanceof ProductdetailActivity) {
                ((ProductdetailActivity) mContext).iOSProgressHide();
            } else if (mContext instanceof MyCartActivity) {
                ((MyCartActivity) mContext).failureResponse(errorstring);
            } else if (mContext instanceof ProductsDetailsFourth) {
                ((ProductsDetailsFourth) mContext).iOSProgressHide();
            } else if (mContext instanceof ProductDetailsFifthActivity) {
                ((ProductDetailsFifthActivity) mContext).iOSProgressHide();
            } else if (mContext instanceof ProductsDetailsSecond) {
                ((ProductsDetailsSecond) mContext).iOSProgressHide();
            } else if (mContext instanceof ProductsDetailsThird) {
                ((ProductsDetailsThird) mContext).iOSProgressHide();
            } else if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).iOSProgressHide();
            }
        }
    };

    /**
     * Handles replies to removeCartItem, meaning quantity updates. It stores price and
     * product_type along with the fields the add handlers keep, and builds the sku key the same
     * way as getAddtoCartResponse.
     */
    private VolleyCallback removeCartItemResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int resultCode) {
            String errorstring = "";
            if (resultCode == 200) {
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    // A reply without quote_id throws here, and because the dispatch below sits
                    // inside this same try, the screen is not notified at all.
                    SharedPreference.getInstance().saveString(mContext, "quote_id", jsonObject1.getString("quote_id"));

                    QuantityUpdateModel model = new QuantityUpdateModel();

                    List<QuantityUpdateModel> updateModelList = new ArrayList<>();
                    model.setItem_id(jsonObject1.getInt("item_id"));
                    model.setQuantity(jsonObject1.getInt("qty"));
                    model.setProduct_name(jsonObject1.getString("name"));
                    model.setPrice(jsonObject1.getString("price"));
                    model.setProduct_type(jsonObject1.getString("product_type"));
                    model.setQuote_id(jsonObject1.getInt("quote_id"));
                    String id = jsonObject1.getString("sku");
                    // For sku "ABC" and item_id 15, a line with product_option is stored as
                    // "ABC15", matching the key cartTotalResponse writes.
                    if(jsonObject1.has("product_option"))
                    {
                        jsonObject1.getJSONObject("product_option");
                        id = id + jsonObject1.getInt("item_id");
                        Log.e("mskuuu",""+id);
                    }

                    model.setSku(id);

                    updateModelList.add(model);
                    // Storage errors are caught separately so that the screen is still notified
                    // after a parsed reply.
                    try {
                        quantityUpdateService.deleteRecordbyItemid(jsonObject1.getInt("item_id"));

                        quantityUpdateService.insertAddtoCartResponse(updateModelList);
                        DatabaseUtil.copyDatabaseToExtStg(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // cartSuccess(0) marks a quantity change or removal rather than an add. The
                    // cart screen reloads totals instead.
                    if (mContext instanceof ProductlistActivity) {
                        ProductlistActivity.removecart = true;
                        ((ProductlistActivity) mContext).cartSuccess(0);
                    } else if (mContext instanceof ProductdetailActivity) {
                        ((ProductdetailActivity) mContext).cartSuccess(0);
                    } else if (mContext instanceof MyCartActivity) {
                        getCartTotal();
                    } else if (mContext instanceof ProductsDetailsFourth) {
                        ProductsDetailsFourth.removecart = true;
                        ((ProductsDetailsFourth) mContext).cartSuccess(0);
                    } else if (mContext instanceof ProductDetailsFifthActivity) {
                        ProductDetailsFifthActivity.removecart = true;
                        ((ProductDetailsFifthActivity) mContext).cartSuccess(0);
                    } else if (mContext instanceof ProductsDetailsSecond) {
                        ((ProductsDetailsSecond) mContext).cartSuccess(0);
                    } else if (mContext instanceof ProductsDetailsThird) {
                        ProductsDetailsThird.removecart = true;
                        ((ProductsDetailsThird) mContext).cartSuccess(0);
                    } else if (mContext instanceof MainActivity) {
                        MainActivity.removecart = true;
                        ((MainActivity) mContext).cartSuccess(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // On a non-200 status every screen gets the server's message through
                // errorResponse, including the product screens, unlike the add handlers.
                JSONObject jsonObject1;
                try {
                    jsonObject1 = new JSONObject(response);
                    errorstring = jsonObject1.getString("message");
                    if (mContext instanceof ProductlistActivity) {
                        ((ProductlistActivity) mContext).failureDetailResponse(errorResponse(errorstring));
                    } else if (mContext instanceof ProductdetailActivity) {
                        ((ProductdetailActivity) mContext).failureDetails(errorResponse(errorstring));
                    } else if (mContext instanceof ProductsDetailsFourth) {
                        ((ProductsDetailsFourth) mContext).failureDetails(errorResponse(errorstring));
                    } else if (mContext instanceof ProductDetailsFifthActivity) {
                        ((ProductDetailsFifthActivity) mContext).failureDetails(errorResponse(errorstring));
                    } else if (mContext instanceof ProductsDetailsSecond) {
                        ((ProductsDetailsSecond) mContext).failureDetails(errorResponse(errorstring));
                    } else if (mContext instanceof ProductsDetailsThird) {
                        ((ProductsDetailsThird) mContext).failureDetails(errorResponse(errorstring));
                    } else if (mContext instanceof MyCartActivity) {
                        ((MyCartActivity) mContext).failureResponse(errorResponse(errorstring));
                    } else if (mContext instanceof MainActivity) {
                        ((MainActivity) mContext).failureResponse(errorResponse(errorstring));
                    }
                } catch (JSONException e) {
                    // When the error body is not JSON or lacks "message", the raw response text
                    // itself goes through errorResponse and is shown unchanged unless it equals a
                    // listed code.
                    if (mContext instanceof ProductlistActivity) {
                        ((ProductlistActivity) mContext).failureDetailResponse(errorResponse(response));
                    } else if (mContext instanceof ProductdetailActivity) {
                        ((ProductdetailActivity) mContext).failureDetails(errorResponse(response));
                    } else if (mContext instanceof ProductsDetailsFourth) {
                        ((ProductsDetailsFourth) mContext).failureDetails(errorResponse(response));
                    } else if (mContext instanceof ProductDetailsFifthActivity) {
                        ((ProductDetailsFifthActivity) mContext).failureDetails(errorResponse(response));
                    } else if (mContext instanceof ProductsDetailsSecond) {
                        ((ProductsDetailsSecond) mContext).failureDetails(errorResponse(response));
                    } else if (mContext instanceof ProductsDetailsThird) {
                        ((ProductsDetailsThird) mContext).failureDetails(errorResponse(response));
                    } else if (mContext instanceof MyCartActivity) {
                        ((MyCartActivity) mContext).failureResponse(errorResponse(response));
                    } else if (mContext instanceof MainActivity) {
                        ((MainActivity) mContext).failureResponse(errorResponse(response));
                    }
                    e.printStackTrace();
                }
            }
        }

        // A transport failure reaches every listed screen through errorResponse.
        @Override
        public void Failure(String code) {
            if (mContext instanceof ProductlistActivity) {
                ((ProductlistActivity) mContext).failureDetailResponse(errorResponse(code));
            } else if (mContext instanceof ProductdetailActivity) {
                ((ProductdetailActivity) mContext).failureDetails(errorResponse(code));
            } else if (mContext instanceof ProductsDetailsFourth) {
                ((ProductsDetailsFourth) mContext).failureDetails(errorResponse(code));
            } else if (mContext instanceof ProductDetailsFifthActivity) {
                ((ProductDetailsFifthActivity) mContext).failureDetails(errorResponse(code));
            } else if (mContext instanceof ProductsDetailsSecond) {
                ((ProductsDetailsSecond) mContext).failureDetails(errorResponse(code));
            } else if (mContext instanceof ProductsDetailsThird) {
                ((ProductsDetailsThird) mContext).failureDetails(errorResponse(code));
            } else if (mContext instanceof MyCartActivity) {
                ((MyCartActivity) mContext).failureResponse(errorResponse(code));
            } else if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).failureResponse(errorResponse(code));
            }
        }
    };

    /**
     * Turns a status code or message into display text for most failure paths in this class. For
     * example, "404" yields the localized error404 text and "timeout" yields "timeout". A null
     * code throws on the first equals call.
     */
    public String errorResponse(String code) {
        // Known HTTP codes map to localized text; anything else is passed through unchanged
        String errorstring = code;
        if (code.equals("400")) {
            errorstring = AppConstants.getTextString(mContext, AppConstants.error400);
        } else if (code.equals("401")) {
            errorstring = AppConstants.getTextString(mContext, AppConstants.error401);
        } else if (code.equals("404")) {
            errorstring = AppConstants.getTextString(mContext, AppConstants.error404);
        } else if (code.equals("503")) {
            errorstring = AppConstants.getTextString(mContext, AppConstants.error503);
        } else if (code.equals(AppConstants.errorNetwork)) {
            errorstring = AppConstants.getTextString(mContext, AppConstants.errorNetwork);
        }
        return errorstring;
    }

    /**
     * Holds only the most recent id passed to a delete call, and cartItemDeleteResponse reads it
     * when the reply arrives. Each deleteCartItems reply sets it back to its own id first.
     */
    private int storeItemidDelete;

    /**
     * Deletes one cart line by item id. The reply is routed through deleteResponseFor, so
     * cartItemDeleteResponse removes the row for the correct id even when several deletes overlap.
     */
    public void deleteCartItems(int storeItemidDelete) {
        this.storeItemidDelete = storeItemidDelete;
        String token_customer = SharedPreference.getInstance().getString(mContext, "customer_token");
        String guest_Token = SharedPreference.getInstance().getString(mContext, "guest_token");
        SharedPreference.getInstance().getString(mContext, "cart_id");
        String deletecarturl = null;
        // For a logged-in customer, the inner_login flag is cleared as a side effect of every
        // delete.
        if (!token_customer.equals("empty")) {
            SharedPreference.getInstance().saveBoolean(mContext, "inner_login", false);
            deletecarturl = AppConstants.mCustomerCartItems + "/" + storeItemidDelete;
        } else {
            // Unlike the other guest URLs in this class, the guest delete path is built from
            // guest_token, not cart_id.
            deletecarturl = AppConstants.mGetCartId + "/" + guest_Token + AppConstants.mCartItems + "/" + storeItemidDelete;
        }

        // The body is empty, and the reply goes to a wrapper that holds this call's id.
        MyApplication.booleanNetworkCall(3, deletecarturl, "", deleteResponseFor(storeItemidDelete));
    }

    /**
     * Binds an item id to one delete request. Say deletes for 5 and then 9 are sent before either
     * reply arrives: the field then holds 9, but the reply for 5 sets it to 5 before
     * cartItemDeleteResponse reads it. A Failure leaves the field unchanged.
     */
    private VolleyCallback deleteResponseFor(final int itemId) {
        return new VolleyCallback() {
            @Override
            public void Success(String response, int resultCode) {
                storeItemidDelete = itemId;
                cartItemDeleteResponse.Success(response, resultCode);
            }

            @Override
            public void Failure(String code) {
                cartItemDeleteResponse.Failure(code);
            }
        };
    }

    /**
     * Sends the same delete as deleteCartItems but passes the caller's callback unwrapped. The
     * local row is removed only if that callback does so, and the field keeps the last id passed
     * in.
     */
    public void deleteCartItemsHome(int storeItemidDelete, VolleyCallback callback) {
        this.storeItemidDelete = storeItemidDelete;
        String token_customer = SharedPreference.getInstance().getString(mContext, "customer_token");
        String guest_Token = SharedPreference.getInstance().getString(mContext, "guest_token");
        SharedPreference.getInstance().getString(mContext, "cart_id");
        String deletecarturl = null;
        if (!token_customer.equals("empty")) {
            SharedPreference.getInstance().saveBoolean(mContext, "inner_login", false);
            deletecarturl = AppConstants.mCustomerCartItems + "/" + storeItemidDelete;
        } else {
            deletecarturl = AppConstants.mGetCartId + "/" + guest_Token + AppConstants.mCartItems + "/" + storeItemidDelete;
        }

        MyApplication.booleanNetworkCall(3, deletecarturl, "", callback);
    }

    /**
     * On 200, removes the local record for the answered delete id and then notifies the
     * screen with cartSuccess(0). Any other status passes the raw response text through
     * errorResponse.
     */
    VolleyCallback cartItemDeleteResponse = new VolleyCallback() {
        // MyCartActivity does not get cartSuccess(0). It reloads totals through getCartTotal, and
        // that reply rebuilds the table anyway.
        @Override
        public void Success(String response, int resultCode) {
            if (resultCode == 200) {

                try {
                    // A storage error is printed but does not stop the screen notification.
                    quantityUpdateService.deleteRecordbyItemid(storeItemidDelete);
                    DatabaseUtil.copyDatabaseToExtStg(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mContext instanceof ProductlistActivity) {
                    ProductlistActivity.removecart = true;
                    ((ProductlistActivity) mContext).cartSuccess(0);
                } else if (mContext instanceof ProductdetailActivity) {
                    ((ProductdetailActivity) mContext).cartSuccess(0);
                } else if (mContext instanceof MyCartActivity) {
                    getCartTotal();
                } else if (mContext instanceof ProductsDetailsFourth) {
                    ProductsDetailsFourth.removecart = true;
                    ((ProductsDetailsFourth) mContext).cartSuccess(0);
                } else if (mContext instanceof ProductDetailsFifthActivity) {
                    ProductDetailsFifthActivity.removecart = true;
                    ((ProductDetailsFifthActivity) mContext).cartSuccess(0);
                } else if (mContext instanceof ProductsDetailsSecond) {
                    ((ProductsDetailsSecond) mContext).cartSuccess(0);
                } else if (mContext instanceof ProductsDetailsThird) {
                    ProductsDetailsThird.removecart = true;
                    ((ProductsDetailsThird) mContext).cartSuccess(0);
                } else if (mContext instanceof MainActivity) {
                    MainActivity.removecart = true;
                    ((MainActivity) mContext).cartSuccess(0);
                }
            } else {
                if (mContext instanceof ProductlistActivity) {
                    ((ProductlistActivity) mContext).failureDetailResponse(errorResponse(response));
                } else if (mContext instanceof ProductdetailActivity) {
                    ((ProductdetailActivity) mContext).failureDetails(errorResponse(response));
                } else if (mContext instanceof ProductsDetailsFourth) {
                    ((ProductsDetailsFourth) mContext).failureDetails(errorResponse(response));
                } else if (mContext instanceof ProductDetailsFifthActivity) {
                    ((ProductDetailsFifthActivity) mContext).failureDetails(errorResponse(response));
                } else if (mContext instanceof ProductsDetailsSecond) {
                    ((ProductsDetailsSecond) mContext).failureDetails(errorResponse(response));
                } else if (mContext instanceof ProductsDetailsThird) {
                    ((ProductsDetailsThird) mContext).failureDetails(errorResponse(response));
                } else if (mContext instanceof MyCartActivity) {
                    ((MyCartActivity) mContext).failureResponse(errorResponse(response));
                } else if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).failureResponse(errorResponse(response));
                }
            }
        }

        // A transport failure maps its code through errorResponse for each listed screen.
        @Override
        public void Failure(String code) {
            if (mContext instanceof ProductlistActivity) {
                ((ProductlistActivity) mContext).failureDetailResponse(errorResponse(code));
            } else if (mContext instanceof ProductdetailActivity) {
                ((ProductdetailActivity) mContext).failureDetails(errorResponse(code));
            } else if (mContext instanceof ProductsDetailsFourth) {
                ((ProductsDetailsFourth) mContext).failureDetails(errorResponse(code));
            } else if (mContext instanceof ProductDetailsFifthActivity) {
                ((ProductDetailsFifthActivity) mContext).failureDetails(errorResponse(code));
            } else if (mContext instanceof ProductsDetailsSecond) {
                ((ProductsDetailsSecond) mContext).failureDetails(errorResponse(code));
            } else if (mContext instanceof ProductsDetailsThird) {
                ((ProductsDetailsThird) mContext).failureDetails(errorResponse(code));
            } else if (mContext instanceof MyCartActivity) {
                ((MyCartActivity) mContext).failureResponse(errorResponse(code));
            } else if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).failureResponse(errorResponse(code));
            }
        }
    };

    /**
     * Both methods have empty bodies, so a reply to getProductImage leaves this controller and the
     * screen unchanged.
     */
    VolleyCallback productImageResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int resultCode) {

        }

        @Override
        public void Failure(String code) {

        }
    };

    /**
     * Casts the Context straight to MyCartActivity. Called from any other screen, the cast throws
     * ClassCastException. A 200 reply calls couponSuccess, and any other status or a transport
     * failure calls couponFailure.
     */
    VolleyCallback couponResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int resultCode) {
            if (resultCode == 200) {
                ((MyCartActivity) mContext).couponSuccess();
            } else {
                ((MyCartActivity) mContext).couponFailure();
            }
        }

        @Override
        public void Failure(String code) {
            ((MyCartActivity) mContext).couponFailure();
        }
    };

    /**
     * Only a 200 reply whose body is exactly the text "true" counts as success. Any other body,
     * such as "false" or a quoted "\"true\"", is passed raw to couponUpdateFailure.
     */
    VolleyCallback couponStatusResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int resultCode) {
            if (resultCode == 200) {
                if (response.equals("true")) {
                    ((MyCartActivity) mContext).coupouUpdated();
                } else {
                    ((MyCartActivity) mContext).couponUpdateFailure(response);
                }
            } else {
                ((MyCartActivity) mContext).couponUpdateFailure(response);
            }
        }

        // Uses the same mapping as errorResponse, so unlisted codes reach couponUpdateFailure
        // unchanged.
        @Override
        public void Failure(String code) {
            String errorstring = code;
            if (code.equals("400")) {
                errorstring = AppConstants.getTextString(mContext, AppConstants.error400);
            } else if (code.equals("401")) {
                errorstring = AppConstants.getTextString(mContext, AppConstants.error401);
            } else if (code.equals("404")) {
                errorstring = AppConstants.getTextString(mContext, AppConstants.error404);
            } else if (code.equals("503")) {
                errorstring = AppConstants.getTextString(mContext, AppConstants.error503);
            } else if (code.equals(AppConstants.errorNetwork)) {
                errorstring = AppConstants.getTextString(mContext, AppConstants.errorNetwork);
            }
            ((MyCartActivity) mContext).couponUpdateFailure(errorstring);
        }
    };


    /**
     * The sku is placed directly between mProductDetails and mProductImage. With sku "ABC" the URL
     * is mProductDetails + "ABC" + mProductImage.
     */
    public void getProductImage(String skuid) {
        MyApplication.NetworkCallHeader(true, AppConstants.mProductDetails + skuid + AppConstants.mProductImage, productImageResponse);
    }

    /**
     * The reply goes to couponResponse, which needs the Context to be MyCartActivity.
     */
    public void getCouponCode() {
        MyApplication.NetworkCallHeader(true, AppConstants.mCouponCode, couponResponse);
    }

    /**
     * To apply a coupon, the call uses booleanNetworkCall mode 2 on a URL that ends in the code
     * stored under the "couponCode" preference, so that code must be saved first. Removing one
     * uses mode 3 on the bare coupon URL. Both replies go to couponStatusResponse.
     */
    public void updateCouponCode(boolean applyOrNot) {
        if (applyOrNot) {
            MyApplication.booleanNetworkCall(2, AppConstants.mCouponCode + "/" + SharedPreference.getInstance().getString(mContext, "couponCode"), "", couponStatusResponse);
        } else {
            MyApplication.booleanNetworkCall(3, AppConstants.mCouponCode, "", couponStatusResponse);
        }
    }


}
