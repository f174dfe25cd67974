/*
 * Turns customer-facing screen actions into HTTP calls made through MyApplication's helpers, and
 * sends each parsed result back to the Activity that created the controller. Each public method
 * builds a URL, query parameters or JSON body and passes one of the VolleyCallback fields. That
 * callback checks the status code, parses the body with org.json or Gson, writes values into
 * SharedPreference, and then casts mContext to the Activity type it expects. The fields shared
 * across calls are mContext, mCustomerId (read once at construction) and the credentials that
 * customerRegistration keeps for registrationResponse. Startup runs as a chain: getAdminToken,
 * then adminTokenResponse calls getConfigDetails, whose storeDetailsResponse either calls
 * SplashView.locationEnabledSuccess or runs homePageBuilder, which ends in builderlinkResponse.
 */
package com.lorvetro.controllers;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.lorvetro.model.AddressDetails;
import com.lorvetro.model.ContactUsModel;
import com.lorvetro.model.NotificationListModel;
import com.lorvetro.model.RegisterValues;
import com.lorvetro.model.ReviewsAttributeModel;
import com.lorvetro.model.cartModel.CartCustomImageModel;
import com.lorvetro.model.cartModel.ImageModel;
import com.lorvetro.model.customerModel.CustomerAddress;
import com.lorvetro.model.customerModel.MyAddressList;
import com.lorvetro.model.orderModel.OrderAddress;
import com.lorvetro.model.orderModel.OrderDetails;
import com.lorvetro.model.orderModel.OrderlistItems;
import com.lorvetro.model.orderModel.OrderlistMain;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.utils.VolleyCallback;
import com.lorvetro.view.AccountActivity;
import com.lorvetro.view.AddaddressActivity;
import com.lorvetro.view.BusinessProfileEditActivity;
import com.lorvetro.view.ChangeAddress;
import com.lorvetro.view.ContactUsActivity;
import com.lorvetro.view.EditprofileActivity;
import com.lorvetro.view.LocationActivity;
import com.lorvetro.view.MainActivity;
import com.lorvetro.view.MyAddress;
import com.lorvetro.view.MyCartActivity;
import com.lorvetro.view.MyOrderdetails;
import com.lorvetro.view.MyOrderslist;
import com.lorvetro.view.NotificationList;
import com.lorvetro.view.ProductdetailActivity;
import com.lorvetro.view.ReviewSubmit;
import com.lorvetro.view.SettingsActivity;
import com.lorvetro.view.SplashView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One controller serves one screen. Almost every callback casts mContext to a concrete Activity
 * class without checking, so the controller must be built with the Activity that will receive the
 * response for the calls it makes. A mismatched type throws ClassCastException when the response
 * arrives, not when the request is sent.
 */
public class CustomerController {
    /**
     * Used both as the Context for every SharedPreference read and write and as the object the
     * callbacks cast and notify, so it must stay the receiving Activity for as long as responses
     * can arrive.
     */
    private Context mContext;
    /**
     * mCustomerId is a snapshot of the "customerid" preference taken in the constructor.
     * getNotificationList, getUnReadNotificationCount, pushEnableDiable and
     * customerProfPictureUpdate use it. getOrderList, getCustomerAddress and addressUpdate re-read
     * the preference on each call, so an id saved later (for example by registrationResponse)
     * reaches only those. mCustomerUsername and mCustomerPassword are filled by
     * customerRegistration and handed to AccountActivity in registrationResponse.
     */
    private String mCustomerId, mCustomerUsername, mCustomerPassword, mCustomerImage;
    /**
     * Created only inside registrationResponse after a successful sign-up, and used there to call
     * updatedFcmToken; it stays null until then.
     */
    LoginController loginController;


    /**
     * Takes the Activity whose callbacks the responses will reach and caches the stored customer
     * id at that moment.
     */
    public CustomerController(Context mContext) {
        this.mContext = mContext;
        // If no customer id has been stored yet, this snapshot is whatever SharedPreference
        // returns for a missing key, and it does not refresh when the key is written later.
        mCustomerId = SharedPreference.getInstance().getString(mContext, "customerid");
    }


    /**
     * Requests the store configuration. adminTokenResponse calls it only after it has saved
     * "admin_token", so the configuration request follows the token request during startup.
     */
    public void getConfigDetails() {

        String mGetStoreCodes = AppConstants.mStoreConfig;
        // The response goes to storeDetailsResponse, which fills the store preferences that later
        // request bodies and URLs depend on.
        MyApplication.networkAdminCall(0, mGetStoreCodes, storeDetailsResponse);
    }

