/*
 * Checks that SplashView turns shop links into the right screen intents under Robolectric.
 * openLink builds an explicit VIEW intent for a path under the shop domain and runs SplashView to
 * setup. started drains the application's queue of started activities and keeps only intents that
 * name a component. waitForScreen polls that queue until an intent for the given class appears.
 * Since draining empties the queue, each test calls started once at the beginning to drop
 * startup's screens. Each wait then sees only intents started after the previous drain. Screens
 * are built from the captured intents to check their content. The order test first places an order
 * over the REST API and stores a customer token.
 */
package com.lorvetro.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.lorvetro.R;
import com.lorvetro.TestShop;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SplashView resolves a link (product, category, CMS page, order) at the server and opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobsTest {

    private static SplashView openLink(String path) {
        // setClass makes the intent explicit, so filter resolution is skipped here; the share
        // check below tests resolution on its own.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.mDomainUrl + path))
                .setClass(RuntimeEnvironment.getApplication(), SplashView.class);
        return Robolectric.buildActivity(SplashView.class, link).setup().get();
    }

    /** The screens started so far (any context), oldest first. */
    private static List<Intent> started() {
        List<Intent> all = new ArrayList<>();
        // Each getNextStartedActivity call removes the intent it returns, so intents returned here
        // are gone for any later caller.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                all.add(next);
            }
        }
        return all;
    }

    private static Intent waitForScreen(Class<?> screen) {
        // seen must outlive each poll, because every started() call empties the queue; a poll that
        // missed the screen would otherwise drop the intents it read.
        List<Intent> seen = new ArrayList<>();
        TestShop.waitFor(screen.getSimpleName() + " started", () -> {
            seen.addAll(started());
            for (Intent intent : seen) {
                if (intent.getComponent().getClassName().equals(screen.getName())) {
                    return true;
                }
            }
            return false;
        });
        // The first match is returned, and every other intent drained during the wait is discarded
        // with seen.
        for (Intent intent : seen) {
            if (intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void productCategoryAndCmsLinksOpenTheirScreensOverTheHomePage() {
        Activity home = TestShop.startLicensed();
        // Called only to discard the intents startup has already queued.
        started();
        // A value of "2" is what makes the product link open ProductsDetailsSecond, which the wait
        // below expects.
        SharedPreference.getInstance().saveString(home, "product_detail_layout", "2");
        SplashView splash = openLink("oxford-formal-shirt.html");
        Intent product = waitForScreen(ProductsDetailsSecond.class);
        assertEquals("MS-OXF-01", product.getStringExtra("sku"));
        // SplashView finishes after handing off to the product screen.
        assertTrue(splash.isFinishing());
        Activity detail = Robolectric.buildActivity(ProductsDetailsSecond.class, product).setup().get();
        TestShop.waitFor("the linked product", () -> TestShop.isShown(detail, "$ 34.99"));

        // The link in the product's share text opens the app at that product.
        detail.findViewById(R.id.share_layout).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The whole share text is parsed as the URI, so the text must be just the link. It is
        // marked browsable so that resolving it tests the manifest's deep-link filter.
        Intent shared = new Intent(Intent.ACTION_VIEW, Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT))).addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo app = home.getPackageManager().resolveActivity(shared, 0).activityInfo;
        assertEquals(SplashView.class.getName(), app.name);
        // Resolution only names the activity and starts nothing, so the test builds SplashView
        // itself with the resolved class.
        Robolectric.buildActivity(SplashView.class, shared.setClassName(home, app.name)).setup();
        assertEquals("MS-OXF-01", waitForScreen(ProductsDetailsSecond.class).getStringExtra("sku"));

        openLink("men/men-tops/men-shirts.html");
        Intent category = waitForScreen(ProductlistActivity.class);
        // The server resolves the category path to cat_id "5"; the list built from this intent
        // must then show that category's two shirts and the "2 Products" count.
        assertEquals("5", category.getStringExtra("cat_id"));
        Activity list = Robolectric.buildActivity(ProductlistActivity.class, category).setup().get();
        TestShop.waitFor("the linked category", () -> TestShop.isShown(list, "Oxford Formal Shirt")
                && TestShop.isShown(list, "Linen Casual Shirt") && TestShop.isShown(list, "2 Products"));

        openLink("about-us");
        Intent page = waitForScreen(CmsActivity.class);
        assertEquals("About us", page.getStringExtra("title"));
        // A CMS link passes the page's title and content as extras rather than an id.
        assertTrue(page.getStringExtra("content").contains("small test shop"));

        // A link the server can't resolve opens only the home page.
        openLink("no-such-page.html");
        // A link that cannot be resolved must still open the home. The wait then gives any late
        // screen a chance to start, and every intent left must be MainActivity.
        waitForScreen(MainActivity.class);
        TestShop.waitFor("the unresolved link", () -> true);
        for (Intent intent : started()) {
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    public void orderLinkOpensTheOrderFromTheHomePage() throws Exception {
        Activity home = TestShop.startLicensed();
        String orderId = placeGuestOrder();
        started();
        // The token is stored before the link is opened, so the order link is tested in the
        // signed-in state.
        SharedPreference.getInstance().saveString(home, "customer_token", "signed-in");
        SplashView splash = openLink("salesorder/view/" + orderId);
        Intent main = waitForScreen(MainActivity.class);
        assertTrue(splash.isFinishing());
        // SplashView only stores the order id in order_deep_link and starts MainActivity. Building
        // MainActivity then opens MyOrderdetails and resets the preference to "".
        assertEquals(orderId, SharedPreference.getInstance().getString(home, "order_deep_link"));

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent order = waitForScreen(MyOrderdetails.class);
        assertEquals(orderId, order.getStringExtra("orderId"));
        assertEquals("", SharedPreference.getInstance().getString(mainActivity, "order_deep_link"));

        // An order number the shop doesn't have opens nothing.
        SplashView unknown = openLink("salesorder/view/999999");
        // The wait, the sleep and a second wait give the server lookup time to answer. The check
        // then reads the unknown link's own activity queue, not the application's.
        TestShop.waitFor("the refused order link", () -> true);
        Thread.sleep(500);
        TestShop.waitFor("the refused order link", () -> true);
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    /** A guest order placed at the stand-in through its REST API, as a checkout leaves one; returns its id. */
    private static String placeGuestOrder() throws Exception {
        // The API answers with the cart id as a quoted JSON string, so the quotes are stripped
        // before the id is used in paths.
        String cart = TestShop.rest("POST", "guest-carts", null, "").replace("\"", "");
        String base = "guest-carts/" + cart;
        // quote_id must repeat the cart id taken from the path.
        TestShop.rest("POST", base + "/items", null, "{\"cartItem\":{\"sku\":\"MS-LIN-02\",\"qty\":1,\"quote_id\":\"" + cart + "\"}}");
        String address = "{\"firstname\":\"Ann\",\"lastname\":\"Link\",\"street\":[\"1 Main St\"],\"city\":\"Austin\","
                + "\"region\":\"Texas\",\"postcode\":\"73301\",\"country_id\":\"US\",\"telephone\":\"5125550100\",\"email\":\"ann.link@example.com\"}";
        TestShop.rest("POST", base + "/shipping-information", null, "{\"addressInformation\":{\"shipping_address\":" + address
                + ",\"billing_address\":" + address + ",\"shipping_carrier_code\":\"flatrate\",\"shipping_method_code\":\"flatrate\"}}");
        // Paying with checkmo places the order, and the response is the order id as a quoted
        // string, stripped the same way.
        return TestShop.rest("POST", base + "/payment-information", null, "{\"email\":\"ann.link@example.com\",\"paymentMethod\":{\"method\":\"checkmo\"},"
                + "\"billingAddress\":" + address + "}").replace("\"", "");
    }

}
