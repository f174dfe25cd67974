/*
 * Runs the checkout step where the user picks a shipping method and then sees the payment methods
 * and order totals for that method. The first view creation shows a progress indicator and asks
 * CheckoutController for shipping methods. That response fills shippingMethods and the spinner,
 * and each spinner selection sends a second request whose PaymentInfo fills the payment method
 * list and the totals. The chosen method code, its title and the PaymentInfo are also written into
 * fields of the hosting CheckoutActivity. When shipping methods load, the progress indicator stays
 * up and is hidden only once totals arrive or a request fails.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.PaymentmethodAdapter;
import com.lorvetro.adapters.ShippingMethodAdapter;
import com.lorvetro.controllers.CheckoutController;
import com.lorvetro.model.ShippingMethod;
import com.lorvetro.model.paymentMethod.PaymentInfo;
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

/**
 * Must be hosted by CheckoutActivity, because onCreateView casts getActivity() to that type and
 * the callbacks use its fields and helpers.
 */
public class PaymentFragment extends Fragment {

    /**
     * Cached so that a later onCreateView call returns the same view without running
     * initializedLayout again. As a result, the shipping-method request is sent once per fragment
     * instance.
     */
    private View view;
    private CheckoutActivity mCheckoutActivity;
    private CheckoutController checkoutController;

    private LinearLayout mMainLayout;
    private RecyclerView mPaymentMethodList;
    private LinearLayoutManager mLinearLayoutManager;
    private Spinner mPaymentCourierSpinner;

    /**
     * The label fields get fixed localized text in setVariableProperties, while the value fields
     * receive formatted amounts in setPaymentDtails.
     */
    private PlaceholderTextView mPaymentShippinhOption, mPaymentTitleLabel, mPaymentSummaryLabel,
            mPaymentSubtotalLabel, mPaymentSubTotal, mPaymentShippingHandlingLabel,
            mPaymentShippinhHandling, mPaymentTaxLabel, mPaymentTax, mPaymentDiscountLabel,
            mPaymentDiscount, mPaymentAmountLabel, mPaymentAmount;

    /**
     * Read once from the "currency_symbol" preference and placed, followed by a space, before
     * every amount shown.
     */
    private String mCurrenySymbol;
    private String mCartId;
    /**
     * Method and carrier codes of the current spinner choice, sent together to getShippingInfo.
     */
    private String mShippingMethod;
    private String mShippingCarrier;

    /**
     * Filled in response order by shippingMethodResponse, and spinner positions index straight
     * into it. Nothing here clears it, so a further response would append to the existing entries.
     */
    public List<ShippingMethod> shippingMethods = new ArrayList<>();
    /**
     * Holds the latest totals response and is replaced on every spinner selection.
     */
    public PaymentInfo paymentInfo;

    private PaymentmethodAdapter paymentmethodAdapter;

