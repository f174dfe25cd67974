/*
 * Tests search on RecentSearchActivity: typing the suggestions, pressing Done, and the
 * recent-search history kept through RecentSearchService. A suggestion tap is checked under each
 * of the five detail layouts, with the expected screen taken from DETAIL_SCREENS. The second test
 * follows Done to ProductlistActivity, then deletes one history row, reruns another and clears
 * them all. The helpers type and rowsShown advance the main looper and wait for bound rows.
 * nextScreen skips started intents that have no component.
 */
package com.lorvetro.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lorvetro.R;
import com.lorvetro.TestShop;
import com.lorvetro.database.RecentSearchService;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search with suggestions and recent searches (RecentSearchActivity → ProductlistActivity or a detail screen). */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Indexed by layout number minus one, so layout "1" expects ProductdetailActivity and layout
     * "5" ProductDetailsFifthActivity.
     */
    private static final Class<?>[] DETAIL_SCREENS = {ProductdetailActivity.class, ProductsDetailsSecond.class,
            ProductsDetailsThird.class, ProductsDetailsFourth.class, ProductDetailsFifthActivity.class};

    /** Types into the search field and lets the 1.5 s typing pause pass. */
    private static RecyclerView type(RecentSearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.search_edit)).setText(text);
        // Advancing 1600 ms clears the typing pause by 100 ms, so the lookup delayed on the main
        // looper runs before the list is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return search.findViewById(R.id.recent_search_list);
    }

    private static RecyclerView rowsShown(Activity screen, RecyclerView list) {
        // The wait ends only when every adapter item has an attached child view, so getChildAt and
        // rowWithText can reach all rows.
        TestShop.waitFor("the rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    @Test
    public void suggestionTapOpensTheDetailScreenThatEachLayoutChooses() {
        Activity home = TestShop.startLicensed();
        for (int layout = 1; layout <= 5; layout++) {
            // A new search screen is built for each layout, so each pass's started intents are
            // read from a screen of its own.
            SharedPreference.getInstance().saveString(home, "product_detail_layout", "" + layout);
            RecentSearchActivity search = Robolectric.buildActivity(RecentSearchActivity.class).setup().get();
            RecyclerView list = rowsShown(search, type(search, "earbuds"));
            assertTrue(TestShop.visibleTexts(search).contains("Sport Earbuds"));

            // Taps the text of the first suggestion row, which must be the earbuds product for the
            // sku check below.
            list.getChildAt(0).findViewById(R.id.recent_search_text).performClick();
            Intent next = nextScreen(search);
            assertEquals(DETAIL_SCREENS[layout - 1].getName(), next.getComponent().getClassName());
            assertEquals("EA-EAR-01", next.getStringExtra("sku"));
            assertTrue(search.isFinishing());
        }
        // This screen is built separately, to check the earbuds product itself and the recent
        // search its tap stored.
        Activity detail = Robolectric.buildActivity(ProductDetailsFifthActivity.class,
                new Intent(home, ProductDetailsFifthActivity.class).putExtra("sku", "EA-EAR-01").putExtra("name", "Sport Earbuds")).setup().get();
        TestShop.waitFor("the product", () -> TestShop.isShown(detail, "EA-EAR-01") && TestShop.isShown(detail, "$ 59.00"));
        // The suggestion's product name, not the typed "earbuds", is expected first among the
        // stored recent searches.
        assertEquals("Sport Earbuds", new RecentSearchService(home).retrieveRecentSearch().get(0).getSearchKeyword());
    }

    @Test
    public void doneSearchesTheWordsAndKeepsThemAmongTheRecentSearches() {
        Activity home = TestShop.startLicensed();
        // The history is emptied first, so the later count of 2 holds just what this test adds.
        new RecentSearchService(home).deleteRecentSearchRecord();
        RecentSearchActivity search = Robolectric.buildActivity(RecentSearchActivity.class).setup().get();
        EditText edit = search.findViewById(R.id.search_edit);

        // A blank search is refused with a message.
        edit.setText("   ");
        // onEditorAction with IME_ACTION_DONE runs the same path as the keyboard's Done key.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        String keywordText = AppConstants.getTextString(search, AppConstants.searchKeywordText);
        TestShop.waitFor("the blank-search message", () -> TestShop.isShown(search, keywordText));
        // A blank search must start no screen at all, only show the message.
        assertNull(nextScreen(search));

        // A word matching nothing: no suggestions, and a message.
        type(search, "zeppelin");
        String nothing = AppConstants.getTextString(search, AppConstants.noProductsFoundText);
        TestShop.waitFor("no products", () -> TestShop.isShown(search, nothing));

        edit.setText("polo jeans");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // "polo jeans" must give exactly the two products named below, and the list's "2 Products"
        // count.
        ProductlistActivity results = (ProductlistActivity) TestShop.follow(search);
        assertEquals("search", results.getIntent().getStringExtra("activity_type"));
        RecyclerView rows = results.findViewById(R.id.product_list_view);
        TestShop.waitFor("the results", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertTrue(TestShop.isShown(results, "Pique Polo Shirt"));
        assertTrue(TestShop.isShown(results, "Slim Fit Jeans"));
        assertTrue(TestShop.isShown(results, "2 Products"));

        // The searches are kept; one is deleted, then all are cleared.
        new RecentSearchService(home).insertRecentSearch(java.util.Collections.singletonList(keyword("linen")));
        RecentSearchActivity again = Robolectric.buildActivity(RecentSearchActivity.class).setup().get();
        RecyclerView history = rowsShown(again, again.findViewById(R.id.recent_search_list));
        assertEquals(2, history.getAdapter().getItemCount());
        assertTrue(TestShop.isShown(again, "polo jeans"));
        // The close icon on the "linen" row deletes only that record, leaving "polo jeans" as the
        // single entry.
        rowWithText(history, "linen").findViewById(R.id.recent_close_icon).performClick();
        assertEquals(1, new RecentSearchService(home).retrieveRecentSearch().size());
        assertEquals("polo jeans", new RecentSearchService(home).retrieveRecentSearch().get(0).getSearchKeyword());

        // A recent search runs again from its row.
        RecentSearchActivity third = Robolectric.buildActivity(RecentSearchActivity.class).setup().get();
        RecyclerView kept = rowsShown(third, third.findViewById(R.id.recent_search_list));
        // Tapping a kept search reruns it: the next screen gets the keyword as its search_text
        // extra.
        kept.getChildAt(0).findViewById(R.id.recent_search_text).performClick();
        Intent rerun = nextScreen(third);
        assertEquals("polo jeans", rerun.getStringExtra("search_text"));

        RecentSearchActivity fourth = Robolectric.buildActivity(RecentSearchActivity.class).setup().get();
        // Clear removes every stored search and hides the history's label area.
        fourth.findViewById(R.id.clear_label).performClick();
        assertTrue(new RecentSearchService(home).retrieveRecentSearch().isEmpty());
        assertFalse(fourth.findViewById(R.id.label_layout).isShown());
    }

    /** The next screen the activity started, passing over the host's permission requests. */
    private static Intent nextScreen(Activity activity) {
        Intent next;
        // Each call takes the next intent from the shadow's queue, so skipped intents are used up;
        // the loop returns the first with a component, or null once the queue is empty.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    private static android.view.View rowWithText(RecyclerView list, String text) {
        // Only attached children are searched, so the row must be laid out; a missing text fails
        // the test with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView shown = list.getChildAt(i).findViewById(R.id.recent_search_text);
            if (shown.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Only the keyword is set on the model passed to insertRecentSearch.
     */
    private static com.lorvetro.model.RecentSearchModel keyword(String text) {
        com.lorvetro.model.RecentSearchModel model = new com.lorvetro.model.RecentSearchModel();
        model.setSearchKeyword(text);
        return model;
    }
}