    /**
     * Parses the store configuration as a JSON array of store objects and copies its fields into
     * preferences under fixed keys. Any missing key throws JSONException, and SplashView then gets
     * the generic network error text. On success it either reports location checking to SplashView
     * or continues to homePageBuilder.
     */
    VolleyCallback storeDetailsResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject jsonObject;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(0);
                        // Marks that configuration has been loaded at least once; it is written
                        // before any field is read, so it is set even if a later getString in the
                        // same pass throws.
                        SharedPreference.getInstance().saveBoolean(mContext, "config_status", true);
                        // media_url and store_code go through saveConfigString, which takes no
                        // Context, while every other value here uses saveString or saveBoolean
                        // with mContext.
                        SharedPreference.getInstance().saveConfigString("media_url", jsonObject.getString("base_media_url"));
                        SharedPreference.getInstance().saveConfigString("store_code", jsonObject.getString("code"));
                        // The numeric id and website_id are turned into strings by concatenating
                        // them with "" because saveString takes a String. For example, id 1 is
                        // saved as "1". customerRegistration, businessRegistration and the profile
                        // updates read these keys back into their request bodies.
                        SharedPreference.getInstance().saveString(mContext, "store_id", "" + jsonObject.getInt("id"));
                        SharedPreference.getInstance().saveString(mContext, "website_id", "" + jsonObject.getInt("website_id"));
                        SharedPreference.getInstance().saveString(mContext, "currency_name", jsonObject.getString("default_display_currency_code"));
                        // The nested extension_attributes object is required; if it is absent,
                        // getJSONObject throws, and the whole callback reports the network error
                        // even though the earlier keys were already saved.
                        JSONObject extension_attributes = jsonObject.getJSONObject("extension_attributes");
                        SharedPreference.getInstance().saveString(mContext, "store_name", extension_attributes.getString("store_name"));
                        SharedPreference.getInstance().saveString(mContext, "store_group_id", extension_attributes.getString("store_group_id"));
                        SharedPreference.getInstance().saveString(mContext, "store_group_name", extension_attributes.getString("store_group_name"));
                        // language_name and iso_code are both filled from the same locale_first
                        // value.
                        SharedPreference.getInstance().saveString(mContext, "language_name", extension_attributes.getString("locale_first"));
                        SharedPreference.getInstance().saveString(mContext, "iso_code", extension_attributes.getString("locale_first"));
                        // The currency symbol falls back to the currency code when the extension
                        // attributes carry no symbol. For example, a store with
                        // default_display_currency_code "USD" and no symbol field saves "USD"
                        // under "currency_symbol".
                        if (extension_attributes.has("default_display_currency_symbol"))
                            SharedPreference.getInstance().saveString(mContext, "currency_symbol", extension_attributes.getString("default_display_currency_symbol"));
                        else
                            SharedPreference.getInstance().saveString(mContext, "currency_symbol", jsonObject.getString("default_display_currency_code"));

                    }
                    // Keeps the full raw array as well, so values not copied into their own keys
                    // are still available from "config_details".
                    SharedPreference.getInstance().saveString(mContext, "config_details", jsonArray.toString());


                    // These two log lines print values from AppConstants getters, after the media
                    // URL and store code have been saved above.
                    Log.e("Media URL ==== ", AppConstants.getMediaUrl());
                    Log.e("Store Id ==== ", AppConstants.getStoreCode());
                    Log.e("home","page");
                    // "location_checking" was written by adminTokenResponse from
                    // location_restriction, or as "" when that key was absent. Only the exact
                    // string "1" diverts to SplashView.locationEnabledSuccess; null, "" or any
                    // other value runs homePageBuilder. The null check comes first so equals is
                    // never called on null.
                    if (SharedPreference.getInstance().getString(mContext, "location_checking") != null && SharedPreference.getInstance().getString(mContext, "location_checking").equals("1")) {
                        ((SplashView) mContext).locationEnabledSuccess();
                    } else {
                        homePageBuilder();
                    }
                } catch (JSONException e) {
                    // A malformed or incomplete configuration body is shown to the user as the
                    // generic network error, not as the parse message.
                    e.printStackTrace();
                    ((SplashView) mContext).homeProductsFailure(AppConstants.getTextString(mContext, AppConstants.errorNetwork));

                }
            } else {
                ((SplashView) mContext).homeProductsFailure(AppConstants.getTextString(mContext, AppConstants.errorNetwork));
            }
        }

        // The transport error code is passed through as given, unlike builderlinkResponse and
        // cmsResponse, which map codes through errorResponse.
        @Override
        public void Failure(String errorCode) {
            ((SplashView) mContext).homeProductsFailure(errorCode);
        }
    };


    /**
     * Registers a regular customer. The body has the shape {customer:{email, firstname, lastname,
     * website_id, store_id, custom_attributes:[...]}, password}, and each custom attribute is an
     * {attribute_code, value} pair. website_id and store_id come from what storeDetailsResponse
     * saved, so config must have loaded first.
     */
    public void customerRegistration(RegisterValues inputmodel) {

        String mCreateAccount = AppConstants.mCreateAccount;
        // The push token is read from preferences at call time and sent as the fcm_token
        // attribute.
        String fcm_token = SharedPreference.getInstance().getString(mContext, "fcm_token");

        JSONObject post = new JSONObject();
        JSONObject customer = new JSONObject();
        JSONArray custom_attribute_array = new JSONArray();
        JSONObject fcm_token_obj = new JSONObject();
        JSONObject app_id_obj = new JSONObject();
        JSONObject device_type_obj = new JSONObject();
        JSONObject push_status_obj = new JSONObject();
        JSONObject profileImage = new JSONObject();

        try {

            fcm_token_obj.put("attribute_code", "fcm_token");
            fcm_token_obj.put("value", fcm_token);

            app_id_obj.put("attribute_code", "app_id");
            // app_id is sent as the string "1" and device_type as "android", while push_status is
            // a JSON boolean true.
            app_id_obj.put("value", "1");

            device_type_obj.put("attribute_code", "device_type");
            device_type_obj.put("value", "android");

            push_status_obj.put("attribute_code", "push_status");
            push_status_obj.put("value", true);

            // The profile_picture attribute is added only when the image string is not blank after
            // trimming. getProfileimage() must not return null, because trim() is called on it
            // directly.
            if (inputmodel.getProfileimage().trim().length() > 0) {
                profileImage.put("attribute_code", "profile_picture");
                profileImage.put("value", inputmodel.getProfileimage());
                custom_attribute_array.put(profileImage);
            }

            // The attribute order is profile_picture (when present) first, then fcm_token, app_id,
            // device_type and push_status.
            custom_attribute_array.put(fcm_token_obj);
            custom_attribute_array.put(app_id_obj);
            custom_attribute_array.put(device_type_obj);
            custom_attribute_array.put(push_status_obj);

            customer.put("email", inputmodel.getEmail());
            customer.put("firstname", inputmodel.getFirstName());
            customer.put("lastname", inputmodel.getLastName());
            customer.put("website_id", SharedPreference.getInstance().getString(mContext, "website_id"));
            customer.put("store_id", SharedPreference.getInstance().getString(mContext, "store_id"));
            customer.put("custom_attributes", custom_attribute_array);
            post.put("customer", customer);
            post.put("password", inputmodel.getPassword());
            // The email and password are kept in fields because the registration response does not
            // echo the password, and registrationResponse passes both to
            // AccountActivity.updateCreateAccount.
            mCustomerUsername = inputmodel.getEmail();
            mCustomerPassword = inputmodel.getPassword();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The result goes to registrationResponse, which saves the new customer's id and
        // attributes before notifying AccountActivity.
        MyApplication.NetworkCall(false, mCreateAccount, post, registrationResponse);
    }


    /**
     * Registers a business customer. The body carries taxvat, an addresses array and twelve custom
     * attributes, in this order: business_name, company_name, makani_number, trade_license_no,
     * fcm_token, app_id, device_type, push_status, business_type, emirates_id, group_id and
     * b2b_activasion_status. The password sits beside customer, as in customerRegistration. The
     * result goes to businessRegistrationResponse.
     */
    public void businessRegistration(RegisterValues inputmodel) {

        String mCreateAccount = AppConstants.mCreateAccount;
        String fcm_token = SharedPreference.getInstance().getString(mContext, "fcm_token");
        JSONObject post = new JSONObject();
        JSONObject customer = new JSONObject();
        JSONArray custom_attribute_array = new JSONArray();
        JSONArray address_array = new JSONArray();
        JSONArray billingcustom_attribute_array = new JSONArray();
        JSONArray shippingcustom_attribute_array = new JSONArray();
        JSONArray shippingstreet = new JSONArray();
        JSONArray billingstreet = new JSONArray();

        JSONObject billingaddress = new JSONObject();
        JSONObject shippingaddress = new JSONObject();
        JSONObject business_name_obj = new JSONObject();
        JSONObject company_name_obj = new JSONObject();
        JSONObject makani_obj = new JSONObject();
        JSONObject trade_license_obj = new JSONObject();

        JSONObject business_type_obj = new JSONObject();
        JSONObject fcm_tokenobj = new JSONObject();
        JSONObject appidobj = new JSONObject();
        JSONObject deviceObj = new JSONObject();
        JSONObject pushobj = new JSONObject();
        JSONObject emiratesImgObj = new JSONObject();


        JSONObject customerApprovalObj = new JSONObject();
        JSONObject groupIdObj = new JSONObject();
        // The address custom attribute codes, matched to RegisterValues getters by their index in
        // the if/else chains below. The order here must stay in step with those branches. A sixth
        // code with no matching branch would append an empty object to the array.
        String[] billingAttributeList = {"flat_no", "building_no", "block_no", "address_type", "governorate_kuwait"};


        try {

            customer.put("email", inputmodel.getEmail());
            customer.put("firstname", inputmodel.getFirstName());
            customer.put("lastname", inputmodel.getLastName());
            customer.put("taxvat", inputmodel.getVatRegistrationNo());
            customer.put("website_id", SharedPreference.getInstance().getString(mContext, "website_id"));
            customer.put("store_id", SharedPreference.getInstance().getString(mContext, "store_id"));

            // The billing address entry is built only when getStreet() is non-null and not blank.
            // When it is built, addresses holds the billing entry first and the shipping entry
            // second; otherwise it holds only the shipping entry.
            if (inputmodel.getStreet() != null && inputmodel.getStreet().trim().length() > 0) {
                billingaddress.put("countryId",  inputmodel.getCountryId());
                billingaddress.put("city",  inputmodel.getBaCity());
                billingaddress.put("firstname", inputmodel.getFirstName());
                billingaddress.put("lastname", inputmodel.getLastName());
                billingaddress.put("telephone", inputmodel.getMobileNum());
                billingaddress.put("defaultShipping", true);
                billingaddress.put("defaultBilling", true);
                // The region is a nested object with regionCode, region and regionId, built
                // separately for each address so the two entries do not share one JSONObject.
                JSONObject billing_region_object = new JSONObject();
                billing_region_object.put("regionCode", inputmodel.getRegionCode());
                billing_region_object.put("region", inputmodel.getRegion());
                billing_region_object.put("regionId", inputmodel.getRegionId());
                billingaddress.put("region", billing_region_object);
                // The billing postcode comes from getPincode(), while the shipping entry below
                // takes its postcode from getBaZipCode().
                billingaddress.put("postcode", inputmodel.getPincode());
                billingstreet.put(inputmodel.getBaStreet());
                billingaddress.put("street", billingstreet);
                //  custom attributes

                for (int i = 0; i < billingAttributeList.length; i++) {
                    JSONObject customAttributeObj = new JSONObject();

                    if (i == 0) {
                        customAttributeObj.put("attribute_code", billingAttributeList[i]);
                        customAttributeObj.put("value", inputmodel.getBaFlatNo());
                    } else if (i == 1) {
                        customAttributeObj.put("attribute_code", billingAttributeList[i]);
                        customAttributeObj.put("value", inputmodel.getBaBuildingNo());
                    } else if (i == 2) {
                        customAttributeObj.put("attribute_code", billingAttributeList[i]);
                        customAttributeObj.put("value", inputmodel.getBaBlockNo());
                    } else if (i == 3) {
                        customAttributeObj.put("attribute_code", billingAttributeList[i]);
                        customAttributeObj.put("value", inputmodel.getBaAddressType());
                    } else if (i == 4) {
                        customAttributeObj.put("attribute_code", billingAttributeList[i]);
                        customAttributeObj.put("value", inputmodel.getBaGovernorateKuwait());
                    }
                    billingcustom_attribute_array.put(customAttributeObj);
                }
                billingaddress.put("custom_attributes", billingcustom_attribute_array);
                address_array.put(billingaddress);
            }
            // The shipping address is always added, whatever the street guard above decided. Apart
            // from the postcode getter and the custom attributes, it mirrors the billing fields.
            shippingaddress.put("countryId", inputmodel.getCountryId());
            shippingaddress.put("city", inputmodel.getBaCity());
            shippingaddress.put("firstname", inputmodel.getFirstName());
            shippingaddress.put("lastname", inputmodel.getLastName());
            shippingaddress.put("telephone", inputmodel.getMobileNum());
            shippingaddress.put("postcode", inputmodel.getBaZipCode());
            shippingaddress.put("defaultShipping", true);
            shippingaddress.put("defaultBilling", true);
            JSONObject shipping_region_object = new JSONObject();
            shipping_region_object.put("regionCode", inputmodel.getRegionCode());
            shipping_region_object.put("region", inputmodel.getRegion());
            shipping_region_object.put("regionId", inputmodel.getRegionId());
            shippingaddress.put("region", shipping_region_object);
            shippingstreet.put(inputmodel.getBaStreet());
            shippingaddress.put("street", shippingstreet);

            //  custom attributes

            for (int i = 0; i < billingAttributeList.length; i++) {
                JSONObject customAttributeObj = new JSONObject();

                if (i == 0) {
                    customAttributeObj.put("attribute_code", billingAttributeList[i]);
                    customAttributeObj.put("value", inputmodel.getBaFlatNo());
                } else if (i == 1) {
                    customAttributeObj.put("attribute_code", billingAttributeList[i]);
                    customAttributeObj.put("value", inputmodel.getBaBuildingNo());
                } else if (i == 2) {
                    customAttributeObj.put("attribute_code", billingAttributeList[i]);
                    customAttributeObj.put("value", inputmodel.getBaBlockNo());
                } else if (i == 3) {
                    customAttributeObj.put("attribute_code", billingAttributeList[i]);
                    customAttributeObj.put("value", inputmodel.getBaAddressType());
                } else if (i == 4) {
                    customAttributeObj.put("attribute_code", billingAttributeList[i]);
                    customAttributeObj.put("value", inputmodel.getBaGovernorateKuwait());
                }
                shippingcustom_attribute_array.put(customAttributeObj);

                // Logs each shipping attribute as it is built.
                Log.e("jsonnn", customAttributeObj.toString() + "  vvcc");
            }
            shippingaddress.put("custom_attributes", shippingcustom_attribute_array);

            // The shipping entry is appended last, so when the billing entry exists it is at index
            // 0 and shipping at index 1.
            address_array.put(shippingaddress);
            customer.put("addresses", address_array);
            business_name_obj.put("attribute_code", "business_name");
            business_name_obj.put("value", inputmodel.getBusinessName());
            company_name_obj.put("attribute_code", "company_name");
            company_name_obj.put("value", inputmodel.getCompanyName());
            makani_obj.put("attribute_code", "makani_number");
            makani_obj.put("value", inputmodel.getMakaniNumber());
            trade_license_obj.put("attribute_code", "trade_license_no");
            trade_license_obj.put("value", inputmodel.getTradeLicenseNo());

            business_type_obj.put("attribute_code", "business_type");
            business_type_obj.put("value", inputmodel.getBusinessType());

            emiratesImgObj.put("attribute_code","emirates_id");
            emiratesImgObj.put("value",inputmodel.getEmitratesImg());
            // The approval flag goes out under the attribute code b2b_activasion_status, spelled
            // as it is here. registrationResponse looks for the same spelling when it saves
            // "business".
            customerApprovalObj.put("attribute_code", "b2b_activasion_status");
            customerApprovalObj.put("value", inputmodel.getCustomerApproval());

            // group_id is sent as a custom attribute with the value from getGroupId(), not as a
            // top-level customer field.
            groupIdObj.put("attribute_code", "group_id");
            groupIdObj.put("value", inputmodel.getGroupId());


            fcm_tokenobj.put("attribute_code", "fcm_token");
            fcm_tokenobj.put("value", fcm_token);

            appidobj.put("attribute_code", "app_id");
            appidobj.put("value", "1");

            deviceObj.put("attribute_code", "device_type");
            deviceObj.put("value", "android");

            pushobj.put("attribute_code", "push_status");
            pushobj.put("value", true);


            // The order of this array is the order the attributes appear in the request.
            custom_attribute_array.put(business_name_obj);
            custom_attribute_array.put(company_name_obj);
            custom_attribute_array.put(makani_obj);
            custom_attribute_array.put(trade_license_obj);
            custom_attribute_array.put(fcm_tokenobj);
            custom_attribute_array.put(appidobj);
            custom_attribute_array.put(deviceObj);
            custom_attribute_array.put(pushobj);
            custom_attribute_array.put(business_type_obj);
            custom_attribute_array.put(emiratesImgObj);
            custom_attribute_array.put(groupIdObj);
            custom_attribute_array.put(customerApprovalObj);

            customer.put("custom_attributes", custom_attribute_array);
            Log.e("value", "value");

            post.put("customer", customer);
            post.put("password", inputmodel.getPassword());
        } catch (Exception e) {
            Log.e("error", e.getMessage());
            e.printStackTrace();
        }
        // Sent without a stored username or password; businessRegistrationResponse only looks at
        // the status code and calls AccountActivity.businessSuccess.
        MyApplication.NetworkCall(false, mCreateAccount, post, businessRegistrationResponse);
    }

    /**
     * Fetches the default shipping address for the cart. initialAddressResponse reports it to
     * MyCartActivity with type tag 1.
     */
    public void getInitialAddress() {
        MyApplication.NetworkCallHeader(true, AppConstants.mInitialAddress, initialAddressResponse);
    }

    /**
     * Fetches the default billing address for the cart. initialBillingAddressResponse reports it
     * to MyCartActivity with type tag 2.
     */
    public void getInitialBillingAddress() {
        MyApplication.NetworkCallHeader(true, AppConstants.mInitialBillingAddress, initialBillingAddressResponse);
    }

    /**
     * Sends {"orderId": incrementId} to the pay-now endpoint as a string body. Its response shares
     * PaymentMethodListResponse with makeReOrder, so MyOrderslist.paymentMethodSuccess cannot tell
     * the two calls apart.
     */
    public void getPayments(String incrementId) {
        String murl = AppConstants.mPayNow;
        JSONObject paymentMethodListBody = new JSONObject();
        try {
            // If put fails, the body stays {}, and the request is still sent.
            paymentMethodListBody.put("orderId", incrementId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyApplication.StringNetworkCall(1, murl, paymentMethodListBody.toString(), PaymentMethodListResponse);
    }

    /**
     * Sends the same {"orderId": incrementId} body shape as getPayments, but to the reorder
     * endpoint.
     */
    public void makeReOrder(String incrementId) {
        String murl = AppConstants.mReOrder;
        JSONObject paymentMethodListBody = new JSONObject();
        try {
            paymentMethodListBody.put("orderId", incrementId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This reuses PaymentMethodListResponse, so success or failure of a reorder is reported
        // through MyOrderslist's payment callbacks.
        MyApplication.StringNetworkCall(1, murl, paymentMethodListBody.toString(), PaymentMethodListResponse);
    }

    /**
     * Updates a regular customer's profile with only firstname, lastname, email, website_id and
     * store_id under "customer", sent with putNetworkCall. No custom attributes or addresses are
     * sent.
     */
    public void customerProfUpdate(RegisterValues inputmodel) {
        String mCustomerInfo = AppConstants.mCustomerInfo;

        JSONObject rootObject = new JSONObject();
        JSONObject post = new JSONObject();
        JSONObject customer = new JSONObject();
        JSONArray custom_attribute_array = new JSONArray();
        JSONArray address_array = new JSONArray();

        try {
            rootObject.put("firstname", inputmodel.getFirstName());
            rootObject.put("lastname", inputmodel.getLastName());
            rootObject.put("email", inputmodel.getEmail());
            rootObject.put("website_id", SharedPreference.getInstance().getString(mContext, "website_id"));
            rootObject.put("store_id", SharedPreference.getInstance().getString(mContext, "store_id"));

            post.put("customer", rootObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On status 200, profileUpdateResponse overwrites "customer_info" with the returned body
        // before calling EditprofileActivity.success.
        MyApplication.putNetworkCall(true, mCustomerInfo, post, profileUpdateResponse);
    }

    /**
     * Updates a business profile with the same address and business-attribute building as
     * businessRegistration, with four differences. No password is sent. Only eight custom
     * attributes go out, because fcm_token, app_id, device_type and push_status are left out. The
     * billing entry carries no defaultShipping or defaultBilling flags. The request uses
     * putNetworkCall.
     */
    public void businessProfUpdate(RegisterValues inputmodel) {
        String mCustomerInfo = AppConstants.mCustomerInfo;
        String fcm_token = SharedPreference.getInstance().getString(mContext, "fcm_token");
        JSONObject post = new JSONObject();
        JSONObject customer = new JSONObject();
        JSONArray custom_attribute_array = new JSONArray();
        JSONArray address_array = new JSONArray();
        JSONArray billingcustom_attribute_array = new JSONArray();
        JSONArray shippingcustom_attribute_array = new JSONArray();
        JSONArray shippingstreet = new JSONArray();
        JSONArray billingstreet = new JSONArray();

        JSONObject billingaddress = new JSONObject();
        JSONObject shippingaddress = new JSONObject();
        JSONObject business_name_obj = new JSONObject();
        JSONObject company_name_obj = new JSONObject();
        JSONObject makani_obj = new JSONObject();
        JSONObject trade_license_obj = new JSONObject();

        JSONObject business_type_obj = new JSONObject();
        JSONObject emiratesImgObj = new JSONObject();


        JSONObject customerApprovalObj = new JSONObject();
        JSONObject groupIdObj = new JSONObject();
        String[] billingAttributeList = {"flat_no", "building_no", "block_no", "address_type", "governorate_kuwait"};

        try {
            customer.put("email", inputmodel.getEmail());
            customer.put("firstname", inputmodel.getFirstName());
            customer.put("lastname", inputmodel.getLastName());
            customer.put("taxvat", inputmodel.getVatRegistrationNo());
            customer.put("website_id", SharedPreference.getInstance().getString(mContext, "website_id"));
            customer.put("store_id", SharedPreference.getInstance().getString(mContext, "store_id"));

            // As in registration, the billing entry exists only when getStreet() is non-blank, and
            // it then precedes the shipping entry in addresses.
            if (inputmodel.getStreet() != null && inputmodel.getStreet().trim().length() > 0) {
                billingaddress.put("countryId", inputmodel.getCountryId());
                billingaddress.put("city", inputmodel.getBaCity());
                billingaddress.put("firstname", inputmodel.getFirstName());
                billingaddress.put("lastname", inputmodel.getLastName());
                billingaddress.put("telephone", inputmodel.getMobileNum());
                JSONObject billing_region_object = new JSONObject();
                billing_region_object.put("regionCode", inputmodel.getRegionCode());
                billing_region_object.put("region", inputmodel.getRegion());
                billing_region_object.put("regionId", inputmodel.getRegionId());
                billingaddress.put("region", billing_region_object);
                billingaddress.put("postcode", inputmodel.getPincode());
                billingstreet.put(inputmodel.getBaStreet());
                billingaddress.put("street", billingstreet);
                //  custom attributes

                for (int i = 0; i < billingAttributeList.length; i++) {
                    JSONObject customAttributeObj = new JSONObject();

                    if (i == 0) {
                        customAttributeObj.put("attribute_code", billingAttributeList[i]);
                        customAttributeObj.put("value", inputmodel.getBaFlatNo());
                    } else if (i == 1) {
                        customAttributeObj.put("attribute_code", billingAttributeList[i]);
                        customAttributeObj.put("value", inputmodel.getBaBuildingNo());
                    } else if (i == 2) {
                        customAttributeObj.put("attribute_code", billingAttributeList[i]);
                        customAttributeObj.put("value", inputmodel.getBaBlockNo());
                    } else if (i == 3) {
                        customAttributeObj.put("attribute_code", billingAttributeList[i]);
                        customAttributeObj.put("value", inputmodel.getBaAddressType());
                    } else if (i == 4) {
                        customAttributeObj.put("attribute_code", billingAttributeList[i]);
                        customAttributeObj.put("value", inputmodel.getBaGovernorateKuwait());
                    }
                    billingcustom_attribute_array.put(customAttributeObj);
                    Log.e("jsonnn", customAttributeObj.toString() + "  vvcc");
                }
                billingaddress.put("custom_attributes", billingcustom_attribute_array);
                address_array.put(billingaddress);
            }
            // The shipping entry is always sent and keeps both default flags set to true.
            shippingaddress.put("countryId", inputmodel.getCountryId());
            shippingaddress.put("city", inputmodel.getBaCity());
            shippingaddress.put("firstname", inputmodel.getFirstName());
            shippingaddress.put("lastname", inputmodel.getLastName());
            shippingaddress.put("telephone", inputmodel.getMobileNum());
            shippingaddress.put("postcode", inputmodel.getBaZipCode());
            shippingaddress.put("defaultShipping", true);
            shippingaddress.put("defaultBilling", true);
            JSONObject shipping_region_object = new JSONObject();
            shipping_region_object.put("regionCode", inputmodel.getRegionCode());
            shipping_region_object.put("region", inputmodel.getRegion());
            shipping_region_object.put("regionId", inputmodel.getRegionId());
            shippingaddress.put("region", shipping_region_object);
            shippingstreet.put(inputmodel.getBaStreet());
            shippingaddress.put("street", shippingstreet);

            //  custom attributes

            for (int i = 0; i < billingAttributeList.length; i++) {
                JSONObject customAttributeObj = new JSONObject();

                if (i == 0) {
                    customAttributeObj.put("attribute_code", billingAttributeList[i]);
                    customAttributeObj.put("value", inputmodel.getBaFlatNo());
                } else if (i == 1) {
                    customAttributeObj.put("attribute_code", billingAttributeList[i]);
                    customAttributeObj.put("value", inputmodel.getBaBuildingNo());
                } else if (i == 2) {
                    customAttributeObj.put("attribute_code", billingAttributeList[i]);
                    customAttributeObj.put("value", inputmodel.getBaBlockNo());
                } else if (i == 3) {
                    customAttributeObj.put("attribute_code", billingAttributeList[i]);
                    customAttributeObj.put("value", inputmodel.getBaAddressType());
                } else if (i == 4) {
                    customAttributeObj.put("attribute_code", billingAttributeList[i]);
                    customAttributeObj.put("value", inputmodel.getBaGovernorateKuwait());
                }
                shippingcustom_attribute_array.put(customAttributeObj);

                Log.e("jsonnn", customAttributeObj.toString() + "  vvcc");
            }
            shippingaddress.put("custom_attributes", shippingcustom_attribute_array);

            // The shipping entry is appended after the optional billing entry, so its index
            // depends on the street guard.
            address_array.put(shippingaddress);
            customer.put("addresses", address_array);
            business_name_obj.put("attribute_code", "business_name");
            business_name_obj.put("value", inputmodel.getBusinessName());
            company_name_obj.put("attribute_code", "company_name");
            company_name_obj.put("value", inputmodel.getCompanyName());
            makani_obj.put("attribute_code", "makani_number");
            makani_obj.put("value", inputmodel.getMakaniNumber());
            trade_license_obj.put("attribute_code", "trade_license_no");
            trade_license_obj.put("value", inputmodel.getTradeLicenseNo());

            business_type_obj.put("attribute_code", "business_type");
            business_type_obj.put("value", inputmodel.getBusinessType());

            emiratesImgObj.put("attribute_code", "emirates_id");
            emiratesImgObj.put("value", inputmodel.getEmitratesImg());
            customerApprovalObj.put("attribute_code", "b2b_activasion_status");
            customerApprovalObj.put("value", inputmodel.getCustomerApproval());

            groupIdObj.put("attribute_code", "group_id");
            groupIdObj.put("value", inputmodel.getGroupId());

            // The business attributes are sent in the same relative order as in
            // businessRegistration, without the four device and push entries.
            custom_attribute_array.put(business_name_obj);
            custom_attribute_array.put(company_name_obj);
            custom_attribute_array.put(makani_obj);
            custom_attribute_array.put(trade_license_obj);
            custom_attribute_array.put(business_type_obj);
            custom_attribute_array.put(emiratesImgObj);
            custom_attribute_array.put(groupIdObj);
            custom_attribute_array.put(customerApprovalObj);

            customer.put("custom_attributes", custom_attribute_array);
            Log.e("value", "value");

            post.put("customer", customer);
        } catch (Exception e) {
            Log.e("error", e.getMessage());
            e.printStackTrace();
        }
        // businessProfileUpdateResponse caches the returned customer as "customer_info" and
        // notifies BusinessProfileEditActivity.
        MyApplication.putNetworkCall(true, mCustomerInfo, post, businessProfileUpdateResponse);
    }

    /**
     * Uploads a profile image as {profilePicData:{customer_id, base_encode}}. The customer id is
     * the snapshot taken in the constructor, so it is the id stored when this controller was
     * created.
     */
    public void customerProfPictureUpdate(String imageString) {
        String mCustomerImageUrl = AppConstants.mProfilePicUpdate;

        JSONObject body = new JSONObject();
        JSONObject profilePicData = new JSONObject();

        try {
            profilePicData.put("customer_id", mCustomerId);
            profilePicData.put("base_encode", imageString);
            body.put("profilePicData", profilePicData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // profilePicUpdateResponse strips quotes and backslashes from the returned string and
        // saves it as "profile_picture".
        MyApplication.StringNetworkCall(2, mCustomerImageUrl, body.toString(), profilePicUpdateResponse);
    }

    /**
     * Lists the stored customer's orders, filtered on customer_id and sorted by entity_id in
     * descending order. The trailing "?" is put on the base URL before mUrlFormation adds the
     * parameters from the map.
     */
    public void getOrderList() {
        String url = AppConstants.mCustomerOrderdetail + "?";
        // The id is read fresh from preferences here, not from the mCustomerId snapshot.
        String customerId = SharedPreference.getInstance().getString(mContext, "customerid");

        Map<String, String> params = new HashMap<>();
        // The bracketed keys are searchCriteria parameters: filter 0 of group 0 matches field
        // customer_id to the stored id, and sort order 1 sorts entity_id descending.
        params.put("searchCriteria[filter_groups][0][filters][0][field]", "customer_id");
        params.put("searchCriteria[filter_groups][0][filters][0][value]", customerId);
        params.put("searchCriteria[sortOrders][1][field]", "entity_id");
        params.put("searchCriteria[sortOrders][1][direction]", "desc");

        url = AppConstants.mUrlFormation(url, params);

        // orderListResponse drops orders whose status is pay_now before handing the list to
        // MyOrderslist.
        MyApplication.networkAdminCall(0, url, orderListResponse);
    }

    /**
     * Fetches one order by appending "/" and the given value to the order endpoint.
     * orderDetailsResponse builds a full OrderDetails from the result.
     */
    public void getOrderDetails(String increment) {

        MyApplication.networkAdminCall(0, AppConstants.mCustomerOrderdetail + "/" + increment, orderDetailsResponse);
    }

    /**
     * Fetches all addresses of the stored customer. The id is joined to
     * AppConstants.mCustomerAddress with no separator, so any separator has to be part of that
     * constant.
     */
    public void getCustomerAddress() {
        String customerId = SharedPreference.getInstance().getString(mContext, "customerid");
        // customerAddressResponse parses the body into MyAddressList and reports it to MyAddress
        // or ChangeAddress, depending on which created the controller.
        MyApplication.NetworkCallHeader(true, AppConstants.mCustomerAddress + customerId, customerAddressResponse);
    }

    /**
     * Saves an address as {address:{id, customer_id, region:{region_code, region, region_id},
     * region_id, country_id, street:[...], telephone, postcode, city, firstname, lastname}}. The
     * region id appears both inside region and at top level. The body is sent as a string through
     * putDeleteAdminStringCall.
     */
    public void addressUpdate(AddressDetails addressDetails, String addressId, int type, int position, boolean defaultAddresschecked) {

        String customerId = SharedPreference.getInstance().getString(mContext, "customerid");
        String mAddressUpdate = AppConstants.mCustomerAddressUpdate;

        JSONObject post = new JSONObject();
        JSONArray mainArray = new JSONArray();
        JSONObject rootObject = new JSONObject();

        JSONObject regionObject = new JSONObject();
        JSONArray streetArray = new JSONArray();

        try {

            // The street is sent as a one-element array holding the single street string.
            streetArray.put(addressDetails.getmStreet());
            regionObject.put("region_code", addressDetails.getmRegionCode());
            regionObject.put("region", addressDetails.getmRegionName());
            regionObject.put("region_id", addressDetails.getmRegionId());
            rootObject.put("id", addressId);
            rootObject.put("customer_id", customerId);
            rootObject.put("region", regionObject);
            rootObject.put("region_id", addressDetails.getmRegionId());
            rootObject.put("country_id", addressDetails.getmCountryId());
            rootObject.put("street", streetArray);
            rootObject.put("telephone", addressDetails.getmMobileNumber());
            rootObject.put("postcode", addressDetails.getmPinCode());
            rootObject.put("city", addressDetails.getmCity());
            rootObject.put("firstname", addressDetails.getmFname());
            rootObject.put("lastname", addressDetails.getmLname());
            // default_billing and default_shipping are added only when the box is checked. When it
            // is unchecked, the keys are left out rather than sent as false.
            if (defaultAddresschecked) {
                rootObject.put("default_billing", defaultAddresschecked);
                rootObject.put("default_shipping", defaultAddresschecked);
            }
            mainArray.put(rootObject);

            // Only rootObject is wrapped under "address" and sent.
            post.put("address", rootObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result goes to addressUpdatesResponse, which reports only to AddaddressActivity.
        MyApplication.putDeleteAdminStringCall(true, mAddressUpdate, post.toString(), addressUpdatesResponse);
    }


    /**
     * Deletes an address by appending its numeric id to the delete endpoint. For example, id 15 is
     * appended as "15".
     */
    public void addressDelete(int mAddressId) {

        String mDeleteAddress = AppConstants.mDeleteAddress + mAddressId;

        // deleteResponse passes a quote-stripped body to MyAddress.deletesuccess, or calls
        // ChangeAddress.refreshActivity.
        MyApplication.networkAdminCall(3, mDeleteAddress, deleteResponse);
    }


    /**
     * Sends a caller-built address JSON to the same update endpoint as addressUpdate. The response
     * goes to setDefaultAddressResponse, which reports to MyAddress.deletesuccess instead of
     * AddaddressActivity.
     */
    public void setDefaultAddress(JSONObject addressModel) {
        String mAddressUpdate = AppConstants.mCustomerAddressUpdate;
        MyApplication.putDeleteAdminStringCall(true, mAddressUpdate, addressModel.toString(), setDefaultAddressResponse);
    }

    /**
     * Requests the customer's notification history: page 1 with a page size of 100, filtered on
     * customer_id and sorted by history_id descending. So at most the 100 newest entries are
     * returned.
     */
    public void getNotificationList() {

        String mNotificationList = AppConstants.mNotificationList;
        Map<String, String> params = new HashMap<>();
        params.put("searchCriteria[currentPage]", "1");
        params.put("searchCriteria[pageSize]", "100");
        // This filter uses the mCustomerId snapshot from construction, not a fresh preference
        // read.
        params.put("searchCriteria[filterGroups][0][filters][0][value]", mCustomerId);
        params.put("searchCriteria[filterGroups][0][filters][0][field]", "customer_id");
        params.put("searchCriteria[sortOrders][1][field]", "history_id");
        params.put("searchCriteria[sortOrders][1][direction]", "desc");
        mNotificationList = AppConstants.mUrlFormation(mNotificationList, params);
        // notificationResponse turns each item into a NotificationListModel and passes the list to
        // NotificationList.
        MyApplication.NetworkCallHeader(true, mNotificationList, notificationResponse);
    }

    /**
     * Calls the business configuration endpoint and hands the raw result to the caller's own
     * callback; this controller does no parsing or caching for it.
     */
    public void getBusinessConfigList(VolleyCallback callBack) {
        String mBusinessConfigList = AppConstants.mB2bConfiguration;

        MyApplication.NetworkCallHeader(true, mBusinessConfigList, callBack);
    }

    /**
     * Uses the same notification query as getNotificationList, plus a second filter group that
     * keeps only entries with status "sent", and no sort order. unReadnotificationResponse reads
     * only total_count from the result.
     */
    public void getUnReadNotificationCount() {

        String mNotificationList = AppConstants.mNotificationList;
        Map<String, String> params = new HashMap<>();
        params.put("searchCriteria[currentPage]", "1");
        params.put("searchCriteria[pageSize]", "100");
        params.put("searchCriteria[filterGroups][0][filters][0][value]", mCustomerId);
        params.put("searchCriteria[filterGroups][0][filters][0][field]", "customer_id");
        params.put("searchCriteria[filterGroups][1][filters][0][field]", "status");
        params.put("searchCriteria[filterGroups][1][filters][0][value]", "sent");
        mNotificationList = AppConstants.mUrlFormation(mNotificationList, params);
        MyApplication.NetworkCallHeader(true, mNotificationList, unReadnotificationResponse);

    }

    /**
     * The parameter shadows the mCustomerId field, so the body {"customerId": ...} carries the
     * argument, not the id stored at construction.
     */
    public void changeNotificationStatus(String mCustomerId) {

        String mUrl = AppConstants.mChangeNotificationStatus;

        try {
            JSONObject body = new JSONObject();
            body.put("customerId", mCustomerId);
            // The request is sent inside the try block, so a failure while building the body means
            // no request is sent at all.
            MyApplication.booleanNetworkCall(1, mUrl, body.toString(), changeNotificationStatusResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Cancels an order by building the URL from mCancelOrder, the order id and "/cancel", with an
     * empty body. For example, order id "42" is placed between the endpoint and "/cancel".
     */
    public void orderCancel(String orderId) {
        String orderCancelUrl = AppConstants.mCancelOrder + orderId + "/cancel";
        // cancelOrederResponse counts the cancel as done only when the body is exactly "true";
        // every other outcome shows the fixed "Cancel Order failed." text.
        MyApplication.booleanNetworkCall(1, orderCancelUrl, "", cancelOrederResponse);
    }

    /**
     * Posts a review body that the caller has built. submitReviewsResponse reads the message from
     * the first element of the returned array and reports it to ReviewSubmit or
     * ProductdetailActivity.
     */
    public void submitProductReviews(JSONObject reviewRequest) {
        String mReviewsSubmit = AppConstants.mReviewsSubmit;
        MyApplication.StringNetworkCall(1, mReviewsSubmit, reviewRequest.toString(), submitReviewsResponse);

    }

    /**
     * Sends {pushNotification:{push_status:checked}, customerId}, using the constructor's customer
     * id snapshot. pushEnableDisableResponse passes the raw body to SettingsActivity.
     */
    public void pushEnableDiable(boolean checked) {
        String mPushstatus = AppConstants.mPushEnableDisable;
        JSONObject post = new JSONObject();
        JSONObject pushNotification = new JSONObject();
        try {
            pushNotification.put("push_status", checked);
            post.put("pushNotification", pushNotification);
            post.put("customerId", mCustomerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyApplication.booleanNetworkCall(1, mPushstatus, post.toString(), pushEnableDisableResponse);
    }

    /**
     * Starts the startup chain. adminTokenResponse saves the token and location flag, then calls
     * getConfigDetails, so this must run before any call that relies on "admin_token" or the store
     * configuration.
     */
    public void getAdminToken() {

        MyApplication.NetworkCallAdmin(true, AppConstants.mAdminTokenApi, adminTokenResponse);
    }

    /**
     * Posts the contact form as {contactUsData:{email, message, name, phone_number}}. The comments
     * field is sent under the key "message".
     */
    public void contactUsCall(ContactUsModel inputmodel) {
        String customername = SharedPreference.getInstance().getString(mContext, "customer_token");
        String mContactUs = AppConstants.mContactUs;
        JSONObject body = new JSONObject();
        JSONObject contactUsData = new JSONObject();
        try {
            contactUsData.put("email", inputmodel.getEmail());
            contactUsData.put("message", inputmodel.getComments());
            contactUsData.put("name", inputmodel.getName());
            contactUsData.put("phone_number", inputmodel.getPhoneNumber());
            body.put("contactUsData", contactUsData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getContactusResponse strips quotes from a 200 body before passing it to
        // ContactUsActivity.successResponse.
        MyApplication.StringNetworkCall(1, mContactUs, body.toString(), getContactusResponse);
    }

    /**
     * Requests the home page layout. The query puts the saved store_group_id into the store_id
     * parameter and always sends customer_id=1. For example, store_group_id "2" gives
     * "?store_id=2&customer_id=1".
     */
    public void homePageBuilder() {
        String storeGroupId = SharedPreference.getInstance().getString(mContext, "store_group_id");
        String loginStatus = "1";
        String query = "?store_id=" + storeGroupId + "&customer_id=" + loginStatus;
        String homeUrl = AppConstants.mHomePageBuilder + query;
        Log.e("page", "home");
        // builderlinkResponse caches the layout and several flags, then calls homeSuccess on
        // whichever of SplashView, MainActivity, LocationActivity or SettingsActivity owns this
        // controller.
        MyApplication.NetworkCallMethod(true, homeUrl, builderlinkResponse);
    }

    /**
     * Fetches rating attributes and parses them here into ReviewsAttributeModel objects for
     * ReviewSubmit.
     */
    public void getReviewAttributes() {
        String mReviewAttributes = AppConstants.mReviewAttributes;
        MyApplication.NetworkCallHeader(true, mReviewAttributes, reviewAttributeResponse);
    }

    /**
     * Hits the same endpoint as getReviewAttributes but leaves parsing to the caller's callback,
     * for screens that are not ReviewSubmit.
     */
    public void getReviewFragmentAttributes(VolleyCallback callback) {
        String mReviewAttributes = AppConstants.mReviewAttributes;
        MyApplication.NetworkCallHeader(true, mReviewAttributes, callback);
    }

    /**
     * Requests the CMS page list for the store group saved in preferences, passed as store_id.
     * cmsResponse caches the raw body as "cms_page".
     */
    public void getCmsPageList() {
        String store_group_id = SharedPreference.getInstance().getString(mContext, "store_group_id");
        String url = AppConstants.mCmsPage + "?store_id=" + store_group_id;
        try {
            JSONObject cmsBody = new JSONObject();
            cmsBody.put("", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is a header call to the URL alone, carrying the store_id query parameter.
        MyApplication.NetworkCallHeader(true, url, cmsResponse);
    }

    /**
     * Handles the default shipping address for MyCartActivity. JSONTokener.nextValue looks at the
     * first value to tell an object, meaning an address was found, from an array such as "[]",
     * meaning there is none. For a body of any other type, no Activity method is called.
     */
    VolleyCallback initialAddressResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int statusCode) {
            if (statusCode == 200) {
                try {
                    Object object = new JSONTokener(response).nextValue();
                    if (object instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(response);
                        // Gson maps the address object onto CustomerAddress, and it is reported
                        // with type tag 1, which tells MyCartActivity this is the shipping
                        // address.
                        CustomerAddress customerAddress = MyApplication.getGsonInstance().fromJson(jsonObject.toString(), CustomerAddress.class);
                        ((MyCartActivity) mContext).initialAddressSuccess(customerAddress, 1);
                    } else if (object instanceof JSONArray) {
                        // With no address, the "default_shipping" flag is cleared before the cart
                        // is told there are no addresses.
                        SharedPreference.getInstance().saveBoolean(mContext, "default_shipping", false);
                        ((MyCartActivity) mContext).noAddresses();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If tokenizing fails, the body is tried once more as a plain JSON object.
                    // Only when that also fails does the cart get the parse message through
                    // failureResponse.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        CustomerAddress customerAddress = MyApplication.getGsonInstance().fromJson(jsonObject.toString(), CustomerAddress.class);
                        ((MyCartActivity) mContext).initialAddressSuccess(customerAddress, 1);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        ((MyCartActivity) mContext).failureResponse(e1.getMessage());
                    }

                }
            } else {
                // A non-200 body is expected to hold a "message" field. If it cannot be parsed,
                // the exception is only printed and the cart receives no call.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    SharedPreference.getInstance().saveBoolean(mContext, "default_shipping", false);
                    ((MyCartActivity) mContext).failureResponse(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void Failure(String errorCode) {
            // A transport failure also clears "default_shipping" before reporting the error code
            // to the cart.
            SharedPreference.getInstance().saveBoolean(mContext, "default_shipping", false);
            ((MyCartActivity) mContext).failureResponse(errorCode);
        }
    };

    /**
     * Handles the billing address the same way as initialAddressResponse but reports with type tag
     * 2. On an empty array or an error it clears the same "default_shipping" key, not a separate
     * billing flag.
     */
    VolleyCallback initialBillingAddressResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int statusCode) {
            if (statusCode == 200) {
                try {
                    Object object = new JSONTokener(response).nextValue();
                    if (object instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(response);
                        CustomerAddress customerAddress = MyApplication.getGsonInstance().fromJson(jsonObject.toString(), CustomerAddress.class);
                        ((MyCartActivity) mContext).initialAddressSuccess(customerAddress, 2);
                    } else if (object instanceof JSONArray) {
                        SharedPreference.getInstance().saveBoolean(mContext, "default_shipping", false);
                        ((MyCartActivity) mContext).noAddresses();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        CustomerAddress customerAddress = MyApplication.getGsonInstance().fromJson(jsonObject.toString(), CustomerAddress.class);
                        ((MyCartActivity) mContext).initialAddressSuccess(customerAddress, 2);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        ((MyCartActivity) mContext).failureResponse(e1.getMessage());
                    }

                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    SharedPreference.getInstance().saveBoolean(mContext, "default_shipping", false);
                    ((MyCartActivity) mContext).failureResponse(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void Failure(String errorCode) {
            SharedPreference.getInstance().saveBoolean(mContext, "default_shipping", false);
            ((MyCartActivity) mContext).failureResponse(errorCode);
        }
    };


    /**
     * On status 200 the full response replaces "customer_info", so screens reading that key see
     * the updated names and email; other statuses pass the server's "message" to
     * EditprofileActivity.
     */
    VolleyCallback profileUpdateResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                SharedPreference.getInstance().saveString(mContext, "customer_info", result);
                ((EditprofileActivity) mContext).success();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ((EditprofileActivity) mContext).failure(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String errorCode) {
            ((EditprofileActivity) mContext).failure(errorCode);
        }
    };
    /**
     * Same handling as profileUpdateResponse, but it notifies BusinessProfileEditActivity.
     */
    VolleyCallback businessProfileUpdateResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                SharedPreference.getInstance().saveString(mContext, "customer_info", result);
                ((BusinessProfileEditActivity) mContext).success();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ((BusinessProfileEditActivity) mContext).failure(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String errorCode) {
            ((BusinessProfileEditActivity) mContext).failure(errorCode);
        }
    };
    /**
     * Only status 200 is handled; other statuses delivered to Success produce no call to
     * EditprofileActivity.
     */
    VolleyCallback profilePicUpdateResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                // The endpoint returns a quoted, escaped string, so quotes and then backslashes
                // are removed. For example, "\"media\\/a.jpg\"" becomes media/a.jpg before it is
                // saved as "profile_picture".
                result = result.replace("\"", "");
                result = result.replace("\\", "");
                SharedPreference.getInstance().saveString(mContext, "profile_picture", result);
                ((EditprofileActivity) mContext).successResponse();
            }
        }

        @Override
        public void Failure(String errorCode) {
            ((EditprofileActivity) mContext).failure(errorCode);
        }
    };
    /**
     * Builds OrderlistMain entries from the "items" array of the search result, skipping orders
     * whose status equals pay_now in any letter case. A missing required key in any order throws,
     * and MyOrderslist then gets the network error instead of a partial list.
     */
    VolleyCallback orderListResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                List<OrderlistMain> orderlistMainList;
                try {
                    JSONObject rootObject = new JSONObject(result);
                    JSONArray itemsArray = rootObject.getJSONArray("items");
                    orderlistMainList = new ArrayList<>();
                    for (int i = 0; i < itemsArray.length(); i++) {

                        String status = itemsArray.getJSONObject(i).getString("status");
                        // equalsIgnoreCase means "PAY_NOW" and "Pay_Now" are skipped too; only
                        // kept orders are parsed further.
                        if (!status.equalsIgnoreCase("pay_now")) {
                            OrderlistMain orderMain = new OrderlistMain();

                            orderMain.setOrderId(itemsArray.getJSONObject(i).getInt("entity_id"));
                            orderMain.setIncId(itemsArray.getJSONObject(i).getString("increment_id"));
                            // The placed time shown for an order comes from updated_at, not from a
                            // creation field.
                            orderMain.setOrderPlaced(itemsArray.getJSONObject(i).getString("updated_at"));
                            orderMain.setOrderStatus(itemsArray.getJSONObject(i).getString("status"));
                            orderMain.setOrderState(itemsArray.getJSONObject(i).getString("state"));
                            // base_grand_total is read as a double.
                            orderMain.setOrderAmount(itemsArray.getJSONObject(i).getDouble("base_grand_total"));

                            JSONObject extAttrObj = itemsArray.getJSONObject(i).getJSONObject("extension_attributes");
                            // pay_now_status is optional and defaults to false when
                            // extension_attributes lacks it; extension_attributes itself is
                            // required.
                            if (extAttrObj.has("pay_now_status"))
                                orderMain.setPaynow(itemsArray.getJSONObject(i).getJSONObject("extension_attributes").getBoolean("pay_now_status"));
                            else
                                orderMain.setPaynow(false);


                            List<OrderlistItems> itemsList = new ArrayList<>();
                            // Each line item is taken from the order's own "items" array, keeping
                            // only item_id, name, sku and price.
                            for (int j = 0; j < itemsArray.getJSONObject(i).getJSONArray("items").length(); j++) {
                                OrderlistItems items = new OrderlistItems();
                                items.setId(itemsArray.getJSONObject(i).getJSONArray("items").getJSONObject(j).getInt("item_id"));
                                items.setName(itemsArray.getJSONObject(i).getJSONArray("items").getJSONObject(j).getString("name"));
                                items.setSku(itemsArray.getJSONObject(i).getJSONArray("items").getJSONObject(j).getString("sku"));
                                items.setPrice(itemsArray.getJSONObject(i).getJSONArray("items").getJSONObject(j).getDouble("price"));
                                itemsList.add(items);

                            }
                            orderMain.setOrderlistItems(itemsList);
                            orderlistMainList.add(orderMain);
                        }

                    }
                    ((MyOrderslist) mContext).orderListSuccess(orderlistMainList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((MyOrderslist) mContext).failure(AppConstants.getTextString(mContext, AppConstants.errorNetwork));
                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ((MyOrderslist) mContext).failure(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String errorString) {
            ((MyOrderslist) mContext).failure(errorString);
        }
    };

    /**
     * Builds a full OrderDetails from a single order object. Totals are read with getDouble; both
     * addresses are mapped with Gson; delivery slot, delivery date and pay-now status are copied
     * only when present. Any other missing key throws, and MyOrderdetails gets the generic network
     * error.
     */
    VolleyCallback orderDetailsResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                try {
                    OrderDetails orderDetails = new OrderDetails();
                    JSONObject rootObject = new JSONObject(result);
                    JSONObject orderShipping;
                    orderDetails.setOrderId(rootObject.getInt("entity_id"));
                    orderDetails.setIncId(rootObject.getString("increment_id"));
                    orderDetails.setSubTotal(rootObject.getDouble("subtotal"));
                    orderDetails.setTotalAmount(rootObject.getDouble("grand_total"));
                    orderDetails.setDiscount(rootObject.getDouble("discount_amount"));
                    orderDetails.setTaxAmount(rootObject.getDouble("tax_amount"));
                    orderDetails.setShippingAmount(rootObject.getDouble("shipping_amount"));
                    orderDetails.setOrderStatus(rootObject.getString("status"));
                    orderDetails.setOrderDate(rootObject.getString("updated_at"));

                    // The billing address is read from the top-level billing_address object, while
                    // the shipping address below comes from extension_attributes.
                    OrderAddress orderAddress = MyApplication.getGsonInstance().fromJson(rootObject.getJSONObject("billing_address").toString(), OrderAddress.class);

                    JSONObject extAttrObj = rootObject.getJSONObject("extension_attributes");

                    // Only the first shipping assignment is used; its shipping.address becomes the
                    // order's shipping address, and an empty assignments array throws.
                    orderShipping = extAttrObj.getJSONArray("shipping_assignments").getJSONObject(0).getJSONObject("shipping").getJSONObject("address");
                    OrderAddress orderShippingAddress = MyApplication.getGsonInstance().fromJson(orderShipping.toString(), OrderAddress.class);

                    // These three fields are optional, so an order without them keeps whatever
                    // OrderDetails holds by default.
                    if (rootObject.getJSONObject("extension_attributes").has("delivery_slot"))
                        orderDetails.setDeliverySlot(rootObject.getJSONObject("extension_attributes").getString("delivery_slot"));
                    if (rootObject.getJSONObject("extension_attributes").has("delivery_date"))
                        orderDetails.setDeliveryDate(rootObject.getJSONObject("extension_attributes").getString("delivery_date"));
                    if (rootObject.getJSONObject("extension_attributes").has("pay_now_status"))
                        orderDetails.setPaynow(rootObject.getJSONObject("extension_attributes").getBoolean("pay_now_status"));

                    orderDetails.setOrderBillingAddress(orderAddress);
                    orderDetails.setOrderShippingAddress(orderShippingAddress);
                    // The payment method shown is the first string in
                    // payment.additional_information.
                    orderDetails.setPaymentMethod(rootObject.getJSONObject("payment").getJSONArray("additional_information").getString(0));
                    orderDetails.setShippingMethod(rootObject.getString("shipping_description"));

                    // The shipping method code comes from the same first shipping assignment, as
                    // opposed to the readable shipping_description stored on the line above.
                    orderDetails.setShippingVariable(rootObject.getJSONObject("extension_attributes").getJSONArray("shipping_assignments").getJSONObject(0).getJSONObject("shipping").getString("method"));

                    JSONArray imagelist = new JSONArray();
                    JSONArray itemArray = rootObject.getJSONArray("items");
                    List<OrderlistItems> orderlistItemsList = new ArrayList<>();
                    for (int i = 0; i < itemArray.length(); i++) {
                        JSONObject itemsObject = itemArray.getJSONObject(i);
                        OrderlistItems orderItems = new OrderlistItems();
                        orderItems.setId(itemsObject.getInt("item_id"));
                        orderItems.setName(itemsObject.getString("name"));
                        orderItems.setSku(itemsObject.getString("sku"));
                        orderItems.setPrice(itemsObject.getDouble("price"));
                        orderItems.setItemsQty(itemsObject.getInt("qty_ordered"));

                        JSONObject extAttrObj1 = itemsObject.getJSONObject("extension_attributes");

                        // Each item must carry extension_attributes.image with at least one
                        // element, because element 0 is read without a check.
                        imagelist = extAttrObj1.getJSONArray("image");

                        JSONObject jsonImgObject = imagelist.getJSONObject(0);
                        List<ImageModel> imgList = new ArrayList<>();
                        ImageModel image = new ImageModel();
                        // The image list stays empty when the first image entry has no
                        // media_gallery_entries. Otherwise it holds one ImageModel with every
                        // gallery file name in order.
                        if (jsonImgObject.has("media_gallery_entries")) {
                            JSONArray mediaObject = jsonImgObject.getJSONArray("media_gallery_entries");
                            List<CartCustomImageModel> mediaGalleyEntries = new ArrayList<>();
                            for (int j = 0; j < mediaObject.length(); j++) {
                                JSONObject jsonCartCustImgObject = mediaObject.getJSONObject(j);
                                CartCustomImageModel mediaEntry = new CartCustomImageModel();
                                mediaEntry.setFile(jsonCartCustImgObject.getString("file"));
                                mediaGalleyEntries.add(mediaEntry);
                            }
                            image.setMediaGalleyEntries(mediaGalleyEntries);
                            imgList.add(image);
                        }
                        orderItems.setImagelist(imgList);
                        orderlistItemsList.add(orderItems);
                    }
                    orderDetails.setOrderlistItems(orderlistItemsList);

                    ((MyOrderdetails) mContext).orderDetailsSuccess(orderDetails);

                } catch (JSONException e) {
                    e.printStackTrace();
                    ((MyOrderdetails) mContext).failure(AppConstants.getTextString(mContext, AppConstants.errorNetwork));
                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ((MyOrderdetails) mContext).failure(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String errorString) {
            ((MyOrderdetails) mContext).failure(errorString);
        }
    };

    /**
     * Gson maps the whole body onto MyAddressList, which is handed to MyAddress or ChangeAddress.
     * For any other owner the result is dropped, and the same instance checks guard the failure
     * paths.
     */
    VolleyCallback customerAddressResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                MyAddressList myAddressList = MyApplication.getGsonInstance().fromJson(result, MyAddressList.class);

                if (mContext instanceof MyAddress) {
                    ((MyAddress) mContext).success(myAddressList);
                } else if (mContext instanceof ChangeAddress) {
                    ((ChangeAddress) mContext).success(myAddressList);
                }

            } else {

                // Non-200 bodies are expected to carry "message"; if the body is not JSON, nothing
                // is shown.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (mContext instanceof MyAddress) {
                        ((MyAddress) mContext).failure(jsonObject.getString("message"));
                    } else if (mContext instanceof ChangeAddress) {
                        ((ChangeAddress) mContext).failure(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void Failure(String errorString) {

            if (mContext instanceof MyAddress) {
                ((MyAddress) mContext).failure(errorString);
            } else if (mContext instanceof ChangeAddress) {
                ((ChangeAddress) mContext).failure(errorString);
            }

        }
    };

    /**
     * Reports address saves only to AddaddressActivity, casting mContext without a check, so
     * addressUpdate must be called from that Activity.
     */
    VolleyCallback addressUpdatesResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                ((AddaddressActivity) mContext).successResponse();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ((AddaddressActivity) mContext).failureResponse(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String errorString) {
            ((AddaddressActivity) mContext).failureResponse(errorString);
        }
    };
    /**
     * On success, quotes are stripped and the body is passed to MyAddress.deletesuccess, the same
     * method deleteResponse uses. The failure path checks whether the owner is AddaddressActivity
     * or MyAddress, but the success and non-200 paths cast to MyAddress directly.
     */
    VolleyCallback setDefaultAddressResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                String response = result.replace("\"", "");
                ((MyAddress) mContext).deletesuccess(response);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ((MyAddress) mContext).failure(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String errorString) {
            if (mContext instanceof AddaddressActivity) {
                ((AddaddressActivity) mContext).failureResponse(errorString);
            } else if (mContext instanceof MyAddress) {
                ((MyAddress) mContext).failure(errorString);
            }
        }
    };
    /**
     * On success MyAddress gets the quote-stripped body, while ChangeAddress simply reloads
     * itself; any other owner is ignored.
     */
    VolleyCallback deleteResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {

                if (mContext instanceof MyAddress) {
                    String response = result.replace("\"", "");
                    ((MyAddress) mContext).deletesuccess(response);
                } else if (mContext instanceof ChangeAddress) {
                    ((ChangeAddress) mContext).refreshActivity();
                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (mContext instanceof MyAddress) {
                        ((MyAddress) mContext).failure(jsonObject.getString("message"));
                    } else if (mContext instanceof ChangeAddress) {
                        ((ChangeAddress) mContext).failure(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String errorString) {
            if (mContext instanceof MyAddress) {
                ((MyAddress) mContext).failure(errorString);
            } else if (mContext instanceof ChangeAddress) {
                ((ChangeAddress) mContext).failure(errorString);
            }
        }
    };
    /**
     * Turns each notification into a NotificationListModel. order_id becomes "" when it is JSON
     * null, rulemessage becomes "" when absent, and the products array is copied as strings. A
     * parse error is only printed and NotificationList gets no call.
     */
    VolleyCallback notificationResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {

                try {

                    JSONObject rootObject = new JSONObject(result);
                    JSONArray jsonArray = new JSONArray();
                    jsonArray = rootObject.getJSONArray("items");

                    List<NotificationListModel> notificationListModelList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        NotificationListModel notificationListModel = new NotificationListModel();
                        notificationListModel.setRuleName(jsonArray.getJSONObject(i).getString("rule_name"));
                        notificationListModel.setExecutedDate(jsonArray.getJSONObject(i).getString("executed_at"));
                        // The overall total_count is copied into every model, so each entry
                        // carries the same total, not its own position.
                        notificationListModel.setTotalCount(rootObject.getInt("total_count"));
                        // isNull is true for both a missing key and an explicit null, so either
                        // gives "".
                        notificationListModel.setOrderId(!jsonArray.getJSONObject(i).isNull("order_id") ? jsonArray.getJSONObject(i).getString("order_id") : "");
                        if (jsonArray.getJSONObject(i).has("rulemessage"))
                            notificationListModel.setRuleMessage(jsonArray.getJSONObject(i).getString("rulemessage"));
                        else
                            notificationListModel.setRuleMessage("");
                        JSONArray productArray = jsonArray.getJSONObject(i).getJSONArray("products");
                        List<String> productList = new ArrayList<>();
                        for (int j = 0; j < productArray.length(); j++) {
                            productList.add(productArray.getString(j));
                        }
                        notificationListModel.setProducts(productList);
                        notificationListModelList.add(notificationListModel);

                    }
                    ((NotificationList) mContext).success(notificationListModelList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {

                try {

                    JSONObject jsonObject = new JSONObject(result);
                    ((NotificationList) mContext).failure(jsonObject.getString("message"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String errorString) {
            ((NotificationList) mContext).failure(errorString);

        }
    };
    /**
     * Reports the unread count to MainActivity as a string. Non-200 statuses, parse errors and
     * transport failures all produce no call.
     */
    VolleyCallback unReadnotificationResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                try {
                    JSONObject rootObject = new JSONObject(result);
                    ((MainActivity) mContext).countSuccess(rootObject.getInt("total_count") + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void Failure(String errorString) {


        }
    };
    /**
     * The endpoint answers with a bare boolean. After trimming, only "true" counts as success, and
     * success is silent; any other 200 body or a transport failure calls
     * NotificationList.statusFailure, and non-200 statuses produce no call.
     */
    VolleyCallback changeNotificationStatusResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                if (!result.trim().equals("true")) {
                    ((NotificationList) mContext).statusFailure();
                }
            }
        }

        @Override
        public void Failure(String errorString) {
            ((NotificationList) mContext).statusFailure();
        }
    };

    /**
     * A cancel succeeds only when the body equals "true" exactly, with no trimming. On success
     * MyOrderdetails is notified only if it owns the controller; every other outcome goes through
     * orderCancelFailure.
     */
    VolleyCallback cancelOrederResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                if (result.equals("true")) {
                    if (mContext instanceof MyOrderdetails) {
                        ((MyOrderdetails) mContext).success();
                    }
                } else {
                    orderCancelFailure();
                }
            } else {
                orderCancelFailure();
            }
        }

        @Override
        public void Failure(String errorString) {
            orderCancelFailure();
        }
    };

    /**
     * Shows a fixed English message rather than a text from AppConstants, and casts mContext to
     * MyOrderdetails without a check.
     */
    private void orderCancelFailure() {
        ((MyOrderdetails) mContext).failure("Cancel Order failed.");
    }

    /**
     * The review endpoint returns an array whose first object holds the message shown to the user.
     * The message goes to ReviewSubmit or ProductdetailActivity, depending on the owner.
     */
    VolleyCallback submitReviewsResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {

                try {
                    JSONArray rootArray = new JSONArray(result);

                    JSONObject rootObject = rootArray.getJSONObject(0);
                    // If the owner is neither of the two Activity types, the message is dropped.
                    if (mContext instanceof ReviewSubmit)
                        ((ReviewSubmit) mContext).success(rootObject.getString("message"));
                    else if (mContext instanceof ProductdetailActivity)
                        ((ProductdetailActivity) mContext).reviewSubmitSuccess(rootObject.getString("message"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (mContext instanceof ReviewSubmit)
                        ((ReviewSubmit) mContext).failure(jsonObject.getString("message"));
                    else if (mContext instanceof ProductdetailActivity)
                        ((ProductdetailActivity) mContext).failureDetails(jsonObject.getString("message"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void Failure(String errorString) {
            if (mContext instanceof ReviewSubmit)
                ((ReviewSubmit) mContext).failure(errorString);
            else if (mContext instanceof ProductdetailActivity)
                ((ProductdetailActivity) mContext).failureDetails(errorString);

        }
    };
    /**
     * Passes the raw response body to SettingsActivity whatever the status, so success receives
     * the server's bare reply unchanged.
     */
    VolleyCallback pushEnableDisableResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                ((SettingsActivity) mContext).success(result);
            } else
                ((SettingsActivity) mContext).failure(result);
        }

        @Override
        public void Failure(String errorString) {
            ((SettingsActivity) mContext).failure(errorString);
        }
    };
    /**
     * Reads the first object of the returned array. Only when its status is true does it save
     * "admin_token" and "location_checking" (location_restriction, or "" when that key is absent)
     * and continue startup with getConfigDetails. A false status passes the server message to
     * SplashView; non-200 statuses produce no call.
     */
    VolleyCallback adminTokenResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                try {
                    JSONArray rootArray = new JSONArray(result);
                    JSONObject rootObject = rootArray.getJSONObject(0);
                    boolean status = rootObject.getBoolean("status");
                    if (status) {
                        SharedPreference.getInstance().saveString(mContext, "admin_token", rootObject.getString("token"));
                        if (rootObject.has("location_restriction"))
                            SharedPreference.getInstance().saveString(mContext, "location_checking", rootObject.getString("location_restriction"));
                        else
                            SharedPreference.getInstance().saveString(mContext, "location_checking", "");
                        // This runs only after both preferences are written, because
                        // storeDetailsResponse reads "location_checking" to choose between
                        // locationEnabledSuccess and homePageBuilder.
                        getConfigDetails();

                    } else
                        ((SplashView) mContext).adminTokenFailure(rootObject.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                    ((SplashView) mContext).adminTokenFailure(AppConstants.getTextString(mContext, AppConstants.errorNetwork));
                }
            }
        }

        @Override
        public void Failure(String errorString) {
            ((SplashView) mContext).adminTokenFailure(errorString);
        }
    };

    /**
     * Contact form replies are handled only on status 200; other statuses delivered to Success
     * produce no call.
     */
    VolleyCallback getContactusResponse = new VolleyCallback() {

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                try {
                    // Quotes are stripped so ContactUsActivity gets the plain message text. For
                    // example, "\"Thanks\"" becomes Thanks.
                    String result1 = result.toString().replace("\"", "");
                    ((ContactUsActivity) mContext).successResponse(result1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String errorString) {
            ((ContactUsActivity) mContext).failureResponse(errorString);
        }
    };

    /**
     * Caches the first element of the home page array as "homePageResponse" and copies
     * result.category into "root_category". The optional paytm and location_restriction values are
     * saved as "" when absent. Only then is the owning Activity told, and a parse error is only
     * printed.
     */
    VolleyCallback builderlinkResponse = new VolleyCallback() {

        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                try {
                    JSONArray rootArray = new JSONArray(result);
                    JSONObject rootObject = rootArray.getJSONObject(0);
                    SharedPreference.getInstance().saveString(mContext, "homePageResponse", rootObject.toString());

                    JSONObject resultObject = rootObject.getJSONObject("result");
                    SharedPreference.getInstance().saveString(mContext, "root_category", resultObject.getString("category"));
                    SharedPreference.getInstance().saveString(mContext, "paytm", resultObject.has("paytm") ? resultObject.getString("paytm") : "");
                    // This overwrites the "location_checking" value that adminTokenResponse saved
                    // earlier, so the home page response decides the flag from here on.
                    SharedPreference.getInstance().saveString(mContext, "location_checking", resultObject.has("location_restriction") ? resultObject.getString("location_restriction") : "");
                    if (mContext instanceof SplashView)
                        ((SplashView) mContext).homeSuccess(rootObject.toString());
                    else if (mContext instanceof MainActivity)
                        ((MainActivity) mContext).homeSuccess(rootObject.toString());
                    else if (mContext instanceof LocationActivity)
                        ((LocationActivity) mContext).homeSuccess(rootObject.toString());
                    else if (mContext instanceof SettingsActivity)
                        ((SettingsActivity) mContext).homeSuccess(rootObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Transport failures are mapped to readable text through errorResponse before being shown.
        // For example, "404" becomes the error404 string.
        @Override
        public void Failure(String errorString) {
            if (mContext instanceof SplashView)
                ((SplashView) mContext).homeFailure(errorResponse(errorString));

            else if (mContext instanceof MainActivity)
                ((MainActivity) mContext).homeFailure(errorResponse(errorString));

            else if (mContext instanceof LocationActivity)
                ((LocationActivity) mContext).homeFailure(errorResponse(errorString));

            else if (mContext instanceof SettingsActivity)
                ((SettingsActivity) mContext).homeFailure(errorResponse(errorString));
        }
    };
    /**
     * Shared by getPayments and makeReOrder. Status 200 always means success, whatever the body.
     * Otherwise the server's "message" is shown, falling back to the generic network text when the
     * body is not JSON.
     */
    VolleyCallback PaymentMethodListResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                ((MyOrderslist) mContext).paymentMethodSuccess();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ((MyOrderslist) mContext).paymentFailure(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((MyOrderslist) mContext).paymentFailure(AppConstants.getTextString(mContext, AppConstants.errorNetwork));
                }

            }
        }

        @Override
        public void Failure(String ErrorString) {
            ((MyOrderslist) mContext).paymentFailure(ErrorString);

        }
    };
    /**
     * Handles the sign-up result. A blank body is treated as failure. Otherwise the id and raw
     * response are saved and LoginController pushes the device token, then the push_status,
     * profile_picture and b2b_activasion_status attributes are copied into preferences. The
     * response is saved as "customer_info", and AccountActivity gets the stored email and
     * password.
     */
    VolleyCallback registrationResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                try {

                    if (result.trim().length() > 0) {
                        JSONObject jsonObject = new JSONObject(result);
                        // The new id is saved before LoginController is built and updatedFcmToken
                        // is called, so the new customer id is already in preferences when they
                        // run.
                        SharedPreference.getInstance().saveString(mContext, "customerid", jsonObject.getString("id"));
                        loginController = new LoginController(mContext);
                        loginController.updatedFcmToken();
                        JSONArray custom_attributes = jsonObject.getJSONArray("custom_attributes");
                        // The full registration reply is kept under "customer_registration" as
                        // well as under "customer_info" further down.
                        SharedPreference.getInstance().saveString(mContext, "customer_registration", result);
                        for (int i = 0; i < custom_attributes.length(); i++) {

                            if (custom_attributes.getJSONObject(i).getString("attribute_code").equals("push_status")) {
                                // "isPush" is true only when the attribute value reads exactly as
                                // the string "1"; any other value saves false.
                                if (custom_attributes.getJSONObject(i).getString("value").equals("1"))
                                    SharedPreference.getInstance().saveBoolean(mContext, "isPush", true);
                                else
                                    SharedPreference.getInstance().saveBoolean(mContext, "isPush", false);
                            } else if (custom_attributes.getJSONObject(i).getString("attribute_code").equals("profile_picture")) {
                                SharedPreference.getInstance().saveString(mContext, "profile_picture", custom_attributes.getJSONObject(i).getString("value"));

                            } else if (custom_attributes.getJSONObject(i).getString("attribute_code").equals("b2b_activasion_status"))
                            {
                                // The activation status value is saved under the key "business".
                                SharedPreference.getInstance().saveString(mContext, "business", custom_attributes.getJSONObject(i).getString("value"));

                            }
                        }
                        SharedPreference.getInstance().saveString(mContext, "customer_info", result);

                        ((AccountActivity) mContext).updateCreateAccount(mCustomerUsername, mCustomerPassword);

                    } else
                        ((AccountActivity) mContext).failure(AppConstants.getTextString(mContext, AppConstants.registerFailureText));
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((AccountActivity) mContext).failure(AppConstants.getTextString(mContext, AppConstants.registerFailureText));
                }

            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ((AccountActivity) mContext).failure(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String errorString) {
            ((AccountActivity) mContext).failure(errorString);
        }
    };
    /**
     * Business sign-up needs no parsing on success: any 200 calls businessSuccess. Other statuses
     * show the server message, or the registration failure text when the body is not JSON.
     */
    VolleyCallback businessRegistrationResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                ((AccountActivity) mContext).businessSuccess();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ((AccountActivity) mContext).failure(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((AccountActivity) mContext).failure(AppConstants.getTextString(mContext, AppConstants.registerFailureText));
                }
            }
        }

        @Override
        public void Failure(String errorString) {
            ((AccountActivity) mContext).failure(errorString);
        }
    };

    /**
     * Keeps only ratings whose is_active is the string "1" and gives each a starting rating_value
     * of 1 before handing the list to ReviewSubmit. Non-200 statuses produce no call.
     */
    VolleyCallback reviewAttributeResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                try {
                    JSONArray rootArray = new JSONArray(result);
                    List<ReviewsAttributeModel> attributeList = new ArrayList<>();
                    for (int i = 0; i < rootArray.length(); i++) {
                        JSONObject jsonObject = rootArray.getJSONObject(i);
                        ReviewsAttributeModel attributeModel = new ReviewsAttributeModel();
                        // An inactive rating is skipped, so the list can be shorter than the
                        // returned array.
                        if (jsonObject.getString("is_active").equals("1")) {
                            attributeModel.setRating_code(jsonObject.getString("rating_code"));
                            attributeModel.setRating_id(jsonObject.getString("rating_id"));
                            attributeModel.setRating_value(1);
                            attributeList.add(attributeModel);
                        }
                    }
                    ((ReviewSubmit) mContext).reviewAttributeSuccess(attributeList);
                } catch (Exception e) {
                    e.printStackTrace();
                    ((ReviewSubmit) mContext).reviewAttributeFailure(AppConstants.errorNetwork);
                }
            }
        }

        @Override
        public void Failure(String errorString) {
            ((ReviewSubmit) mContext).reviewAttributeFailure(errorString);
        }
    };
    /**
     * Caches the raw CMS page list as "cms_page" and notifies MainActivity when it owns the
     * controller. Non-200 statuses and other owners produce no call.
     */
    VolleyCallback cmsResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            if (statusCode == 200) {
                try {
                    SharedPreference.getInstance().saveString(mContext, "cms_page", result);
                    if (mContext instanceof MainActivity)
                        ((MainActivity) mContext).cmsSuccess();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String errorString) {
            if (mContext instanceof MainActivity)
                ((MainActivity) mContext).cmsFailure(errorResponse(errorString));
        }
    };

    /**
     * Maps a transport error code string to localized text. Only "400", "401", "404" and "503"
     * have their own messages; any other code, such as "500", falls back to the generic network
     * error.
     */
    public String errorResponse(String errorCode) {
        String mError;
        if (errorCode.equals("400"))
            mError = AppConstants.getTextString(mContext, AppConstants.error400);
        else if (errorCode.equals("401"))
            mError = AppConstants.getTextString(mContext, AppConstants.error401);
        else if (errorCode.equals("404"))
            mError = AppConstants.getTextString(mContext, AppConstants.error404);
        else if (errorCode.equals("503"))
            mError = AppConstants.getTextString(mContext, AppConstants.error503);
        else
            mError = AppConstants.getTextString(mContext, AppConstants.errorNetwork);
        return mError;
    }


}
