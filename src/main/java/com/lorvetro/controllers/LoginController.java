/*
 * Builds request bodies from LoginValues, stored preferences and arguments, and sends them through
 * MyApplication's StringNetworkCall or NetworkCallHeader. Each reply is handled in a
 * VolleyCallback field that saves results to SharedPreference and calls the screen held as
 * mContext. Every callback that calls a screen checks the context's type before casting, so a
 * screen of another type gets no call. Some flows chain: customer info saves customerid and then
 * sends the FCM token, and the guest cart merge clears guest_token and then fetches the cart id.
 * The code compares stored tokens with the string "empty" to decide whether one is set.
 */
package com.lorvetro.controllers;

import android.content.Context;
import android.util.Log;

import com.lorvetro.model.LocationModel;
import com.lorvetro.model.LoginValues;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.utils.VolleyCallback;
import com.lorvetro.view.AccountActivity;
import com.lorvetro.view.BaseActivity;
import com.lorvetro.view.ChangepasswordActivity;
import com.lorvetro.view.LocationActivity;
import com.lorvetro.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login, social login, customer info, guest token and cart id, guest-cart merge, forgot and change
 * password, app version, store locations and the FCM token. Replies go to whichever screen
 * mContext is.
 */
public class LoginController {
    private Context mContext;

