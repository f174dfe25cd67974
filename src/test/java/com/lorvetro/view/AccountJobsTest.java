/*
 * Robolectric tests that drive the account screens end to end against the shop server that
 * TestShop talks to. The screens covered are email login, personal and business sign-up, Google
 * and Facebook login, forgotten password, profile and business-profile edits, password change and
 * logout. A typical test creates a customer over REST with newCustomer, starts the app with
 * start(), reaches the login form through openLogin, fills fields with type and clicks buttons. It
 * then waits with TestShop.waitFor for a text, fragment or finishing screen, and checks the
 * SharedPreference keys the app writes (customer_token, customer_info, customerid, cart_id,
 * profile_picture), sometimes also the server's own record via TestShop.rest. Pickers and Google
 * sign-in are answered by popping the intent the screen started for a result and feeding a result
 * intent back through the activity shadow.
 */
package com.lorvetro.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.lorvetro.R;
import com.lorvetro.TestShop;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.lorvetro.database.WishListService;
import com.lorvetro.fragments.BusinessSignUpFragment;
import com.lorvetro.fragments.LoginFragment;
import com.lorvetro.fragments.SignupFragment;
import com.lorvetro.model.WishListModel;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: sign up, log in, social login, forgotten and changed password, profile edits, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Appends System.nanoTime() to the name, so uniqueEmail("hal") gives "hal" followed by the
     * current nanosecond count and the domain; repeated runs against one server therefore don't
     * reuse an address that already has an account.
     */
    private static String uniqueEmail(String name) {
        return name + System.nanoTime() + "@example.com";
    }

    /**
     * Tests compare these reads with "empty", which is what the assertions expect a key to read
     * before login, after a refused login and after logout.
     */
    private static String pref(Activity activity, String key) {
        return SharedPreference.getInstance().getString(activity, key);
    }

    /**
     * Looks the wording up through AppConstants by key, so assertions follow whatever text the app
     * shows for that key instead of hard-coding it.
     */
    private static String text(Activity activity, String key) {
        return AppConstants.getTextString(activity, key);
    }

    /**
     * The cast assumes the id names an EditText on the current layout; a missing id gives a
     * NullPointerException and another view type a ClassCastException, both of which fail the test
     * at the typing step.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** The app's start behind the licence check, on a device where storage and camera are allowed. */
    private static Activity start() {
        // Granted before the app starts so that the photo choices in sign-up and profile go
        // straight to the pickers; the sign-up test denies storage on purpose to exercise the
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return TestShop.startLicensed();
    }

    /** The login screen as the drawer's profile row opens it for a guest. */
    private static AccountActivity openLogin(Activity home) {
        // For a guest, the profile row leads to AccountActivity; the cast fails the test if the
        // row opens any other screen.
        home.findViewById(R.id.profile_layout).performClick();
        AccountActivity account = (AccountActivity) TestShop.follow(home);
        // The fragment may be attached after the activity is up, so typing waits until
        // frame_layout holds the LoginFragment.
        TestShop.waitFor("the login form", () -> current(account) instanceof LoginFragment);
        return account;
    }

    /**
     * Tests use instanceof on this fragment to tell which form (login, sign-up or business
     * sign-up) the account screen is showing.
     */
    private static Fragment current(AccountActivity account) {
        return account.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /**
     * The wait's description quotes the text and names the screen, for example "Wrong" on
     * AccountActivity, so a timeout says what never appeared and where.
     */
    private static void waitShown(Activity activity, String text) {
        TestShop.waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> TestShop.isShown(activity, text));
    }

    /** A customer of the shop's own making (a unique email), optionally with business details and an address. */
    private static String newCustomer(String name, String password, boolean business) throws Exception {
        // The customer is created straight through the server's customers endpoint, not the app,
        // so login and profile tests start from a known account and password.
        String email = uniqueEmail(name);
        JSONObject customer = new JSONObject().put("email", email).put("firstname", "Carol").put("lastname", "Smith")
                .put("website_id", 1).put("store_id", 1);
        // Business customers get custom attributes, a VAT number and one address marked as both
        // default shipping and billing; the business profile test relies on these values, such as
        // the business name and the TX region.
        if (business) {
            JSONArray attrs = new JSONArray();
            String[][] values = {{"business_name", "Smith Trading"}, {"company_name", "Smith Ltd"}, {"trade_license_no", "TL-77"},
                    {"makani_number", "MK-12"}, {"business_type", "Retailer"}, {"b2b_activasion_status", "1"}};
            // Each name/value pair becomes one {"attribute_code", "value"} entry, the shape the
            // custom_attributes array takes.
            for (String[] v : values) attrs.put(new JSONObject().put("attribute_code", v[0]).put("value", v[1]));
            customer.put("taxvat", "VAT-9").put("custom_attributes", attrs);
            customer.put("addresses", new JSONArray().put(new JSONObject().put("firstname", "Carol").put("lastname", "Smith")
                    .put("street", new JSONArray().put("1 Dock Road")).put("city", "Austin").put("postcode", "73301")
                    .put("countryId", "US").put("telephone", "5125550100").put("defaultShipping", true).put("defaultBilling", true)
                    .put("region", new JSONObject().put("regionCode", "TX").put("region", "Texas").put("regionId", 57))));
        }
        // The request body wraps the customer and the password side by side: {"customer": {...},
        // "password": "..."}.
        String reply = TestShop.rest("POST", "customers", null, new JSONObject().put("customer", customer).put("password", password).toString());
        // A created customer comes back as a JSON object; any other reply fails here with the
        // reply itself as the message.
        assertTrue(reply, reply.startsWith("{"));
        return email;
    }

    /**
     * A 60 by 60 ARGB bitmap compressed to PNG at quality 100, used as the bytes behind a gallery
     * content uri.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Answers the picker the screen started (gallery: a content uri; camera: the thumbnail extra). */
    private static void answerPicker(Activity screen, boolean camera) {
        // Pops the picker intent the screen started; the next line pops the same start from the
        // plain started-activity queue so later lookups of started screens don't return the
        // picker.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity();
        Intent result = new Intent();
        if (camera) {
            // A camera answer carries the picture as a 40 by 40 bitmap in the "data" extra, the
            // thumbnail form a camera intent returns.
            result.putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        } else {
            // Each gallery answer gets its own uri through nanoTime, and registering it with the
            // shadow content resolver lets the screen open it and read the PNG bytes.
            Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
            shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png()));
            result.setData(uri);
        }
        // Delivers RESULT_OK for the popped intent, which reaches the screen's onActivityResult
        // with the request code it used when starting the picker.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    /** Picks "Take photo" (0) or "Gallery" (1) in the photo chooser the screen shows. */
    private static void choosePhoto(Activity screen, View photo, boolean camera) {
        // Clicking the photo view shows an AlertDialog chooser; item 0 is the camera and item 1
        // the gallery, as this helper's callers expect.
        photo.performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(camera ? 0 : 1);
        answerPicker(screen, camera);
    }

    /** Logs in through the login form and returns the home screen it opens. */
    private static MainActivity logIn(AccountActivity account, String email, String password) {
        // Fills the login form and submits; the cast to MainActivity fails the test if the login
        // is refused and home doesn't follow.
        type(account, R.id.phone_email_id, email);
        type(account, R.id.password, password);
        account.findViewById(R.id.submit).performClick();
        return (MainActivity) TestShop.follow(account);
    }

    @Test
    public void logInByEmailRefusesAWrongPasswordThenOpensHomeAndRemembersTheLogin() throws Exception {
        String email = newCustomer("hal", "hal12345", false);
        Activity home = start();
        AccountActivity account = openLogin(home);

        type(account, R.id.phone_email_id, email);
        type(account, R.id.password, "");
        account.findViewById(R.id.submit).performClick();
        waitShown(account, text(account, AppConstants.pwdMandatoryText));

        type(account, R.id.password, "Wrong123");
        account.findViewById(R.id.submit).performClick();
        waitShown(account, "The account sign-in was incorrect");
        assertEquals("", ((EditText) account.findViewById(R.id.password)).getText().toString());
        // A refused login stores no token, so the key still reads "empty".
        assertEquals("empty", pref(account, "customer_token"));

        // Ticking remember-me before the successful login is what lets the fresh login screen
        // below come up already filled.
        account.findViewById(R.id.remember_checkbox).performClick();
        MainActivity signedIn = logIn(account, email, "hal12345");
        assertTrue(account.isFinishing());
        assertNotEquals("empty", pref(signedIn, "customer_token"));
        JSONObject info = new JSONObject(pref(signedIn, "customer_info"));
        assertEquals(email, info.getString("email"));
        // The stored customerid must equal the id inside the stored customer_info, so the two keys
        // are written from the same server reply.
        assertEquals(info.getString("id"), pref(signedIn, "customerid"));
        // The customer's cart id is written after home opens, so the test waits for it instead of
        // checking it at once.
        TestShop.waitFor("the customer's cart id", () -> !pref(signedIn, "cart_id").equals("empty"));

        // "remember me" fills the next login form
        AccountActivity again = (AccountActivity) Robolectric.buildActivity(AccountActivity.class).setup().get();
        // This login screen is built directly, not through the drawer, to check that the
        // remembered email and password prefill both fields.
        TestShop.waitFor("the login form", () -> current(again) instanceof LoginFragment);
        assertEquals(email, ((EditText) again.findViewById(R.id.phone_email_id)).getText().toString());
        assertEquals("hal12345", ((EditText) again.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void signUpRefusesAMismatchThenCreatesTheCustomerWithAPhotoLogsInAndOpensHome() throws Exception {
        Activity home = start();
        AccountActivity account = openLogin(home);
        account.findViewById(R.id.sign_up).performClick();
        TestShop.waitFor("the sign-up form", () -> current(account) instanceof SignupFragment);

        // a two-letter name on a hyphenated domain is a valid address
        String email = "al@" + uniqueEmail("mail").replace("@example", "-example");
        type(account, R.id.first_name, "Alice");
        type(account, R.id.last_name, "Brown");
        type(account, R.id.email_id, email);
        type(account, R.id.password, "secret12");
        type(account, R.id.confirm_password, "secret13");
        account.findViewById(R.id.submit_button).performClick();
        // "secret12" against "secret13" is caught on the device, so nothing reaches the server at
        // this point.
        waitShown(account, text(account, AppConstants.registerPwdMismatchText));

        // on a device that hasn't yet allowed storage, the gallery waits for the permission answer
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage denied, choosing item 1 (gallery) starts the permission request instead of
        // the gallery, and Robolectric records it as an ACTION_REQUEST_PERMISSIONS intent started
        // for a result.
        account.findViewById(R.id.profile_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(account).getNextStartedActivityForResult().intent.getAction());
        // Pops the same permission start from the plain queue, so the gallery intent started after
        // the grant is the next one answerPicker sees.
        shadowOf(account).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission answer is delivered by calling the activity's callback directly with the
        // request code the activity itself uses, which then opens the gallery.
        account.onRequestPermissionsResult(account.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        answerPicker(account, false);
        // Only the confirmation is corrected; the names, email, password and the picked photo stay
        // as entered.
        type(account, R.id.confirm_password, "secret12");
        account.findViewById(R.id.submit_button).performClick();
        MainActivity signedIn = (MainActivity) TestShop.follow(account);
        assertNotEquals("empty", pref(signedIn, "customer_token"));
        JSONObject info = new JSONObject(pref(signedIn, "customer_info"));
        assertEquals(email, info.getString("email"));
        assertEquals("Alice", info.getString("firstname"));
        assertEquals(info.getString("id"), pref(signedIn, "customerid"));
        // The photo is stored under a path that starts with the customer id, for example "/42/"
        // for id 42.
        assertTrue(pref(signedIn, "profile_picture"), pref(signedIn, "profile_picture").startsWith("/" + info.getString("id") + "/"));
    }

    @Test
    public void signUpOfAnEmailAlreadyTakenShowsTheServersRefusal() throws Exception {
        String taken = newCustomer("janet", "janet123", false);
        Activity home = start();
        AccountActivity account = openLogin(home);
        account.findViewById(R.id.sign_up).performClick();
        TestShop.waitFor("the sign-up form", () -> current(account) instanceof SignupFragment);
        type(account, R.id.first_name, "Janet");
        type(account, R.id.last_name, "Doering");
        type(account, R.id.email_id, taken);
        type(account, R.id.password, "secret12");
        type(account, R.id.confirm_password, "secret12");
        account.findViewById(R.id.submit_button).performClick();
        waitShown(account, "A customer with the same email address already exists");
        assertEquals("empty", pref(account, "customer_token"));
    }

    @Test
    public void businessSignUpRunsItsStepsAndLeavesTheAccountPendingApproval() throws Exception {
        Activity home = start();
        // a store with business sign-up on (b2b_status 1, b2c_status 0) offers the choice
        SharedPreference.getInstance().saveString(home, "b2bstatus", "1");
        SharedPreference.getInstance().saveString(home, "b2cstatus", "0");
        AccountActivity account = openLogin(home);
        account.findViewById(R.id.sign_up).performClick();
        // getLatestDialog is the choice dialog the sign-up click just showed.
        ShadowDialog.getLatestDialog().findViewById(R.id.business_lay).performClick();
        TestShop.waitFor("the business form", () -> current(account) instanceof BusinessSignUpFragment);

        String email = uniqueEmail("bob");
        type(account, R.id.bu_first_name, "Bobby");
        type(account, R.id.bu_last_name, "Stone");
        type(account, R.id.bu_email, email);
        type(account, R.id.bu_password, "stone123");
        type(account, R.id.bu_confirm_password, "stone123");
        // The first step is refused without a mobile number, which is how the empty-mobile alert
        // is checked before the valid number is typed.
        account.findViewById(R.id.bu_next).performClick();
        waitShown(account, text(account, AppConstants.mobileNumberTextfieldEmptyAlertText));
        type(account, R.id.bu_mobile, "5125550199");
        account.findViewById(R.id.bu_next).performClick();
        assertEquals(View.VISIBLE, account.findViewById(R.id.business_step_two).getVisibility());

        type(account, R.id.bu_business_name, "Stone Supplies");
        type(account, R.id.bu_company_name, "Stone Ltd");
        type(account, R.id.bu_trade_license, "TL-1");
        type(account, R.id.bu_vat_number, "VAT-1");
        type(account, R.id.bu_makani_number, "MK-1");
        Spinner types = (Spinner) account.findViewById(R.id.bu_business_type);
        // The business types load after the step opens, so the test waits for three entries before
        // selecting index 2; the login check below expects "Wholesaler" among the saved attributes
        // for this choice.
        TestShop.waitFor("the business types", () -> types.getAdapter().getCount() == 3);
        types.setSelection(2);
        account.findViewById(R.id.bu_next).performClick();
        assertEquals(View.VISIBLE, account.findViewById(R.id.business_step_three).getVisibility());

        type(account, R.id.bu_street, "9 Quarry Lane");
        type(account, R.id.bu_city, "Austin");
        type(account, R.id.bu_pincode, "73301");
        // Picks US and the second address type for the step-three address, then waits for its
        // states to load before moving on.
        selectCountry(account, R.id.bu_country, R.id.bu_address_type);
        account.findViewById(R.id.bu_next).performClick();
        assertEquals(View.VISIBLE, account.findViewById(R.id.business_step_four).getVisibility());

        type(account, R.id.bu_ba_street, "9 Quarry Lane");
        type(account, R.id.bu_ba_city, "Austin");
        type(account, R.id.bu_ba_zipcode, "73301");
        selectCountry(account, R.id.bu_ba_country, R.id.bu_ba_address_type);
        account.findViewById(R.id.bu_next).performClick();
        // On success the form shows the b2b success text and returns to the login form instead of
        // opening home.
        waitShown(account, text(account, AppConstants.b2bRegisterSuccess));
        TestShop.waitFor("the login form", () -> current(account) instanceof LoginFragment);

        MainActivity signedIn = logIn(account, email, "stone123");
        String info = pref(signedIn, "customer_info");
        assertTrue(info, info.contains("\"Stone Supplies\"") && info.contains("\"Wholesaler\"") && info.contains("\"VAT-1\""));
        // The account can log in, but the "business" key reads "0", which the test takes as still
        // waiting for approval.
        assertEquals("0", pref(signedIn, "business"));
    }

    /**
     * Selects the position whose entry in the activity's countryModels has id "US", so
     * countryModels must list countries in the spinner's order; if several match, the last wins,
     * and if none does, no country is selected and the state wait below times out.
     */
    private static void selectCountry(AccountActivity account, int countryId, int addressTypeId) {
        Spinner countries = (Spinner) account.findViewById(countryId);
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            if (account.countryModels.get(i).getId().equals("US")) countries.setSelection(i);
        }
        ((Spinner) account.findViewById(addressTypeId)).setSelection(1);
        TestShop.waitFor("the state list", () -> {
            // The state spinner is chosen from the country spinner: bu_country pairs with
            // bu_state, any other id with bu_ba_state.
            Spinner states = (Spinner) account.findViewById(countryId == R.id.bu_country ? R.id.bu_state : R.id.bu_ba_state);
            // A null adapter means the states aren't loaded yet; more than one entry is taken as
            // the loaded list.
            return states.getAdapter() != null && states.getAdapter().getCount() > 1;
        });
    }

    @Test
    public void logInFromTheCartHandsTheGuestCartToTheCustomer() throws Exception {
        String email = newCustomer("guest", "guest123", false);
        Activity home = start();
        // The guest cart is created after the app starts, so its cart id is waited for before the
        // guest token is used.
        TestShop.waitFor("the guest cart", () -> !pref(home, "cart_id").equals("empty"));
        String guest = pref(home, "guest_token");
        // Adds two of one item to the guest cart over REST, passing the guest token as both the
        // cart path and the quote_id.
        String added = TestShop.rest("POST", "guest-carts/" + guest + "/items", null,
                "{\"cartItem\":{\"sku\":\"MS-OXF-01\",\"qty\":2,\"quote_id\":\"" + guest + "\"}}");
        assertTrue(added, added.startsWith("{"));

        // With inner_login set, the login screen just closes after a successful login instead of
        // opening home, so the test waits for it to finish rather than following it.
        SharedPreference.getInstance().saveBoolean(home, "inner_login", true);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        TestShop.waitFor("the login form", () -> current(account) instanceof LoginFragment);
        type(account, R.id.phone_email_id, email);
        type(account, R.id.password, "guest123");
        account.findViewById(R.id.submit).performClick();
        TestShop.waitFor("the login to close", account::isFinishing);
        // The guest token is cleared once the customer is logged in.
        assertEquals("empty", pref(account, "guest_token"));
        TestShop.waitFor("the customer's cart id", () -> !pref(account, "cart_id").equals("empty"));
        JSONObject totals = new JSONObject(TestShop.rest("GET", "carts/mine/totals", pref(account, "customer_token"), null));
        // The customer's cart totals count the two items added as a guest, so the guest's items
        // moved into the customer's cart.
        assertEquals(2, totals.getInt("items_qty"));
    }

    @Test
    public void googleLogInSplitsTheNameSendsTheAvatarAndOpensHome() throws Exception {
        // LoginFragment.LoadImage fetches the avatar during Google login, so the URL content
        // handler and executor are set before the app starts.
        androidUrlContent();
        Activity home = start();
        AccountActivity account = openLogin(home);

        // an account without an id token: the Firebase sign-in refuses it
        account.findViewById(R.id.login_with_google).performClick();
        // Without a tokenId, the login is refused with the login-failure toast and no token is
        // stored.
        answerGoogle(account, new JSONObject().put("id", "g1").put("email", uniqueEmail("nobody")).put("displayName", "No Body"));
        TestShop.waitFor("the refusal", () -> text(account, AppConstants.loginFailureText).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("empty", pref(account, "customer_token"));

        String email = uniqueEmail("grace");
        account.findViewById(R.id.login_with_google).performClick();
        answerGoogle(account, new JSONObject().put("id", "g2").put("tokenId", "google-id-token").put("email", email)
                .put("displayName", "Grace de Hopper").put("photoUrl", AppConstants.mDomainUrl + "pub/media/avatars/grace.png"));
        MainActivity signedIn = (MainActivity) TestShop.follow(account);
        JSONObject info = new JSONObject(pref(signedIn, "customer_info"));
        assertEquals(email, info.getString("email"));
        // A three-word display name splits after its first word: the first word becomes firstname
        // and the other two the lastname.
        assertEquals("Grace", info.getString("firstname"));
        assertEquals("de Hopper", info.getString("lastname"));
        assertTrue(pref(signedIn, "profile_picture"), pref(signedIn, "profile_picture").startsWith("/" + info.getString("id") + "/"));
        // Social logins set isSocial, which the logins by email in this class don't check.
        assertTrue(SharedPreference.getInstance().getBoolean(signedIn, "isSocial"));
    }

    @Test
    public void googleSignUpOfABusinessFillsTheBusinessFormWithTheAccountsNames() throws Exception {
        Activity home = start();
        SharedPreference.getInstance().saveString(home, "b2bstatus", "1");
        SharedPreference.getInstance().saveString(home, "b2cstatus", "1");
        AccountActivity account = openLogin(home);
        String email = uniqueEmail("ada");
        account.findViewById(R.id.login_with_google).performClick();
        answerGoogle(account, new JSONObject().put("id", "g3").put("tokenId", "google-id-token").put("email", email)
                .put("displayName", "Ada Lovelace").put("photoUrl", AppConstants.mDomainUrl + "pub/media/avatars/ada.png"));
        TestShop.waitFor("the business form", () -> current(account) instanceof BusinessSignUpFragment);
        assertEquals("Ada", ((EditText) account.findViewById(R.id.bu_first_name)).getText().toString());
        assertEquals("Lovelace", ((EditText) account.findViewById(R.id.bu_last_name)).getText().toString());
        assertEquals(email, ((EditText) account.findViewById(R.id.bu_email)).getText().toString());
        assertEquals("empty", pref(account, "customer_token"));
    }

    /**
     * Android's URLConnection.getContent hands back the body's InputStream, as LoginFragment.LoadImage
     * expects; the JVM's own content handlers would turn an image into an AWT image source instead.
     * LoadImage gets a thread of its own: across the suite, the Facebook SDK's start-up requests (which
     * can't reach Facebook here) can leave AsyncTask's shared threads busy.
     */
    private static void androidUrlContent() {
        // The lambda starts a fresh thread for any task handed to it, not only LoadImage, and does
        // not wait for the task to end.
        ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(task, "LoadImage").start());
        try {
            // The factory ignores the content type and returns the raw body stream for every
            // URLConnection.getContent call; it can be set only once per JVM, hence the catch
            // below.
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws IOException {
                    return connection.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier test in this JVM
        }
    }

    /** The sign-in screen's answer, carrying the account as Google's sign-in returns it. */
    private static void answerGoogle(AccountActivity account, JSONObject json) throws Exception {
        // Google's account parser needs an expiry, an identifier (here a copy of the id) and a
        // scope list besides the fields the callers pass.
        json.put("expirationTime", "4102444800").put("obfuscatedIdentifier", json.getString("id")).put("grantedScopes", new JSONArray());
        GoogleSignInAccount signedIn = GoogleSignInAccount.zaa(json.toString());
        ShadowActivity.IntentForResult started = shadowOf(account).getNextStartedActivityForResult();
        shadowOf(account).getNextStartedActivity();
        // Checks that the click started Google's sign-in hub before answering it, so the result
        // goes back to the request the screen actually made.
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", started.intent.getComponent().getClassName());
        // The account travels in the "googleSignInAccount" extra of a RESULT_OK answer.
        shadowOf(account).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", signedIn));
    }

    @Test
    public void facebookAccountIsLoggedInWithItsAvatar() throws Exception {
        androidUrlContent();
        Activity home = start();
        AccountActivity account = openLogin(home);
        // The fragment is taken before the click so its LoadImage can be run directly once the
        // Facebook screen has been popped.
        LoginFragment login = (LoginFragment) current(account);
        // the button hands over to the Facebook SDK's login screen, which can't reach Facebook here
        account.findViewById(R.id.login_with_facebook).performClick();
        // Only the start of FacebookActivity is checked; it is then popped so that follow below
        // finds home.
        assertEquals(FacebookActivity.class.getName(), shadowOf(account).getNextStartedActivityForResult().intent.getComponent().getClassName());
        shadowOf(account).getNextStartedActivity();
        // the account such a login returns, as the Graph callback hands it to LoadImage
        String email = uniqueEmail("alan");
        // Runs LoadImage with the email, the names and "facebook" as the login type, fetching the
        // avatar from the shop's domain through the handler and thread set by androidUrlContent.
        login.new LoadImage(email, "Alan", "Turing", "facebook").execute(AppConstants.mDomainUrl + "pub/media/avatars/alan.png");
        MainActivity signedIn = (MainActivity) TestShop.follow(account);
        String info = pref(signedIn, "customer_info");
        assertTrue(info, info.contains("\"email\":\"" + email + "\"") && info.contains("\"lastname\":\"Turing\"")
                && info.contains("\"login_type\"") && info.contains("\"facebook\""));
        assertNotEquals("", pref(signedIn, "profile_picture"));
    }

    @Test
    public void forgottenPasswordChecksTheEmailAndTellsKnownFromUnknownAccounts() throws Exception {
        String known = newCustomer("ivy", "ivy12345", false);
        Activity home = start();
        AccountActivity account = openLogin(home);
        String[] mails = {"ivy@", uniqueEmail("nobody"), known};
        String[] shown = {text(account, AppConstants.invalidEmailText), text(account, AppConstants.entityResponse),
                text(account, AppConstants.referRegisteredMailText)};
        for (int i = 0; i < mails.length; i++) {
            account.findViewById(R.id.forgot_password).performClick();
            // Each forgot_password click shows a new popup, so the latest one is fetched on every
            // pass.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((EditText) popup.getContentView().findViewById(R.id.forgot_mail)).setText(mails[i]);
            popup.getContentView().findViewById(R.id.forgot_send).performClick();
            waitShown(account, shown[i]);
            // Traced: for i = 0 ("ivy@") the format check keeps the popup open, while for i = 1
            // and 2 the server answers and the popup closes.
            assertEquals(i > 0, !popup.isShowing());
            // The still-open popup from the malformed address is dismissed so the next pass starts
            // from a fresh one.
            if (popup.isShowing()) popup.dismiss();
        }
    }

    /** Logs in a new customer and opens the profile screen from the drawer's profile row. */
    private static EditprofileActivity openProfile(String email, String password) {
        Activity home = start();
        MainActivity signedIn = logIn(openLogin(home), email, password);
        signedIn.findViewById(R.id.profile_layout).performClick();
        // For a logged-in customer without business details, the drawer's profile row opens
        // EditprofileActivity; the cast fails otherwise.
        return (EditprofileActivity) TestShop.follow(signedIn);
    }

    @Test
    public void editProfileRefusesAnEmptyNameThenSavesTheNameAndTheCameraPhoto() throws Exception {
        String email = newCustomer("carol", "carol123", false);
        EditprofileActivity profile = openProfile(email, "carol123");
        // The profile screen opens prefilled with the customer's email.
        assertEquals(email, ((EditText) profile.findViewById(R.id.email_id)).getText().toString());

        type(profile, R.id.first_name, "");
        profile.findViewById(R.id.save).performClick();
        // An empty first name is refused before anything is sent, so the screen stays open.
        waitShown(profile, text(profile, AppConstants.firstNameTextfieldEmptyAlertText));

        type(profile, R.id.first_name, "Caroline");
        type(profile, R.id.last_name, "Smithers");
        choosePhoto(profile, profile.findViewById(R.id.camera_img), true);
        profile.findViewById(R.id.save).performClick();
        // A successful save closes the screen and toasts the update-success text.
        TestShop.waitFor("the profile to close", profile::isFinishing);
        assertEquals(text(profile, AppConstants.updateSuccessText), ShadowToast.getTextOfLatestToast());
        JSONObject info = new JSONObject(pref(profile, "customer_info"));
        assertEquals("Caroline", info.getString("firstname"));
        assertEquals("Smithers", info.getString("lastname"));
        assertTrue(pref(profile, "profile_picture"), pref(profile, "profile_picture").startsWith("/" + info.getString("id") + "/"));
        String onServer = TestShop.rest("GET", "customers/me", pref(profile, "customer_token"), null);
        // The server's record of the customer holds the same picture path the app stored locally.
        assertTrue(onServer, onServer.contains(pref(profile, "profile_picture")));
    }

    @Test
    public void businessProfileFromTheDrawerRefusesAnEmptyCompanyThenSavesTheDetailsAndOneAddress() throws Exception {
        String email = newCustomer("dora", "dora1234", true);
        Activity home = start();
        MainActivity signedIn = logIn(openLogin(home), email, "dora1234");
        signedIn.findViewById(R.id.profile_layout).performClick();
        BusinessProfileEditActivity edit = (BusinessProfileEditActivity) TestShop.follow(signedIn);
        assertEquals("Smith Trading", ((EditText) edit.findViewById(R.id.bp_business_name)).getText().toString());
        Spinner countries = (Spinner) edit.findViewById(R.id.bp_country);
        // Countries and states load after the screen opens; saving before both adapters exist
        // would run without them.
        TestShop.waitFor("the countries", () -> countries.getAdapter() != null);
        TestShop.waitFor("the state list", () -> ((Spinner) edit.findViewById(R.id.bp_state)).getAdapter() != null);

        type(edit, R.id.bp_company_name, "");
        edit.findViewById(R.id.bp_save).performClick();
        // An empty company name is refused with the company-name-mandatory text and the screen
        // stays open.
        waitShown(edit, text(edit, AppConstants.companyNameMandatory));

        type(edit, R.id.bp_company_name, "Smith Holdings");
        type(edit, R.id.bp_city, "Dallas");
        edit.findViewById(R.id.bp_save).performClick();
        TestShop.waitFor("the screen to close", edit::isFinishing);
        assertEquals(text(edit, AppConstants.updateSuccessText), ShadowToast.getTextOfLatestToast());
        String info = pref(edit, "customer_info");
        // TX comes from the address region created with the customer, so the saved info keeps the
        // address's region alongside the edited city.
        assertTrue(info, info.contains("\"Smith Holdings\"") && info.contains("\"Dallas\"") && info.contains("\"TX\""));
        JSONArray addresses = new JSONObject(TestShop.rest("GET", "customers/me", pref(edit, "customer_token"), null)).getJSONArray("addresses");
        // The save updates the customer's one address in place; a second entry here would mean a
        // new address was added instead.
        assertEquals(1, addresses.length());
        assertEquals("Dallas", addresses.getJSONObject(0).getString("city"));
    }

    @Test
    public void changePasswordRefusesAWrongCurrentPasswordThenChangesIt() throws Exception {
        String email = newCustomer("erin", "erin1234", false);
        EditprofileActivity profile = openProfile(email, "erin1234");
        profile.findViewById(R.id.change_pass_layout).performClick();
        ChangepasswordActivity change = (ChangepasswordActivity) TestShop.follow(profile);

        type(change, R.id.old_password, "wrong123");
        type(change, R.id.new_password, "erin5678");
        type(change, R.id.confirm_password, "erin5678");
        change.findViewById(R.id.submit).performClick();
        // A wrong current password is refused with the server's message and the screen stays open
        // for another try.
        waitShown(change, "The password doesn't match this account");
        assertFalse(change.isFinishing());

        type(change, R.id.old_password, "erin1234");
        change.findViewById(R.id.submit).performClick();
        TestShop.waitFor("the screen to close", change::isFinishing);
        assertEquals(text(change, AppConstants.chanePasswordSuccess), ShadowToast.getTextOfLatestToast());
        String login = "{\"username\":\"" + email + "\",\"password\":\"";
        // The new password yields a token, which the server returns as a JSON string, hence the
        // leading quote.
        assertTrue(TestShop.rest("POST", "integration/customer/token", null, login + "erin5678\"}").startsWith("\""));
        // The old password no longer logs in: TestShop.rest throws an AssertionError whose message
        // holds the 401 status, as the test expects.
        AssertionError refused = assertThrows(AssertionError.class, () -> TestShop.rest("POST", "integration/customer/token", null, login + "erin1234\"}"));
        assertTrue(refused.getMessage(), refused.getMessage().contains(" -> 401 "));
    }

    @Test
    public void logOutClearsTheCustomerAndOpensTheLogin() throws Exception {
        String email = newCustomer("finn", "finn1234", false);
        EditprofileActivity profile = openProfile(email, "finn1234");
        // A wish-list row is stored locally first so the test can check that logging out removes
        // it.
        WishListService wishList = new WishListService(profile);
        wishList.insertWishListdetail(Collections.singletonList(
                MyApplication.getGsonInstance().fromJson("{\"sku\":\"MS-OXF-01\",\"item_id\":\"7\"}", WishListModel.class)));
        assertTrue(wishList.checkWishListItem("MS-OXF-01"));
        profile.findViewById(R.id.logout_layout).performClick();
        // The logout confirmation is a support-library AlertDialog; its positive button confirms.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestShop.waitFor("the profile to close", profile::isFinishing);
        // Logging out also finishes the home screen held in MainActivity.mainActivity, not only
        // the profile screen.
        assertTrue(MainActivity.mainActivity.isFinishing());
        assertEquals("empty", pref(profile, "customer_token"));
        assertEquals("empty", pref(profile, "customer_info"));
        assertEquals("empty", pref(profile, "customerid"));
        // The token, customer info, id and cart id all read "empty" again after logout.
        assertEquals("empty", pref(profile, "cart_id"));
        assertFalse(wishList.checkWishListItem("MS-OXF-01"));
        // After logout the next screen is AccountActivity, which comes up on the login form.
        AccountActivity account = (AccountActivity) TestShop.follow(profile);
        TestShop.waitFor("the login form", () -> current(account) instanceof LoginFragment);
    }
}
