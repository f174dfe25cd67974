/*
 * Runs the wishlist heart through a guest tap, a login, adds and removes on the search list, an
 * add from the detail screen, and the My wishlist screen. Each step is checked against what the
 * screen shows, the app's local WishListService records and the server's own list read back by
 * wishlist(). The steps depend on one another in order, because the server list carries over
 * between them.
 */
package com.lorvetro.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lorvetro.R;
import com.lorvetro.TestShop;
import com.lorvetro.database.WishListService;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.SharedPreference;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The heart on list rows and detail screens, and My wishlist. */
@RunWith(RobolectricTestRunner.class)
public class WishlistJobsTest {

    @Test
    public void aGuestsHeartAsksForLoginThenHeartsAddAndRemoveAndMyWishlistListsOpensAndRemoves() throws Exception {
        Activity home = TestShop.startLicensed();
        ActivityController<ProductlistActivity> listScreen = Robolectric.buildActivity(ProductlistActivity.class,
                new Intent(home, ProductlistActivity.class).putExtra("activity_type", "search").putExtra("search_text", "shirt")).setup();
        ProductlistActivity list = listScreen.get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.product_list_view);
        // As a guest, tapping a heart must send the user to AccountActivity and leave the
        // inner_login flag set.
        AccountJobs.row(rows, 1).findViewById(R.id.wishlist_image).performClick();
        assertTrue(TestShop.follow(list) instanceof AccountActivity);
        assertTrue(SharedPreference.getInstance().getBoolean(list, "inner_login"));

        String token = AccountJobs.login(home);
        // Pausing and resuming the list runs its lifecycle callbacks again after the login, before
        // any heart is tapped as a signed-in user.
        listScreen.pause().resume();
        AccountJobs.row(rows, 0).findViewById(R.id.wishlist_image).performClick();
        String added = AppConstants.getTextString(list, AppConstants.wishlistSuccessText);
        // The condition passes only when the success text is on screen and the server holds
        // exactly one item.
        TestShop.waitFor("the first heart", () -> TestShop.isShown(list, added) && wishlist(home, token).size() == 1);
        AccountJobs.row(rows, 1).findViewById(R.id.wishlist_image).performClick();
        TestShop.waitFor("the second heart", () -> wishlist(home, token).size() == 2
                && new WishListService(list).checkWishListItem(wishlist(home, token).get(1)));
        // The list is captured after two adds, so later steps can name each sku after one of them
        // is removed.
        List<String> skus = wishlist(home, token);
        assertTrue(new WishListService(list).checkWishListItem(skus.get(0)));

        // A second tap on row 0's heart removes the item, from the server (2 to 1) and from the
        // local records.
        AccountJobs.row(rows, 0).findViewById(R.id.wishlist_image).performClick();
        TestShop.waitFor("the heart taken back", () -> wishlist(home, token).size() == 1
                && !new WishListService(list).checkWishListItem(skus.get(0)));

        ProductsDetailsThird detail = Robolectric.buildActivity(ProductsDetailsThird.class, new Intent(home, ProductsDetailsThird.class)
                .putExtra("sku", "EA-SPK-01").putExtra("name", "Speaker")).setup().get();
        detail.findViewById(R.id.wishlist_icon).performClick();
        TestShop.waitFor("the detail screen's heart", () -> wishlist(home, token).contains("EA-SPK-01"));

        // The server now holds two items, skus.get(1) and EA-SPK-01, so the screen should show
        // both.
        MyWishlist mine = (MyWishlist) AccountJobs.more(home, R.id.more_wishlist);
        RecyclerView items = (RecyclerView) mine.findViewById(R.id.mywishlist_list);
        AccountJobs.row(items, 1).performClick();
        Activity product = TestShop.follow(mine);
        // This assumes My wishlist lists its rows in the server's order.
        assertEquals(wishlist(home, token).get(1), product.getIntent().getStringExtra("sku"));
        assertTrue(TestShop.isShown(mine, "EA-SPK-01"));
        assertTrue(TestShop.isShown(mine, skus.get(1)));

        // Two deletes take the list from 2 rows to 1 and then to 0, which should bring up the
        // empty-wishlist text and leave the server list empty.
        AccountJobs.row(items, 0).findViewById(R.id.wishlist_delete).performClick();
        TestShop.waitFor("the row removed", () -> items.getAdapter().getItemCount() == 1);
        AccountJobs.row(items, 0).findViewById(R.id.wishlist_delete).performClick();
        String none = AppConstants.getTextString(mine, AppConstants.noWishlistText);
        TestShop.waitFor("the empty wishlist", () -> TestShop.isShown(mine, none));
        assertEquals(0, wishlist(home, token).size());
    }

    /**
     * Asks the server for the signed-in customer's wishlist, using the customerid kept in
     * SharedPreference and the login token. It returns the product_sku of each entry in the order
     * the server sends them.
     */
    private static List<String> wishlist(Activity context, String token) throws Exception {
        JSONArray items = new JSONArray(TestShop.rest("GET", "mobileapi/wishlist/"
                + SharedPreference.getInstance().getString(context, "customerid"), token, null));
        List<String> skus = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            skus.add(items.getJSONObject(i).getString("product_sku"));
        }
        return skus;
    }
}
