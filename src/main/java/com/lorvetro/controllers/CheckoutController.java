/*
 * Builds the URLs and JSON bodies for the checkout requests (countries, billing and shipping
 * addresses, shipping methods and totals, payment and order placement, feedback, payment-page
 * links and delivery slots), sends them through MyApplication, and passes each reply back to the
 * screen that owns this controller. Request methods take their inputs from arguments and from
 * SharedPreference keys such as customer_token, cart_id, billing_Id and the s- and b-prefixed
 * address fields. Several calls choose between a customer endpoint and a cart-id endpoint
 * depending on whether customer_token equals "empty". Replies land in the VolleyCallback fields at
 * the bottom, which parse the body and call into mContext by casting it to an activity type. The
 * id that billingAddrsResponse saves as billing_Id is later sent by getOrderId, so the address
 * calls come before the order call.
 */
package com.lorvetro.controllers;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.lorvetro.model.AddressDetails;
import com.lorvetro.model.CountryModel;
import com.lorvetro.model.DeliverySlotModel;
import com.lorvetro.model.DeliveryTimeModel;
import com.lorvetro.model.RegionModel;
import com.lorvetro.model.customerModel.CustomerAddress;
import com.lorvetro.model.paymentMethod.PaymentInfo;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.utils.VolleyCallback;
import com.lorvetro.view.AccountActivity;
import com.lorvetro.view.AddaddressActivity;
import com.lorvetro.view.BusinessProfileEditActivity;
import com.lorvetro.view.ChangeAddress;
import com.lorvetro.view.CheckoutActivity;
import com.lorvetro.view.EditprofileActivity;
import com.lorvetro.view.FeedBackActivity;
import com.lorvetro.view.MainActivity;
import com.lorvetro.view.MyCartActivity;
import com.lorvetro.view.MyOrderdetails;
import com.lorvetro.view.OrderconfirmActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one screen: mContext is both the source for preference reads and the object
 * every response callback casts to, so a reply only reaches a screen whose type that callback
 * checks for or casts to.
 */
public class CheckoutController {

    /**
     * Kept for the controller's lifetime; callbacks with an unconditional cast need the exact
     * activity type, while the instanceof chains silently skip any other type.
     */
    private Context mContext;
    /**
     * Read once in the constructor; addAddressCall sends this snapshot, so a customerid stored
     * after construction is only seen by a newly created controller.
     */
    private String mCustomerId;

    /**
     * The customer id is read right away, so it must already be in preferences when the controller
     * is built if addAddressCall will be used.
     */
    public CheckoutController(Context mContext) {
        this.mContext = mContext;
        mCustomerId = SharedPreference.getInstance().getString(mContext, "customerid");
    }

    /* ------------------------------------------------------------------------------------------*/
    /*                                 API CALLS                                                 */
    /* ------------------------------------------------------------------------------------------*/

    public void getCountries() {

        // The reply goes to countriesResponse, which hands the list only to AddaddressActivity,
        // AccountActivity, EditprofileActivity or BusinessProfileEditActivity; from any other
        // context the list is built and dropped.
        MyApplication.NetworkCallHeader(true, AppConstants.mGetCountries, countriesResponse);

    }

