/*
 * Builds the order confirmation step of checkout. It inflates its layout once, styles the labels,
 * then asks CheckoutController for payment details and fills the screen from the reply. A
 * status-200 reply is read twice. Gson builds the PaymentInfo whose totals give the address,
 * method and price text. The raw JSON is then walked again to attach gallery image file names to
 * each item before the item list goes to ConfirmAdapter. The progress indicator shown during setup
 * is hidden by gettingAdditionalValues on success, or by the error and failure paths, and the
 * grand total is left in the static orderTotal.
 */
package com.lorvetro.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.ConfirmAdapter;
import com.lorvetro.controllers.CheckoutController;
import com.lorvetro.model.cartModel.CartCustomImageModel;
import com.lorvetro.model.cartModel.ImageModel;
import com.lorvetro.model.paymentMethod.Item;
import com.lorvetro.model.paymentMethod.PaymentInfo;
import com.lorvetro.model.paymentMethod.Totals;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.utils.VolleyCallback;
import com.lorvetro.view.CheckoutActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmFragment extends Fragment {

    /**
     * The inflated root is cached, so when the fragment's view is recreated the same view is
     * returned and initializedLayout, and with it the payment request, runs only on the first
     * inflation.
     */
    private View view;
    private RecyclerView mConfirmRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private ConfirmAdapter confirmAdapter;
    private CheckoutActivity mCheckoutActivity;
    private CheckoutController mCheckoutController;
    /**
     * Label fields get text from AppConstants in setVariableProperties; the value fields are
     * filled from the payment reply in gettingAdditionalValues.
     */
    private PlaceholderTextView mReviewYourOrderLabel, mShippingAddressLabel, mShippingName, mShippingAddress, mBillingAddressLabel, mBillingName, mBillingAddress,
            mPaymentMethodLabel, mPaymentMethodName, mPaymentSummary, mSubtotalLabel, mSubtotal, mShippingHandlingLabel, mShippingHandling, mTaxLabel,
            mTax, mDiscountLabel, mDiscount, mAmountLabel, mAmount, mShippingMethodLabel, mShippingMethodName;

    private String mName, mAddress;
    private RelativeLayout mMainLayout;
    /**
     * Static, so it outlives this fragment; it holds the grand total of the latest status-200
     * reply and stays null until one arrives.
     */
    public static Double orderTotal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_confirm, container, false);
            initializedLayout(view);
        }
        return view;
    }

    /**
     * Steps run in order: the host and controller are set up, the progress indicator is shown,
     * every view is looked up and styled, and the request is sent last. The callback writes into
     * these views, so they must exist before the reply can arrive.
     */
    private void initializedLayout(View view) {
        mLinearLayoutManager = new LinearLayoutManager(getActivity());

        // The host must be a CheckoutActivity, or this cast throws ClassCastException.
        mCheckoutActivity = (CheckoutActivity) getActivity();
        mCheckoutController = new CheckoutController(getActivity());

        mCheckoutActivity.iOSProgressShow();
        mCheckoutActivity.sendGoogleAnalytics("Order Confirm list Screen");

        mMainLayout = (RelativeLayout) view.findViewById(R.id.confirm_main_layout);
        mConfirmRecyclerView = (RecyclerView) view.findViewById(R.id.confirm_order_list);
        mReviewYourOrderLabel = (PlaceholderTextView) view.findViewById(R.id.confirm_review_order);

        mShippingAddressLabel = (PlaceholderTextView) view.findViewById(R.id.confirm_shipping_address);
        mShippingName = (PlaceholderTextView) view.findViewById(R.id.shipping_name);
        mShippingAddress = (PlaceholderTextView) view.findViewById(R.id.ship_address);

        mBillingAddressLabel = (PlaceholderTextView) view.findViewById(R.id.confirm_billing_address);
        mBillingName = (PlaceholderTextView) view.findViewById(R.id.billing_name);
        mBillingAddress = (PlaceholderTextView) view.findViewById(R.id.bill_address);

        mPaymentMethodLabel = (PlaceholderTextView) view.findViewById(R.id.confirm_payment_method);
        mPaymentMethodName = (PlaceholderTextView) view.findViewById(R.id.confirm_payment_type);

        mShippingMethodLabel = (PlaceholderTextView) view.findViewById(R.id.confirm_shipping_method);
        mShippingMethodName = (PlaceholderTextView) view.findViewById(R.id.confirm_shipping_type);

        mPaymentSummary = (PlaceholderTextView) view.findViewById(R.id.payment_summary);
        mSubtotalLabel = (PlaceholderTextView) view.findViewById(R.id.payment_subtotal_label);
        mSubtotal = (PlaceholderTextView) view.findViewById(R.id.payment_subTotal);
        mShippingHandlingLabel = (PlaceholderTextView) view.findViewById(R.id.payment_shipping_label);
        mShippingHandling = (PlaceholderTextView) view.findViewById(R.id.payment_shippingCost);
        mTaxLabel = (PlaceholderTextView) view.findViewById(R.id.payment_tax_label);
        mTax = (PlaceholderTextView) view.findViewById(R.id.payment_tax);

        mDiscountLabel = (PlaceholderTextView) view.findViewById(R.id.payment_discount_label);
        mDiscount = (PlaceholderTextView) view.findViewById(R.id.payment_discount);
        mAmountLabel = (PlaceholderTextView) view.findViewById(R.id.payment_amount_label);
        mAmount = (PlaceholderTextView) view.findViewById(R.id.payment_amount);

        mConfirmRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Tells the RecyclerView its own size does not change when the adapter's contents change.
        mConfirmRecyclerView.setHasFixedSize(true);
        setVariableProperties();
        // The reply arrives in paymentInfoResponse below.
        mCheckoutController.getPaymentDetails(paymentInfoResponse);
    }

    /**
     * Applies localized label text and typefaces; the value fields are only styled here and filled
     * later.
     */
    private void setVariableProperties() {
        CustomBackground.setTextProperties(mReviewYourOrderLabel, AppConstants.getTextString(getActivity(),
                AppConstants.reviewYourOrderText), mCheckoutActivity.robotoRegular);
        CustomBackground.setTextProperties1(mShippingAddressLabel, AppConstants.getTextString(getActivity(),
                AppConstants.confirmShippingAddressText), mCheckoutActivity.robotoRegular);
        CustomBackground.setTextProperties1(mBillingAddressLabel, AppConstants.getTextString(getActivity(),
                AppConstants.confirmBillingAddressText), mCheckoutActivity.robotoRegular);
        CustomBackground.setTextProperties1(mPaymentMethodLabel, AppConstants.getTextString(getActivity(),
                AppConstants.paymentMethodText), mCheckoutActivity.robotoRegular);
        CustomBackground.setTextProperties1(mShippingMethodLabel, AppConstants.getTextString(getActivity(),
                AppConstants.shippingMethodText), mCheckoutActivity.robotoRegular);
        CustomBackground.setTextProperties1(mPaymentSummary, AppConstants.getTextString(getActivity(),
                AppConstants.paymentSummaryText), mCheckoutActivity.robotoRegular);
        CustomBackground.setTextProperties1(mSubtotalLabel, AppConstants.getTextString(getActivity(),
                AppConstants.subTotalText), mCheckoutActivity.robotoRegular);
        CustomBackground.setTextProperties1(mShippingHandlingLabel, AppConstants.getTextString(getActivity(),
                AppConstants.paymentShippingHandlingText), mCheckoutActivity.robotoRegular);
        CustomBackground.setTextProperties1(mTaxLabel, AppConstants.getTextString(getActivity(),
                AppConstants.taxText), mCheckoutActivity.robotoRegular);
        CustomBackground.setTextProperties(mAmountLabel, AppConstants.getTextString(getActivity(),
                AppConstants.amountPayableText), mCheckoutActivity.robotoRegular);

        // Value fields start with empty text until the totals arrive.
        CustomBackground.setTextProperties(mSubtotal, "", mCheckoutActivity.robotoRegular);
        CustomBackground.setTextProperties(mShippingHandling, "", mCheckoutActivity.robotoRegular);
        CustomBackground.setTextProperties(mTax, "", mCheckoutActivity.robotoRegular);

        mShippingName.setTypeface(mCheckoutActivity.robotoRegular);
        mBillingName.setTypeface(mCheckoutActivity.robotoRegular);
        mShippingAddress.setTypeface(mCheckoutActivity.robotoLight);
        mBillingAddress.setTypeface(mCheckoutActivity.robotoLight);
        mPaymentMethodName.setTypeface(mCheckoutActivity.robotoRegular);
        mShippingMethodName.setTypeface(mCheckoutActivity.robotoRegular);

        // Colors come from CustomBackground as strings and are parsed with Color.parseColor.
        mShippingMethodName.setTextColor(Color.parseColor(CustomBackground.mBlackColor));
        mPaymentMethodName.setTextColor(Color.parseColor(CustomBackground.mBlackColor));
        mDiscountLabel.setTextColor(Color.parseColor(CustomBackground.mNormalGray));
        mDiscount.setTextColor(Color.parseColor(CustomBackground.mThemeColor1));
        mDiscountLabel.setTypeface(mCheckoutActivity.robotoRegular);
        mAmount.setTypeface(mCheckoutActivity.robotoRegular);
        mDiscount.setTypeface(mCheckoutActivity.robotoRegular);


    }

    /**
     * Handles the payment-details reply: status 200 fills the screen, any other status shows the
     * body's "message" in a snackbar, and a failure shows the raw response string.
     */
    VolleyCallback paymentInfoResponse = new VolleyCallback() {
        @Override
        public void Success(String response, int statusCode) {
            if (statusCode == 200) {
                mMainLayout.setVisibility(View.VISIBLE);
                // The Gson model supplies the totals and the item list; the raw JSON is read again
                // below only for images.
                PaymentInfo paymentInfo = MyApplication.getGsonInstance().fromJson(response, PaymentInfo.class);
                // Totals and addresses are written before the item parsing, so they still show if
                // that parsing fails.
                gettingAdditionalValues(paymentInfo.getTotals());
                List<Item> items = new ArrayList<>();
                List<ImageModel> imageList;
                List<CartCustomImageModel> mediaGalleyEntries;
                // The Gson items and the raw "items" array come from the same response, so index i
                // in the loop addresses the same item in both.
                items.addAll(paymentInfo.getTotals().getItems());
                try {
                    List<ImageModel> imageModels = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject totalObject = jsonObject.getJSONObject("totals");
                    JSONArray jsonArray = totalObject.getJSONArray("items");
                    // Attach the media gallery entries from the raw JSON to each item
                    for (int i = 0; i < jsonArray.length(); i++) {

                        // An item without extension_attributes.image, or with an empty one, keeps
                        // an empty image list, which the adapter shows as the placeholder.
                        JSONObject extensionJsonObject = jsonArray.getJSONObject(i);
                        // optJSONObject and optJSONArray return null instead of throwing when the
                        // key is missing or holds another type.
                        JSONObject jsonObjectImage = extensionJsonObject.optJSONObject("extension_attributes");
                        JSONArray jsonArrayImage = jsonObjectImage == null ? null : jsonObjectImage.optJSONArray("image");
                        imageList = new ArrayList<>();
                        if (jsonArrayImage == null || jsonArrayImage.length() == 0) {
                            items.get(i).setImageList(imageList);
                            continue;
                        }
                        ImageModel imageModel = new ImageModel();
                        // Only the first element of the image array is read. If it lacks
                        // media_gallery_entries, getJSONArray throws and control jumps to the
                        // catch, so no adapter is set.
                        JSONArray jsonmediaGalleyArray = jsonArrayImage.getJSONObject(0).getJSONArray("media_gallery_entries");
                        mediaGalleyEntries = new ArrayList<>();
                        for (int k = 0; k < jsonmediaGalleyArray.length(); k++) {
                            JSONObject jsonObjectimg = jsonmediaGalleyArray.getJSONObject(k);
                            if (!jsonObjectimg.has("file")) {
                                continue;
                            }
                            CartCustomImageModel cartCustomImageModel = new CartCustomImageModel();
                            // Only the "file" field of each gallery entry is kept; an entry without
                            // one is skipped.
                            cartCustomImageModel.setFile(jsonObjectimg.getString("file"));
                            mediaGalleyEntries.add(cartCustomImageModel);
                        }
                        // For example, a first image object with three gallery entries, one
                        // lacking "file", yields one ImageModel holding two CartCustomImageModel
                        // entries.
                        imageModel.setMediaGalleyEntries(mediaGalleyEntries);
                        imageList.add(imageModel);
                        items.get(i).setImageList(imageList);
                    }
                    confirmAdapter = new ConfirmAdapter(getContext(), items);
                    mConfirmRecyclerView.setAdapter(confirmAdapter);
                    // Turns off nested scrolling for the list, so it does not take part in nested
                    // scroll gestures with its parent.
                    ViewCompat.setNestedScrollingEnabled(mConfirmRecyclerView, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // On a non-200 status the main layout is never made visible, so only the snackbar
                // message appears; a body without "message" throws JSONException and no snackbar
                // is shown.
                mCheckoutActivity.iOSProgressHide();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    mCheckoutActivity.snackBar(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String response) {
            mCheckoutActivity.iOSProgressHide();
            mCheckoutActivity.snackBar(response);
        }
    };

    /**
     * Fills addresses, method names and prices from stored preferences and the reply totals, then
     * hides the progress indicator.
     */
    private void gettingAdditionalValues(Totals totals) {
        // Addresses are shown only when both stored names differ from the sentinel "empty"; if
        // either is "empty", all four address fields keep their layout text.
        if (!(SharedPreference.getInstance().getString(getActivity(), "shipping_name").equals("empty")) &&
                !(SharedPreference.getInstance().getString(getActivity(), "billing_name").equals("empty"))) {
            mShippingName.setText(SharedPreference.getInstance().getString(getActivity(), "shipping_name"));
            mShippingAddress.setText(SharedPreference.getInstance().getString(getActivity(), "shipping_address"));
            mBillingName.setText(SharedPreference.getInstance().getString(getActivity(), "billing_name"));
            mBillingAddress.setText(SharedPreference.getInstance().getString(getActivity(), "billing_address"));
        }

        // The stored currency symbol prefixes every amount below, separated by a space.
        String currencySymbol = SharedPreference.getInstance().getString(getActivity(), "currency_symbol");
        mPaymentMethodName.setText(mCheckoutActivity.paymentMethodName);
        mShippingMethodName.setText(mCheckoutActivity.shippingMethodName);
        // mPriceFormat sets the decimal places: with 2 and a subtotal of 12.5 the pattern is
        // "%.2f", giving "12.50" and a text like "€ 12.50". String.format uses the default locale,
        // so the decimal separator can be a comma.
        mSubtotal.setText(currencySymbol + " " + (String.format("%." + CustomBackground.mPriceFormat + "f",
                totals.getSubtotal())));
        mShippingHandling.setText(currencySymbol + " " + (String.format("%." + CustomBackground.mPriceFormat + "f",
                totals.getShippingAmount())));
        mTax.setText(currencySymbol + " " + (String.format("%." + CustomBackground.mPriceFormat + "f",
                totals.getTaxAmount())));
        mDiscount.setText(currencySymbol + " " + (String.format("%." + CustomBackground.mPriceFormat + "f",
                totals.getDiscountAmount())));
        // The amount payable shown here and orderTotal both come from the grand total.
        mAmount.setText(currencySymbol + " " + (String.format("%." + CustomBackground.mPriceFormat + "f",
                totals.getGrandTotal())));
        orderTotal = totals.getGrandTotal();
        // This is the success path's only call that hides the progress indicator.
        mCheckoutActivity.iOSProgressHide();
    }
}
