/*
 * Runs a three-step checkout (address, payment, confirm) as a ViewPager whose pages are added only
 * as each step is reached, driven by the proceed button rather than swipes. Each button press
 * advances mPagerPosition and hands it to stepChanger. For the confirm step, the chosen payment
 * method decides whether a promo-code dialog opens and whether delivery slots are fetched through
 * CheckoutController, which reports back through deliveryTimeSuccess or deliveryTimeFailure. Once
 * the confirm page is shown, the next press opens CreditcardActivity or OrderconfirmActivity with
 * the collected payment, promo and delivery values.
 */
package com.lorvetro.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.DeliveryTimeAdapter;
import com.lorvetro.adapters.ViewPagerAdapter;
import com.lorvetro.controllers.CheckoutController;
import com.lorvetro.fragments.AddressFragment;
import com.lorvetro.fragments.ConfirmFragment;
import com.lorvetro.fragments.PaymentFragment;
import com.lorvetro.model.DeliverySlotModel;
import com.lorvetro.model.paymentMethod.PaymentInfo;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.InternetCheck;
import com.lorvetro.utils.SharedPreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts the checkout steps and keeps the step state, promo code and delivery choices in fields
 * shared by the dialogs, the controller callbacks and the final hand-off.
 */
public class CheckoutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the live checkout screen so it can be reached statically, for example as the Toast
     * context in onClick; it is null once that instance is destroyed.
     */
    public static Activity sCheckoutActivity;
    private ImageView mAddressImage, mPaymentImage, mConfirmImage;
    private PlaceholderTextView mAddressPayment, mPaymentConfirm, mAddressText, mPayment, mConfirm, mProceedToPayment;
    /**
     * Step counter that each proceed press increments: 0 is address, 1 is payment, 2 asks for the
     * confirm step, and nextpage sets 3 so the next press leaves the screen. Failed or cancelled
     * confirm attempts reset it to 1.
     */
    private int mPagerPosition = 0;
    private ViewPager mViewPager;
    public String selectedAddress = "";
    /**
     * Gate which pages setupViewPager adds; once set they stay true, so later rebuilds keep those
     * pages.
     */
    private boolean mConfirmFragment = false, mPaymentFragment = false;
    /**
     * Public checkout values; paymentMethodCode and paymentIdentifier are read here to choose the
     * confirm path and the next screen.
     */
    public String addressSelect, idAddress, checkoutType, address, name, shippingMethod, billingId, shippingId, paymentMethodCode, paymentMethodName, paymentIdentifier, shippingMethodName;
    public PaymentInfo paymentInfo;
    private PlaceholderTextView mPromoCancel, mPromoApply, mPromoBody, mPromoHeader;
    private EditText mPromoCode;
    private LinearLayout mPromoLayout;
    private Dialog mPromoDialog, mDeliveryDteDialog;
    /**
     * mPromoCodeStr and mLocalValidation come from the "paytm" preference; mvalidPromoCode is the
     * accepted code, or "" when skipped, passed to OrderconfirmActivity.
     */
    private String mPromoCodeStr, mvalidPromoCode, mLocalValidation;
    private Drawable drawable;
    private SharedPreference mPref;
    private RelativeLayout mMainLayout;
    CheckoutController mCheckoutController;
    private List<DeliverySlotModel> mDeliveryTimeList;
    /**
     * Delivery choices; the apply button requires mDeliverySlot to be non-blank, and all three are
     * cleared when the delivery dialog is cancelled.
     */
    public String mDeliverySlot = "", mShippingState = "", mDeliveryDatestr = "";
    private RecyclerView mDeliveryTimeListvw;
    private PlaceholderTextView mDeliveryApply, mDeliveryCancel, mDeliveryCommentLabel, mDeliveryTimeLabel, mDeliveryDateLabel, mDeliveryDateSelect, mDeliveryHeader;
    private EditText mDeliveryComementEdit;
    private LinearLayout mDeliveryLayout;
    private View mPromoView, mDeliveryView;
    private Bundle mBundle;
    /**
     * Remembers the target page before the asynchronous delivery-time request so the callbacks and
     * dialogs can open that page.
     */
    private int mCurrentPosition;
    /**
     * mDeliveryCommentstr stays null until the delivery dialog is applied or cancelled, and that
     * is what reaches OrderconfirmActivity.
     */
    private String mDeliveryCommentstr, mPaytmStr;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout, toolbar and network-error views are set up before initializedLayout, which
        // reads mMainLayout and networkLayout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        initToolBar();
        sendGoogleAnalytics("Order Checkout Screen");
        initNetworkError();
        // Published here and cleared in onDestroy.
        sCheckoutActivity = this;
        mCartIcon.setVisibility(View.VISIBLE);
        mSearchIcon.setVisibility(View.VISIBLE);
        mToolbarTitle.setText(AppConstants.getTextString(this, AppConstants.checkoutText));
        mToolbarTitle.setVisibility(View.VISIBLE);
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        cartCount();
        initializedLayout();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points at this instance, so a newer
        // checkout screen keeps its own reference.
        if (sCheckoutActivity == this) {
            sCheckoutActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Builds the checkout UI only when a connection is available; otherwise it shows the
     * network-error layout, whose retry button calls this method again.
     */
    private void initializedLayout() {
        if (InternetCheck.isInternetOn(CheckoutActivity.this)) {
            iOSProgressShow();
            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            // A new controller is made on each successful build; its delivery-time results come
            // back through deliveryTimeSuccess or deliveryTimeFailure.
            mCheckoutController = new CheckoutController(CheckoutActivity.this);
            mViewPager = findViewById(R.id.viewpager);
            mAddressImage = (ImageView) findViewById(R.id.address_image);
            mPaymentImage = (ImageView) findViewById(R.id.payment_image);
            mConfirmImage = (ImageView) findViewById(R.id.confirm_image);
            mAddressPayment = (PlaceholderTextView) findViewById(R.id.address_payment);
            mPaymentConfirm = (PlaceholderTextView) findViewById(R.id.payment_confirm);
            mAddressText = (PlaceholderTextView) findViewById(R.id.address_text);
            mPayment = (PlaceholderTextView) findViewById(R.id.payment_text);
            mConfirm = (PlaceholderTextView) findViewById(R.id.confirm_text);
            mProceedToPayment = (PlaceholderTextView) findViewById(R.id.proceedTopayment);
            mProceedToPayment.setOnClickListener(this);
            CustomBackground.setTextBackground1(mProceedToPayment, AppConstants.getTextString(this, AppConstants.proceedToPaymentText), robotoMedium);
            customText();
            setupViewPager(mViewPager);
            // Draws the step indicators for the current mPagerPosition, which is 0 on first entry,
            // so only the address page is active.
            stepChanger(mPagerPosition);
            mViewPager.setCurrentItem(0);
            // Swiping between steps is disabled; steps change only through the proceed button
            mViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            // Offline branch: hides the checkout content and waits for the retry button; nothing
            // else is initialised, so the step views stay null until a retry succeeds.
            iOSProgressHide();
            mMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.VISIBLE);
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iOSProgressShow();
                    initializedLayout();
                }
            });
        }
    }


    private void customText() {
        mAddressText.setText(AppConstants.getTextString(this, AppConstants.addressText));
        mPayment.setText(AppConstants.getTextString(this, AppConstants.paymentText));
        mConfirm.setText(AppConstants.getTextString(this, AppConstants.confirmText));
        mAddressText.setTypeface(robotoLight);
        mPayment.setTypeface(robotoLight);
        mConfirm.setTypeface(robotoLight);
    }

    /**
     * Builds a new adapter with fresh fragment instances each time, adding pages in step order so
     * page indexes 0, 1 and 2 match the step numbers. Callers set the matching flag first so the
     * target page exists before setCurrentItem.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new AddressFragment());
        if (mPaymentFragment) {
            adapter.addFrag(new PaymentFragment());
        }
        if (mConfirmFragment) {
            adapter.addFrag(new ConfirmFragment());
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * Moves the UI to a step. Positions 0 and 1 update the pager and indicators at once. Position
     * 2 first checks the payment method and may go through a promo dialog or a delivery-time
     * request before nextpage shows the confirm page. Other values do nothing.
     */
    private void stepChanger(int position) {
        if (position == 0) {
            mViewPager.setCurrentItem(position);
            mProceedToPayment.setText(AppConstants.getTextString(this, AppConstants.proceedToPaymentText));
            mAddressImage.setImageResource(R.drawable.step);
            mPaymentImage.setImageResource(R.drawable.step_normal);
            mConfirmImage.setImageResource(R.drawable.step_normal);
            mAddressPayment.setBackgroundColor(ContextCompat.getColor(CheckoutActivity.this, R.color.checkout_line_color));
            mPaymentConfirm.setBackgroundColor(ContextCompat.getColor(CheckoutActivity.this, R.color.checkout_line_color));
            mAddressText.setTextColor(Color.BLACK);
            mAddressText.setTypeface(robotoBold);
            mPayment.setTextColor(ContextCompat.getColor(CheckoutActivity.this, R.color.checkout_nameNormal_color));
            mConfirm.setTextColor(ContextCompat.getColor(CheckoutActivity.this, R.color.checkout_nameNormal_color));
        } else if (position == 1) {
            // Unlocks the payment page and rebuilds the adapter before selecting page 1, which
            // would not exist otherwise.
            mPaymentFragment = true;
            setupViewPager(mViewPager);
            mViewPager.setCurrentItem(position);
            mProceedToPayment.setText(AppConstants.getTextString(this, AppConstants.placeMyOrderText));
            mAddressImage.setImageResource(R.drawable.step);
            mPaymentImage.setImageResource(R.drawable.step);
            mConfirmImage.setImageResource(R.drawable.step_normal);
            mAddressPayment.setBackgroundColor(Color.parseColor(CustomBackground.mYellowColor));
            mPaymentConfirm.setBackgroundColor(ContextCompat.getColor(CheckoutActivity.this, R.color.checkout_line_color));
            mAddressText.setTextColor(Color.BLACK);
            mAddressText.setTypeface(robotoBold);
            mPayment.setTypeface(robotoBold);
            mPayment.setTextColor(Color.BLACK);
            mConfirm.setTextColor(ContextCompat.getColor(CheckoutActivity.this, R.color.checkout_nameNormal_color));
        } else if (position == 2) {
            // The confirm page is not opened here; each branch either defers to the delivery flow
            // or resets the counter to 1 with a message.
            if (paymentMethodCode != null) {
                // These six codes skip the promo step and go straight to the delivery-time request
                // for the "zipcodee" postcode stored in preferences.
                if (paymentMethodCode.equalsIgnoreCase("checkmo") ||
                        paymentMethodCode.equalsIgnoreCase("cashondelivery") ||
                        paymentMethodCode.equalsIgnoreCase("paytabs") ||
                        paymentMethodCode.equalsIgnoreCase("razorpay") ||
                        paymentMethodCode.equalsIgnoreCase("telr_telrpayments") ||
                        paymentMethodCode.equalsIgnoreCase("firstdatahosted")) {
                    mCurrentPosition = position;
                    iOSProgressShow();
                    mCheckoutController.getDeliveryTime(SharedPreference.getInstance().getString(CheckoutActivity.this, "zipcodee"));
                }
                else if (paymentMethodCode.equalsIgnoreCase("paytm")){
                    mPaytmStr=SharedPreference.getInstance().getString(this,"paytm");
                    // With no stored Paytm config, the confirm page opens directly and the
                    // delivery-time request is skipped.
                    if (mPaytmStr.toString().trim().length()>0){
                        try {
                            JSONArray jsonArray = new JSONArray(mPaytmStr);
                            if (jsonArray.length()>0){
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                // Only promo_status "1" opens the promo dialog; any other value,
                                // an empty array or a parse error falls through to the
                                // delivery-time request.
                                if (jsonObject.getString("promo_status").equals("1")){
                                    mLocalValidation=jsonObject.getString("local_validation");
                                    mPromoCodeStr=jsonObject.getString("promo_code");
                                    showPromocodeDialog(position);
                                }else {
                                    mCurrentPosition = position;
                                    iOSProgressShow();
                                    mCheckoutController.getDeliveryTime(SharedPreference.getInstance().getString(CheckoutActivity.this, "zipcodee"));
                                }
                            }else {
                                mCurrentPosition = position;
                                iOSProgressShow();
                                mCheckoutController.getDeliveryTime(SharedPreference.getInstance().getString(CheckoutActivity.this, "zipcodee"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mCurrentPosition = position;
                            iOSProgressShow();
                            mCheckoutController.getDeliveryTime(SharedPreference.getInstance().getString(CheckoutActivity.this, "zipcodee"));
                        }
                    }else {
                        nextpage(position);
                    }

                } else {
                    // onClick had already raised the counter to 2; putting it back to 1 makes the
                    // next press try the confirm step again after another method is chosen.
                    mPagerPosition = 1;
                    snackBar(AppConstants.getTextString(this, AppConstants.chooseAnotherPaymentText));
                }
            } else {
                mPagerPosition = 1;
                snackBar(AppConstants.getTextString(this, AppConstants.selectPayementMethodText));
            }
        }
    }

    /**
     * Opens the confirm page: it unlocks and rebuilds the adapter, marks all three steps done, and
     * sets the counter to 3 so the next proceed press goes to the exit branch in onClick. It is
     * called by the delivery dialog, the delivery callbacks and the empty-Paytm path.
     */
    public void nextpage(int position) {
        mConfirmFragment = true;
        setupViewPager(mViewPager);
        mViewPager.setCurrentItem(position);
        mProceedToPayment.setText(AppConstants.getTextString(this, AppConstants.confirmMyOrderText));
        mAddressImage.setImageResource(R.drawable.step);
        mPaymentImage.setImageResource(R.drawable.step);
        mConfirmImage.setImageResource(R.drawable.step);
        mAddressPayment.setBackgroundColor(Color.parseColor(CustomBackground.mYellowColor));
        mPaymentConfirm.setBackgroundColor(Color.parseColor(CustomBackground.mYellowColor));
        mAddressText.setTextColor(Color.BLACK);
        mPayment.setTextColor(Color.BLACK);
        mConfirm.setTextColor(Color.BLACK);
        mAddressText.setTypeface(robotoBold);
        mPayment.setTypeface(robotoBold);
        mConfirm.setTypeface(robotoBold);
        // Any later press increments this past 2, which sends onClick to the payment hand-off.
        mPagerPosition = 3;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The proceed button advances the step only when the store-location rule passes; past step
        // 2 it leaves for the payment screen.
        if (id == R.id.proceedTopayment) {
            String networkChecking = SharedPreference.getInstance().getString(CheckoutActivity.this, "location_checking");
            Log.e("eeeeeee",networkChecking+"   "+SharedPreference.getInstance().getString(CheckoutActivity.this, "LocationFlag") );
            // First case: "location_checking" is "1", and the stored "LocationFlag" is set and
            // matches the saved "State" ignoring case. Other values go to the else branch.
            if (!networkChecking.equalsIgnoreCase("empty") && networkChecking.equals("1") && !SharedPreference.getInstance().getString(this, "LocationFlag").equals("empty") &&
                    SharedPreference.getInstance().getString(this, "LocationFlag").equalsIgnoreCase(SharedPreference.getInstance().getString(CheckoutActivity.this, "State"))) {
                mPagerPosition++;
                // Values up to 2 are step changes; 3 and above (after nextpage) mean the confirm
                // page is showing.
                if (mPagerPosition <= 2) {
                    stepChanger(mPagerPosition);
                } else {
                    Log.e("Identifier == ", paymentIdentifier);
                    // When the identifier matches the telr string resource, card entry opens in
                    // CreditcardActivity, and only the method code is passed on.
                    if (paymentIdentifier.equalsIgnoreCase(getResources().getString(R.string.telr))) {
                        Intent intent_order_confirm = new Intent(CheckoutActivity.this, CreditcardActivity.class);
                        intent_order_confirm.putExtra("paymentMethodCode", paymentMethodCode);
                        startActivity(intent_order_confirm);
                        finish();
                    } else if (paymentIdentifier.contains("paypal")) {
                        if (!SharedPreference.getInstance().getString(this,"paypal_client_id").equals("empty")){
                            if (!SharedPreference.getInstance().getString(this,"paypal_secret_key").equals("empty")){
                                checkPaypalEnable();
                            }else {
                                iOSProgressHide();
                                snackBar(AppConstants.getTextString(CheckoutActivity.this, AppConstants.paypalSecretKeyRequired));
                            }
                        }else {
                            iOSProgressHide();
                            snackBar(AppConstants.getTextString(CheckoutActivity.this, AppConstants.paypalIdRequired));
                        }
                    } else {
                        checkPaypalEnable();
                    }
                }
            } else {
                // When location checking is off ("0") or unset ("empty" or blank), the same steps
                // run as above. The remaining case is "1" with a missing or different
                // LocationFlag, which is refused with the no-store message and leaves the counter
                // unchanged.
                if (networkChecking.equalsIgnoreCase("0") || networkChecking.equals("empty") || networkChecking.equals(""))
                {
                    mPagerPosition++;
                    if (mPagerPosition <= 2) {
                        stepChanger(mPagerPosition);
                    } else {
                        Log.e("Identifier == ", paymentIdentifier);
                        if (paymentIdentifier.equalsIgnoreCase(getResources().getString(R.string.telr))) {
                            Intent intent_order_confirm = new Intent(CheckoutActivity.this, CreditcardActivity.class);
                            intent_order_confirm.putExtra("paymentMethodCode", paymentMethodCode);
                            startActivity(intent_order_confirm);
                            finish();
                        }else if (paymentIdentifier.contains("paypal")) {
                            if (!SharedPreference.getInstance().getString(this,"paypal_client_id").equals("empty")){
                                if (!SharedPreference.getInstance().getString(this,"paypal_secret_key").equals("empty")){
                                    checkPaypalEnable();
                                }else {
                                    iOSProgressHide();
                                    snackBar(AppConstants.getTextString(CheckoutActivity.this, AppConstants.paypalSecretKeyRequired));
                                }
                            }else {
                                iOSProgressHide();
                                snackBar(AppConstants.getTextString(CheckoutActivity.this, AppConstants.paypalIdRequired));
                            }
                        } else {
                            checkPaypalEnable();
                        }
                    }
                }else {
                    Toast.makeText(CheckoutActivity.sCheckoutActivity, AppConstants.getTextString(this, AppConstants.noStore), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Hands off to OrderconfirmActivity with the payment, promo and delivery values and closes
     * checkout. Promo and delivery extras may be null or empty when their dialogs were skipped.
     */
    private void checkPaypalEnable() {
        Intent intent_order_confirm = new Intent(CheckoutActivity.this, OrderconfirmActivity.class);
        intent_order_confirm.putExtra("paymentMethodCode", paymentMethodCode);
        intent_order_confirm.putExtra("paymentIdentifier", paymentIdentifier);
        intent_order_confirm.putExtra("paymentpromoCode", mvalidPromoCode);
        intent_order_confirm.putExtra("deliveryDate", mDeliveryDatestr);
        intent_order_confirm.putExtra("deliveryTime", mDeliverySlot);
        intent_order_confirm.putExtra("deliveryComment", mDeliveryCommentstr);
        startActivity(intent_order_confirm);
        finish();
    }

    /**
     * Shows a non-cancellable promo dialog for the Paytm path. Both buttons that close it go on to
     * the delivery-time request for the given position, and the user can leave only by applying an
     * accepted code or by skipping.
     */
    public void showPromocodeDialog(final int position) {
        mPromoDialog = new Dialog(this);
        View promoView = getLayoutInflater().inflate(R.layout.promo_code_dialog, null);
        mPromoDialog.setContentView(promoView);
        mPromoLayout = (LinearLayout) promoView.findViewById(R.id.promo_layout);
        mPromoHeader = (PlaceholderTextView) promoView.findViewById(R.id.promo_header);
        mPromoBody = (PlaceholderTextView) promoView.findViewById(R.id.promo_body);
        mPromoApply = (PlaceholderTextView) promoView.findViewById(R.id.promo_apply);
        mPromoCancel = (PlaceholderTextView) promoView.findViewById(R.id.promo_cancel);
        mPromoView = promoView.findViewById(R.id.promo_view);
        mPromoCode = (EditText) promoView.findViewById(R.id.promo_code);
        mPromoDialog.setCancelable(false);
        // Dialog width is 90% of the screen width; for example, 1080 px gives 972 px.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        mPromoDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        mPromoDialog.show();
        CustomBackground.setDialogBackground(mPromoLayout);
        CustomBackground.setEditTextBackground(mPromoCode, robotoRegular);
        mPromoHeader.setTypeface(robotoMedium);
        mPromoHeader.setText(AppConstants.getTextString(this, AppConstants.promoCodeText));
        mPromoBody.setText(AppConstants.getTextString(this, AppConstants.promoCodeMessage));
        mPromoApply.setText(AppConstants.getTextString(this, AppConstants.applyText));
        mPromoCancel.setText(AppConstants.getTextString(this, AppConstants.dontHaveText));
        mPromoHeader.setTextColor(Color.parseColor(CustomBackground.mBlackColor));
        mPromoBody.setTextColor(Color.parseColor(CustomBackground.mBlackGrey));
        mPromoCode.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor));
        mPromoBody.setTypeface(robotoRegular);
        mPromoApply.setTypeface(robotoRegular);
        mPromoCancel.setTypeface(robotoRegular);
        mPromoView.setBackgroundColor(Color.parseColor(CustomBackground.mThemeColor1));
        mPromoApply.setTextColor(Color.parseColor(CustomBackground.mThemeColor1));
        mPromoCancel.setTextColor(Color.parseColor(CustomBackground.mRedColor));
        mPromoApply.setAllCaps(true);
        mPromoCancel.setAllCaps(true);
        mPromoApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank entry is refused with a toast and the dialog stays open.
                if (mPromoCode.getText().toString().trim().length() > 0) {
                    // With local_validation "1", the entry must equal one of the comma-separated
                    // items in promo_code exactly. The items are not trimmed, so "A, B" yields "A"
                    // and " B", and typing "B" does not match.
                    if (mLocalValidation.equals("1")){
                        // Validate locally against the comma-separated list of allowed codes
                        String[] split = mPromoCodeStr.split(",");
                        int check=0;
                        for (int i = 0; i < split.length; i++) {
                            if (split[i].equals(mPromoCode.getText().toString().trim())){
                                check=1;
                                break;
                            }
                        }
                        if (check==1){
                            mvalidPromoCode = mPromoCode.getText().toString().trim();
                            mPromoDialog.dismiss();
                            mCurrentPosition = position;
                            iOSProgressShow();
                            mCheckoutController.getDeliveryTime(SharedPreference.getInstance().getString(CheckoutActivity.this, "zipcodee"));
                        }
                        else {
                            mvalidPromoCode = "";
                            Toast.makeText(CheckoutActivity.this, AppConstants.getTextString(CheckoutActivity.this, AppConstants.invalidPromodeError), Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        // Without local validation, any non-blank code is accepted here and passed
                        // on.
                        mvalidPromoCode = mPromoCode.getText().toString().trim();
                        mPromoDialog.dismiss();
                        mCurrentPosition = position;
                        iOSProgressShow();
                        mCheckoutController.getDeliveryTime(SharedPreference.getInstance().getString(CheckoutActivity.this, "zipcodee"));
                    }
                } else {
                    Toast.makeText(CheckoutActivity.this, AppConstants.getTextString(CheckoutActivity.this, AppConstants.promocodeMandatoryError), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Skipping clears the promo code and still continues to delivery-time selection.
        mPromoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mvalidPromoCode = "";
                mPromoDialog.dismiss();
                mCurrentPosition = position;
                iOSProgressShow();
                mCheckoutController.getDeliveryTime(SharedPreference.getInstance().getString(CheckoutActivity.this, "zipcodee"));
            }
        });


    }

    /**
     * Shows the non-cancellable delivery dialog with the slot list from mDeliveryTimeList, a date
     * field starting at today, and a comment box. Apply opens the confirm page; cancel clears the
     * delivery fields and returns the counter to the payment step.
     */
    public void showDeliveryDateDialog(int position) {
        mDeliveryDteDialog = new Dialog(this);
        View deliveryView = getLayoutInflater().inflate(R.layout.delevery_slot_dialog, null);
        mDeliveryDteDialog.setContentView(deliveryView);
        mDeliveryApply = (PlaceholderTextView) deliveryView.findViewById(R.id.delivery_apply);
        mDeliveryCancel = (PlaceholderTextView) deliveryView.findViewById(R.id.delivery_cancel);
        mDeliveryComementEdit = (EditText) deliveryView.findViewById(R.id.delivery_comment);
        mDeliveryCommentLabel = (PlaceholderTextView) deliveryView.findViewById(R.id.delivery_comment_label);
        mDeliveryDateSelect = (PlaceholderTextView) deliveryView.findViewById(R.id.delivery_date);
        mDeliveryDateLabel = (PlaceholderTextView) deliveryView.findViewById(R.id.delivery_date_label);
        mDeliveryHeader = (PlaceholderTextView) deliveryView.findViewById(R.id.delivery_header);
        mDeliveryTimeLabel = (PlaceholderTextView) deliveryView.findViewById(R.id.delivery_time_label);
        mDeliveryTimeListvw = (RecyclerView) deliveryView.findViewById(R.id.delivery_time_listvw);
        mDeliveryView = deliveryView.findViewById(R.id.time_view);
        mDeliveryLayout = (LinearLayout) deliveryView.findViewById(R.id.time_layout);
        mDeliveryDteDialog.setCancelable(false);
        // Dialog height is 90% of the screen height; for example, 1920 px gives 1728 px.
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
        mDeliveryDteDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        mDeliveryDteDialog.show();
        CustomBackground.setDialogBackground(mDeliveryLayout);
        CustomBackground.setEditTextBackground(mDeliveryComementEdit, robotoRegular);
        CustomBackground.setDateTextBackground(mDeliveryDateSelect, robotoRegular);
        mDeliveryHeader.setTypeface(robotoMedium);
        mDeliveryHeader.setTextColor(Color.parseColor(CustomBackground.mBlackColor));
        mDeliveryTimeLabel.setTextColor(Color.parseColor(CustomBackground.mBlackGrey));
        mDeliveryDateLabel.setTextColor(Color.parseColor(CustomBackground.mBlackGrey));
        mDeliveryCommentLabel.setTextColor(Color.parseColor(CustomBackground.mBlackGrey));
        mDeliveryHeader.setText(AppConstants.getTextString(this, AppConstants.chooseDeliveryDateAndTimeText));
        mDeliveryDateLabel.setText(AppConstants.getTextString(this, AppConstants.deliveryDateText));
        mDeliveryCommentLabel.setText(AppConstants.getTextString(this, AppConstants.commentsText));
        mDeliveryApply.setText(AppConstants.getTextString(this, AppConstants.applyText));
        mDeliveryCancel.setText(AppConstants.getTextString(this, AppConstants.cancelText));
        mDeliveryTimeLabel.setTypeface(robotoRegular);
        mDeliveryDateLabel.setTypeface(robotoRegular);
        mDeliveryCommentLabel.setTypeface(robotoRegular);
        mDeliveryView.setBackgroundColor(Color.parseColor(CustomBackground.mThemeColor1));
        mDeliveryApply.setTextColor(Color.parseColor(CustomBackground.mThemeColor1));
        mDeliveryCancel.setTextColor(Color.parseColor(CustomBackground.mRedColor));
        mDeliveryApply.setAllCaps(true);
        mDeliveryCancel.setAllCaps(true);
        mDeliveryTimeListvw.setLayoutManager(new LinearLayoutManager(this));
        mDeliveryTimeListvw.setHasFixedSize(true);
        // The date text uses the same yyyy-MM-dd layout that setDate writes, so whichever value is
        // shown is stored as mDeliveryDatestr on apply.
        SimpleDateFormat formateData = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        mDeliveryDateSelect.setText(formateData.format(calendar.getTime()));
        // The list shown is the one stored by deliveryTimeSuccess just before this dialog opens.
        DeliveryTimeAdapter adapter = new DeliveryTimeAdapter(CheckoutActivity.this, mDeliveryTimeList);
        mDeliveryTimeListvw.setAdapter(adapter);
        mDeliveryDateSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker reports back through setDate, which rewrites mDeliveryDateSelect;
                // that is why the field is kept as a member.
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });
        mDeliveryApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot must already be stored in mDeliverySlot; the date always has a value,
                // and the comment may be empty.
                if (mDeliverySlot.trim().length() > 0) {
                    mDeliveryCommentstr = mDeliveryComementEdit.getText().toString().trim();
                    mDeliveryDatestr = mDeliveryDateSelect.getText().toString().trim();
                    mDeliveryDteDialog.dismiss();
                    // Uses mCurrentPosition, stored before the delivery request, so the confirm
                    // page opens even though this listener has no position of its own.
                    nextpage(mCurrentPosition);
                } else {
                    Toast.makeText(CheckoutActivity.this, AppConstants.getTextString(CheckoutActivity.this, AppConstants.deliveryDateMandatoryError), Toast.LENGTH_SHORT).show();
                }
            }
        });

        mDeliveryCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeliveryDatestr = "";
                mDeliverySlot = "";
                mDeliveryCommentstr = "";
                mDeliveryDteDialog.dismiss();
                // The pager still shows the payment page, so the counter goes back to 1 and the
                // next press retries the confirm step.
                mPagerPosition = 1;
            }
        });
    }


    /**
     * Controller callback. A non-empty slot list is stored and the delivery dialog is opened; an
     * empty list skips delivery selection and opens the confirm page directly.
     */
    public void deliveryTimeSuccess(List<DeliverySlotModel> deliveryTimeList) {
        mDeliveryTimeList = new ArrayList<>();
        if (deliveryTimeList.size() > 0) {
            mDeliveryTimeList = deliveryTimeList;
            iOSProgressHide();
            showDeliveryDateDialog(mCurrentPosition);
        } else {
            iOSProgressHide();
            nextpage(mCurrentPosition);
        }
    }

    /**
     * A failed request does not block checkout; it opens the confirm page with no delivery slot.
     */
    public void deliveryTimeFailure() {
        iOSProgressHide();
        nextpage(mCurrentPosition);
    }

    /**
     * Delegates to onBackPressed so callers outside the activity get the same clean-up and return
     * to the cart.
     */
    public void goBack() {
        onBackPressed();
    }

    /**
     * Back always leaves checkout for the cart rather than stepping back a page. It runs the
     * inherited clean-up, hides any progress indicator and passes from=address to MyCartActivity.
     */
    @Override
    public void onBackPressed() {
        deleteValue();
        removeChangeAddress();
        iOSProgressHide();
        Intent myIntent = new Intent(this, MyCartActivity.class);
        myIntent.putExtra("from", "address");
        startActivity(myIntent);
        finish();
    }

    /**
     * Static so the system can recreate it. It assumes its host is a CheckoutActivity, because
     * onDateSet casts getActivity() to that type.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
            // The minimum date is the current moment, so days before today cannot be picked.
            dialog.getDatePicker().setMinDate(c.getTimeInMillis());
            return dialog;
        }

        /**
         * Hands the chosen date to the host, with month still zero-based as the picker gives it.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            ((CheckoutActivity) getActivity()).setDate(day, month, year);
        }
    }

    /**
     * Formats the picked date as yyyy-MM-dd. Month is zero-based, so it is raised by one, and day
     * and month are padded to two digits; day 5 with month index 2 becomes "03" and "05".
     */
    public void setDate(int day, int month, int year) {
        String mDay = "", mMonth = "";
        if (day <= 9) {
            mDay = "0" + day;
        } else {
            mDay = "" + day;
        }
        if ((month + 1) <= 9) {
            mMonth = "0" + (month + 1);
        } else {
            mMonth = "" + (month + 1);
        }
        mDeliveryDateSelect.setText(year + "-" + mMonth + "-" + mDay);
    }


    /**
     * Rounds a time to the nearest hour, with half past going up: 10:30:45 becomes 11:00:00 and
     * 10:29:59 becomes 10:00:00. Calendar.add carries across midnight, so 23:45 becomes 00:00 the
     * next day.
     */
    public Date toNearestWholeHour(Date d) {
        Calendar c = new GregorianCalendar();
        c.setTime(d);
        if (c.get(Calendar.MINUTE) >= 30) {
            c.add(Calendar.HOUR, 1);
        }
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTime();
    }

}
