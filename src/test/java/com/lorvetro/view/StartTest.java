/*
 * Runs the app's start from SplashView through TestShop.launch in three cases. Offline, the retry
 * layout shows at once, and Retry after the network returns hides it and leads to the licence
 * refusal. A fresh launch ends on the refusal text without starting any screen.
 * TestShop.startLicensed reaches MainActivity with home rows loaded from the server.
 */
package com.lorvetro.view;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvetro.R;
import com.lorvetro.TestShop;
import com.lorvetro.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start from its launcher: offline, fresh (refused licence) and behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void offlineStartShowsRetryAndRetryRunsTheStartAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the same network info can be put back before Retry.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is what the start treats as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        SplashView splash = TestShop.launch().get();
        // The retry layout is visible straight after launch, with no wait.
        assertEquals(View.VISIBLE, splash.networkLayout.getVisibility());
        assertTrue(TestShop.isShown(splash, "Retry"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network back, Retry hides the layout and runs the start again, which ends at
        // the licence refusal as in a fresh start.
        splash.networkTry.performClick();
        assertEquals(View.GONE, splash.networkLayout.getVisibility());
        String refusal = AppConstants.getTextString(splash, AppConstants.invalidLicenseText);
        TestShop.waitFor("the licence refusal", () -> TestShop.isShown(splash, refusal));
    }

    @Test
    public void freshStartEndsAtTheSplashWithTheLicenceRefusal() {
        SplashView splash = TestShop.launch().get();
        String refusal = AppConstants.getTextString(splash, AppConstants.invalidLicenseText);
        TestShop.waitFor("the licence refusal", () -> TestShop.isShown(splash, refusal));
        // Guards the wait above: an empty refusal text would not prove that any message was shown.
        assertTrue(refusal.length() > 0);
        // A refused licence leaves the splash as the last screen.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void licensedStartReachesTheHomeRowsThatTheServerSent() {
        Activity home = TestShop.startLicensed();
        assertTrue(home instanceof MainActivity);
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.home_list);
        TestShop.waitFor("the home rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // The home's texts are printed for reading; nothing about them is asserted.
        System.out.println(TestShop.visibleTexts(home));
    }
}
