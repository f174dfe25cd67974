/*
 * Sends the order request as soon as the screen is set up online. It then shows the result or, for
 * payment identifiers in WEB_PAYMENTS, fetches a gateway URL and loads it in the WebView. The
 * public callbacks either end in showResult or load that page, except razorPaySuccess, which calls
 * placeOrder again with the gateway's ids. mOrderRequested and mOrderPlaced are kept across
 * recreation, so a rebuilt screen shows its result instead of sending a second order. Leaving, by
 * button or by back, restarts MainActivity as the only task.
 */
package com.lorvetro.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.controllers.CheckoutController;
import com.lorvetro.database.QuantityUpdateService;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.InternetCheck;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.utils.WebViewController;

import java.util.Arrays;
import java.util.List;

/**
 * Places the order chosen in CheckoutActivity (extras paymentMethodCode, paymentIdentifier,
 * paymentpromoCode, deliveryDate, deliveryTime = slot id, deliveryComment). Web payments then load
 * the gateway page in a WebView watched by WebViewController; the result is shown with a button
 * back to the shop.
 */
public class OrderconfirmActivity extends BaseActivity implements View.OnClickListener {

    /** Payment identifiers whose page CheckoutController.getPaytmUrl fetches after the order. */
    private static final List<String> WEB_PAYMENTS = Arrays.asList("paytm", "paytabs", "telr_telrpayments", "firstdatahosted");

