/*
 * Tests SettingsActivity: switching the store view, the push switch, the Save label and the invite
 * share. The switch test starts from the licensed home and goes through the drawer's settings
 * entry, the store spinner and Save. It expects the new home in French texts with French catalogue
 * names and a French REST path, then switches back to English. signIn registers a new customer and
 * loads its info through LoginController, which is what makes the push section appear. The After
 * step resets the saved store code, so the French store does not carry into the next test.
 */
package com.lorvetro.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Spinner;

import com.lorvetro.R;
import com.lorvetro.TestShop;
import com.lorvetro.controllers.LoginController;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen's jobs: switch the store view, push on and off, invite friends. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Before
    public void storagePermissionGiven() {
        // Granted before every test, so any check of WRITE_EXTERNAL_STORAGE made by these screens
        // finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void backToTheDefaultStoreUrls() {
        SharedPreference.getInstance().saveConfigString("store_code", "default");
        // The call comes after the saved code is reset, so AppConstants reads "default" again
        // rather than a store left by the switch test.
        AppConstants.getStoreCode();
    }

    @Test
    public void switchingTheStoreViewShowsTheHomeInTheOtherStoresTextsAndCatalogueAndBack() {
        // showHome returns only once the home rows and the drawer's settings entry exist, so the
        // catalogue text check below can run at once.
        Activity home = showHome(TestShop.startLicensed());
        assertTrue(TestShop.isShown(home, "Oxford Formal Shirt"));

        // Position 1 of the two-entry store spinner is the French store.
        Activity french = switchStore(home, 1, "Français");
        assertEquals("french", SharedPreference.getInstance().getConfigString("store_code"));
        // The home page request path now carries the store code "french".
        assertTrue(AppConstants.mHomePageBuilder.contains("/rest/french/V1/"));
        // The failure message lists every visible text, so a missing French label shows what was
        // on screen instead.
        for (String shown : new String[]{"Produits vedettes", "Chemise Oxford habillée", "Ajouter au panier", "Catégories", "Paramètres", "Nous contacter", "À propos"}) {
            assertTrue(shown + " in " + TestShop.visibleTexts(french), TestShop.isShown(french, shown));
        }
        assertFalse(TestShop.isShown(french, "Oxford Formal Shirt"));

        // Position 0 goes back to the default, English store.
        Activity english = switchStore(french, 0, "English");
        assertTrue(TestShop.isShown(english, "Oxford Formal Shirt"));
        assertTrue(TestShop.isShown(english, "Add to cart"));
        assertFalse(TestShop.isShown(english, "Ajouter au panier"));
    }

    @Test
    public void saveIsOfferedOnlyForAStoreOtherThanTheSavedOne() {
        TestShop.startLicensed();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Spinner stores = (Spinner) settings.findViewById(R.id.store_sub_list);
        View save = settings.findViewById(R.id.save_label);
        // Save stays hidden while the spinner shows the saved store.
        assertEquals(View.GONE, save.getVisibility());
        stores.setSelection(1);
        // Choosing another store shows Save, and going back to the saved one hides it again.
        TestShop.waitFor("the selection", () -> save.getVisibility() == View.VISIBLE);
        stores.setSelection(0);
        TestShop.waitFor("the selection", () -> save.getVisibility() == View.GONE);
        // Changing the selection on its own must start no screen.
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void pushSwitchTurnsTheSignedInCustomersPushOffAndOn() throws Exception {
        TestShop.startLicensed();
        Context app = RuntimeEnvironment.getApplication();
        // A newly registered customer is used, and the switch is expected to start checked for it.
        String token = signIn(app);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchCompat push = (SwitchCompat) settings.findViewById(R.id.switch_compat);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.push_notification_layout).getVisibility());
        assertTrue(push.isChecked());

        // Each click sends the new push state; the shown message, the isPush preference and the
        // customer's push_status attribute must all agree.
        push.performClick();
        String off = AppConstants.getTextString(settings, AppConstants.pushDisabled);
        TestShop.waitFor("the push answer", () -> TestShop.isShown(settings, off));
        assertFalse(SharedPreference.getInstance().getBoolean(app, "isPush"));
        // Off is stored on the customer as push_status "0", and on as "1" below.
        assertTrue(TestShop.rest("GET", "customers/me", token, null).contains("{\"attribute_code\":\"push_status\",\"value\":\"0\"}"));

        push.performClick();
        String on = AppConstants.getTextString(settings, AppConstants.pushEnabled);
        TestShop.waitFor("the push answer", () -> TestShop.isShown(settings, on));
        assertTrue(SharedPreference.getInstance().getBoolean(app, "isPush"));
        assertTrue(TestShop.rest("GET", "customers/me", token, null).contains("{\"attribute_code\":\"push_status\",\"value\":\"1\"}"));
    }

    @Test
    public void aGuestHasNoPushSection() {
        TestShop.startLicensed();
        // A customerid of "empty" marks a guest, the same value signIn waits to see replaced.
        SharedPreference.getInstance().saveString(RuntimeEnvironment.getApplication(), "customerid", "empty");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.push_notification_layout).getVisibility());
        assertFalse(TestShop.isShown(settings, AppConstants.getTextString(settings, AppConstants.pushNotificationText)));
    }

    @Test
    public void inviteSharesTheAppLinkAsPlainText() {
        TestShop.startLicensed();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The invite row starts an ACTION_SEND plain-text share whose text holds the app's Play
        // Store link.
        settings.findViewById(R.id.invite_layout).performClick();
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.lorvetro"));
    }

    /** Opens Settings from the More pane, picks the store at position, saves, and returns the home that opens. */
    private static Activity switchStore(Activity home, int position, String storeName) {
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer);
        // Opened without animation so the settings entry can be clicked straight away.
        drawer.openDrawer(GravityCompat.START, false);
        home.findViewById(R.id.more_settings).performClick();
        SettingsActivity settings = (SettingsActivity) TestShop.follow(home);
        Spinner stores = (Spinner) settings.findViewById(R.id.store_sub_list);
        // Exactly two store views are expected.
        assertEquals(2, stores.getCount());
        stores.setSelection(position);
        // Save shows only when the picked store differs from the saved one, so picking the current
        // store would time out here.
        TestShop.waitFor("Save", () -> settings.findViewById(R.id.save_label).getVisibility() == View.VISIBLE);
        assertTrue(TestShop.isShown(settings, storeName));
        settings.findViewById(R.id.save_label).performClick();
        // Save starts a new home, which is followed and waited on until its rows load.
        return showHome(TestShop.follow(settings));
    }

    private static Activity showHome(Activity home) {
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.home_list);
        TestShop.waitFor("the home rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0
                && home.findViewById(R.id.more_settings) != null);
        ((DrawerLayout) home.findViewById(R.id.drawer)).openDrawer(GravityCompat.START, false);
        TestShop.waitFor("the drawer", () -> true);
        return home;
    }

    /** A new customer signed in as the login leaves it: the customer token, then the customer's info. */
    private static String signIn(Context context) throws Exception {
        // nanoTime makes every email new, so each call registers a separate customer.
        String email = "settings" + System.nanoTime() + "@example.com";
        TestShop.rest("POST", "customers", null, "{\"customer\":{\"email\":\"" + email + "\",\"firstname\":\"Pat\",\"lastname\":\"Lee\"},\"password\":\"Secret123\"}");
        String token = TestShop.rest("POST", "integration/customer/token", null,
                "{\"username\":\"" + email + "\",\"password\":\"Secret123\"}").replace("\"", "");
        SharedPreference.getInstance().saveString(context, "customer_token", token);
        // Customer info is fetched with the saved token, and the wait ends when customerid is no
        // longer "empty".
        new LoginController(context).getCustomerInfo();
        TestShop.waitFor("the customer info", () -> !SharedPreference.getInstance().getString(context, "customerid").equals("empty"));
        return token;
    }
}
