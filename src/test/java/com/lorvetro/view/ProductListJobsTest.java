/*
 * Robolectric tests of the product list screen opened for a category, a search or a home row. open
 * builds the screen with the extras each kind needs and returns its controller, so a test can
 * pause and resume the screen after filtering. rows waits until the adapter holds the expected
 * count and lays the list out tall enough that every row has a view; names and row then read those
 * views. The filter helpers open the filter screen from the list, expand a group and tick an
 * option, and the applied filter shows once the list is resumed. Static filter state is reset
 * before each test.
 */
package com.lorvetro.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvetro.R;
import com.lorvetro.TestShop;
import com.lorvetro.adapters.FilternavigationAdapter;
import com.lorvetro.database.ProductdetailService;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product list for a category, a search and a home row; paging, sort, filter and the four list layouts. */
@RunWith(RobolectricTestRunner.class)
public class ProductListJobsTest {

    @Before
    public void noFilterChosen() {
        // The chosen filter attributes and the filter flag are static, so one test's filter would
        // otherwise carry into the next list.
        FilternavigationAdapter.filterselectedAttributes.clear();
        ProductlistActivity.sIsFilter = false;
    }

    private static ActivityController<ProductlistActivity> open(Activity from, String type, String categoryId, String name) {
        Intent intent = new Intent(from, ProductlistActivity.class).putExtra("activity_type", type);
        // A search passes its words as search_text, while a category or home row passes its id and
        // name instead.
        if (type.equals("search")) {
            intent.putExtra("search_text", name);
        } else {
            intent.putExtra("cat_id", categoryId).putExtra("cat_name", name);
        }
        return Robolectric.buildActivity(ProductlistActivity.class, intent).setup();
    }

    private static RecyclerView rows(ProductlistActivity list, int count) {
        RecyclerView rows = list.findViewById(R.id.product_list_view);
        // The no-data view must also be gone, so a list still showing its empty state is not taken
        // as loaded.
        TestShop.waitFor(count + " rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count
                && list.findViewById(R.id.no_data_lay).getVisibility() == View.GONE);
        rows.measure(0, 0);
        // Laying the list out 20000 pixels tall gives every row a child view, so names and row see
        // the whole list and not only the first screenful.
        rows.layout(0, 0, 1080, 20000);
        return rows;
    }