    public PaymentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            // Inflated with attachToRoot false because the fragment manager attaches the returned
            // view itself.
            view = inflater.inflate(R.layout.fragment_payment, container, false);
            // The cast throws ClassCastException if the host is any other activity.
            mCheckoutActivity = (CheckoutActivity) getActivity();
            initializedLayout(view);
        }

        return view;
    }

    private void initializedLayout(View view) {
        // Shown before the shipping request; each callback path that ends the flow hides it again.
        mCheckoutActivity.iOSProgressShow();
        // The symbol is read only here, so a later change to the preference is not reflected in
        // this view.
        mCurrenySymbol = SharedPreference.getInstance().getString(getActivity(), "currency_symbol");
        mCheckoutActivity.sendGoogleAnalytics("Payment/Shipping method Screen");

        checkoutController = new CheckoutController(getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getActivity());

        mMainLayout = (LinearLayout) view.findViewById(R.id.payment_main_layout);
        mPaymentMethodList = (RecyclerView) view.findViewById(R.id.payment_method_list);
        mPaymentCourierSpinner = (Spinner) view.findViewById(R.id.payment_spinner);
        mPaymentTitleLabel = (PlaceholderTextView) view.findViewById(R.id.payment_title_text);
        mPaymentShippinhOption = (PlaceholderTextView) view.findViewById(R.id.payment_select_shipping_option);
        mPaymentSummaryLabel = (PlaceholderTextView) view.findViewById(R.id.payment_summary);
        mPaymentSubtotalLabel = (PlaceholderTextView) view.findViewById(R.id.payment_subtotal_label);
        mPaymentSubTotal = (PlaceholderTextView) view.findViewById(R.id.payment_subTotal);
        mPaymentShippingHandlingLabel = (PlaceholderTextView) view.findViewById(R.id.payment_shipping_label);
        mPaymentShippinhHandling = (PlaceholderTextView) view.findViewById(R.id.payment_shippingCost);
        mPaymentTaxLabel = (PlaceholderTextView) view.findViewById(R.id.payment_tax_label);
        mPaymentTax = (PlaceholderTextView) view.findViewById(R.id.payment_tax);
        mPaymentDiscountLabel = (PlaceholderTextView) view.findViewById(R.id.payment_discount_label);
        mPaymentDiscount = (PlaceholderTextView) view.findViewById(R.id.payment_discount);
        mPaymentAmountLabel = (PlaceholderTextView) view.findViewById(R.id.payment_amount_label);
        mPaymentAmount = (PlaceholderTextView) view.findViewById(R.id.payment_amount);

        mPaymentMethodList.setLayoutManager(mLinearLayoutManager);
        mPaymentMethodList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mPaymentMethodList.setHasFixedSize(true);

        // Labels are filled before the request so their text is ready when the main layout becomes
        // visible.
        setVariableProperties();

        // The request is asynchronous and starts the chain: shippingMethodResponse, then the
        // spinner listener, then shippingInfoResponse.
        checkoutController.getShippingMethods(shippingMethodResponse);
    }

    private void setVariableProperties() {
        CustomBackground.setTextProperties1(mPaymentShippinhOption, AppConstants.getTextString(getActivity(), AppConstants.selectShipingOptionText) + " :",
                mCheckoutActivity.robotoRegular);
        CustomBackground.setTextProperties1(mPaymentTitleLabel, AppConstants.getTextString(getActivity(), AppConstants.selectPaymentMethodText),
                mCheckoutActivity.robotoRegular);
        CustomBackground.setTextProperties1(mPaymentSummaryLabel, AppConstants.getTextString(getActivity(), AppConstants.paymentSummaryText),
                mCheckoutActivity.robotoRegular);
        CustomBackground.setTextProperties1(mPaymentSubtotalLabel, AppConstants.getTextString(getActivity(), AppConstants.subTotalText),
                mCheckoutActivity.robotoRegular);
        CustomBackground.setTextProperties1(mPaymentShippingHandlingLabel, AppConstants.getTextString(getActivity(), AppConstants.paymentShippingHandlingText),
                mCheckoutActivity.robotoRegular);
        CustomBackground.setTextProperties1(mPaymentTaxLabel, AppConstants.getTextString(getActivity(), AppConstants.taxText),
                mCheckoutActivity.robotoRegular);
        CustomBackground.setTextProperties1(mPaymentDiscountLabel, AppConstants.getTextString(getActivity(), AppConstants.discountText),
                mCheckoutActivity.robotoRegular);
        // Unlike the other labels, the amount-payable label goes through setTextProperties and
        // uses the medium typeface.
        CustomBackground.setTextProperties(mPaymentAmountLabel, AppConstants.getTextString(getActivity(), AppConstants.amountPayableText),
                mCheckoutActivity.robotoMedium);

        // The value fields start empty and get their amounts only in setPaymentDtails.
        CustomBackground.setTextProperties1(mPaymentTax, "", mCheckoutActivity.robotoRegular);
        CustomBackground.setTextProperties1(mPaymentSubTotal, "", mCheckoutActivity.robotoRegular);
        CustomBackground.setTextProperties1(mPaymentShippinhHandling, "", mCheckoutActivity.robotoRegular);
        mPaymentAmount.setTypeface(mCheckoutActivity.robotoMedium);
        mPaymentDiscount.setTypeface(mCheckoutActivity.robotoRegular);
        // The discount amount is drawn in the theme colour instead of the default text colour.
        mPaymentDiscount.setTextColor(Color.parseColor(CustomBackground.mThemeColor1));
    }

    /**
     * Handles the shipping-methods reply: status 200 carries a JSON array of methods, and any
     * other status carries an object with a "message" field.
     */
    VolleyCallback shippingMethodResponse = new VolleyCallback() {
        @Override
        public void Success(String resultResponse, int status) {
            if (status == 200) {
                try {
                    JSONArray jsonArray = new JSONArray(resultResponse);
                    // An empty array means no shipping method applies, so the user sees the
                    // validAddress message and is sent back a step.
                    if (jsonArray.length() == 0) {
                        CheckoutActivity.iOSProgressHide();
                        Toast.makeText(mCheckoutActivity, AppConstants.getTextString(getActivity(), AppConstants.validAddress), Toast.LENGTH_LONG).show();
                        mCheckoutActivity.goBack();
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into a string and parsed by Gson
                            // into a ShippingMethod.
                            ShippingMethod shippingMethod = MyApplication.getGsonInstance().fromJson(jsonArray.get(i).toString(), ShippingMethod.class);
                            shippingMethods.add(shippingMethod);
                        }
                        // The spinner is built only after every element has parsed, so it never
                        // shows a partial list.
                        getShippingMethod();
                    }
                } catch (JSONException e) {
                    // A malformed array ends the flow with the network error snackbar, and the
                    // progress indicator is hidden first.
                    e.printStackTrace();
                    CheckoutActivity.iOSProgressHide();
                    ((CheckoutActivity) getActivity()).snackBar(AppConstants.getTextString(getActivity(), AppConstants.errorNetwork));
                }
            } else {
                CheckoutActivity.iOSProgressHide();
                // If an error body is not JSON or lacks "message", only the stack trace is printed
                // and no snackbar appears.
                try {
                    JSONObject jsonObject = new JSONObject(resultResponse);
                    mCheckoutActivity.snackBar(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String resultResponse) {
            CheckoutActivity.iOSProgressHide();
            mCheckoutActivity.snackBar(resultResponse);
        }
    };

    private void getShippingMethod() {
        // The adapter is given the shippingMethods list itself, and the spinner displays it using
        // the spinner_layout row.
        ShippingMethodAdapter shippingMethodAdapter = new ShippingMethodAdapter(getActivity(), R.layout.spinner_layout, shippingMethods);
        mPaymentCourierSpinner.setAdapter(shippingMethodAdapter);
        // The main layout becomes visible only once at least one shipping method exists.
        mMainLayout.setVisibility(View.VISIBLE);

        // Each selected shipping method triggers a fresh totals/payment-methods request
        mPaymentCourierSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // For example, selecting position 1 copies the second entry's method code and
                // title to the activity, and its method and carrier codes to this fragment, before
                // the request goes out.
                mCheckoutActivity.shippingMethod = shippingMethods.get(position).getMethodCode();
                mCheckoutActivity.shippingMethodName = shippingMethods.get(position).getMethodTitle();
                mShippingMethod = shippingMethods.get(position).getMethodCode();
                mShippingCarrier = shippingMethods.get(position).getCarrierCode();
                mCheckoutActivity.iOSProgressShow();
                // Every selection sends a new request, and its response replaces paymentInfo and
                // the displayed totals.
                checkoutController.getShippingInfo(mShippingMethod, mShippingCarrier, shippingInfoResponse);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Handles the totals reply: status 200 carries a PaymentInfo body, and any other status
     * carries an object with a "message" field.
     */
    VolleyCallback shippingInfoResponse = new VolleyCallback() {
        @Override
        public void Success(String resultResponse, int status) {
            if (status == 200) {
                // Gson maps the whole body onto PaymentInfo, including the payment methods and the
                // totals object read below.
                paymentInfo = MyApplication.getGsonInstance().fromJson(resultResponse, PaymentInfo.class);
                setPaymentDtails(paymentInfo);
            } else {
                CheckoutActivity.iOSProgressHide();
                try {
                    JSONObject jsonObject = new JSONObject(resultResponse);
                    mCheckoutActivity.snackBar(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void Failure(String resultResponse) {
            CheckoutActivity.iOSProgressHide();
            mCheckoutActivity.snackBar(resultResponse);
        }
    };

    private void setPaymentDtails(PaymentInfo paymentInfo) {
        // Shared with the activity so it holds the same PaymentInfo that this screen displays.
        mCheckoutActivity.paymentInfo = paymentInfo;

        // A new adapter is built on each call, so the list always shows the payment methods for
        // the current shipping choice.
        paymentmethodAdapter = new PaymentmethodAdapter(getActivity(), paymentInfo.getPaymentMethods());
        mPaymentMethodList.setAdapter(paymentmethodAdapter);
        // Nested scrolling is turned off so the list does not handle nested scroll events itself.
        ViewCompat.setNestedScrollingEnabled(mPaymentMethodList, false);

        // The format pattern is built from mPriceFormat. For example, a value of 2 gives "%.2f",
        // so a subtotal of 12.5 shows as the symbol, a space and "12.50". The decimal separator
        // follows the default locale.
        mPaymentSubTotal.setText(mCurrenySymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", paymentInfo.getTotals().getSubtotal()));
        mPaymentShippinhHandling.setText(mCurrenySymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", paymentInfo.getTotals().getShippingAmount()));
        mPaymentTax.setText(mCurrenySymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", paymentInfo.getTotals().getTaxAmount()));
        mPaymentDiscount.setText(mCurrenySymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", paymentInfo.getTotals().getDiscountAmount()));
        // The amount payable shown is the grand total in the display currency, as the amounts above.
        mPaymentAmount.setText(mCurrenySymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", paymentInfo.getTotals().getGrandTotal()));
        // Hides the indicator shown in onItemSelected, or the one from initializedLayout on the
        // first selection, once every amount is filled.
        CheckoutActivity.iOSProgressHide();
    }

}
