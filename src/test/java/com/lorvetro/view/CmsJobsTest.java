/*
 * Runs the shop's CMS pages under Robolectric. The first test opens the home's drawer and waits
 * until the More pane's list shows three rows. It then clicks two of them by title through open,
 * which returns the screen that TestShop.follow brings up. The second test lets startup store the
 * pages and discards the screens startup started. It then opens two links through SplashView and
 * gathers every intent they start into one list through collect. Both helpers read the
 * application's queue of started activities, and reading it empties it.
 */
package com.lorvetro.view;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop's CMS pages: the More pane's list of active pages and a deep link to one. */
@RunWith(RobolectricTestRunner.class)
public class CmsJobsTest {

    /** The shop's link prefix that the app's deep-link filter takes (not called: the app strips it). */
    private static final String SHOP_LINK = AppConstants.mDomainUrl;

    @Test
    public void theMorePaneListsTheActivePagesAndOpensEach() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = TestShop.startLicensed();
        ((DrawerLayout) home.findViewById(R.id.drawer)).openDrawer(GravityCompat.START, false);
        // Both conditions are needed: the view must exist, and exactly three children must be
        // attached, because open searches attached children rather than adapter items.
        TestShop.waitFor("the CMS pages", () -> home.findViewById(R.id.more_cms_list) != null
                && ((RecyclerView) home.findViewById(R.id.more_cms_list)).getChildCount() == 3);
        RecyclerView pages = (RecyclerView) home.findViewById(R.id.more_cms_list);
        assertEquals(3, pages.getAdapter().getItemCount());
        // The page that is not active must be left out of the list; the second test links to the
        // same page.
        assertFalse(TestShop.isShown(home, "Old Promotions"));

        // Row titles and page headings differ in case, such as the row "About Us" and the heading
        // "About us", so each is matched as written.
        Activity about = open(home, pages, "About Us");
        assertTrue(TestShop.isShown(about, "About us"));
        assertTrue(TestShop.isShown(about, "We are a small test shop selling clothes, bags and electronics."));
        Activity terms = open(home, pages, "Terms and Conditions");
        assertTrue(TestShop.isShown(terms, "Terms and conditions"));
        assertTrue(TestShop.isShown(terms, "Orders are accepted subject to stock."));
    }

    @Test
    public void aDeepLinkToAPageOpensItOverTheHomeAndOneToAnInactivePageDoesNot() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestShop.startLicensed();
        // Polls until the cms_page preference no longer reads "empty", so the links below are
        // opened only after startup has stored the pages.
        TestShop.waitFor("the stored CMS pages", () -> !SharedPreference.getInstance().getString(app, "cms_page").equals("empty"));
        // The call in the condition pops one intent each pass, so the empty body is enough to
        // drain startup's screens; without this, collect would also see them.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens of the start, already followed
        }

        List<Intent> started = new ArrayList<>();
        // The inactive page's link goes first; the wait only needs the home to start, and the
        // check below shows it started no page.
        Robolectric.buildActivity(SplashView.class, new Intent(Intent.ACTION_VIEW, Uri.parse(SHOP_LINK + "old-promotions"))).setup();
        // collect drains and keeps, so intents from this link are still in started when the next
        // link is checked.
        TestShop.waitFor("the home", () -> collect(app, started, MainActivity.class) != null);
        Robolectric.buildActivity(SplashView.class, new Intent(Intent.ACTION_VIEW, Uri.parse(SHOP_LINK + "privacy-policy"))).setup();
        TestShop.waitFor("the page", () -> collect(app, started, CmsActivity.class) != null);

        // Suppose started holds a MainActivity intent and one CmsActivity intent. Removing the
        // page's intent leaves no CmsActivity match, so collect returns null and the inactive link
        // opened nothing.
        Intent page = collect(app, started, CmsActivity.class);
        started.remove(page);
        assertEquals(null, collect(app, started, CmsActivity.class));
        // Robolectric only records started intents, so the page is built from the captured intent
        // to check its text.
        CmsActivity cms = Robolectric.buildActivity(CmsActivity.class, page).setup().get();
        assertTrue(TestShop.isShown(cms, "Privacy policy"));
        assertTrue(TestShop.isShown(cms, "We keep only the data needed to deliver your orders."));
    }

    /** Clicks the row showing title and brings up the page it starts. */
    private static Activity open(Activity home, RecyclerView pages, String title) {
        // Only rows attached to the RecyclerView are searched. If no header matches, an
        // AssertionError naming the title is thrown.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View row = pages.getChildAt(i);
            if (((TextView) row.findViewById(R.id.category_header_name)).getText().toString().equals(title)) {
                // The click goes to cms_layout inside the row, not to the row view itself.
                row.findViewById(R.id.cms_layout).performClick();
                return TestShop.follow(home);
            }
        }
        throw new AssertionError(title + " not listed");
    }

    /** Moves the app's newly started intents into started; the first one for screen, or null. */
    private static Intent collect(Application app, List<Intent> started, Class<?> screen) {
        Intent next;
        // Each call empties the queue into started, and earlier entries stay, so the search below
        // returns the oldest match.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(next);
        }
        for (Intent intent : started) {
            // Intents without a component are skipped, since they name no screen to compare.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }
}
