/*
 * Robolectric tests that drive the customer's order screens against the shop's backend. Each test
 * starts the licensed app and logs in through the account helpers to get a customer token. It then
 * places orders over REST before opening the orders list or an order's details. Taps move from
 * screen to screen with TestShop.follow, and each result is checked on screen and again by reading
 * the order or cart back over REST, with the admin token when an order itself is read. Checks that
 * depend on loaded data poll with TestShop.waitFor.
 */
package com.lorvetro.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lorvetro.R;
import com.lorvetro.TestShop;
import com.lorvetro.utils.AppConstants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders and pay now, order details and cancel, feedback on an order. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

    @Test
    public void myOrdersListsTheOrdersAndPayNowPutsThePendingOneBackInTheCart() throws Exception {
        Activity home = TestShop.startLicensed();
        String token = AccountJobs.login(home);
        // Two orders are placed in turn: a two-item order paid by check or money order, then a
        // one-item order paid online. The ids come back as numeric strings.
        String cod = AccountJobs.order(token, "checkmo", null, "MS-OXF-01", "EA-HP-01");
        String online = AccountJobs.order(token, "paytm", null, "EA-SPK-01");

        MyOrderslist orders = (MyOrderslist) AccountJobs.more(home, R.id.more_orders);
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.myorders_list);
        // Row 0 is the newer online order, which is the only one whose Pay Now button shows; the
        // older check order below it has none.
        View newest = AccountJobs.row(list, 0);
        System.out.println(TestShop.visibleTexts(orders));
        // Order numbers appear padded to nine digits, so an id of "27" must be shown as
        // "000000027".
        assertTrue(TestShop.isShown(orders, String.format("%09d", Integer.parseInt(online))));
        assertTrue(TestShop.isShown(orders, String.format("%09d", Integer.parseInt(cod))));
        assertTrue(TestShop.isShown(orders, "pending_payment"));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.pay_now).getVisibility());
        assertEquals(View.GONE, AccountJobs.row(list, 1).findViewById(R.id.pay_now).getVisibility());

        // Pay Now puts the order's speaker back into the customer's cart, opens the cart and
        // closes the list, and on the server the order's status becomes "pay_now".
        AccountJobs.row(list, 0).findViewById(R.id.pay_now).performClick();
        Activity cart = TestShop.follow(orders);
        assertTrue(cart instanceof MyCartActivity);
        TestShop.waitFor("the order's item in the cart", () -> TestShop.isShown(cart, "Bluetooth Speaker"));
        assertTrue(orders.isFinishing());
        // The cart holds just the one item of the paid-now order, not the two items of the check
        // order.
        JSONObject paid = new JSONObject(TestShop.rest("GET", "carts/mine/totals", token, null));
        assertEquals(1, paid.getJSONArray("items").length());
        assertEquals("pay_now", new JSONObject(TestShop.rest("GET", "orders/" + online,
                TestShop.adminToken(), null)).getString("status"));

        // Reopened, the list holds a single order, so the order moved to pay_now is no longer
        // listed.
        MyOrderslist again = (MyOrderslist) AccountJobs.more(home, R.id.more_orders);
        RecyclerView rows = (RecyclerView) again.findViewById(R.id.myorders_list);
        AccountJobs.row(rows, 0);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void myOrdersWithoutOrdersShowsTheEmptyMessageAndAGuestIsSentToLogIn() throws Exception {
        Activity home = TestShop.startLicensed();
        // A guest tapping My Orders gets the account screen instead of the list.
        Activity login = AccountJobs.more(home, R.id.more_orders);
        assertTrue(login instanceof AccountActivity);

        AccountJobs.login(home);
        // A newly logged-in customer with no orders sees the no-orders text, and the list view is
        // hidden rather than shown empty.
        MyOrderslist orders = (MyOrderslist) AccountJobs.more(home, R.id.more_orders);
        String none = AppConstants.getTextString(orders, AppConstants.noOrdersText);
        TestShop.waitFor("the empty orders message", () -> TestShop.isShown(orders, none));
        assertEquals(View.GONE, orders.findViewById(R.id.myorders_list).getVisibility());
    }

    @Test
    public void orderDetailsShowItemsAddressesTotalsAndSlotThenCancelAndAnItemOpensItsProduct() throws Exception {
        Activity home = TestShop.startLicensed();
        String token = AccountJobs.login(home);
        // The order carries a delivery date and slot 2, which the details screen must show as
        // "2030-01-02 12:00 PM - 03:00 PM".
        String id = AccountJobs.order(token, "checkmo", new JSONObject().put("delivery_date", "2030-01-02")
                .put("delivery_slot", "2"), "MS-OXF-01", "EA-HP-01");
        MyOrderslist orders = (MyOrderslist) AccountJobs.more(home, R.id.more_orders);
        AccountJobs.row((RecyclerView) orders.findViewById(R.id.myorders_list), 0).performClick();
        MyOrderdetails details = (MyOrderdetails) TestShop.follow(orders);
        // The details screen is keyed by the order id passed as the "orderId" extra.
        assertEquals(id, details.getIntent().getStringExtra("orderId"));

        RecyclerView items = (RecyclerView) details.findViewById(R.id.order_items_list);
        // Getting row 1 first makes sure both item rows exist before the visible texts are
        // collected.
        AccountJobs.row(items, 1);
        String texts = TestShop.visibleTexts(details).toString();
        for (String shown : new String[]{String.format("%09d", Integer.parseInt(id)), "pending", "Oxford Formal Shirt",
                "EA-HP-01", "1 Elm Street", "Check / Money order", "Flat Rate - Fixed", "2030-01-02 12:00 PM - 03:00 PM"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // Totals are checked against the server's own figures in "$ %.2f" form, so a subtotal of
        // 74.5 must appear as "$ 74.50".
        JSONObject placed = new JSONObject(TestShop.rest("GET", "orders/" + id, TestShop.adminToken(), null));
        assertTrue(texts.contains(String.format("$ %.2f", placed.getDouble("subtotal"))));
        assertTrue(texts.contains(String.format("$ %.2f", placed.getDouble("grand_total"))));
        assertEquals(View.VISIBLE, details.findViewById(R.id.order_cancel).getVisibility());

        // Tapping the second item, the headphones, opens its product screen with the item's SKU as
        // the "sku" extra.
        AccountJobs.row(items, 1).performClick();
        Activity product = TestShop.follow(details);
        assertEquals("EA-HP-01", product.getIntent().getStringExtra("sku"));

        // Canceling a pending order turns its status to canceled and hides the button, so the
        // screen offers no second cancel.
        details.findViewById(R.id.order_cancel).performClick();
        TestShop.waitFor("the canceled order", () -> TestShop.isShown(details, "canceled"));
        assertEquals(View.GONE, details.findViewById(R.id.order_cancel).getVisibility());
    }

    @Test
    public void cancelingAnOrderThatCanNoLongerBeCanceledSaysSo() throws Exception {
        Activity home = TestShop.startLicensed();
        String token = AccountJobs.login(home);
        String id = AccountJobs.order(token, "cashondelivery", null, "MT-POLO-01");
        // The details screen is built directly with the order id rather than reached through the
        // list.
        MyOrderdetails details = Robolectric.buildActivity(MyOrderdetails.class,
                new Intent(home, MyOrderdetails.class).putExtra("orderId", id)).setup().get();
        TestShop.waitFor("the order", () -> details.findViewById(R.id.order_cancel).getVisibility() == View.VISIBLE);
        // The order is canceled over REST after the screen has loaded, so the screen still offers
        // Cancel for an order the server will no longer cancel.
        TestShop.rest("POST", "orders/" + id + "/cancel", token, "");

        details.findViewById(R.id.order_cancel).performClick();
        TestShop.waitFor("the refusal", () -> TestShop.isShown(details, "Cancel Order failed."));
    }

    @Test
    public void feedbackOnAnOrderIsSentWithACommentOrAPhotoAndRefusedEmpty() throws Exception {
        Activity home = TestShop.startLicensed();
        String token = AccountJobs.login(home);
        String id = AccountJobs.order(token, "checkmo", null, "WB-CLU-02");
        MyOrderdetails details = Robolectric.buildActivity(MyOrderdetails.class,
                new Intent(home, MyOrderdetails.class).putExtra("orderId", id)).setup().get();
        TestShop.waitFor("the order", () -> details.findViewById(R.id.order_cancel).getVisibility() == View.VISIBLE);

        // Feedback opens with the order id in the "id" extra. An empty submit is refused with the
        // mandatory-feedback text, and the screen stays open.
        details.findViewById(R.id.order_feedback).performClick();
        FeedBackActivity feedback = (FeedBackActivity) TestShop.follow(details);
        assertEquals(id, feedback.getIntent().getStringExtra("id"));
        feedback.findViewById(R.id.submit).performClick();
        String empty = AppConstants.getTextString(feedback, AppConstants.feedBackMantatoryText);
        TestShop.waitFor("the empty feedback refusal", () -> TestShop.isShown(feedback, empty));
        ((EditText) feedback.findViewById(R.id.feedback_comments)).setText("Arrived quickly");
        // With a comment the feedback is sent and the screen finishes.
        feedback.findViewById(R.id.submit).performClick();
        TestShop.waitFor("the feedback sent", feedback::isFinishing);

        details.findViewById(R.id.order_feedback).performClick();
        FeedBackActivity photo = (FeedBackActivity) TestShop.follow(details);
        // only the camera is allowed: the photo's copy can't be written to external storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        File notAFolder = File.createTempFile("external", ".txt");
        notAFolder.deleteOnExit();
        ShadowEnvironment.setExternalStorageDirectory(notAFolder.toPath());
        photo.findViewById(R.id.add_image_lay).performClick();
        // The first item of the picker dialog starts the camera capture intent for a result.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera's result carries only a 40 by 30 bitmap in the "data" extra. With that alone,
        // and no comment, the feedback is still sent.
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        photo.findViewById(R.id.submit).performClick();
        TestShop.waitFor("the photo sent", photo::isFinishing);
    }
}