    private RelativeLayout mMainLayout;
    private WebView mPaymentWebView;
    private LinearLayout mStatusLayout;
    private PlaceholderTextView mStatusText, mOrderIdText;
    private CheckoutController mCheckoutController;
    private String mPaymentMethodCode, mPaymentIdentifier, mPromoCode, mDeliveryDate, mDeliverySlot, mDeliveryComment;
    /**
     * Set by orderSuccess and shown under the status whenever mOrderPlaced is true.
     */
    private String mOrderId = "";
    /**
     * True once orderSuccess has run, even if a web payment fails afterwards.
     */
    private boolean mOrderPlaced = false;
    /**
     * Set before the request goes out, not when it succeeds, so a recreation in between shows a
     * result instead of ordering twice.
     */
    private boolean mOrderRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderconfirm);
        // Restored before initializedLayout reads mOrderRequested; without this, a rotation would
        // send the order again.
        if (savedInstanceState != null) {
            mOrderRequested = savedInstanceState.getBoolean("orderRequested", false);
            mOrderPlaced = savedInstanceState.getBoolean("orderPlaced", false);
            mOrderId = savedInstanceState.getString("orderId", "");
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPaymentMethodCode = bundle.getString("paymentMethodCode");
            mPaymentIdentifier = bundle.getString("paymentIdentifier");
            mPromoCode = bundle.getString("paymentpromoCode");
            mDeliveryDate = bundle.getString("deliveryDate");
            mDeliverySlot = bundle.getString("deliveryTime");
            mDeliveryComment = bundle.getString("deliveryComment");
        }
        initToolBar();
        sendGoogleAnalytics("Order Confirmation Screen");
        initNetworkError();
        mToolbarTitle.setText(AppConstants.getTextString(this, AppConstants.confirmMyOrderText));
        mToolbarTitle.setVisibility(View.VISIBLE);
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        initializedLayout();
    }

    private void initializedLayout() {
        if (InternetCheck.isInternetOn(this)) {
            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            mCheckoutController = new CheckoutController(this);
            mPaymentWebView = (WebView) findViewById(R.id.payment_webview);
            mStatusLayout = (LinearLayout) findViewById(R.id.order_status_layout);
            mStatusText = (PlaceholderTextView) findViewById(R.id.order_status_text);
            mOrderIdText = (PlaceholderTextView) findViewById(R.id.order_id_text);
            Button continueShopping = (Button) findViewById(R.id.continue_shopping);
            CustomBackground.setActiveButtonBackground(continueShopping, AppConstants.getTextString(this, AppConstants.continueShoppingText), robotoRegular);
            continueShopping.setOnClickListener(this);
            // After recreation the first failure message is lost, so a failed attempt shows the
            // default text. The three empty arguments mean a first order without gateway ids.
            if (mOrderRequested)
                showResult(mOrderPlaced, null);
            else
                placeOrder("", "", "");
        } else {
            mMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initializedLayout();
                }
            });
        }
    }

    /**
     * A missing or non-numeric slot id becomes 0, so "4" gives 4 and null gives 0; a missing date
     * or comment is sent as an empty value.
     */
    private void placeOrder(String rzpOrderId, String rzpPaymentId, String rzpSignature) {
        mOrderRequested = true;
        iOSProgressShow();
        int slotId = 0;
        try {
            slotId = Integer.parseInt(mDeliverySlot);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCheckoutController.getOrderId(mPaymentMethodCode, mDeliveryDate != null ? mDeliveryDate : "", slotId,
                mDeliveryComment != null ? mDeliveryComment : "", rzpOrderId, rzpPaymentId, rzpSignature);
    }

    /**
     * The cart is cleared as soon as an order id arrives, before any web payment has run, so a
     * later payment failure still leaves the cart empty and shows this order id.
     */
    public void orderSuccess(String orderId) {
        mOrderId = orderId;
        mOrderPlaced = true;
        clearCart();
        // Only the four listed identifiers fetch a gateway page; any other method, and a null
        // identifier, finish at once.
        if (mPaymentIdentifier != null && WEB_PAYMENTS.contains(mPaymentIdentifier)) {
            mCheckoutController.getPaytmUrl(orderId, mPromoCode != null ? mPromoCode : "", mPaymentIdentifier);
        } else {
            showResult(true, null);
        }
    }

    public void orderFailure(String message) {
        showResult(false, message);
    }

    /**
     * Hides the status block, turns on JavaScript for the gateway page and gives the page's
     * navigation to WebViewController together with the payment identifier.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void urlsuccess(String url) {
        mStatusLayout.setVisibility(View.GONE);
        mPaymentWebView.setVisibility(View.VISIBLE);
        mPaymentWebView.getSettings().setJavaScriptEnabled(true);
        mPaymentWebView.setWebViewClient(new WebViewController(this, mPaymentIdentifier));
        mPaymentWebView.loadUrl(url);
    }

    public void urlfailure() {
        showResult(false, null);
    }

    /**
     * The status text is not used; any success status shows the same "placed" message.
     */
    public void webSuccessStatus(String status) {
        showResult(true, null);
    }

    public void webFailureStatus() {
        showResult(false, null);
    }

    /**
     * The gateway's query ("razorpay_payment_id=…&razorpay_order_id=…&razorpay_signature=…")
     * goes with the order.
     */
    public void razorPaySuccess(String query) {
        // Each part is split at its first '=' only, so a value that itself contains '=' stays
        // whole. Parts with no '=' are skipped and missing keys stay empty:
        // razorpay_order_id=o1&razorpay_payment_id=p1&razorpay_signature=s1 gives o1, p1 and s1.
        String rzpOrderId = "", rzpPaymentId = "", rzpSignature = "";
        for (String part : query.split("&")) {
            String[] pair = part.split("=", 2);
            if (pair.length < 2)
                continue;
            if (pair[0].equals("razorpay_order_id"))
                rzpOrderId = pair[1];
            else if (pair[0].equals("razorpay_payment_id"))
                rzpPaymentId = pair[1];
            else if (pair[0].equals("razorpay_signature"))
                rzpSignature = pair[1];
        }
        // Clearing the identifier keeps the next orderSuccess out of WEB_PAYMENTS, so it shows the
        // result instead of loading a gateway page again.
        mPaymentIdentifier = "";
        placeOrder(rzpOrderId, rzpPaymentId, rzpSignature);
    }

    public void razorPayFailure() {
        showResult(false, null);
    }

    /**
     * A placed order empties the local cart; the next MainActivity start gets a new cart (and a new
     * guest token for a guest).
     */
    private void clearCart() {
        new QuantityUpdateService(this).deleteAllRecords();
        SharedPreference.getInstance().saveString(this, "cart_count", "0");
        SharedPreference.getInstance().saveString(this, "cart_id", "empty");
        // Only a user whose stored customer token is "empty" is treated as a guest here, and only
        // then is the guest token reset.
        if (SharedPreference.getInstance().getString(this, "customer_token").equals("empty")) {
            SharedPreference.getInstance().saveString(this, "guest_token", "empty");
            deleteGuestDetails();
        }
        deleteValue();
        removeChangeAddress();
    }

    /**
     * The order id row depends on mOrderPlaced, not on success: an order that was placed but then
     * failed at the gateway shows "Payment failed." together with its id.
     */
    private void showResult(boolean success, String message) {
        iOSProgressHide();
        mPaymentWebView.setVisibility(View.GONE);
        mStatusLayout.setVisibility(View.VISIBLE);
        String status;
        if (success) {
            status = "Your order has been placed.";
            // The analytics event fires on every successful call, including the one repeated after
            // a recreation.
            eventGoogleAnalytics("Order", "Placed");
        } else {
            status = message != null ? message : "Payment failed.";
        }
        CustomBackground.setTextProperties(mStatusText, status, robotoMedium);
        if (mOrderPlaced) {
            CustomBackground.setTextProperties(mOrderIdText, AppConstants.getTextString(this, AppConstants.orderIdLabelText) + " " + mOrderId, robotoRegular);
            mOrderIdText.setVisibility(View.VISIBLE);
        } else {
            mOrderIdText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("orderRequested", mOrderRequested);
        outState.putBoolean("orderPlaced", mOrderPlaced);
        outState.putString("orderId", mOrderId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.continue_shopping) {
            goHome();
        }
    }

    /**
     * Back does not return to checkout; it goes home the same way as the continue button.
     */
    @Override
    public void onBackPressed() {
        goHome();
    }

    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes the whole existing task, so back from MainActivity
        // cannot return to checkout or to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
