/*
 * Exercises MainActivity and the screens it starts: the first load of the guest cart, category
 * tree and versions, and the category tree's reload rules. It also covers the push token, the
 * location screen, the update and rate prompts, the home slots and rails, the drawer's category
 * levels, and offline retry. home() is the common entry and waits for a guest cart and a loaded
 * tree. Most taps go through tap, which finds shown text and clicks its nearest clickable
 * ancestor, then settle. started and next consume the tapped screen's started intents until one of
 * the wanted class turns up. Preferences read through pref use the string "empty" for a missing
 * value.
 */
package com.lorvetro.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvetro.R;
import com.lorvetro.TestShop;
import com.lorvetro.controllers.LoginController;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.MyAndroidFirebaseMsgService;
import com.lorvetro.utils.SharedPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start and the store's home page, the drawer's categories, the store by location, the update
 * and rate prompts, offline and retry.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreHomeJobsTest {

    private static String pref(Context context, String key) {
        // Returns the stored string; the tests treat "empty" as not set.
        return SharedPreference.getInstance().getString(context, key);
    }

    /** The state a licensed start leaves, then the home screen as the app starts it. */
    private static MainActivity home() {
        MainActivity home = (MainActivity) TestShop.startLicensed();
        // Ends only once a guest cart id and a category version are stored, so later tests can
        // compare against both.
        TestShop.waitFor("the cart and the category tree", () -> !pref(home, "cart_id").equals("empty")
                && !pref(home, "old_category_version").equals("empty"));
        return home;
    }

    private static void settle() {
        // Runs 100 ms of main looper time; tasks delayed longer than that stay pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void openDrawer(MainActivity home) {
        ((DrawerLayout) home.findViewById(R.id.drawer)).openDrawer(Gravity.START, false);
        // The drawer opens without animation, and settle lets work posted by the opening run.
        settle();
    }

    /** Taps the shown text that reads exactly text, where its row (or the text itself) takes taps. */
    private static void tap(Activity activity, String text) {
        // Only shown views are searched, so the text must be on screen, not in a closed drawer or
        // a row scrolled away.
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on " + activity.getClass().getSimpleName(), view);
        // Climbs to the nearest ancestor with a click listener; with none, the loop stops at the
        // topmost View, and that view is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    private static TextView find(View view, String text) {
        // A hidden view cuts off its whole subtree from the search.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        // Depth first in child order, so the first exact match in layout order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of every home row, scrolled into view one by one. */
    private static List<String> homeTexts(MainActivity home, RecyclerView rows) {
        List<String> texts = new ArrayList<>();
        // Scrolls to each position in turn and gathers whatever texts are visible then; texts
        // repeat between positions, so callers only test membership.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            settle();
            texts.addAll(TestShop.visibleTexts(home));
        }
        return texts;
    }

    /** The texts of the dialogs on show. */
    private static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        // ShadowDialog.getShownDialogs keeps dialogs that have already been dismissed, hence the
        // isShowing filter.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Empty texts are left out, and unlike find, hidden views are still collected.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Waits for the intent of a screen of the given kind that from starts, passing over others. */
    private static Intent started(Activity from, Class<?> type) {
        // A one-element array lets the waiting lambda hand the matching intent back.
        Intent[] found = new Intent[1];
        TestShop.waitFor(type.getSimpleName() + " from " + from.getClass().getSimpleName(), () -> {
            Intent intent;
            // Every check drains the queue: intents of other classes are consumed and lost, and
            // the first match ends the wait.
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Brings up the screen of the given kind that from starts. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The activity is built from the found intent, so the extras it carries reach the new
        // screen.
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** A new customer of the stand-in (password Secret123). */
    private static JSONObject newCustomer() throws Exception {
        // nanoTime keeps every email new, so each call registers a separate customer.
        String email = "home" + System.nanoTime() + "@example.com";
        return new JSONObject(TestShop.rest("POST", "customers", null,
                "{\"customer\":{\"email\":\"" + email + "\",\"firstname\":\"Ann\",\"lastname\":\"Home\"},\"password\":\"Secret123\"}"));
    }

    /** A new customer of the stand-in, signed in on the device (customer_token, customerid). */
    private static void signIn(Context context) throws Exception {
        JSONObject customer = newCustomer();
        // Quotes are stripped from the JSON string answer to leave the bare token.
        String token = TestShop.rest("POST", "integration/customer/token", null,
                "{\"username\":\"" + customer.getString("email") + "\",\"password\":\"Secret123\"}").replace("\"", "");
        SharedPreference.getInstance().saveString(context, "customer_token", token);
        // customerid is set from the created customer's id instead of being fetched through
        // LoginController.
        SharedPreference.getInstance().saveString(context, "customerid", "" + customer.getInt("id"));
    }

    // ------------------------------------------------------------------ start and load the store

    @Test
    public void startLoadsTheGuestCartTheCategoryTreeAndTheVersions() {
        MainActivity home = home();
        // The product version is waited on separately, since home() waits only for the cart and
        // the category version.
        TestShop.waitFor("the product version", () -> !pref(home, "old_product_version").equals("empty"));
        assertNotEquals("empty", pref(home, "guest_token"));
        // Root category 2 and both versions "1" are the values the server is expected to hand out.
        assertEquals("2", pref(home, "root_category_id"));
        assertEquals("1", pref(home, "old_category_version"));
        assertEquals("1", pref(home, "old_product_version"));

        TabLayout tabs = (TabLayout) home.findViewById(R.id.tab_layout);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        // Two pages, and the tab titles below must read category first, then more.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(AppConstants.getTextString(home, AppConstants.categoryText), tabs.getTabAt(0).getText().toString());
        assertEquals(AppConstants.getTextString(home, AppConstants.moreText), tabs.getTabAt(1).getText().toString());
        openDrawer(home);
        TestShop.waitFor("the drawer's categories", () -> TestShop.isShown(home, "Women") && TestShop.isShown(home, "Electronics"));

        tabs.getTabAt(1).select();
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(TestShop.isShown(home, AppConstants.getTextString(home, AppConstants.myOrdersText)));
        // No update prompt: the installed version is the server's.
        assertFalse(dialogTexts().contains(AppConstants.getTextString(home, AppConstants.informationText)));
    }

    @Test
    public void aChangedCategoryVersionOrAStoreSwitchReloadsTheTreeAndTheGuestKeepsItsCart() {
        MainActivity first = home();
        String cartId = pref(first, "cart_id");
        // A one-child tree holding "Old shelf" (id 99), whose presence shows whether the stored
        // tree was kept or replaced.
        String stale = "{\"id\":2,\"children_data\":[{\"id\":99,\"name\":\"Old shelf\",\"product_count\":0,\"children_data\":[]}]}";

        // The server's category version "1" differs from the stored one: the tree is loaded again.
        SharedPreference.getInstance().saveString(first, "category_tree", stale);
        // Version "0" differs from the server's "1", so the second home must load the tree again.
        SharedPreference.getInstance().saveString(first, "old_category_version", "0");
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestShop.waitFor("the reloaded tree", () -> pref(second, "category_tree").contains("Electronics")
                && pref(second, "old_category_version").equals("1"));
        // The reload must keep the guest's cart id.
        assertEquals(cartId, pref(second, "cart_id"));

        // The same version: the stored tree stays.
        TestShop.waitForRequests();
        SharedPreference.getInstance().saveString(first, "category_tree", stale);
        // The stored version is now "1", the same as the server's, so this home keeps the stale
        // tree and the drawer shows "Old shelf".
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        openDrawer(third);
        TestShop.waitFor("the stored tree", () -> TestShop.isShown(third, "Old shelf"));
        TestShop.waitForRequests();

        // A store switch drops the version keys: the next start loads the tree.
        SharedPreference.getInstance().removeValue(first, "old_category_version");
        SharedPreference.getInstance().removeValue(first, "old_product_version");
        MainActivity fourth = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestShop.waitFor("the tree after a store switch", () -> pref(fourth, "category_tree").contains("Electronics"));
        openDrawer(fourth);
        TestShop.waitFor("the new tree's categories", () -> TestShop.isShown(fourth, "Women"));
        assertFalse(TestShop.isShown(fourth, "Old shelf"));
    }

    @Test
    public void aNewPushTokenIsKeptAndSentWithTheCustomersInfo() throws Exception {
        MainActivity home = home();
        // The service is created under Robolectric and handed a new token, which is stored as
        // fcm_token.
        Robolectric.setupService(MyAndroidFirebaseMsgService.class).onNewToken("device-token-1");
        assertEquals("device-token-1", pref(home, "fcm_token"));
        signIn(home);
        // The info request sends the stored token; customers/me is polled until it holds it.
        new LoginController(home).getCustomerInfo();
        TestShop.waitFor("the token on the customer", () -> TestShop.rest("GET", "customers/me",
                pref(home, "customer_token"), null).contains("device-token-1"));
    }

    // ------------------------------------------------------------------ the store by location

    @Test
    public void locationScreenListsTheStoresAndTheChosenOneOpensItsHome() {
        Activity splashNext = home();
        // The "splash" flag is the one this test opens the location screen with.
        Intent intent = new Intent(splashNext, LocationActivity.class).putExtra("flag", "splash");
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        Spinner spinner = (Spinner) location.findViewById(R.id.location_spinner);
        // Four entries: the "Select" row refused below, plus the store locations.
        TestShop.waitFor("the store locations", () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 4);
        assertEquals("location", pref(location, "LocationType"));

        // The "Select" row is refused.
        location.checkLocation();
        // checkLocation with "Select" still chosen only shows the selectValidLocationError toast.
        assertEquals(AppConstants.getTextString(location, AppConstants.selectValidLocationError), ShadowToast.getTextOfLatestToast());

        // Position 2 is the Chelsea store, which keeps the default store code.
        spinner.setSelection(2);
        location.checkLocation();
        assertEquals("Chelsea", pref(location, "State"));
        assertEquals("default", SharedPreference.getInstance().getConfigString("store_code"));
        // The chosen store's home must show the default catalogue's shirt.
        MainActivity next = next(location, MainActivity.class);
        TestShop.waitFor("the new store's home", () -> TestShop.isShown(next, "Oxford Formal Shirt"));
    }

    @Test
    public void theStoredLocationTypePicksTheFieldThatTheStoresAreChosenBy() {
        Activity home = home();
        // With the type "city", the store entries are read by their city, so position 3 stores
        // "Mumbai".
        SharedPreference.getInstance().saveString(home, "LocationType", "city");
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class,
                new Intent(home, LocationActivity.class).putExtra("flag", "list")).setup().get();
        Spinner spinner = (Spinner) location.findViewById(R.id.location_spinner);
        TestShop.waitFor("the store locations", () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 4);
        assertEquals("city", pref(location, "LocationType"));
        spinner.setSelection(3);
        location.checkLocation();
        assertEquals("Mumbai", pref(location, "State"));
    }

    // ------------------------------------------------------------------ update and rate prompts

    @Test
    public void anOtherServerVersionPromptsTheUpdateAndTheFourthLaunchAfterTwoDaysAsksForARating() {
        home();
        Context app = RuntimeEnvironment.getApplication();
        // An installed version of "0.9" that differs from the server's brings up the update
        // prompt.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        SharedPreferences rate = app.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
        // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms sets the install date three days back; with 3
        // launches counted, the next start is the fourth and the rate dialog appears.
        rate.edit().putLong("rta_install_date", System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000)
                .putInt("rta_launch_times", 3).commit();

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        String update = AppConstants.getTextString(home, AppConstants.informationText);
        TestShop.waitFor("the update prompt", () -> dialogTexts().contains(update));
        assertTrue(dialogTexts().contains("Rate this app"));
    }

    // ------------------------------------------------------------------ the home page

    @Test
    public void homeShowsEachSlotKindAndItsBannersAndProductsOpenTheirScreens() throws Exception {
        MainActivity home = home();
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.home_list);
        // The home is expected to hold 11 rows, one for each slot the server sends.
        TestShop.waitFor("the home rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 11);
        List<String> texts = homeTexts(home, rows);
        for (String shown : new String[]{"Featured products", "Oxford Formal Shirt", "$ 34.99", "Free shipping on orders over $100",
                "Aurora Smartphone X", "Leather Tote Bag", "Sport Earbuds", "Women"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }

        // A category banner of the grid opens that category's products.
        tap(home, "Women");
        // Only the intent is read here; no product list is built.
        Intent list = started(home, ProductlistActivity.class);
        assertEquals("home", list.getStringExtra("activity_type"));
        // The Women banner carries category id "10" and its name.
        assertEquals("10", list.getStringExtra("cat_id"));
        assertEquals("Women", list.getStringExtra("cat_name"));

        // The half banner's second image (Bags) lists the bags.
        rows.scrollToPosition(4);
        settle();
        ViewGroup flipper = (ViewGroup) rows.getLayoutManager().findViewByPosition(4).findViewById(R.id.slider_view_flipper);
        flipper.getChildAt(1).performClick();
        Activity bags = next(home, ProductlistActivity.class);
        TestShop.waitFor("the bags", () -> TestShop.isShown(bags, "Leather Tote Bag") && TestShop.isShown(bags, "Evening Clutch"));

        // A product of a rail opens the chosen detail screen.
        rows.scrollToPosition(2);
        settle();
        tap(home, "Oxford Formal Shirt");
        // The shirt opens the third detail variant with its sku.
        Intent detail = started(home, ProductsDetailsThird.class);
        assertEquals("MS-OXF-01", detail.getStringExtra("sku"));
    }

    @Test
    public void railProductsGoToTheCartAndTheWishlistAndAGuestSignsInKeepingItsCart() throws Exception {
        MainActivity home = home();
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.home_list);
        TestShop.waitFor("the home rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 11);
        rows.scrollToPosition(2);
        settle();
        RecyclerView rail = (RecyclerView) rows.getLayoutManager().findViewByPosition(2).findViewById(R.id.first_slot_recycler_view);
        TestShop.waitFor("the rail's products", () -> TestShop.isShown(home, "Oxford Formal Shirt"));
        // Position 0 of the rail is taken to be the shirt waited for above.
        View shirt = rail.getLayoutManager().findViewByPosition(0);

        shirt.findViewById(R.id.banner_add_cart).performClick();
        TextView badge = (TextView) home.findViewById(R.id.cart_text);
        // The badge must show and read "1" after the add.
        TestShop.waitFor("the cart badge", () -> badge.isShown() && badge.getText().toString().equals("1"));

        // A guest's wishlist tap asks to sign in, and the login keeps the guest's cart.
        String email = newCustomer().getString("email");
        shirt.findViewById(R.id.banner_wishlist).performClick();
        AccountActivity account = next(home, AccountActivity.class);
        TestShop.waitFor("the login form", () -> account.findViewById(R.id.phone_email_id) != null);
        ((TextView) account.findViewById(R.id.phone_email_id)).setText(email);
        ((TextView) account.findViewById(R.id.password)).setText("Secret123");
        account.findViewById(R.id.submit).performClick();
        TestShop.waitFor("the login to close", account::isFinishing);
        // One item in the signed-in customer's cart shows that the guest's shirt was carried over
        // at login.
        TestShop.waitFor("the customer's cart with the shirt", () -> new JSONObject(TestShop.rest("GET", "carts/mine/totals",
                pref(home, "customer_token"), null)).getInt("items_qty") == 1);

        // Signed in now, the same tap adds the shirt to the customer's wishlist.
        shirt.findViewById(R.id.banner_wishlist).performClick();
        String id = pref(home, "customerid");
        TestShop.waitFor("the wishlist item", () -> TestShop.rest("GET", "mobileapi/wishlist/" + id,
                pref(home, "customer_token"), null).contains("MS-OXF-01"));
    }

    // ------------------------------------------------------------------ categories

    @Test
    public void drawerCategoriesLeadThroughTheSubcategoriesToTheirProducts() {
        MainActivity home = home();
        openDrawer(home);
        TestShop.waitFor("the drawer's categories", () -> TestShop.isShown(home, "Men"));

        // A leaf of the first level lists its products.
        ((RecyclerView) home.findViewById(R.id.root_category_list)).scrollToPosition(3);
        settle();
        tap(home, "Sale");
        Intent sale = started(home, ProductlistActivity.class);
        assertEquals("category", sale.getStringExtra("activity_type"));
        // Sale is a first-level leaf, id "17", and opens its product list directly.
        assertEquals("17", sale.getStringExtra("cat_id"));

        // Men opens in place; Tops has children and opens the subcategory screen.
        ((RecyclerView) home.findViewById(R.id.root_category_list)).scrollToPosition(0);
        settle();
        // Men expands within the drawer, and its child Tops, having children of its own, starts
        // SubcategoryActivity.
        tap(home, "Men");
        tap(home, "Tops");
        SubcategoryActivity tops = next(home, SubcategoryActivity.class);
        TestShop.waitFor("the tops' subcategories", () -> TestShop.isShown(tops, "Shirts") && TestShop.isShown(tops, "T-Shirts"));

        tap(tops, "T-Shirts");
        Intent tees = started(tops, ProductlistActivity.class);
        // T-Shirts is a leaf, id "7", and opens its products.
        assertEquals("7", tees.getStringExtra("cat_id"));

        // Shirts has children, so it opens another subcategory level, where Formal Shirts leads to
        // its products.
        tap(tops, "Shirts");
        SubcategoryActivity shirts = next(tops, SubcategoryActivity.class);
        TestShop.waitFor("the shirts' subcategories", () -> TestShop.isShown(shirts, "Formal Shirts"));
        tap(shirts, "Formal Shirts");
        Activity formal = next(shirts, ProductlistActivity.class);
        TestShop.waitFor("the formal shirts", () -> TestShop.isShown(formal, "Oxford Formal Shirt"));
    }

    // ------------------------------------------------------------------ offline and retry

    @Test
    public void offlineHomeAndLocationScreensShowRetryAndRetryLoadsThem() {
        home();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The home is loaded first while online; both screens are then built with no active
        // network.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both screens show their retry layout at once, before any request.
        assertEquals(View.VISIBLE, home.networkLayout.getVisibility());
        assertTrue(TestShop.isShown(home, "Retry"));
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class,
                new Intent(home, LocationActivity.class).putExtra("flag", "list")).setup().get();
        assertEquals(View.VISIBLE, location.networkLayout.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network back, each screen's Retry hides its layout and loads its content.
        home.networkTry.performClick();
        assertEquals(View.GONE, home.networkLayout.getVisibility());
        TestShop.waitFor("the home rows", () -> TestShop.isShown(home, "Oxford Formal Shirt"));
        location.networkTry.performClick();
        assertEquals(View.GONE, location.networkLayout.getVisibility());
        Spinner spinner = (Spinner) location.findViewById(R.id.location_spinner);
        TestShop.waitFor("the store locations", () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 4);
    }
}
