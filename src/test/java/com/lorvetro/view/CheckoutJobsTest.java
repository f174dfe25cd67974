/*
 * Runs checkout from the cart under Robolectric for customers and guests. The flow covers the
 * shipping address, a payment method, a delivery slot in a dialog, placing the order and, for
 * page-based methods, following the pay or cancel link. Each test then fetches the order back
 * through TestShop.rest with an admin token and checks its method, status, totals, delivery
 * fields, guest data or shipping address. The static steps below are shared with CartJobsTest.
 * They chain as cartWith, then checkoutWithDefaultAddress or the address form, then choosePayment,
 * applySlot and placeOrder, with payOrCancel used when a payment page was loaded.
 */
package com.lorvetro.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvetro.R;
import com.lorvetro.TestShop;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.SharedPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checkout as a customer and as a guest, placing the order and paying, run from the cart against
 * the stand-in shop server. Also the steps the cart tests share.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    @Test
    public void customerWithoutAddressAddsOneThenPlacesACheckMoneyOrderWithADeliverySlot() throws Exception {
        MainActivity home = loginNewCustomer(false);
        MyCartActivity cart = cartWith(home, 1);
        cart.findViewById(R.id.cart_checkout).performClick();
        // A customer with no address is sent to the add-address form first, past any permission
        // screens.
        AddaddressActivity add = (AddaddressActivity) followPast(cart);
        TestShop.waitFor("the countries", () -> add.sCountryModels.size() > 1);
        // The first name Al is refused with the invalid-first-name message. Changing it to Alma
        // lets the same form pass.
        fillAddress(add, "Al", "Buyer", null);
        add.findViewById(R.id.new_address_submit).performClick();
        TestShop.waitFor("the name's message", () -> TestShop.isShown(add, AppConstants.getTextString(add, AppConstants.invalidFirstNameText)));
        ((TextView) add.findViewById(R.id.new_address_nameEdit)).setText("Alma");
        add.findViewById(R.id.new_address_submit).performClick();
        CheckoutActivity checkout = (CheckoutActivity) followPast(add);
        TestShop.waitFor("the address step", () -> TestShop.isShown(checkout, "Alma Buyer"));
        // The address step shows street and city joined by a comma.
        assertTrue(TestShop.isShown(checkout, "1 Main Street, San Jose"));

        choosePayment(checkout, "Check / Money order");
        // One shirt at 37.79 plus the 5.00 line gives 42.79, the grand_total checked on the order.
        assertTrue(TestShop.isShown(checkout, "$ 5.00"));
        assertTrue(TestShop.isShown(checkout, "$ 42.79"));
        // Applying with no slot chosen is refused with the delivery-date toast. After a slot and a
        // comment are set, applying reaches the confirm step.
        Dialog slots = proceedToDeliveryDialog(checkout);
        slots.findViewById(R.id.delivery_apply).performClick();
        assertEquals(AppConstants.getTextString(checkout, AppConstants.deliveryDateMandatoryError), ShadowToast.getTextOfLatestToast());
        pickSlot(slots, "12:00 PM - 03:00 PM");
        ((TextView) slots.findViewById(R.id.delivery_comment)).setText("Leave at the door");
        slots.findViewById(R.id.delivery_apply).performClick();
        TestShop.waitFor("the confirm step and its items", () -> TestShop.isShown(checkout, AppConstants.getTextString(checkout, AppConstants.confirmMyOrderText))
                && TestShop.isShown(checkout, "Oxford Formal Shirt"));

        OrderconfirmActivity placed = placeOrder(checkout);
        assertTrue(TestShop.isShown(placed, "Your order has been placed."));
        JSONObject order = order(orderId(placed));
        assertEquals("checkmo", order.getJSONObject("payment").getString("method"));
        assertEquals("12:00 PM - 03:00 PM", order.getJSONObject("extension_attributes").getString("delivery_slot"));
        assertEquals("Leave at the door", order.getJSONObject("extension_attributes").getString("delivery_comment"));
        // delivery_date is compared with today's date formatted yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), order.getJSONObject("extension_attributes").getString("delivery_date"));
        assertEquals(42.79, order.getDouble("grand_total"), 0.001);
        // Placing the order resets cart_count to "0".
        assertEquals("0", SharedPreference.getInstance().getString(placed, "cart_count"));
    }

    @Test
    public void customerWithAnAddressGoesStraightToCheckoutAndPaysOnThePaytmPage() throws Exception {
        MainActivity home = loginNewCustomer(true);
        MyCartActivity cart = cartWith(home, 1);
        CheckoutActivity checkout = checkoutWithDefaultAddress(cart);

        choosePayment(checkout, "Paytm");
        applySlot(checkout, "09:00 AM - 12:00 PM");
        OrderconfirmActivity placed = placeOrder(checkout);
        WebView page = placed.findViewById(R.id.payment_webview);
        // The id is everything after "orderId=" in the loaded page URL. The order stays
        // pending_payment until the page's pay link is followed.
        String orderId = shadowOf(page).getLastLoadedUrl().replaceAll(".*orderId=", "");
        assertEquals("pending_payment", order(orderId).getString("status"));

        // After the pay link's return URL, the order reads processing.
        payOrCancel(placed, "pay-link");
        assertTrue(TestShop.isShown(placed, "Your order has been placed."));
        assertEquals("processing", order(orderId).getString("status"));
    }

    @Test
    public void guestFromTheLoginScreenEntersAnAddressAndPaysCashOnDelivery() throws Exception {
        MainActivity home = (MainActivity) TestShop.startLicensed();
        MyCartActivity cart = cartWith(home, 2);
        // A guest's checkout opens the login screen. Its guest button leads to the address form,
        // where the email field is enabled and filled.
        cart.findViewById(R.id.cart_checkout).performClick();
        AccountActivity account = (AccountActivity) TestShop.follow(cart);
        account.findViewById(R.id.guest_checkout_button).performClick();
        AddaddressActivity add = (AddaddressActivity) followPast(account);
        TestShop.waitFor("the countries", () -> add.sCountryModels.size() > 1);
        assertTrue(add.findViewById(R.id.new_address_emailEdit).isEnabled());
        fillAddress(add, "Gustav", "Guest", "gustav@example.com");
        add.findViewById(R.id.new_address_submit).performClick();
        CheckoutActivity checkout = (CheckoutActivity) followPast(add);
        TestShop.waitFor("the guest's address", () -> TestShop.isShown(checkout, "Gustav Guest"));

        choosePayment(checkout, "Cash On Delivery");
        // Two shirts total 75.58; adding the 5.00 line gives 80.58.
        assertTrue(TestShop.isShown(checkout, "$ 80.58"));
        applySlot(checkout, "03:00 PM - 06:00 PM");
        // The confirm screen gets its own controller, built from the started Intent, so that
        // recreate can be called on it.
        checkout.findViewById(R.id.proceedTopayment).performClick();
        ActivityController<OrderconfirmActivity> confirm = Robolectric.buildActivity(OrderconfirmActivity.class,
                shadowOf(checkout).getNextStartedActivity()).setup();
        TestShop.waitFor("the order", () -> confirm.get().findViewById(R.id.order_status_layout).isShown());
        // turning the device rebuilds the screen, which shows the order without placing it again
        confirm.recreate();
        OrderconfirmActivity placed = confirm.get();
        // Requests started by the rebuilt screen are waited out before its text and the server are
        // read.
        TestShop.waitForRequests();
        assertTrue(TestShop.isShown(placed, "Your order has been placed."));
        JSONObject order = order(orderId(placed));
        assertEquals("gustav@example.com", order.getString("customer_email"));
        // Exactly one order exists for the guest's email, so rebuilding the screen did not place a
        // second one.
        assertEquals(1, new JSONObject(TestShop.rest("GET", "orders?searchCriteria[filterGroups][0][filters][0][field]=customer_email"
                + "&searchCriteria[filterGroups][0][filters][0][value]=gustav@example.com", TestShop.adminToken(), null)).getInt("total_count"));
        assertEquals(1, order.getInt("customer_is_guest"));
        // guest_token is back to "empty" after the guest order.
        assertEquals("empty", SharedPreference.getInstance().getString(placed, "guest_token"));
    }

    @Test
    public void gatewayPaymentsEndOnTheirReturnUrlsAndTelrOpensTheCardScreen() throws Exception {
        MainActivity home = loginNewCustomer(true);
        MyCartActivity cart = cartWith(home, 1);
        CheckoutActivity checkout = checkoutWithDefaultAddress(cart);
        choosePayment(checkout, "PayTabs");
        applySlot(checkout, "09:00 AM - 12:00 PM");
        OrderconfirmActivity placed = placeOrder(checkout);
        // Cancelling on the payment page ends on a return URL, and the screen shows Payment
        // failed.
        payOrCancel(placed, "cancel");
        assertTrue(TestShop.isShown(placed, "Payment failed."));

        placed.findViewById(R.id.continue_shopping).performClick();
        // Continue shopping returns to MainActivity, where a new cart is filled for the second
        // method.
        MainActivity shop = (MainActivity) TestShop.follow(placed);
        MyCartActivity again = cartWith(shop, 1);
        CheckoutActivity telr = checkoutWithDefaultAddress(again);
        choosePayment(telr, "Telr");
        applySlot(telr, "09:00 AM - 12:00 PM");
        // For this method proceeding places nothing here. It starts CreditcardActivity with the
        // method's paymentMethodCode extra.
        telr.findViewById(R.id.proceedTopayment).performClick();
        Intent next = shadowOf(telr).getNextStartedActivity();
        assertEquals(CreditcardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("telr_telrpayments", next.getStringExtra("paymentMethodCode"));
    }

    @Test
    public void customerChangesTheShippingAddressToTheirOtherOneAndTheOrderShipsThere() throws Exception {
        MainActivity home = loginNewCustomer(true);
        // A second, non-default address is added on the server with the logged-in customer's
        // customer_token.
        TestShop.rest("POST", "mobileapi/address/add", pref(home, "customer_token"), "{\"address\":{\"firstname\":\"Bea\",\"lastname\":\"Buyer\","
                + "\"street\":[\"4 Oak Lane\"],\"city\":\"Fresno\",\"postcode\":\"93650\",\"country_id\":\"US\","
                + "\"telephone\":\"5595550100\",\"region\":{\"region\":\"California\",\"region_code\":\"CA\",\"region_id\":12},"
                + "\"region_id\":12,\"default_shipping\":false,\"default_billing\":false}}");
        MyCartActivity cart = cartWith(home, 1);
        CheckoutActivity checkout = checkoutWithDefaultAddress(cart);

        checkout.findViewById(R.id.change_address).performClick();
        ChangeAddress change = (ChangeAddress) followPast(checkout);
        RecyclerView list = change.findViewById(R.id.change_recycler_view);
        TestShop.waitFor("both addresses", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Proceeding with no address chosen shows the select-address message and stays on this
        // screen.
        change.findViewById(R.id.proceedTopayment).performClick();
        assertTrue(TestShop.isShown(change, AppConstants.getTextString(change, AppConstants.changeAddressSelectText)));
        // Laying the list out in a 1000 by 3000 box creates both rows, so the Bea Buyer row can be
        // found.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        View oak = textViews(change, "Bea Buyer").get(0);
        // Climbs from the name to the row that holds the radio button.
        while (oak.findViewById(R.id.radio_button) == null) {
            oak = (View) oak.getParent();
        }
        oak.findViewById(R.id.radio_button).performClick();
        change.findViewById(R.id.proceedTopayment).performClick();
        CheckoutActivity back = (CheckoutActivity) TestShop.follow(change);
        TestShop.waitFor("the chosen address", () -> TestShop.isShown(back, "Bea Buyer") && TestShop.isShown(back, "4 Oak Lane, Fresno"));
        // The default Elm Road address is still shown next to the chosen one.
        assertTrue(TestShop.isShown(back, "9 Elm Road, Palo Alto"));

        choosePayment(back, "Check / Money order");
        applySlot(back, "09:00 AM - 12:00 PM");
        OrderconfirmActivity placed = placeOrder(back);
        // The shipping address is read from the order's first shipping assignment.
        JSONObject shipping = order(orderId(placed)).getJSONObject("extension_attributes").getJSONArray("shipping_assignments")
                .getJSONObject(0).getJSONObject("shipping").getJSONObject("address");
        assertEquals("4 Oak Lane", shipping.getJSONArray("street").getString(0));
        assertEquals("Bea", shipping.getString("firstname"));
    }

    @Test
    public void firstDataGivesItsPageUrlInAnArrayAndTheSuccessReturnUrlPlacesTheOrder() throws Exception {
        MainActivity home = loginNewCustomer(true);
        MyCartActivity cart = cartWith(home, 1);
        CheckoutActivity checkout = checkoutWithDefaultAddress(cart);
        choosePayment(checkout, "First Data Hosted");
        applySlot(checkout, "09:00 AM - 12:00 PM");
        OrderconfirmActivity placed = placeOrder(checkout);
        WebView page = placed.findViewById(R.id.payment_webview);
        // The loaded page must be the start URL carrying the order id. The order stays
        // pending_payment until the success link is followed.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("payment/firstdata/start?orderId="));
        String orderId = shadowOf(page).getLastLoadedUrl().replaceAll(".*orderId=", "");
        assertEquals("pending_payment", order(orderId).getString("status"));

        payOrCancel(placed, "pay-link");
        assertTrue(TestShop.isShown(placed, "Your order has been placed."));
        assertEquals("processing", order(orderId).getString("status"));
    }

    // ------------------------------------------------------------------ steps

    /** A new customer made on the server (with a default US address when asked), logged in on the login screen. */
    static MainActivity loginNewCustomer(boolean withAddress) throws Exception {
        // A unique email built from System.nanoTime makes each call create a new customer on the
        // server.
        TestShop.startLicensed();
        String email = "buyer" + System.nanoTime() + "@example.com";
        TestShop.rest("POST", "customers", null, "{\"customer\":{\"email\":\"" + email
                + "\",\"firstname\":\"Alma\",\"lastname\":\"Buyer\"},\"password\":\"Secret123\"}");
        if (withAddress) {
            // The token reply is a JSON string, so its quotes are stripped. It is used to add a
            // default shipping and billing address in Palo Alto, the one
            // checkoutWithDefaultAddress waits for.
            String token = TestShop.rest("POST", "integration/customer/token", null,
                    "{\"username\":\"" + email + "\",\"password\":\"Secret123\"}").replace("\"", "");
            TestShop.rest("POST", "mobileapi/address/add", token, "{\"address\":{\"firstname\":\"Alma\",\"lastname\":\"Buyer\","
                    + "\"street\":[\"9 Elm Road\"],\"city\":\"Palo Alto\",\"postcode\":\"94301\",\"country_id\":\"US\","
                    + "\"telephone\":\"6505550100\",\"region\":{\"region\":\"California\",\"region_code\":\"CA\",\"region_id\":12},"
                    + "\"region_id\":12,\"default_shipping\":true,\"default_billing\":true}}");
        }
        // The login screen is built on its own, filled and submitted. followPast then opens the
        // home screen it starts, and waiting for cart_id ensures the customer's cart exists before
        // returning.
        Activity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ((TextView) account.findViewById(R.id.phone_email_id)).setText(email);
        ((TextView) account.findViewById(R.id.password)).setText("Secret123");
        account.findViewById(R.id.submit).performClick();
        MainActivity home = (MainActivity) followPast(account);
        TestShop.waitFor("the customer's cart", () -> !pref(home, "cart_id").equals("empty"));
        return home;
    }

    /** Adds the first home product (Oxford Formal Shirt, $34.99) qty times and opens the cart from the toolbar. */
    static MyCartActivity cartWith(MainActivity home, int qty) {
        TestShop.waitFor("the cart id", () -> !pref(home, "cart_id").equals("empty"));
        TestShop.waitFor("the home products", () -> TestShop.isShown(home, "Add to cart"));
        // Each tap waits for cart_count to equal the loop's index, so qty 2 goes through counts 1
        // then 2. An add that never lands stops in the wait instead of tapping again.
        for (int i = 1; i <= qty; i++) {
            final String count = String.valueOf(i);
            textViews(home, "Add to cart").get(0).performClick();
            TestShop.waitFor("cart count " + count, () -> pref(home, "cart_count").equals(count));
        }
        // The cart counts as loaded once the shirt's row text is shown.
        home.mCartIcon.performClick();
        MyCartActivity cart = (MyCartActivity) TestShop.follow(home);
        TestShop.waitFor("the cart rows", () -> TestShop.isShown(cart, "Oxford Formal Shirt"));
        return cart;
    }

    static void fillAddress(AddaddressActivity add, String first, String last, String email) {
        ((TextView) add.findViewById(R.id.new_address_nameEdit)).setText(first);
        ((TextView) add.findViewById(R.id.new_address_lastnameEdit)).setText(last);
        // A null email leaves the field untouched, as for logged-in customers.
        if (email != null) {
            ((TextView) add.findViewById(R.id.new_address_emailEdit)).setText(email);
        }
        ((TextView) add.findViewById(R.id.new_address_mobileEdit)).setText("4155550123");
        ((TextView) add.findViewById(R.id.new_address_streetEdit)).setText("1 Main Street");
        ((TextView) add.findViewById(R.id.new_address_cityEdit)).setText("San Jose");
        ((TextView) add.findViewById(R.id.new_address_pincodeEdit)).setText("94110");
        Spinner country = add.findViewById(R.id.country_spinner);
        // US is chosen by id from sCountryModels. Idling the looper lets the state spinner fill,
        // then state index 2 is selected and the looper is idled again.
        for (int i = 0; i < add.sCountryModels.size(); i++) {
            if ("US".equals(add.sCountryModels.get(i).getId())) {
                country.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) add.findViewById(R.id.state_spinner)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Address step → payment step (shipping methods and totals), then picks the payment method's row. */
    static void choosePayment(CheckoutActivity checkout, String method) {
        // From the address step, proceedTopayment leads to the payment step. The wait needs the
        // method's text, the Flat Rate - Fixed row and a non-null paymentInfo.
        checkout.findViewById(R.id.proceedTopayment).performClick();
        TestShop.waitFor("the payment methods and totals", () -> TestShop.isShown(checkout, method)
                && TestShop.isShown(checkout, "Flat Rate - Fixed") && checkout.paymentInfo != null);
        View row = textViews(checkout, method).get(0);
        // Climbs from the method's text to the first ancestor with a click listener, the row that
        // selects the method.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** The cart's checkout for a customer with a default address: the address step showing it. */
    static CheckoutActivity checkoutWithDefaultAddress(MyCartActivity cart) {
        cart.findViewById(R.id.cart_checkout).performClick();
        CheckoutActivity checkout = (CheckoutActivity) followPast(cart);
        // Waiting for the default address text confirms that the address step has loaded.
        TestShop.waitFor("the default address", () -> TestShop.isShown(checkout, "9 Elm Road, Palo Alto"));
        return checkout;
    }

    /** Picks the delivery slot in the delivery dialog and applies it. */
    static void applySlot(CheckoutActivity checkout, String slot) {
        // The dialog is looked up again by its apply button rather than reused; findDialog returns
        // the last shown one holding it.
        pickSlot(proceedToDeliveryDialog(checkout), slot);
        findDialog(R.id.delivery_apply).findViewById(R.id.delivery_apply).performClick();
    }

    static Dialog proceedToDeliveryDialog(CheckoutActivity checkout) {
        // Once a payment method is chosen, proceedTopayment opens the delivery dialog, and
        // findDialog is polled until it appears.
        checkout.findViewById(R.id.proceedTopayment).performClick();
        TestShop.waitFor("the delivery dialog", () -> findDialog(R.id.delivery_apply) != null);
        return findDialog(R.id.delivery_apply);
    }

    static Dialog findDialog(int id) {
        Dialog found = null;
        // Keeps the last showing dialog that contains the id, or null when none does.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                found = d;
            }
        }
        return found;
    }

    static void pickSlot(Dialog dialog, String slot) {
        RecyclerView list = dialog.findViewById(R.id.delivery_time_listvw);
        // The slot list is laid out in a 1000 by 3000 box so its rows exist. The first shown
        // TextView whose text equals the slot is clicked; get(0) throws if none matches.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        List<TextView> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), slot, found);
        found.get(0).performClick();
    }

    /** The last step's button → OrderconfirmActivity, waiting for the order (and the gateway page, if any). */
    static OrderconfirmActivity placeOrder(CheckoutActivity checkout) {
        // This proceedTopayment places the order and opens the confirm screen. The wait ends when
        // either a payment page was loaded in the WebView or the order status is shown.
        checkout.findViewById(R.id.proceedTopayment).performClick();
        OrderconfirmActivity placed = (OrderconfirmActivity) TestShop.follow(checkout);
        WebView page = placed.findViewById(R.id.payment_webview);
        TestShop.waitFor("the order", () -> shadowOf(page).getLastLoadedUrl() != null
                || placed.findViewById(R.id.order_status_layout).isShown());
        return placed;
    }

    /** What the WebView does on the stand-in's payment page: follows its pay or cancel link and finishes on the return URL. */
    static void payOrCancel(OrderconfirmActivity placed, String linkId) throws Exception {
        WebView page = placed.findViewById(R.id.payment_webview);
        // The payment page's HTML is fetched, and the href of the link whose id is linkId is
        // taken. Unescaping &amp; gives the return URL.
        Matcher link = Pattern.compile("id=\"" + linkId + "\" href=\"([^\"]+)\"").matcher(get(shadowOf(page).getLastLoadedUrl()));
        assertTrue(link.find());
        String returnUrl = link.group(1).replace("&amp;", "&");
        get(returnUrl);
        // The return URL is requested, then onPageFinished is called by hand, because
        // Robolectric's WebView loads no pages itself. That call is what lets the screen show the
        // result.
        shadowOf(page).getWebViewClient().onPageFinished(page, returnUrl);
        TestShop.waitFor("the payment result", () -> placed.findViewById(R.id.order_status_layout).isShown());
    }

    static String orderId(OrderconfirmActivity placed) {
        String shown = ((TextView) placed.findViewById(R.id.order_id_text)).getText().toString();
        // The order id is the last space-separated word of the shown order text.
        return shown.substring(shown.lastIndexOf(' ') + 1);
    }

    static JSONObject order(String id) throws Exception {
        return new JSONObject(TestShop.rest("GET", "orders/" + id, TestShop.adminToken(), null));
    }

    static String get(String url) throws Exception {
        return read(new URL(url).openStream());
    }

    private static String read(InputStream in) {
        // With the \A delimiter, next() returns the whole stream as one token; on an empty stream
        // it throws.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    static String pref(Activity activity, String key) {
        return SharedPreference.getInstance().getString(activity, key);
    }

    /** Like TestShop.follow, passing over the permission screens that Dexter starts. */
    static Activity followPast(Activity from) {
        // Each poll drops queued Intents with no component or with "dexter" in the class name. The
        // wait ends once a real screen is queued, and TestShop.follow then opens it.
        TestShop.waitFor("the next screen", () -> {
            Intent next;
            while ((next = shadowOf(from).peekNextStartedActivity()) != null
                    && (next.getComponent() == null || next.getComponent().getClassName().contains("dexter"))) {
                shadowOf(from).getNextStartedActivity();
            }
            return next != null;
        });
        return TestShop.follow(from);
    }

    static List<TextView> textViews(Activity activity, String text) {
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        // Hidden views are skipped with their whole subtree. Only shown TextViews whose full text
        // equals text are collected, in depth-first order, so get(0) is the first match in that
        // order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }
}
