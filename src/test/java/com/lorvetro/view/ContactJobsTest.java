/*
 * Tests the drawer's two support icons under Robolectric, each starting from a home opened by
 * openDrawer. The contact test drives a single form through four submits: empty, bad e-mail,
 * valid, and a second valid message. fill and text set and read its four EditTexts. The call tests
 * read the permission request that Robolectric records as a started intent, and pass the grant to
 * onRequestPermissionsResult by hand. They then check the ACTION_CALL intent, or that nothing
 * starts when the stored call-back number is "0". Setting up and checking the screens this way
 * relies on the started-activity queue of the home activity.
 */
package com.lorvetro.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;

import com.lorvetro.R;
import com.lorvetro.TestShop;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's support icons: write to the shop (contact us) and call customer care. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    @Test
    public void contactUsSendsTheMessageShowsTheShopsReplyAndClearsTheForm() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = openDrawer(TestShop.startLicensed());
        home.findViewById(R.id.msg_img).performClick();
        ContactUsActivity contact = (ContactUsActivity) TestShop.follow(home);
        // The header text comes from AppConstants.getTextString, so the check follows whatever
        // text the app is set to show.
        assertTrue(TestShop.isShown(contact, AppConstants.getTextString(contact, AppConstants.contactUsText)));

        // With all four fields empty, the mandatory-fields message is expected before any format
        // check.
        contact.findViewById(R.id.send).performClick();
        String mandatory = AppConstants.getTextString(contact, AppConstants.allFieldMandatoryText);
        TestShop.waitFor("the mandatory message", () -> TestShop.isShown(contact, mandatory));

        // The e-mail has no "@", so only the e-mail check should fail.
        fill(contact, "Ann Smith", "ann.example.com", "4155550123", "Where is my parcel?");
        contact.findViewById(R.id.send).performClick();
        String invalid = AppConstants.getTextString(contact, AppConstants.invalidEmailText);
        TestShop.waitFor("the e-mail message", () -> TestShop.isShown(contact, invalid));
        // A refused submit must keep what was typed, shown here by the comments field.
        assertEquals("Where is my parcel?", text(contact, R.id.comments));

        String reply = "Thanks for contacting us with your comments and questions.";
        fill(contact, "Ann Smith", "ann@example.com", "4155550123", "Where is my parcel?");
        contact.findViewById(R.id.send).performClick();
        TestShop.waitFor("the shop's reply", () -> TestShop.isShown(contact, reply));
        // After a successful send, all four fields must be cleared to "".
        for (int field : new int[]{R.id.name, R.id.email, R.id.phone, R.id.comments}) {
            assertEquals("", text(contact, field));
        }

        fill(contact, "Bob Stone", "bob@example.com", "4155550124", "Do you ship to France?");
        contact.findViewById(R.id.send).performClick();
        // The reply text is still shown from the first send, so the cleared name field is what
        // proves this second send went through.
        TestShop.waitFor("the form cleared again", () -> text(contact, R.id.name).isEmpty());
        assertTrue(TestShop.isShown(contact, reply));
    }

    @Test
    public void callCustomerCareAsksForThePhonePermissionThenCallsTheShopsNumber() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = openDrawer(TestShop.startLicensed());
        home.findViewById(R.id.call_img).performClick();
        // Robolectric records requestPermissions as a started intent whose names extra lists the
        // requested permissions; the first one must be CALL_PHONE.
        Intent ask = shadowOf(home).getNextStartedActivity();
        assertTrue(ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0].equals(Manifest.permission.CALL_PHONE));

        // The permission is granted in the shadow before the callback, so the result passed in
        // matches the app's actual permission state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The activity's own request code is used so the result is routed to its call-permission
        // branch.
        home.onRequestPermissionsResult(home.CALL_PERMISSIOM, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+14155550199", call.getDataString());

        // With the permission already held, a second click must dial at once, so the very next
        // started intent is the call and not another request.
        home.findViewById(R.id.call_img).performClick();
        assertEquals("tel:+14155550199", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutACallBackNumberTheCallIconShowsTheMessageInstead() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
        MainActivity home = openDrawer(TestShop.startLicensed());
        // A stored "0" must make the icon show the error alert instead of dialling.
        SharedPreference.getInstance().saveString(home, "call_back_number", "0");
        home.findViewById(R.id.call_img).performClick();
        TestShop.waitFor("the message", () -> TestShop.isShown(home,
                AppConstants.getTextString(home, AppConstants.phoneNumberErrorAlertText)));
        // CALL_PHONE was granted at the start, so neither a permission request nor a call may be
        // started.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    private static MainActivity openDrawer(Activity start) {
        MainActivity home = (MainActivity) start;
        ((DrawerLayout) home.findViewById(R.id.drawer)).openDrawer(GravityCompat.START, false);
        // The condition holds at once, so this returns after a single check; it is kept only for
        // what waitFor does around that check.
        TestShop.waitFor("the drawer", () -> true);
        return home;
    }

    private static void fill(Activity screen, String name, String email, String phone, String comments) {
        ((EditText) screen.findViewById(R.id.name)).setText(name);
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.comments)).setText(comments);
    }

    private static String text(Activity screen, int id) {
        // Returns the field's current text, which is "" once the form has been cleared.
        return ((EditText) screen.findViewById(id)).getText().toString();
    }
}