    public LoginController(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The reply (the customer token as a JSON string) goes to the caller's callback. The body holds
     * "username", so StringNetworkCall sends no Authorization header.
     */
    public void loginDetailsFragment(LoginValues loginValues, VolleyCallback loginResponse) {
        // isSocial is reset before the request, so it reads false even if this login fails.
        SharedPreference.getInstance().saveBoolean(mContext, "isSocial", false);
        MyApplication.StringNetworkCall(1, AppConstants.mCustomerToken, loginBody(loginValues), loginResponse);
    }

    /**
     * Login right after a registration; the token goes to AccountActivity.updateFragmentLogin.
     */
    public void loginDetailsFragment(LoginValues loginValues) {
        // Same body as the callback version, but the reply goes to registerLoginResponse.
        SharedPreference.getInstance().saveBoolean(mContext, "isSocial", false);
        MyApplication.StringNetworkCall(1, AppConstants.mCustomerToken, loginBody(loginValues), registerLoginResponse);
    }

    /**
     * The login email is sent under the key username, with the password beside it.
     */
    private String loginBody(LoginValues loginValues) {
        JSONObject body = new JSONObject();
        try {
            body.put("username", loginValues.getEmail());
            body.put("password", loginValues.getPassword());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    /**
     * The reply (a customer token, the customer being created if new) goes to the caller's
     * callback, as for the normal login.
     */
    public void socialLoginFragment(JSONObject socialLogin, VolleyCallback loginResponse) {
        // Set to true before sending, so later reads see a social login even if the request fails.
        SharedPreference.getInstance().saveBoolean(mContext, "isSocial", true);
        // The caller's JSON is sent as built.
        MyApplication.StringNetworkCall(1, AppConstants.mSocialLogin, socialLogin.toString(), loginResponse);
    }

    public void getCustomerInfo() {
        MyApplication.NetworkCallHeader(true, AppConstants.mCustomerInfo, customerInfoResponse);
    }

    /**
     * A customer gets the quote id of "carts/mine". A guest reads the id of the guest cart named by
     * the stored guest_token. Either way the id is saved as cart_id.
     */
    public void getCartId() {
        String customerToken = SharedPreference.getInstance().getString(mContext, "customer_token");
        // A customer_token other than "empty" counts as logged in. The guest branch appends
        // guest_token to the cart path, e.g. mGetCartId + "/abc".
        if (!customerToken.equals("empty")) {
            MyApplication.NetworkCallHeader(false, AppConstants.mCustomerCart, customerCartResponse);
        } else {
            String guestToken = SharedPreference.getInstance().getString(mContext, "guest_token");
            MyApplication.NetworkCallHeader(true, AppConstants.mGetCartId + "/" + guestToken, guestCartIdResponse);
        }
    }

    public void guestToken() {
        // The cart path with no token. guestTokenResponse saves the reply as guest_token.
        MyApplication.NetworkCallHeader(false, AppConstants.mGetCartId, guestTokenResponse);
    }

    /**
     * After an inner login, the guest's cart is handed to the customer. Without a guest cart only
     * the customer's cart id is fetched.
     */
    public void loadGuestCart() {
        String guestToken = SharedPreference.getInstance().getString(mContext, "guest_token");
        // With no guest token there is nothing to merge, so it goes straight to fetching the cart
        // id and closing the screen.
        if (guestToken.equals("empty")) {
            guestCartDone();
            return;
        }
        JSONObject body = new JSONObject();
        try {
            // IDs stored as strings are sent as numbers. A missing or non-numeric value becomes 0
            // through toInt.
            body.put("customerId", toInt(SharedPreference.getInstance().getString(mContext, "customerid")));
            body.put("storeId", toInt(SharedPreference.getInstance().getString(mContext, "store_id")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request targets the guest cart path and carries the customer and store ids in the
        // body. guestCartResponse treats only a bare true as success.
        MyApplication.StringNetworkCall(2, AppConstants.mGetCartId + "/" + guestToken, body.toString(), guestCartResponse);
    }

    public void forgotPassword(String email) {
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
            body.put("template", "email_reset");
            // The website id comes from the stored setting and is 0 when unset or non-numeric.
            body.put("websiteId", toInt(SharedPreference.getInstance().getString(mContext, "website_id")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyApplication.StringNetworkCall(2, AppConstants.mForgotPassword, body.toString(), forgotPasswordResponse);
    }

    public void changePassword(String oldPassword, String newPassword) {
        JSONObject body = new JSONObject();
        try {
            body.put("currentPassword", oldPassword);
            body.put("newPassword", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both passwords go in the body as given. changePasswordResponse accepts only a 200 with
        // body true.
        MyApplication.StringNetworkCall(2, AppConstants.mChangePassword, body.toString(), changePasswordResponse);
    }

    public void checkAppversion() {
        MyApplication.NetworkCallHeader(true, AppConstants.mAppVersion, appVersionResponse);
    }

    public void getLocation() {
        MyApplication.NetworkCallHeader(true, AppConstants.mStoreLocation, locationResponse);
    }

    /**
     * Sends the stored FCM token for the stored customer id. The reply is only logged.
     */
    public void updatedFcmToken() {
        JSONObject body = new JSONObject();
        try {
            body.put("token", SharedPreference.getInstance().getString(mContext, "fcm_token"));
            // customer_id is sent as the stored string, unlike the numeric ids in loadGuestCart.
            body.put("customer_id", SharedPreference.getInstance().getString(mContext, "customerid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyApplication.StringNetworkCall(1, AppConstants.mFcmToken, body.toString(), fcmTokenResponse);
    }

    /**
     * Any failure, including null or blank input, gives 0. For example, " 12 " gives 12 and "abc"
     * gives 0.
     */
    private int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Pulls "message" from an error body. Anything unparsable, or a body without the key, gives
     * the localized network error text.
     */
    private String message(String result) {
        try {
            return new JSONObject(result).getString("message");
        } catch (JSONException e) {
            return AppConstants.getTextString(mContext, AppConstants.errorNetwork);
        }
    }

    /**
     * guest_token is set to "empty" so a later loadGuestCart skips the merge. The cart id is then
     * fetched, and on AccountActivity the progress is hidden and the screen closed.
     */
    private void guestCartDone() {
        SharedPreference.getInstance().saveString(mContext, "guest_token", "empty");
        getCartId();
        if (mContext instanceof AccountActivity) {
            BaseActivity.iOSProgressHide();
            ((AccountActivity) mContext).finish();
        }
    }

    /* ------------------------------------------------------------------------------------------*/
    /*                               VOLLEY RESPONSE                                             */
    /* ------------------------------------------------------------------------------------------*/

    VolleyCallback registerLoginResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            // Only AccountActivity is called. The raw token reply goes to updateFragmentLogin, and
            // a non-200 body is reduced to its message.
            if (mContext instanceof AccountActivity) {
                if (statusCode == 200) {
                    ((AccountActivity) mContext).updateFragmentLogin(result);
                } else {
                    ((AccountActivity) mContext).failure(message(result));
                }
            }
        }

        @Override
        public void Failure(String errorString) {
            if (mContext instanceof AccountActivity)
                ((AccountActivity) mContext).failure(errorString);
        }
    };

    /**
     * Saves the customer JSON as customer_info and its id as customerid, with the push, picture
     * and business flags from its custom attributes.
     */
    VolleyCallback customerInfoResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The id is stored first. A reply without one throws, skips everything below
                    // and reports the network error.
                    SharedPreference.getInstance().saveString(mContext, "customerid", jsonObject.getString("id"));
                    if (jsonObject.has("custom_attributes")) {
                        JSONArray customAttributes = jsonObject.getJSONArray("custom_attributes");
                        for (int i = 0; i < customAttributes.length(); i++) {
                            JSONObject attribute = customAttributes.getJSONObject(i);
                            String code = attribute.getString("attribute_code");
                            if (code.equals("push_status")) {
                                // A push_status of "1" stores true. Any other value stores false.
                                SharedPreference.getInstance().saveBoolean(mContext, "isPush", attribute.getString("value").equals("1"));
                            } else if (code.equals("profile_picture")) {
                                SharedPreference.getInstance().saveString(mContext, "profile_picture", attribute.getString("value"));
                            } else if (code.equals("b2b_activasion_status")) {
                                SharedPreference.getInstance().saveString(mContext, "business", attribute.getString("value"));
                            }
                        }
                    }
                    // The full reply is kept as customer_info, then the FCM token is sent now that
                    // customerid is set.
                    SharedPreference.getInstance().saveString(mContext, "customer_info", result);
                    updatedFcmToken();
                    if (mContext instanceof AccountActivity)
                        ((AccountActivity) mContext).customerInfoSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mContext instanceof AccountActivity)
                        ((AccountActivity) mContext).failure(AppConstants.getTextString(mContext, AppConstants.errorNetwork));
                }
            } else if (mContext instanceof AccountActivity) {
                ((AccountActivity) mContext).failure(message(result));
            }
        }

        @Override
        public void Failure(String errorString) {
            if (mContext instanceof AccountActivity)
                ((AccountActivity) mContext).failure(errorString);
        }
    };

    VolleyCallback customerCartResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                // Quotes are stripped before saving, e.g. "\"42\"" is saved as 42, and then
                // MainActivity loads the cart.
                SharedPreference.getInstance().saveString(mContext, "cart_id", result.replace("\"", "").trim());
                if (mContext instanceof MainActivity)
                    ((MainActivity) mContext).loadCart();
            } else if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).failureResponse(message(result));
            }
        }

        @Override
        public void Failure(String errorString) {
            if (mContext instanceof MainActivity)
                ((MainActivity) mContext).failureResponse(errorString);
        }
    };

    VolleyCallback guestCartIdResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                try {
                    // The guest cart reply is an object, and only its id is saved. A missing id
                    // reports the network error.
                    SharedPreference.getInstance().saveString(mContext, "cart_id", new JSONObject(result).getString("id"));
                    if (mContext instanceof MainActivity)
                        ((MainActivity) mContext).guestIdSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mContext instanceof MainActivity)
                        ((MainActivity) mContext).guestTokenFailure(AppConstants.getTextString(mContext, AppConstants.errorNetwork));
                }
            } else if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).guestTokenFailure(message(result));
            }
        }

        @Override
        public void Failure(String errorString) {
            if (mContext instanceof MainActivity)
                ((MainActivity) mContext).guestTokenFailure(errorString);
        }
    };

    VolleyCallback guestTokenResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                // Quotes are stripped from the token before it is saved and passed to
                // MainActivity.
                String token = result.replace("\"", "").trim();
                SharedPreference.getInstance().saveString(mContext, "guest_token", token);
                if (mContext instanceof MainActivity)
                    ((MainActivity) mContext).guestTokenSuccess(token);
            } else if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).guestTokenFailure(message(result));
            }
        }

        @Override
        public void Failure(String errorString) {
            if (mContext instanceof MainActivity)
                ((MainActivity) mContext).guestTokenFailure(errorString);
        }
    };

    VolleyCallback guestCartResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            // Only a 200 with the bare body true completes the merge. Anything else reports the
            // message on AccountActivity.
            if (statusCode == 200 && result.trim().equals("true")) {
                guestCartDone();
            } else if (mContext instanceof AccountActivity) {
                ((AccountActivity) mContext).failure(message(result));
            }
        }

        @Override
        public void Failure(String errorString) {
            if (mContext instanceof AccountActivity)
                ((AccountActivity) mContext).failure(errorString);
        }
    };

    VolleyCallback forgotPasswordResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (mContext instanceof AccountActivity) {
                // Only success hides the progress here. The failure path leaves it to
                // AccountActivity.failure.
                if (statusCode == 200 && result.trim().equals("true")) {
                    BaseActivity.iOSProgressHide();
                    ((AccountActivity) mContext).success();
                } else {
                    ((AccountActivity) mContext).failure(message(result));
                }
            }
        }

        @Override
        public void Failure(String errorString) {
            if (mContext instanceof AccountActivity)
                ((AccountActivity) mContext).failure(errorString);
        }
    };

    VolleyCallback changePasswordResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (mContext instanceof ChangepasswordActivity) {
                // Only a 200 whose body is true counts as a changed password.
                if (statusCode == 200 && result.trim().equals("true")) {
                    ((ChangepasswordActivity) mContext).success();
                } else {
                    ((ChangepasswordActivity) mContext).failure(message(result));
                }
            }
        }

        @Override
        public void Failure(String errorString) {
            if (mContext instanceof ChangepasswordActivity)
                ((ChangepasswordActivity) mContext).failure(errorString);
        }
    };

    VolleyCallback appVersionResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            // Non-200 replies are ignored. The unquoted version goes to whichever of the three
            // screens holds this controller.
            if (statusCode == 200) {
                String version = result.replace("\"", "").trim();
                if (mContext instanceof MainActivity)
                    ((MainActivity) mContext).appUpdateSuccess(version);
                else if (mContext instanceof AccountActivity)
                    ((AccountActivity) mContext).appUpdateSuccess(version);
                else if (mContext instanceof LocationActivity)
                    ((LocationActivity) mContext).appUpdateSuccess(version);
            }
        }

        @Override
        public void Failure(String errorString) {
            // Failures are only logged, so no screen is called.
            Log.e("appversion", errorString);
        }
    };

    /**
     * A row may carry "location_type" (country, state, city, location or zipcode); the first one
     * found is saved as LocationType, which picks the field the location screens show.
     */
    VolleyCallback locationResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            // Everything is skipped unless the screen is LocationActivity.
            if (!(mContext instanceof LocationActivity))
                return;
            if (statusCode == 200) {
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    List<LocationModel> locationList = new ArrayList<>();
                    String locationType = "";
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Keeps the first non-empty location_type. For example, rows with no type,
                        // then city, then state give city.
                        if (locationType.length() == 0 && jsonObject.has("location_type"))
                            locationType = jsonObject.getString("location_type");
                        // Each row is parsed on its own through the shared Gson instance.
                        locationList.add(MyApplication.getGsonInstance().fromJson(jsonObject.toString(), LocationModel.class));
                    }
                    // When the reply has no type, an existing setting is kept and only an unset
                    // one becomes "location".
                    if (locationType.length() > 0)
                        SharedPreference.getInstance().saveString(mContext, "LocationType", locationType);
                    else if (SharedPreference.getInstance().getString(mContext, "LocationType").equals("empty"))
                        SharedPreference.getInstance().saveString(mContext, "LocationType", "location");
                    ((LocationActivity) mContext).locationSuccess(locationList);
                } catch (Exception e) {
                    // Any parse error, from JSON or Gson, reports the network error text instead
                    // of a partial list.
                    e.printStackTrace();
                    ((LocationActivity) mContext).locationFailure(AppConstants.getTextString(mContext, AppConstants.errorNetwork));
                }
            } else {
                ((LocationActivity) mContext).locationFailure(message(result));
            }
        }

        @Override
        public void Failure(String errorString) {
            if (mContext instanceof LocationActivity)
                ((LocationActivity) mContext).locationFailure(errorString);
        }
    };

    VolleyCallback fcmTokenResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            // The status and body are only logged, at error level, whatever the status.
            Log.e("fcmtoken", statusCode + " " + result);
        }

        @Override
        public void Failure(String errorString) {
            Log.e("fcmtoken", errorString);
        }
    };
}
