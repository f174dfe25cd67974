package com.lorvetro.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvetro.TestShop;
import com.lorvetro.controllers.LoginController;
import com.lorvetro.utils.SharedPreference;

import org.json.JSONArray;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the account jobs (orders, addresses, wishlist, reviews, notifications): a fresh
 * customer of its own logged in as the login screen leaves it, orders placed with that customer's
 * token through the stand-in's HTTP API, and rows of a list.
 */
final class AccountJobs {
    private static final AtomicInteger SEQ = new AtomicInteger();

    private AccountJobs() {
    }

    /** Registers a new customer with a default US address and logs in: the token and customer info stored. */
    static String login(Context context) throws Exception {
        String email = "jobs" + System.nanoTime() + "-" + SEQ.incrementAndGet() + "@example.com";
        JSONObject address = new JSONObject().put("firstname", "Anna").put("lastname", "Leeds")
                .put("street", new JSONArray().put("1 Elm Street")).put("city", "Austin").put("postcode", "73301")
                .put("country_id", "US").put("region_id", 57).put("telephone", "5125550100")
                .put("default_shipping", true).put("default_billing", true);
        TestShop.rest("POST", "customers", null, new JSONObject().put("password", "Secret123").put("customer",
                new JSONObject().put("email", email).put("firstname", "Anna").put("lastname", "Leeds")
                        .put("addresses", new JSONArray().put(address))).toString());
        String token = TestShop.rest("POST", "integration/customer/token", null,
                new JSONObject().put("username", email).put("password", "Secret123").toString()).replace("\"", "");
        SharedPreference.getInstance().saveString(context, "customer_token", token);
        new LoginController(context).getCustomerInfo();
        TestShop.waitFor("the customer info", () -> !SharedPreference.getInstance().getString(context, "customer_info").equals("empty"));
        return token;
    }

    /** Places an order of one of each sku from the customer's cart, paid with the given method; returns its entity id. */
    static String order(String token, String method, JSONObject extension, String... skus) throws Exception {
        TestShop.rest("POST", "carts/mine", token, "{}");
        for (String sku : skus) {
            TestShop.rest("POST", "carts/mine/items", token, new JSONObject().put("cartItem",
                    new JSONObject().put("sku", sku).put("qty", 1)).toString());
        }
        JSONObject ship = new JSONObject().put("firstname", "Anna").put("lastname", "Leeds")
                .put("street", new JSONArray().put("1 Elm Street")).put("city", "Austin").put("postcode", "94105")
                .put("country_id", "US").put("telephone", "5125550100").put("email", "ann@example.com");
        TestShop.rest("POST", "carts/mine/shipping-information", token, new JSONObject().put("addressInformation",
                new JSONObject().put("shipping_address", ship).put("shipping_carrier_code", "flatrate")
                        .put("shipping_method_code", "flatrate")).toString());
        JSONObject payment = new JSONObject().put("method", method);
        if (extension != null) {
            payment.put("extension_attributes", extension);
        }
        return TestShop.rest("POST", "carts/mine/payment-information", token,
                new JSONObject().put("paymentMethod", payment).toString()).replace("\"", "");
    }

    /** Waits for the list to hold count rows and lays it out; returns the row view at position. */
    static View row(RecyclerView list, int position) {
        TestShop.waitFor("row " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The drawer's More pane entry clicked on the home screen; returns the screen it starts. */
    static Activity more(Activity home, int entry) {
        TestShop.waitFor("the More pane", () -> home.findViewById(entry) != null);
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        home.findViewById(entry).performClick();
        return open(home).get();
    }

    /**
     * Like TestShop.follow, but hands back the controller, so that the test can move the screen's
     * lifecycle on, and passes over the permission requests that the home screen starts meanwhile.
     */
    static ActivityController<? extends Activity> open(Activity from) {
        TestShop.waitFor("a screen started from " + from.getClass().getSimpleName(), () -> {
            Intent started = shadowOf(from).peekNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return started != null;
        });
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The titles of the popup menu now shown, clicking the one titled click (when not null). */
    static List<String> popupMenu(String click) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<View> roots = new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
        for (int r = roots.size() - 1; r >= 0; r--) {
            ListView list = findList(roots.get(r));
            if (list == null) {
                continue;
            }
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                String title = ((MenuItem) list.getAdapter().getItem(i)).getTitle().toString();
                titles.add(title);
                if (title.equals(click)) {
                    list.performItemClick(null, i, list.getAdapter().getItemId(i));
                }
            }
            return titles;
        }
        throw new AssertionError("no popup menu shown");
    }

    private static ListView findList(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null && ((ListView) view).getAdapter().getCount() > 0
                && ((ListView) view).getAdapter().getItem(0) instanceof MenuItem) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