    private static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        // Only rows that have views are read, so the list must already be laid out, as rows does.
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.product_name)).getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView rows, String name) {
        int at = names(rows).indexOf(name);
        assertTrue(name + " in " + names(rows), at >= 0);
        return rows.getChildAt(at);
    }

    private static boolean snackbarShows(Activity screen, String message) {
        TextView shown = screen.findViewById(android.support.design.R.id.snackbar_text);
        // False when no snackbar has been shown, since the text view is then absent.
        return shown != null && shown.isShown() && shown.getText().toString().equals(message);
    }

    @Test
    public void categoryListPagesThroughTheServerAndKeepsEachPageInTheLocalCache() {
        Activity home = TestShop.startLicensed();
        ProductlistActivity list = open(home, "category", "2", "All").get();
        // Category 2 holds 14 products and loads them in pages of 10. The first page fills 10 rows
        // and is cached as page "1".
        RecyclerView rows = rows(list, 10);
        assertTrue(TestShop.isShown(list, "14 Products"));
        assertEquals(10, new ProductdetailService(home).retrieveProductDetails("2", "1").size());

        // Scrolling to the end fetches page 2 with the remaining 4 products, making 14 rows, and
        // caches it as page "2".
        rows.scrollBy(0, 20000);
        rows(list, 14);
        assertEquals(4, new ProductdetailService(home).retrieveProductDetails("2", "2").size());

        // The second visit shows the cached page.
        ProductlistActivity again = open(home, "category", "2", "All").get();
        rows(again, 10);
        assertTrue(TestShop.isShown(again, "14 Products"));
    }

    @Test
    public void homeRowAndSearchListShowTheirOwnProducts() {
        Activity home = TestShop.startLicensed();
        // Home row 17 lists its four featured products, drawn from different categories, with the
        // count 4.
        ProductlistActivity featured = open(home, "home", "17", "Featured").get();
        RecyclerView rows = rows(featured, 4);
        assertTrue(names(rows).containsAll(java.util.Arrays.asList("Oxford Formal Shirt", "Summer Floral Dress",
                "Evening Clutch", "Studio Wireless Headphones")));
        assertTrue(TestShop.isShown(featured, "4 Products"));

        ProductlistActivity found = open(home, "search", null, "aurora").get();
        // A search for "aurora" finds the two phones in that order, and the search list hides the
        // filter button.
        assertEquals(java.util.Arrays.asList("Aurora Smartphone Lite", "Aurora Smartphone X"), names(rows(found, 2)));
        assertFalse(found.findViewById(R.id.filter_layout).isShown());

        // A search with no match shows the no-products text and a count of 0.
        ProductlistActivity none = open(home, "search", null, "zeppelin").get();
        String nothing = AppConstants.getTextString(none, AppConstants.noProductsFoundText);
        TestShop.waitFor("no products", () -> TestShop.isShown(none, nothing));
        assertTrue(TestShop.isShown(none, "0 Products"));
    }

    @Test
    public void sortPanelOrdersTheCategoryByPriceAndName() {
        Activity home = TestShop.startLicensed();
        ProductlistActivity men = open(home, "category", "3", "Men").get();
        RecyclerView rows = rows(men, 5);

        // The sort button opens the sort panel. Low to high puts the crew tee first and the jeans
        // last.
        men.findViewById(R.id.sort_layout).performClick();
        assertTrue(men.findViewById(R.id.sort_master_layout).isShown());
        men.findViewById(R.id.low_high_layout).performClick();
        TestShop.waitFor("sorted by price", () -> names(rows(men, 5)).get(0).equals("Classic Crew T-Shirt"));
        assertEquals(java.util.Arrays.asList("Classic Crew T-Shirt", "Pique Polo Shirt", "Linen Casual Shirt",
                "Oxford Formal Shirt", "Slim Fit Jeans"), names(rows(men, 5)));
        assertTrue(TestShop.isShown(men, "5 Products"));

        men.findViewById(R.id.sort_layout).performClick();
        // The descending toggle then orders the rows by name from Z to A, with the jeans first and
        // the crew tee last.
        men.findViewById(R.id.descending_ascending_radio).performClick();
        TestShop.waitFor("sorted by name", () -> names(rows(men, 5)).get(0).equals("Slim Fit Jeans"));
        assertEquals("Classic Crew T-Shirt", names(rows(men, 5)).get(4));
    }

    /** The filter screen as the list's filter button opens it, once its groups show. */
    private static FilterattributesActivity filterScreen(ProductlistActivity list) {
        list.findViewById(R.id.filter_layout).performClick();
        // The started intent is built into a real filter screen here, since Robolectric records
        // the start without running it.
        FilterattributesActivity filter = Robolectric.buildActivity(FilterattributesActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView groups = filter.findViewById(R.id.filter_attributes_view);
        // The wait lasts until more than one group row has a view.
        TestShop.waitFor("the filter groups", () -> groups.getAdapter() != null && groups.getChildCount() > 1);
        return filter;
    }

    /** Opens the filter group that reads group and taps its option that reads option. */
    private static void choose(FilterattributesActivity filter, String group, String option) {
        RecyclerView groups = filter.findViewById(R.id.filter_attributes_view);
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 20000);
        for (int i = 0; i < groups.getChildCount(); i++) {
            TextView header = groups.getChildAt(i).findViewById(R.id.filter_header_name);
            if (header != null && header.getText().toString().equals(group)) {
                // Tapping a group's header expands its options, and every group with that title is
                // tapped.
                groups.getChildAt(i).findViewById(R.id.parent_filter_layout).performClick();
            }
        }
        // The list is laid out again so the newly shown options get views before the option is
        // looked up.
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 20000);
        // The first view anywhere on the filter screen whose text equals option is tapped.
        CheckoutJobsTest.textViews(filter, option).get(0).performClick();
    }

    @Test
    public void filterByPriceNarrowsTheCategoryAndGoBackLeavesItAsItWas() {
        Activity home = TestShop.startLicensed();
        ActivityController<ProductlistActivity> controller = open(home, "category", "3", "Men");
        ProductlistActivity men = controller.get();
        rows(men, 5);

        FilterattributesActivity filter = filterScreen(men);
        // The filter screen gets the list's category id, and for Men it offers Price, Color and
        // Size groups.
        assertEquals("3", filter.getIntent().getStringExtra("cat_id"));
        assertTrue(TestShop.visibleTexts(filter).containsAll(java.util.Arrays.asList("Price", "Color", "Size")));

        // Nothing chosen: the button only goes back.
        TextView apply = filter.findViewById(R.id.filter_apply);
        assertEquals(AppConstants.getTextString(filter, AppConstants.goBack), apply.getText().toString());

        choose(filter, "Price", "$50.00 - $99.99");
        // Once an option is ticked the button reads apply instead of go back, and tapping it
        // finishes the filter screen.
        assertEquals(AppConstants.getTextString(filter, AppConstants.applyText), apply.getText().toString());
        apply.performClick();
        assertTrue(filter.isFinishing());

        // The list picks up the applied filter when it is resumed, so it is paused and resumed
        // here.
        controller.pause().resume();
        TestShop.waitFor("the filtered list", () -> TestShop.isShown(men, "Slim Fit Jeans") && !TestShop.isShown(men, "Pique Polo Shirt"));
        // the jeans alone, not their sizes, which are not sold on their own
        assertEquals(java.util.Arrays.asList("Slim Fit Jeans"), names(rows(men, 1)));
    }

    @Test
    public void aPriceRangeThenAColourFilterTheCategoryByBoth() {
        Activity home = TestShop.startLicensed();
        ActivityController<ProductlistActivity> controller = open(home, "category", "14", "Electronics");
        ProductlistActivity electronics = controller.get();
        rows(electronics, 5);
        FilterattributesActivity filter = filterScreen(electronics);
        // In Electronics, the price range and the Black colour together leave only the headphones,
        // and the phones drop out.
        choose(filter, "Price", "$50.00 - $99.99");
        choose(filter, "Color", "Black");
        // a second colour ticked and unticked again leaves Black chosen
        CheckoutJobsTest.textViews(filter, "White").get(0).performClick();
        CheckoutJobsTest.textViews(filter, "White").get(0).performClick();
        filter.findViewById(R.id.filter_apply).performClick();

        controller.pause().resume();
        TestShop.waitFor("the headphones alone", () -> TestShop.isShown(electronics, "Studio Wireless Headphones")
                && !TestShop.isShown(electronics, "Aurora Smartphone X"));
        assertEquals(1, rows(electronics, 1).getAdapter().getItemCount());
    }

    @Test
    public void eachListLayoutOpensTheDetailScreenAndAddsOnlyWhatIsInStock() {
        Activity home = TestShop.startLicensed();
        // Detail layout 4 is stored first, so every product tap in the loop must open
        // ProductsDetailsFourth.
        SharedPreference.getInstance().saveString(home, "product_detail_layout", "4");
        String outOfStock = AppConstants.getTextString(home, AppConstants.outOfStockText);
        String added = AppConstants.getTextString(home, AppConstants.addedCartText);
        // Each of the four list layouts starts as a grid.
        for (int layout = 1; layout <= 4; layout++) {
            SharedPreference.getInstance().saveString(home, "product_list_layout", "" + layout);
            ProductlistActivity dresses = open(home, "category", "11", "Dresses").get();
            RecyclerView rows = rows(dresses, 2);
            assertTrue(rows.getLayoutManager() instanceof GridLayoutManager);

            row(rows, "Summer Floral Dress").findViewById(R.id.main_layout).performClick();
            Intent detail = shadowOf(dresses).getNextStartedActivity();
            assertEquals(ProductsDetailsFourth.class.getName(), detail.getComponent().getClassName());
            assertEquals("WD-SUM-01", detail.getStringExtra("sku"));

            if (layout > 1) {
                // Layout 1 is not checked for adding. Layout 2 adds with add_to_cart, and layouts
                // 3 and 4 add with cart_layout.
                int addButton = layout == 2 ? R.id.add_to_cart : R.id.cart_layout;
                row(rows, "Evening Maxi Dress").findViewById(addButton).performClick();
                // Adding the sold-out dress shows the out-of-stock snackbar, while the summer
                // dress is added and shows the added snackbar.
                TestShop.waitFor("the out-of-stock message", () -> snackbarShows(dresses, outOfStock));
                row(rows, "Summer Floral Dress").findViewById(addButton).performClick();
                TestShop.waitFor("the added message", () -> snackbarShows(dresses, added));
            }

            // The grid/list switch keeps the rows.
            dresses.findViewById(R.id.item_type_image_layout).performClick();
            // After the switch the layout manager is no longer a grid, and both rows remain.
            assertFalse(rows.getLayoutManager() instanceof GridLayoutManager);
            assertEquals(2, rows.getAdapter().getItemCount());
        }
    }
}
