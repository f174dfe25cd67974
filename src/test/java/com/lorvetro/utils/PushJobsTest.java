/*
 * Feeds push messages to the app's Firebase messaging service and checks, through Robolectric's
 * shadows, the notification it posts and the intent its tap would start. Each test first brings
 * the licensed app to its home screen, then varies the stored customer token and the message's
 * order id or link.
 */
package com.lorvetro.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.lorvetro.TestShop;
import com.lorvetro.view.AccountActivity;
import com.lorvetro.view.MyOrderdetails;
import com.lorvetro.view.NotificationList;
import com.lorvetro.view.ProductsDetailsThird;
import com.lorvetro.view.SplashView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message becomes a notification on the app's channel whose tap goes where the message says. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /** The default store's addresses, as a fresh install has them (a test before may have switched the store). */
    @Before
    public void defaultStore() {
        AppConstants.getStoreCode();
    }

    /**
     * Type, id, title and message are fixed; order_id and deep_link_url are added only when given,
     * and the tap target depends on which of them is present.
     */
    private static Notification receive(String orderId, String link) {
        Map<String, String> data = new HashMap<>();
        data.put("notification_type", "1");
        data.put("id", "7");
        data.put("title", "Summer sale");
        data.put("message", "Shirts are 20% off this week.");
        if (orderId != null) {
            data.put("order_id", orderId);
        }
        if (link != null) {
            data.put("deep_link_url", link);
        }
        Robolectric.setupService(MyAndroidFirebaseMsgService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads back the notification held under id 0, the id this message is expected to be
        // posted with.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals(AppConstants.mChannelId, notification.getChannelId());
        assertEquals(AppConstants.mChannelId, manager.getNotificationChannel(AppConstants.mChannelId).getId());
        assertEquals("Shirts are 20% off this week.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        return notification;
    }

    private static Intent tap(Notification notification) {
        // The intent saved in the content PendingIntent is the one a tap would start, read without
        // starting it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void linkMessageTapOpensTheLinkedProductThroughTheSplash() {
        Activity home = TestShop.startLicensed();
        // The stored detail layout "3" goes with ProductsDetailsThird as the screen the link is
        // expected to open.
        SharedPreference.getInstance().saveString(home, "product_detail_layout", "3");
        Intent tap = tap(receive(null, AppConstants.mDomainUrl + "sport-earbuds.html"));
        assertEquals(SplashView.class.getName(), tap.getComponent().getClassName());

        // The tap intent is replayed into a new splash, which is expected to resolve the link
        // against the shop server and finish.
        SplashView splash = Robolectric.buildActivity(SplashView.class, tap).setup().get();
        TestShop.waitFor("the linked product", () -> splash.isFinishing());
        Intent detail = null;
        // Drains every activity started through the application, keeping the last one aimed at
        // ProductsDetailsThird; intents without a component are passed over.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(ProductsDetailsThird.class.getName())) {
                detail = next;
            }
        }
        assertEquals("EA-EAR-01", detail.getStringExtra("sku"));
    }

    @Test
    public void tapGoesToTheOrderTheListOrTheAccountAsTheCustomerAndMessageSay() {
        Activity home = TestShop.startLicensed();
        // With no customer token saved yet, a plain message leads to the account screen.
        assertEquals(AccountActivity.class.getName(), tap(receive(null, null)).getComponent().getClassName());

        SharedPreference.getInstance().saveString(home, "customer_token", "signed-in");
        Intent order = tap(receive("42", null));
        assertEquals(MyOrderdetails.class.getName(), order.getComponent().getClassName());
        assertEquals("42", order.getStringExtra("orderId"));
        // Once signed in, a message with neither an order id nor a link opens the notification
        // list, and a link is handed on whole in the url extra.
        assertEquals(NotificationList.class.getName(), tap(receive(null, null)).getComponent().getClassName());
        Intent link = tap(receive(null, AppConstants.mDomainUrl + "men/men-tops/men-shirts.html"));
        assertTrue(link.getStringExtra("url").endsWith("men-shirts.html"));
    }

    @Test
    public void aSecondOrderPushBeforeATapOpensTheOrderThatItShows() {
        Activity home = TestShop.startLicensed();
        SharedPreference.getInstance().saveString(home, "customer_token", "signed-in");
        // The first order push is not tapped; the second one's intent must carry its own order id
        // 3, not the 2 of the earlier push.
        receive("2", null);
        assertEquals("3", tap(receive("3", null)).getStringExtra("orderId"));
    }
}
