/*
 * Signs in through the search icon as a guest and places two orders over REST. It then builds a
 * fresh MainActivity and waits for the bell to show "3". The same icon on that home opens
 * NotificationList, whose rows must show both orders' texts. The API is then polled until no
 * notification still has status "sent". The row at index 2 must start nothing, while the row at
 * index 1 opens MyOrderdetails for the first order. Pausing and resuming the kept
 * ActivityController finally hides the count.
 */
package com.lorvetro.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvetro.R;
import com.lorvetro.TestShop;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bell and its unread count, the notification list, and a notification opening its order. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsJobsTest {

    @Test
    public void theBellCountsUnreadNotificationsListsThemMarksThemReadAndAnOrderRowOpensTheOrder() throws Exception {
        Activity guestHome = TestShop.startLicensed();
        guestHome.findViewById(R.id.search_icon).performClick();
        // As a guest, the search icon leads to AccountActivity.
        assertTrue(AccountJobs.open(guestHome).get() instanceof AccountActivity);

        String token = AccountJobs.login(guestHome);
        String first = AccountJobs.order(token, "checkmo", null, "MS-OXF-01");
        String second = AccountJobs.order(token, "cashondelivery", null, "EA-HP-01", "WB-CLU-02");
        // A new home is built after login, so the bell's count is read with the signed-in session.
        ActivityController<MainActivity> homeScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = homeScreen.get();
        TextView unread = (TextView) home.findViewById(R.id.notification_text);
        TestShop.waitFor("the unread count", () -> unread.getVisibility() == View.VISIBLE && unread.getText().toString().equals("3"));

        home.findViewById(R.id.search_icon).performClick();
        NotificationList notifications = (NotificationList) AccountJobs.open(home).get();
        RecyclerView rows = (RecyclerView) notifications.findViewById(R.id.notification_list_view);
        AccountJobs.row(rows, 2);
        String texts = TestShop.visibleTexts(notifications).toString();
        // Order ids are shown zero-padded to nine digits: an id of "12" formats as "000000012" in
        // "Order #000000012 placed".
        for (String shown : new String[]{"Order #" + String.format("%09d", Integer.parseInt(second)) + " placed",
                "Studio Wireless Headphones x 1, Evening Clutch x 1", "Oxford Formal Shirt x 1"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // A filter on status "sent" with a total_count of 0 means that opening the list marked
        // every notification read.
        TestShop.waitFor("the notifications read", () -> new JSONObject(TestShop.rest("GET",
                "mobileapi/notifications?searchCriteria[filterGroups][0][filters][0][field]=status"
                        + "&searchCriteria[filterGroups][0][filters][0][value]=sent", token, null)).getInt("total_count") == 0);

        // Drains earlier intents so the null check below reflects only the click on row 2.
        while (shadowOf(notifications).getNextStartedActivity() != null) {
            continue;
        }
        AccountJobs.row(rows, 2).performClick();
        assertNull(shadowOf(notifications).getNextStartedActivity());
        AccountJobs.row(rows, 1).performClick();
        MyOrderdetails order = (MyOrderdetails) TestShop.follow(notifications);
        assertEquals(first, order.getIntent().getStringExtra("orderId"));
        // The order screen must show the first order's number in the same nine-digit form.
        TestShop.waitFor("the order", () -> TestShop.isShown(order, String.format("%09d", Integer.parseInt(first))));

        // Pausing and resuming the home reloads the count; with nothing unread, the badge must
        // become GONE.
        homeScreen.pause().resume();
        TestShop.waitFor("no unread count", () -> unread.getVisibility() == View.GONE);
    }
}