    /**
     * Posts one address as the cart's billing address with useForShipping set, choosing the
     * endpoint by login state; the reply goes to billingAddrsResponse, which may store the
     * returned id as billing_Id.
     */
    public void addressCall(AddressDetails addressDetails) {

        String url;

        String cTok = SharedPreference.getInstance().getString(mContext,
                "customer_token");

        // A customer_token equal to "empty" selects the cart-scoped path; with cart_id "abc" the
        // URL becomes mGetCartId + "/abc" + mBillingAddrs.
        if (!cTok.equals("empty")) {
            url = AppConstants.mCustomerBillingAddrs;
        } else {
            url = AppConstants.mGetCartId + "/"
                    + SharedPreference.getInstance().getString(mContext,
                    "cart_id") + AppConstants.mBillingAddrs;
        }

        JSONObject payload = new JSONObject();

        JSONObject addrsInfoObj = new JSONObject();

        // The street is sent as a one-element JSON array holding the single street string from
        // AddressDetails.
        JSONArray streetObj = new JSONArray();
        try {

            streetObj.put(addressDetails.getmStreet());
            addrsInfoObj.put("region", addressDetails.getmRegionName());
            addrsInfoObj.put("region_id", addressDetails.getmRegionId());
            addrsInfoObj.put("region_code", addressDetails.getmRegionCode());
            addrsInfoObj.put("country_id", addressDetails.getmCountryId());
            addrsInfoObj.put("street", streetObj);
            addrsInfoObj.put("telephone", addressDetails.getmMobileNumber());
            addrsInfoObj.put("postcode", addressDetails.getmPinCode());
            addrsInfoObj.put("city", addressDetails.getmCity());
            addrsInfoObj.put("firstname", addressDetails.getmFname());
            addrsInfoObj.put("lastname", addressDetails.getmLname());

            // From the cart and change-address screens both flags are 0, so the address is neither
            // marked same-as-billing nor saved to the address book; from any other screen both are
            // 1.
            if (mContext instanceof MyCartActivity || mContext instanceof ChangeAddress) {
                addrsInfoObj.put("same_as_billing", 0);
                addrsInfoObj.put("save_in_address_book", 0);
            } else {
                addrsInfoObj.put("same_as_billing", 1);
                addrsInfoObj.put("save_in_address_book", 1);
            }

            payload.put("address", addrsInfoObj);
            payload.put("useForShipping", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is sent as a string; a 200 reply is expected to be a quoted id and any other
        // reply a JSON object with a message, as billingAddrsResponse parses them.
        MyApplication.StringNetworkCall(Request.Method.POST, url, payload.toString(), billingAddrsResponse);

    }

    /**
     * Posts an empty address object together with the given cart id to the customer billing
     * endpoint; the outcome is reported to MainActivity through idResponse.
     */
    public void newCartIdAddressCall(String cart_id) {
        String newCartId = SharedPreference.getInstance().getString(mContext,
                "customer_token");
        String newCartUrl = AppConstants.mCustomerBillingAddrs;
        JSONObject payload = new JSONObject();
        JSONObject addrsInfoObj = new JSONObject();
        try {
            // address is sent as an empty JSON object, so only cartId carries data in this
            // request.
            payload.put("address", addrsInfoObj);
            payload.put("cartId", cart_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyApplication.StringNetworkCall(Request.Method.POST, newCartUrl, payload.toString(), idResponse);
    }

    /**
     * Casts mContext to MainActivity with no type check, so newCartIdAddressCall must only be used
     * from a controller built with that activity.
     */
    VolleyCallback idResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int code) {

            // A non-200 success response is reported through cartIdAddressFailure.
            if (code == 200) {
                ((MainActivity) mContext).cartIdAddressSuccess();
            } else {
                ((MainActivity) mContext).cartIdAddressFailure();
            }

        }

        // Transport errors reach the same cartIdAddressFailure hook as non-200 replies, so
        // MainActivity gets no way to tell the two apart.
        @Override
        public void Failure(String error) {
            ((MainActivity) mContext).cartIdAddressFailure();
        }
    };

    /**
     * Re-posts a saved address-book entry as the cart's billing and shipping address, always to
     * the customer endpoint, adding the stored username as the email field.
     */
    public void defaultShippingAddress(CustomerAddress customerAddress) {

        String url = AppConstants.mCustomerBillingAddrs;

        JSONObject payload = new JSONObject();

        JSONObject addrsInfoObj = new JSONObject();

        JSONArray streetObj = new JSONArray();
        try {

            // The address must have at least one street line and a non-null region, since index 0
            // of the street list and the region's name and code are read directly.
            streetObj.put(customerAddress.getStreet().get(0));
            addrsInfoObj.put("region", customerAddress.getRegion().getRegion());
            addrsInfoObj.put("region_id", customerAddress.getRegionId());
            addrsInfoObj.put("region_code", customerAddress.getRegion().getRegionCode());
            addrsInfoObj.put("country_id", customerAddress.getCountryId());
            addrsInfoObj.put("street", streetObj);
            addrsInfoObj.put("telephone", customerAddress.getTelephone());
            addrsInfoObj.put("postcode", customerAddress.getPostcode());
            addrsInfoObj.put("city", customerAddress.getCity());
            addrsInfoObj.put("firstname", customerAddress.getFirstname());
            addrsInfoObj.put("lastname", customerAddress.getLastname());
            // Unlike addressCall, this body carries an email, taken from the username preference.
            addrsInfoObj.put("email", SharedPreference.getInstance().getString(mContext, "username"));

            payload.put("address", addrsInfoObj);
            payload.put("useForShipping", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Shares billingAddrsResponse with addressCall, so success, message and failure routing
        // follow the same instanceof chain.
        MyApplication.StringNetworkCall(Request.Method.POST, url, payload.toString(), billingAddrsResponse);

    }

    /**
     * Requests the available shipping methods; the caller's callback receives the raw reply, so
     * parsing happens in the calling screen.
     */
    public void getShippingMethods(VolleyCallback callback) {

        JSONObject payload = new JSONObject();

        String url;

        JSONObject addrsInfoObj = new JSONObject();

        JSONArray streetObj = new JSONArray();

        String cTok = SharedPreference.getInstance().getString(mContext,
                "customer_token");
        // Logged-in path: the estimate is asked for the shipping address stored under the
        // s-prefixed preference keys.
        if (!cTok.equals("empty")) {
            url = AppConstants.mCustomerEstimationShippingMethods;

            try {

                // Each field is read from preferences at call time, so the s-prefixed keys must
                // already hold the chosen shipping address.
                streetObj.put(SharedPreference.getInstance()
                        .getString(mContext, "sStreet"));
                addrsInfoObj.put("region", SharedPreference.getInstance()
                        .getString(mContext, "sRegion"));
                addrsInfoObj.put("region_id", SharedPreference.getInstance()
                        .getString(mContext, "sRegionId"));
                addrsInfoObj.put("region_code",
                        SharedPreference.getInstance().getString(mContext,
                                "sRegionCode"));
                addrsInfoObj.put("country_id", SharedPreference.getInstance()
                        .getString(mContext, "sCountryId"));
                addrsInfoObj.put("street", streetObj);
                addrsInfoObj.put("telephone", SharedPreference.getInstance()
                        .getString(mContext, "sTelephone"));
                addrsInfoObj.put("postcode",
                        SharedPreference.getInstance().getString(mContext,
                                "sPostCode"));
                addrsInfoObj.put("city", SharedPreference.getInstance()
                        .getString(mContext, "sCity"));
                addrsInfoObj.put("firstname", SharedPreference.getInstance()
                        .getString(mContext, "sFirstName"));
                addrsInfoObj.put("lastname", SharedPreference.getInstance()
                        .getString(mContext, "sLastName"));
                addrsInfoObj.put("email", SharedPreference.getInstance()
                        .getString(mContext, "sEmail"));

                payload.put("address", addrsInfoObj);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            // Cart-scoped path: the payload stays an empty JSON object and the cart id travels
            // only in the URL, e.g. mGetCartId + "/abc" + mShippingMethods.
            url = AppConstants.mGetCartId
                    + "/"
                    + SharedPreference.getInstance().getString(mContext,
                    "cart_id")
                    + AppConstants.mShippingMethods;
        }


        MyApplication.JsonArrayNetworkCall(false, url, payload, callback);


    }

    /**
     * Submits the chosen method and carrier codes together with both addresses, nested as
     * addressInformation with shipping_address, billing_address, shipping_method_code and
     * shipping_carrier_code; the caller's callback gets the reply.
     */
    public void getShippingInfo(String methodCode, String carrierCode, VolleyCallback callback) {

        String ctok = SharedPreference.getInstance().getString(mContext,
                "customer_token");

        String URL;

        // Same login test as the other calls: the customer endpoint when a token is stored,
        // otherwise a URL built around the stored cart_id.
        if (!ctok.equals("empty")) {
            URL = AppConstants.mCustomerShippingInfo;
        } else {
            URL = AppConstants.mGetCartId + "/"
                    + SharedPreference.getInstance().getString(mContext,
                    "cart_id")
                    + AppConstants.mShippingInfo;
        }

        AddressDetails bAddrsObj = MyApplication.getGsonInstance().fromJson(
                SharedPreference.getInstance().getString(mContext,
                        "billingAddress"),
                AddressDetails.class);

        AddressDetails sAddrsObj = MyApplication.getGsonInstance().fromJson(
                SharedPreference.getInstance().getString(mContext,
                        "shippingAddress"), AddressDetails.class);

        JSONObject payload = new JSONObject();

        JSONObject addInfo = new JSONObject();

        JSONObject sAddrsObject = new JSONObject();

        JSONObject bAddrsObject = new JSONObject();

        JSONArray sStreetobj = new JSONArray();
        JSONArray bStreetobj = new JSONArray();

        try {

            // Every address field comes from preferences: s-prefixed keys fill shipping_address
            // and b-prefixed keys fill billing_address, so whatever those keys hold at call time
            // is what the server receives.
            sStreetobj.put(SharedPreference.getInstance().getString(mContext,
                    "sStreet"));
            bStreetobj.put(SharedPreference.getInstance().getString(mContext,
                    "bStreet"));
            sAddrsObject.put("region",
                    SharedPreference.getInstance().getString(mContext,
                            "sRegion"));
            sAddrsObject.put("region_id",
                    SharedPreference.getInstance().getString(mContext,
                            "sRegionId"));
            sAddrsObject.put("region_code", SharedPreference.getInstance()
                    .getString(mContext, "sRegionCode"));
            sAddrsObject.put("country_id",
                    SharedPreference.getInstance().getString(mContext,
                            "sCountryId"));
            sAddrsObject.put("street", sStreetobj);
            sAddrsObject.put("telephone",
                    SharedPreference.getInstance().getString(mContext,
                            "sTelephone"));
            sAddrsObject.put("postcode",
                    SharedPreference.getInstance().getString(mContext,
                            "sPostCode"));
            sAddrsObject.put("city",
                    SharedPreference.getInstance().getString(mContext,
                            "sCity"));
            sAddrsObject.put("firstname",
                    SharedPreference.getInstance().getString(mContext,
                            "sFirstName"));
            sAddrsObject.put("lastname",
                    SharedPreference.getInstance().getString(mContext,
                            "sLastName"));
            sAddrsObject.put("email",
                    SharedPreference.getInstance().getString(mContext,
                            "sEmail"));
            bAddrsObject.put("region",
                    SharedPreference.getInstance().getString(mContext,
                            "bRegion"));
            bAddrsObject.put("region_id",
                    SharedPreference.getInstance().getString(mContext,
                            "bRegionId"));
            bAddrsObject.put("region_code", SharedPreference.getInstance()
                    .getString(mContext, "bRegionCode"));
            bAddrsObject.put("country_id",
                    SharedPreference.getInstance().getString(mContext,
                            "bCountryId"));
            bAddrsObject.put("street", bStreetobj);
            bAddrsObject.put("telephone",
                    SharedPreference.getInstance().getString(mContext,
                            "bTelephone"));
            bAddrsObject.put("postcode",
                    SharedPreference.getInstance().getString(mContext,
                            "bPostCode"));
            bAddrsObject.put("city",
                    SharedPreference.getInstance().getString(mContext,
                            "bCity"));
            bAddrsObject.put("firstname",
                    SharedPreference.getInstance().getString(mContext,
                            "bFirstName"));
            bAddrsObject.put("lastname",
                    SharedPreference.getInstance().getString(mContext,
                            "bLastName"));
            bAddrsObject.put("email",
                    SharedPreference.getInstance().getString(mContext,
                            "bEmail"));

            addInfo.put("shipping_address", sAddrsObject);
            addInfo.put("billing_address", bAddrsObject);
            // The two codes are passed through unchanged from the caller.
            addInfo.put("shipping_method_code", methodCode);
            addInfo.put("shipping_carrier_code", carrierCode);

            payload.put("addressInformation", addInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // NetworkCall sends this JSONObject body, unlike the string and array variants used
        // elsewhere in this class.
        MyApplication.NetworkCall(false, URL, payload, callback);

    }

    /**
     * Builds the same request body and URL as getShippingInfo, but the reply is fixed to
     * shippingInfoResponse, which casts mContext to MyOrderdetails; this variant therefore only
     * fits that screen.
     */
    public void getOrderShippingInfo(String methodCode, String carrierCode) {
        String ctok = SharedPreference.getInstance().getString(mContext,
                "customer_token");

        String URL;

        if (!ctok.equals("empty")) {
            URL = AppConstants.mCustomerShippingInfo;
        } else {
            URL = AppConstants.mGetCartId + "/"
                    + SharedPreference.getInstance().getString(mContext,
                    "cart_id")
                    + AppConstants.mShippingInfo;
        }

        JSONObject payload = new JSONObject();

        JSONObject addInfo = new JSONObject();

        JSONObject sAddrsObject = new JSONObject();

        JSONObject bAddrsObject = new JSONObject();

        JSONArray sStreetobj = new JSONArray();
        JSONArray bStreetobj = new JSONArray();

        try {

            sStreetobj.put(SharedPreference.getInstance().getString(mContext,
                    "sStreet"));
            bStreetobj.put(SharedPreference.getInstance().getString(mContext,
                    "bStreet"));
            sAddrsObject.put("region",
                    SharedPreference.getInstance().getString(mContext,
                            "sRegion"));
            sAddrsObject.put("region_id",
                    SharedPreference.getInstance().getString(mContext,
                            "sRegionId"));
            sAddrsObject.put("region_code", SharedPreference.getInstance()
                    .getString(mContext, "sRegionCode"));
            sAddrsObject.put("country_id",
                    SharedPreference.getInstance().getString(mContext,
                            "sCountryId"));
            sAddrsObject.put("street", sStreetobj);
            sAddrsObject.put("telephone",
                    SharedPreference.getInstance().getString(mContext,
                            "sTelephone"));
            sAddrsObject.put("postcode",
                    SharedPreference.getInstance().getString(mContext,
                            "sPostCode"));
            sAddrsObject.put("city",
                    SharedPreference.getInstance().getString(mContext,
                            "sCity"));
            sAddrsObject.put("firstname",
                    SharedPreference.getInstance().getString(mContext,
                            "sFirstName"));
            sAddrsObject.put("lastname",
                    SharedPreference.getInstance().getString(mContext,
                            "sLastName"));
            sAddrsObject.put("email",
                    SharedPreference.getInstance().getString(mContext,
                            "sEmail"));
            bAddrsObject.put("region",
                    SharedPreference.getInstance().getString(mContext,
                            "bRegion"));
            bAddrsObject.put("region_id",
                    SharedPreference.getInstance().getString(mContext,
                            "bRegionId"));
            bAddrsObject.put("region_code", SharedPreference.getInstance()
                    .getString(mContext, "bRegionCode"));
            bAddrsObject.put("country_id",
                    SharedPreference.getInstance().getString(mContext,
                            "bCountryId"));
            bAddrsObject.put("street", bStreetobj);
            bAddrsObject.put("telephone",
                    SharedPreference.getInstance().getString(mContext,
                            "bTelephone"));
            bAddrsObject.put("postcode",
                    SharedPreference.getInstance().getString(mContext,
                            "bPostCode"));
            bAddrsObject.put("city",
                    SharedPreference.getInstance().getString(mContext,
                            "bCity"));
            bAddrsObject.put("firstname",
                    SharedPreference.getInstance().getString(mContext,
                            "bFirstName"));
            bAddrsObject.put("lastname",
                    SharedPreference.getInstance().getString(mContext,
                            "bLastName"));
            bAddrsObject.put("email",
                    SharedPreference.getInstance().getString(mContext,
                            "bEmail"));

            addInfo.put("shipping_address", sAddrsObject);
            addInfo.put("billing_address", bAddrsObject);
            addInfo.put("shipping_method_code", methodCode);
            addInfo.put("shipping_carrier_code", carrierCode);

            payload.put("addressInformation", addInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Fixed callback, whereas getShippingInfo lets the caller supply one.
        MyApplication.NetworkCall(false, URL, payload, shippingInfoResponse);
    }

    /**
     * Fetches payment information for the cart from the customer or cart-id URL, the same URLs
     * that getOrderId posts to; the caller's callback receives the reply.
     */
    public void getPaymentDetails(VolleyCallback callback) {

        String url;

        String cTok = SharedPreference.getInstance().getString(mContext,
                "customer_token");
        if (!cTok.equals("empty")) {
            url = AppConstants.mCustomerPaymentInfo;
        } else {
            url = AppConstants.mGetCartId + "/"
                    + SharedPreference.getInstance().getString(mContext,
                    "cart_id")
                    + AppConstants.mPaymentInfo;
        }
        MyApplication.NetworkCallHeader(true, url, callback);

    }

    /**
     * Places the order: posts email, payment method, billing address and delivery choices to the
     * payment-info endpoint, and reports the result through orderSuccessResponse to
     * OrderconfirmActivity. The three rzp arguments are copied into payment.additional_data
     * exactly as given.
     */
    public void getOrderId(String paymentMethod, String dateTime, int slotId, String textComment, String rzpOrderId, String rzpPaymentId, String rzpSignature) {

        String billingId = SharedPreference.getInstance().getString(mContext,
                "billing_Id");

        String cTok = SharedPreference.getInstance().getString(mContext,
                "customer_token");

        String url;

        if (!cTok.equals("empty")) {
            url = AppConstants.mCustomerPaymentInfo;
        } else {
            url = AppConstants.mGetCartId + "/"
                    + SharedPreference.getInstance().getString(mContext,
                    "cart_id")
                    + AppConstants.mPaymentInfo;
        }

        AddressDetails bAddrsObj = MyApplication.getGsonInstance().fromJson(
                SharedPreference.getInstance().getString(mContext,
                        "billingAddress"), AddressDetails.class);

        JSONObject payload = new JSONObject();

        JSONObject bAddrsObject = new JSONObject();

        JSONArray streetobj = new JSONArray();

        JSONObject payment = new JSONObject();

        JSONObject extensionAttributes = new JSONObject();

        JSONObject additionalData = new JSONObject();

        try {
            // The billing address is rebuilt from the b-prefixed preference keys; unlike
            // getShippingInfo it has no email field, since the email is sent at the top level of
            // the payload instead.
            streetobj.put(SharedPreference.getInstance().getString(mContext,
                    "bStreet"));
            bAddrsObject.put("region",
                    SharedPreference.getInstance().getString(mContext,
                            "bRegion"));
            bAddrsObject.put("region_id",
                    SharedPreference.getInstance().getString(mContext,
                            "bRegionId"));
            bAddrsObject.put("region_code", SharedPreference.getInstance()
                    .getString(mContext, "bRegionCode"));
            bAddrsObject.put("country_id",
                    SharedPreference.getInstance().getString(mContext,
                            "bCountryId"));
            bAddrsObject.put("street", streetobj);
            bAddrsObject.put("telephone",
                    SharedPreference.getInstance().getString(mContext,
                            "bTelephone"));
            bAddrsObject.put("postcode",
                    SharedPreference.getInstance().getString(mContext,
                            "bPostCode"));
            bAddrsObject.put("city",
                    SharedPreference.getInstance().getString(mContext,
                            "bCity"));
            bAddrsObject.put("firstname",
                    SharedPreference.getInstance().getString(mContext,
                            "bFirstName"));
            bAddrsObject.put("lastname",
                    SharedPreference.getInstance().getString(mContext,
                            "bLastName"));

            // isChangeAddress true sends both flags as "1", otherwise "0"; here they are strings,
            // while addressCall sends integers.
            if (SharedPreference.getInstance().getBoolean(mContext,
                    "isChangeAddress")) {
                bAddrsObject.put("same_as_billing", "1");
                bAddrsObject.put("save_in_address_book", "1");
            } else {
                bAddrsObject.put("same_as_billing", "0");
                bAddrsObject.put("save_in_address_book", "0");
            }

            // billing_Id holds the first id saved by billingAddrsResponse; when none was saved,
            // the string "0" is sent as customer_address_id.
            if (!billingId.equals("empty")) {
                bAddrsObject.put("customer_address_id", billingId);
            } else {
                bAddrsObject.put("customer_address_id", "0");
            }
            // payment is filled further after it has been put into payload; org.json keeps a
            // reference to the object, so the later additional_data and extension_attributes still
            // appear when payload is serialized.
            payment.put("method", paymentMethod);
            payload.put("email",
                    SharedPreference.getInstance().getString(mContext,
                            "bEmail"));
            payload.put("paymentMethod", payment);
            payload.put("billingAddress", bAddrsObject);
            additionalData.put("rzp_payment_id", rzpPaymentId);
            // order_id in additional_data is the stored cart id, not the order number returned by
            // the server.
            additionalData.put("order_id", SharedPreference.getInstance().getString(mContext, "cart_id"));
            additionalData.put("rzp_order_id", rzpOrderId);
            additionalData.put("rzp_signature", rzpSignature);
            payment.put("additional_data", additionalData);
            // Delivery choices ride inside payment.extension_attributes; slotId is an int, so 3 is
            // sent as the number 3 rather than the string "3".
            extensionAttributes.put("delivery_date", dateTime);
            extensionAttributes.put("delivery_slot", slotId);
            extensionAttributes.put("delivery_comment", textComment);
            payment.put("extension_attributes", extensionAttributes);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyApplication.StringNetworkCall(Request.Method.POST, url, payload.toString(), orderSuccessResponse);

    }

    /**
     * The caller builds the entire body; only the endpoint and the reply handling through
     * feedbackSuccessResponse to FeedBackActivity are fixed here.
     */
    public void sendFeedBack(JSONObject payload) {

        MyApplication.StringNetworkCall(Request.Method.POST, AppConstants.mFeedBack, payload.toString(), feedbackSuccessResponse);

    }

    /**
     * Adds a new entry to the customer's address book; unlike addressCall, the region is sent both
     * as a top-level region_id and as a nested object with code, name and id.
     */
    public void addAddressCall(AddressDetails addressDetails, boolean isChecked) {

        String mAddrsAdd = AppConstants.mCustomerAddressAdd;

        JSONObject payload = new JSONObject();

        JSONObject addrsInfoObj = new JSONObject();

        JSONObject regionObj = new JSONObject();

        JSONArray streetObj = new JSONArray();

        try {

            // As in the other builders, the single street string is wrapped in a one-element
            // array.
            streetObj.put(addressDetails.getmStreet());
            addrsInfoObj.put("region_id", addressDetails.getmRegionId());
            addrsInfoObj.put("country_id", addressDetails.getmCountryId());
            addrsInfoObj.put("street", streetObj);
            addrsInfoObj.put("telephone", addressDetails.getmMobileNumber());
            addrsInfoObj.put("postcode", addressDetails.getmPinCode());
            addrsInfoObj.put("city", addressDetails.getmCity());
            addrsInfoObj.put("firstname", addressDetails.getmFname());
            addrsInfoObj.put("lastname", addressDetails.getmLname());
            // One checkbox drives both defaults: true makes the new address the default shipping
            // and billing address at once, false neither.
            addrsInfoObj.put("default_shipping", isChecked);
            addrsInfoObj.put("default_billing", isChecked);

            regionObj.put("region_code", addressDetails.getmRegionCode());
            regionObj.put("region", addressDetails.getmRegionName());
            regionObj.put("region_id", addressDetails.getmRegionId());

            // customer_id is the constructor's snapshot, not a fresh preference read.
            addrsInfoObj.put("customer_id", mCustomerId);
            addrsInfoObj.put("region", regionObj);

            payload.put("address", addrsInfoObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply goes to addAddressResponse, which casts mContext to AddaddressActivity.
        MyApplication.JsonArrayNetworkCall(false, mAddrsAdd, payload, addAddressResponse);


    }

    /**
     * Gets a payment-page link for an order: the method code picks the base URL and how the order
     * id is sent, and the result reaches OrderconfirmActivity through urlsuccess or urlfailure.
     */
    public void getPaytmUrl(String orderId, String cCode, String method) {
        String URL = "";
        if (method.equals("paytm")) {
            // Values are appended to the constant as they are, so each base constant must end
            // where a query parameter can start; orderId "100" and cCode "X1" give base +
            // "orderId=100&promo=X1". Neither value is URL-encoded, unlike the post code in
            // getDeliveryTime.
            URL = AppConstants.mPaytmUrl + "orderId=" + orderId + "&promo=" + cCode;
        } else if (method.equals("paytabs")) {
            URL = AppConstants.mPaytabUrl + "orderId=" + orderId;
        } else if (method.equals("telr_telrpayments")) {
            URL = AppConstants.mTelrUrl + "orderId=" + orderId;
        } else if (method.equals("firstdatahosted")) {
            // This method code uses a fixed URL and carries the order id in a JSON body instead of
            // the query string.
            URL = AppConstants.mFirstDataUrl;
        }


        // The body branch replies through firstDataResponse, which reads the link from "url"; the
        // query-string branch uses builderlinkResponse, which reads it from "message".
        if (method.equals("firstdatahosted")) {
            try {
                JSONObject payload = new JSONObject();
                payload.put("orderId", orderId);
                MyApplication.JsonArrayNetworkCall(false, URL, payload, firstDataResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            MyApplication.NetworkCallHeader(true, URL, builderlinkResponse);
        }

    }

    /**
     * The post code is encoded before it is appended to the query string.
     */
    public void getDeliveryTime(String postCode) {
        // For example the post code "AB1 2CD" is sent as zip_code=AB1%202CD.
        MyApplication.NetworkCallHeader(true, AppConstants.mDeliveryTime + "?zip_code=" + Uri.encode(postCode), deliveryTimeResponse);
    }


    /* ------------------------------------------------------------------------------------------*/
    /*                               VOLLEY RESPONSE                                             */
    /* ------------------------------------------------------------------------------------------*/

    VolleyCallback countriesResponse = new VolleyCallback() {
        // On 200, parses a JSON array of countries into CountryModel objects with their regions
        // and delivers them with a placeholder entry in front; otherwise reads a message from a
        // JSON object.
        @Override
        public void Success(String response, int code) {

            if (code == 200) {
                List<CountryModel> countriesList = new ArrayList<>();
                List<CountryModel> list = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int x = 0; x < jsonArray.length(); x++) {
                        JSONObject jsnObj = jsonArray.getJSONObject(x);
                        // Entries whose full_name_locale is JSON null are skipped entirely, so
                        // they never reach the delivered list.
                        if (jsnObj.isNull("full_name_locale")) {
                            continue;
                        } else {
                            CountryModel countryDetails = new CountryModel();
                            countryDetails.setId(jsnObj.getString("id"));
                            countryDetails.setTwoLetterAbbreviation(jsnObj.getString("two_letter_abbreviation"));
                            countryDetails.setThreeLetterAbbreviation(jsnObj.getString("three_letter_abbreviation"));
                            countryDetails.setFullNameLocale(jsnObj.getString("full_name_locale"));
                            countryDetails.setFullNameEnglish(jsnObj.getString("full_name_english"));
                            List<RegionModel> regionDetailsList = new ArrayList<>();
                            // availableRegions is assigned only when the key exists; countries
                            // without it keep whatever CountryModel starts with.
                            if (jsnObj.has("available_regions")) {
                                JSONArray regionsArray = jsnObj.getJSONArray("available_regions");
                                for (int y = 0; y < regionsArray.length(); y++) {
                                    JSONObject regionObject = regionsArray.getJSONObject(y);
                                    RegionModel regionModel = new RegionModel();
                                    regionModel.setName(regionObject.getString("name"));
                                    regionModel.setCode(regionObject.getString("code"));
                                    regionModel.setId(regionObject.getString("id"));
                                    regionDetailsList.add(regionModel);
                                }
                                countryDetails.availableRegions = regionDetailsList;
                            }
                            countriesList.add(countryDetails);
                        }
                    }
                    // A placeholder labelled with the setCountryText string and an empty id goes
                    // first; three countries with one null locale name yield [placeholder, A, B].
                    // It is added after the loop, so a parse error skips it and the screen
                    // receives an empty list.
                    CountryModel countryModel = new CountryModel();
                    countryModel.setFullNameLocale(AppConstants.getTextString(mContext, AppConstants.setCountryText));
                    countryModel.setId("");
                    list.add(countryModel);
                    list.addAll(countriesList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only these four activity types get the list; with any other context the parsed
                // result is discarded.
                if (mContext instanceof AddaddressActivity) {
                    ((AddaddressActivity) mContext).countrySuccess(list);
                } else if (mContext instanceof AccountActivity) {
                    ((AccountActivity) mContext).countrySuccess(list);
                } else if (mContext instanceof EditprofileActivity) {
                    ((EditprofileActivity) mContext).countrySuccess(list);
                } else if (mContext instanceof BusinessProfileEditActivity) {
                    ((BusinessProfileEditActivity) mContext).countrySuccess(list);
                }
            } else {
                try {

                    // Non-200 bodies are expected to be a JSON object with a message; otherwise
                    // the JSONException is printed and no screen is told. AccountActivity gets
                    // failureResponse rather than countryFailure.
                    JSONObject response1 = new JSONObject(response);
                    if (mContext instanceof AddaddressActivity) {
                        ((AddaddressActivity) mContext).countryFailure(response1.getString("message"));
                    } else if (mContext instanceof AccountActivity) {
                        ((AccountActivity) mContext).failureResponse(response1.getString("message"));
                    } else if (mContext instanceof EditprofileActivity) {
                        ((EditprofileActivity) mContext).countryFailure(response1.getString("message"));
                    } else if (mContext instanceof BusinessProfileEditActivity) {
                        ((BusinessProfileEditActivity) mContext).countryFailure(response1.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String error) {

            // Transport errors go to failureResponse on AddaddressActivity and AccountActivity,
            // but to countryFailure on the two profile editors.
            if (mContext instanceof AddaddressActivity) {
                ((AddaddressActivity) mContext).failureResponse(error);
            } else if (mContext instanceof AccountActivity) {
                ((AccountActivity) mContext).failureResponse(error);
            } else if (mContext instanceof EditprofileActivity) {
                ((EditprofileActivity) mContext).countryFailure(error);
            } else if (mContext instanceof BusinessProfileEditActivity) {
                ((BusinessProfileEditActivity) mContext).countryFailure(error);
            }

        }
    };

    /**
     * Handles replies from addressCall and defaultShippingAddress.
     */
    VolleyCallback billingAddrsResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int code) {

            if (code == 200) {

                // The 200 body is a JSON string holding the address id; stripping the quote
                // characters turns the body "42" into 42.
                String billingId = response.replace("\"", "");

                String bId = SharedPreference.getInstance().getString(mContext,
                        "billing_Id");

                // Only the first id is kept: once billing_Id holds anything other than "empty",
                // later address posts leave it unchanged and getOrderId keeps sending that first
                // id.
                if (bId.equals("empty"))
                    SharedPreference.getInstance().saveString(mContext,
                            "billing_Id", billingId);
                // Success reaches only the three screens that post addresses; any other context
                // gets no callback.
                if (mContext instanceof AddaddressActivity) {
                    ((AddaddressActivity) mContext).successResponse();
                } else if (mContext instanceof MyCartActivity) {
                    ((MyCartActivity) mContext).successResponse();
                } else if (mContext instanceof ChangeAddress) {
                    ((ChangeAddress) mContext).successResponse();
                }
            } else {

                // Non-200 replies must be a JSON object with a message field; if not, the
                // exception is printed and no screen is told.
                try {
                    JSONObject respObj = new JSONObject(response);
                    if (mContext instanceof AddaddressActivity) {
                        ((AddaddressActivity) mContext).failureResponse(respObj.getString("message"));
                    } else if (mContext instanceof MyCartActivity) {
                        ((MyCartActivity) mContext).failureResponse(respObj.getString("message"));
                    } else if (mContext instanceof ChangeAddress) {
                        ((ChangeAddress) mContext).failureResponse(respObj.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String error) {

            if (mContext instanceof AddaddressActivity) {
                ((AddaddressActivity) mContext).failureResponse(error);
            } else if (mContext instanceof MyCartActivity) {
                ((MyCartActivity) mContext).failureResponse(error);
            } else if (mContext instanceof ChangeAddress) {
                ((ChangeAddress) mContext).failureResponse(error);
            }

        }
    };

    /**
     * Reply to getOrderShippingInfo; mContext is cast to MyOrderdetails unconditionally.
     */
    VolleyCallback shippingInfoResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int code) {

            if (code == 200) {

                ((MyOrderdetails) mContext).iOSProgressHide();

                PaymentInfo paymentInfo = MyApplication.getGsonInstance()
                        .fromJson(response, PaymentInfo.class);

            } else {

                // Non-200 bodies are read as a JSON object whose message is shown in a snackbar.
                try {
                    JSONObject respObj = new JSONObject(response);
                    ((MyOrderdetails) mContext)
                            .snackBar(respObj.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }

        @Override
        public void Failure(String error) {

            ((MyOrderdetails) mContext).iOSProgressHide();

            ((MyOrderdetails) mContext).snackBar(error);

        }
    };

    /**
     * Reply to sendFeedBack; a 200 body has its quote characters stripped before
     * FeedBackActivity.success, and any other status code triggers neither success nor failure.
     */
    VolleyCallback feedbackSuccessResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int code) {
            if (code == 200) {
                String feedbackResponse = response.replace("\"", "");
                ((FeedBackActivity) mContext).success(feedbackResponse);
            }
        }

        @Override
        public void Failure(String error) {
            ((FeedBackActivity) mContext).failure(error);

        }
    };

    /**
     * Reply to getOrderId; the 200 body is the quoted order id, so the JSON string "000123"
     * becomes 000123 before orderSuccess.
     */
    VolleyCallback orderSuccessResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int code) {

            if (code == 200) {

                String orderId = response.replace("\"", "");

                ((OrderconfirmActivity) mContext).orderSuccess(orderId);
            } else {
                try {
                    JSONObject respObj = new JSONObject(response);
                    ((OrderconfirmActivity) mContext).orderFailure(respObj.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void Failure(String error) {
            ((OrderconfirmActivity) mContext).orderFailure(error);
        }
    };

    /**
     * Reply to addAddressCall; non-200 bodies carry a message that is passed to failureResponse.
     */
    VolleyCallback addAddressResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int code) {

            if (code == 200) {
                ((AddaddressActivity) mContext).successResponse();
            } else {
                try {
                    JSONObject respObj = new JSONObject(response);
                    ((AddaddressActivity) mContext).failureResponse(respObj.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String error) {
            ((AddaddressActivity) mContext).failureResponse(error);
        }
    };

    /**
     * Reply to the query-string branch of getPaytmUrl: a 200 body is a JSON array whose first
     * object holds a boolean status and the link in message.
     */
    VolleyCallback builderlinkResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int code) {
            if (code == 200) {

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Only index 0 is read; an empty array or a missing key throws inside the try,
                    // the trace is printed, and no callback fires. Non-200 replies are likewise
                    // not reported.
                    JSONObject jsnObj = jsonArray.getJSONObject(0);
                    if (jsnObj.getBoolean("status")) {
                        ((OrderconfirmActivity) mContext).urlsuccess(jsnObj.getString("message"));
                    } else {
                        ((OrderconfirmActivity) mContext).urlfailure();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // A transport failure ends in the same urlfailure as a status of false.
        @Override
        public void Failure(String error) {
            ((OrderconfirmActivity) mContext).urlfailure();
        }
    };

    /**
     * Same reply shape as builderlinkResponse, except that the link is read from "url" instead of
     * "message".
     */
    VolleyCallback firstDataResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int code) {
            if (code == 200) {

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsnObj = jsonArray.getJSONObject(0);
                    if (jsnObj.getBoolean("status")) {
                        ((OrderconfirmActivity) mContext).urlsuccess(jsnObj.getString("url"));
                    } else {
                        ((OrderconfirmActivity) mContext).urlfailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Concatenating " " turns a null exception message into the text "null ", so
                    // Log.e always receives a string.
                    Log.e("error", e.getMessage() + " ");
                }
            }
        }

        @Override
        public void Failure(String error) {
            ((OrderconfirmActivity) mContext).urlfailure();
        }
    };

    /**
     * Parses the delivery calendar: an array of days, each with a date and a slots array holding
     * slot id, start and end time and a numeric current_status.
     */
    VolleyCallback deliveryTimeResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int code) {

            // Only 200 bodies and transport failures produce a callback; other status codes are
            // not reported to CheckoutActivity.
            if (code == 200) {

                try {

                    JSONArray jsonArray = new JSONArray(response);
                    List<DeliverySlotModel> list = new ArrayList<>();
                    for (int x = 0; x < jsonArray.length(); x++) {
                        JSONObject dataObj = jsonArray.getJSONObject(x);
                        DeliverySlotModel deliverySlotModel = new DeliverySlotModel();
                        deliverySlotModel.setDate(dataObj.getString("date"));
                        // -1 lies outside any valid slot index, so each day starts with no slot
                        // selected; each slot also starts unchecked.
                        deliverySlotModel.setSelectedPosition(-1);
                        JSONArray slotsArray = dataObj.getJSONArray("slots");
                        List<DeliveryTimeModel> deliveryTimeModelList = new ArrayList<>();
                        // Logs the slot count for each day under the tag "array".
                        Log.e("array", slotsArray.length() + "   length");
                        for (int i = 0; i < slotsArray.length(); i++) {
                            JSONObject timeObj = slotsArray.getJSONObject(i);
                            DeliveryTimeModel deliveryTimeModel = new DeliveryTimeModel();
                            // getInt means a current_status that is not an integer throws and
                            // sends the whole reply to the failure path.
                            deliveryTimeModel.setCurrentStatus(timeObj.getInt("current_status"));
                            deliveryTimeModel.setChecked(false);
                            deliveryTimeModel.setSlotId(timeObj.getString("slot_id"));
                            deliveryTimeModel.setStartTime(timeObj.getString("start_time"));
                            deliveryTimeModel.setEndTime(timeObj.getString("end_time"));
                            deliveryTimeModelList.add(deliveryTimeModel);
                        }
                        deliverySlotModel.setSlots(deliveryTimeModelList);
                        list.add(deliverySlotModel);
                    }
                    ((CheckoutActivity) mContext).deliveryTimeSuccess(list);

                } catch (Exception e) {
                    // Any parse error, even on a single slot, discards the whole list and reports
                    // deliveryTimeFailure instead.
                    e.printStackTrace();
                    ((CheckoutActivity) mContext).deliveryTimeFailure();
                }
            }

        }

        // A transport failure uses the same deliveryTimeFailure hook as a parse error.
        @Override
        public void Failure(String error) {
            ((CheckoutActivity) mContext).deliveryTimeFailure();
        }
    };

}
