/*
 * Gives every screen a set of shared helpers. onCreate loads the fonts. Subclasses call
 * initToolBar and initNetworkError after setContentView to bind views from the included layouts;
 * until then those fields are null. A single static progress dialog is opened through showProgress
 * and closed through the static iOSProgressHide, so any screen or callback can close whatever
 * dialog is open. The remaining methods read and clear values in SharedPreference, update the cart
 * badge, tint the toolbar icons and send analytics hits.
 */
package com.lorvetro.view;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lorvetro.R;
import com.lorvetro.database.QuantityUpdateService;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;

/**
 * Base of the app's activities: the toolbar and network-error views of the included layouts, the
 * fonts, one progress dialog shared by all screens, the snackbar, the cart badge and the clearing
 * of stored checkout and login values.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * These fields are public so subclasses can set titles and visibility directly; each stays
     * null until initToolBar runs, and also when the layout lacks that view.
     */
    public Toolbar mToolbar;
    public TextView mToolbarTitle, mToolbarCategory, mToolbarCount, mnotificationText;
    public View mTitlesLayout, mApplogoLayout, chatButton;
    public ImageView mCartIcon, mSearchIcon, mNotificationImage;
    public CoordinatorLayout mCoordinatorLayout;
    /**
     * Bound by initNetworkError; subclasses switch networkLayout on and off and attach a retry
     * listener to networkTry.
     */
    public View networkLayout, networkTry;
    /**
     * Private, so the badge is changed only through cartCount.
     */
    private TextView mCartText;

    /**
     * Loaded from assets in onCreate of every activity that extends this class.
     */
    public Typeface robotoLight, robotoRegular, robotoMedium, robotoBold, robotoItalic, proximanovaAltRegular,
            latoRegular, latoBold, latoItalic, opensansRegular, openSansBold, openSansItalic,
            oxygenRegular, oxygenBold, oxygenItalic, ralewayRegular, ralewayBold, ralewayItalic;

    /**
     * One dialog for the whole app, so that iOSProgressHide() can be called statically from
     * anywhere.
     */
    private static ProgressDialog sProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each font is read from assets/fonts/<name>.ttf; for example, font("lato_bold") opens
        // fonts/lato_bold.ttf.
        robotoRegular = font("roboto_regular");
        robotoMedium = font("roboto_medium");
        robotoLight = font("roboto_light");
        robotoBold = font("roboto_bold");
        robotoItalic = font("roboto_italic");
        proximanovaAltRegular = font("proximanova_alt_regular");
        latoRegular = font("lato_regular");
        latoBold = font("lato_bold");
        latoItalic = font("lato_italic");
        opensansRegular = font("opensans_regular");
        openSansBold = font("opensans_bold");
        openSansItalic = font("opensans_italic");
        oxygenRegular = font("oxygen_regular");
        oxygenBold = font("oxygen_bold");
        oxygenItalic = font("oxygen_italic");
        ralewayRegular = font("raleway_regular");
        ralewayBold = font("raleway_bold");
        ralewayItalic = font("raleway_italic");
    }

    private Typeface font(String name) {
        return Typeface.createFromAsset(getAssets(), "fonts/" + name + ".ttf");
    }

    /**
     * Binds the views of the included toolbar layout and makes the toolbar the action bar without
     * its default title.
     */
    public void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The layout's own title views replace the action bar title, so the default title is
        // hidden.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mToolbarCategory = (TextView) findViewById(R.id.toolbar_category);
        mToolbarCount = (TextView) findViewById(R.id.toolbar_count);
        mTitlesLayout = findViewById(R.id.titles_layout);
        mApplogoLayout = findViewById(R.id.app_logo_layout);
        mSearchIcon = (ImageView) findViewById(R.id.search_icon);
        mNotificationImage = (ImageView) findViewById(R.id.notification_icon);
        mnotificationText = (TextView) findViewById(R.id.notification_text);
        mCartIcon = (ImageView) findViewById(R.id.cart_icon);
        // The toolbar layout may have no cart icon, so the listener is set only when the icon
        // exists; a tap opens MyCartActivity.
        if (mCartIcon != null) {
            mCartIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(BaseActivity.this, MyCartActivity.class));
                }
            });
        }
        mCartText = (TextView) findViewById(R.id.cart_text);
        chatButton = findViewById(R.id.chat_button);
    }

    /**
     * Binds the included network-error layout and its retry button.
     */
    public void initNetworkError() {
        networkLayout = findViewById(R.id.network_layout);
        networkTry = findViewById(R.id.network_try);
    }

    public void iOSProgressShow() {
        showProgress(null);
    }

    /**
     * The progress dialog with the "loading store" text, shown while a store is being set up.
     */
    public void iOSStartProgressShow() {
        showProgress(AppConstants.getTextString(this, AppConstants.loadingStore));
    }

    private void showProgress(String message) {
        // Any dialog already shown is closed first, so at most one dialog is tracked and a second
        // show does not leave the first on screen.
        iOSProgressHide();
        // A finishing activity cannot show a window, so nothing is shown and the static slot stays
        // null.
        if (isFinishing()) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so only iOSProgressHide closes it; every show needs a
        // matching hide on both the success and the failure path.
        dialog.setCancelable(false);
        // A null or empty message gives a dialog with only the spinner, which is what
        // iOSProgressShow uses.
        if (message != null && message.length() > 0) {
            dialog.setMessage(message);
        }
        dialog.show();
        sProgressDialog = dialog;
    }

    public static void iOSProgressHide() {
        // The field is cleared before dismissing, so a second call to hide does nothing and a
        // failed dismiss leaves no stale reference behind.
        ProgressDialog dialog = sProgressDialog;
        sProgressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // The dialog's activity is already gone.
                e.printStackTrace();
            }
        }
    }

    public void snackBar(String message) {
        // The snackbar is anchored to the content root, so it works with any screen's layout.
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Stores the local cart quantity as "cart_count", then shows it on the toolbar badge; "empty"
     * or "0" hides it. A failed read leaves the earlier stored value in use.
     */
    public void cartCount() {
        try {
            // The quantity from QuantityUpdateService is stored as text, so 3 becomes "3".
            SharedPreference.getInstance().saveString(this, "cart_count", new QuantityUpdateService(this).retrieveQty() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without initToolBar there is no badge view, but the count has already been stored.
        if (mCartText == null) {
            return;
        }
        String count = SharedPreference.getInstance().getString(this, "cart_count");
        if (count.equals("empty") || count.equals("0")) {
            mCartText.setVisibility(View.GONE);
        } else {
            mCartText.setVisibility(View.VISIBLE);
            CustomBackground.setCartCircle(mCartText);
            mCartText.setText(count);
        }
    }

    public void callLogin() {
        startActivity(new Intent(this, AccountActivity.class));
    }

    /**
     * Clears the shipping and billing names and address texts shown on the checkout page.
     */
    public void deleteValue() {
        // Removes only these four keys; the guest and change-address values are cleared by the
        // methods below.
        SharedPreference preference = SharedPreference.getInstance();
        preference.removeValue(this, "shipping_name");
        preference.removeValue(this, "shipping_address");
        preference.removeValue(this, "billing_name");
        preference.removeValue(this, "billing_address");
    }

    /**
     * Clears the address a guest entered for checkout.
     */
    public void deleteGuestDetails() {
        SharedPreference preference = SharedPreference.getInstance();
        preference.removeValue(this, "billingAddress");
        preference.removeValue(this, "shippingAddress");
        preference.removeValue(this, "from");
    }

    /**
     * Clears the signed-in customer's stored values (a "Remember me" login is kept) and sets
     * customer_token back to "empty".
     */
    public void deleteCredentials() {
        SharedPreference preference = SharedPreference.getInstance();
        // customer_token is written as "empty" rather than removed; this is the same marker this
        // class tests for in cart_count and in the chat id.
        preference.saveString(this, "customer_token", "empty");
        preference.removeValue(this, "customerid");
        preference.removeValue(this, "customer_info");
        preference.removeValue(this, "customer_registration");
        preference.removeValue(this, "username");
        preference.removeValue(this, "profile_picture");
        preference.removeValue(this, "business");
        preference.removeValue(this, "isSocial");
        preference.removeValue(this, "google_profile_id");
        preference.removeValue(this, "billing_Id");
        preference.removeValue(this, "cart_id");
        preference.removeValue(this, "quote_id");
        // cart_count is removed as well, but cartCount rewrites it from the local quantity the
        // next time it runs.
        preference.removeValue(this, "cart_count");
    }

    /**
     * Clears the address chosen on the change-address screen.
     */
    public void removeChangeAddress() {
        SharedPreference preference = SharedPreference.getInstance();
        // isChangeAddress is saved as false rather than removed.
        preference.saveBoolean(this, "isChangeAddress", false);
        preference.removeValue(this, "shipping_Id");
        // Eleven fields under an s prefix and the same eleven under a b prefix are all removed.
        String[] addressKeys = {"sFirstName", "sLastName", "sEmail", "sRegion", "sRegionId", "sRegionCode", "sCity",
                "sCountryId", "sStreet", "sTelephone", "sPostCode", "bFirstName", "bLastName", "bEmail", "bRegion",
                "bRegionId", "bRegionCode", "bCity", "bCountryId", "bStreet", "bTelephone", "bPostCode"};
        for (String key : addressKeys) {
            preference.removeValue(this, key);
        }
    }

    /**
     * Shows the chat button when a chat account ("zopim_id") is configured.
     */
    public void floatingButton() {
        // Falls back to its own lookup when initToolBar has not run, so this also works on screens
        // that only include the chat button.
        if (chatButton == null) {
            chatButton = findViewById(R.id.chat_button);
        }
        if (chatButton != null) {
            String chatId = SharedPreference.getInstance().getString(this, "zopim_id");
            // A null value, the "empty" marker, or text that is only whitespace all hide the
            // button.
            boolean hasChat = chatId != null && !chatId.equals("empty") && chatId.trim().length() > 0;
            chatButton.setVisibility(hasChat ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Colours the toolbar icons with the theme's tint colour (tint true) or removes the colouring.
     */
    public void iconColors(boolean tint) {
        // Icons missing from the layout are skipped.
        for (ImageView icon : new ImageView[]{mCartIcon, mSearchIcon, mNotificationImage}) {
            if (icon == null) {
                continue;
            }
            if (tint) {
                // mTintColor must be a colour string that Color.parseColor accepts, such as
                // "#8cc63f"; any other string makes it throw IllegalArgumentException.
                icon.setColorFilter(Color.parseColor(CustomBackground.mTintColor));
            } else {
                icon.clearColorFilter();
            }
        }
    }

    /**
     * Offers to open the app's store page for a newer version.
     */
    public void showAppUpdatedialog() {
        new AlertDialog.Builder(this)
                .setTitle(AppConstants.getTextString(this, AppConstants.informationText))
                .setCancelable(false)
                .setPositiveButton(AppConstants.getTextString(this, AppConstants.updateNow), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The market: link opens the store app; when no app handles it, the same
                        // details page opens on the web instead.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    }
                })
                .setNegativeButton(AppConstants.getTextString(this, AppConstants.remindLaterText), null)
                .show();
    }

    public void sendGoogleAnalytics(String screenName) {
        // The screen name is set on the shared tracker, so later hits from the tracker carry it as
        // well.
        Tracker tracker = MyApplication.getDefaultTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void eventGoogleAnalytics(String category, String action) {
        Tracker tracker = MyApplication.getDefaultTracker();
        // Only the category and the action are sent; no label or value.
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
    }
}
