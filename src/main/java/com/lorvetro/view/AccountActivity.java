/*
 * Hosts the login and registration screens. onCreate applies the theme, reads an optional "guest"
 * extra, starts the country, CMS page and app-version requests without waiting for them, and shows
 * LoginFragment. Its public methods take the outcomes: login methods strip quotes from the
 * returned token, save it as customer_token, then either load the guest cart when "inner_login" is
 * set or fetch the cart id and switch to MainActivity. countrySuccess and failureResponse keep or
 * drop the country list, appUpdateSuccess compares versions, and a granted storage permission is
 * routed back to the visible signup fragment.
 */
package com.lorvetro.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.lorvetro.R;
import com.lorvetro.controllers.CheckoutController;
import com.lorvetro.controllers.CustomerController;
import com.lorvetro.controllers.LoginController;
import com.lorvetro.fragments.BusinessSignUpFragment;
import com.lorvetro.fragments.LoginFragment;
import com.lorvetro.fragments.SignupFragment;
import com.lorvetro.model.CountryModel;
import com.lorvetro.model.LoginValues;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.SharedPreference;

import java.util.List;

public class AccountActivity extends BaseActivity {
    private LoginController loginController;
    private CustomerController customerController;
    /**
     * null until countrySuccess stores a list and reset to null by failureResponse, so readers
     * must check for null.
     */
    public List<CountryModel> countryModels;
    private CheckoutController checkoutController;
    private Bundle mBundle;
    /**
     * Stays null when the activity starts without extras, for example from the push notification
     * shown to logged-out users.
     */
    public String guest;
    /**
     * The only request code onRequestPermissionsResult acts on.
     */
    public final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        CustomBackground.getTheme(AccountActivity.this);

        initToolBar();
        sendGoogleAnalytics("Account Login/Registration Screen");
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            guest = mBundle.getString("guest");
        }

        loginController = new LoginController(AccountActivity.this);
        checkoutController = new CheckoutController(AccountActivity.this);
        customerController = new CustomerController(AccountActivity.this);
        // These requests are not awaited; loadFragment runs straight away.
        checkoutController.getCountries();
        customerController.getCmsPageList();
        loginController.checkAppversion();

        loadFragment();
    }

    /**
     * replace without a back stack entry, so calling this again swaps in a fresh LoginFragment and
     * Back does not return to the old one.
     */
    private void loadFragment() {
        LoginFragment loginFragment = new LoginFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, loginFragment);
        fragmentTransaction.commit();

    }

    public void updateLogin(String customerToken) {
        try {

            // Removes quote characters from a quoted JSON string; "\"abc123\"" becomes "abc123".
            customerToken = customerToken.replace("\"", "");

            Log.e("customerrrtokee", "token received");

            
            // Saved before getCustomerInfo is requested. A non-"empty" customer_token also makes
            // push notifications route as logged in.
            SharedPreference.getInstance().saveString(AccountActivity.this, "customer_token", customerToken);
            loginController.getCustomerInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the token the same way as updateLogin but moves on directly, without fetching customer
     * info.
     */
    public void updateFragmentLogin(String customerId) {
        iOSProgressHide();

        try {

            customerId = customerId.replace("\"", "");
            SharedPreference.getInstance().saveString(AccountActivity.this, "customer_token", customerId);
            Toast.makeText(AccountActivity.this, AppConstants.getTextString(AccountActivity.this, AppConstants.loginSuccessText), Toast.LENGTH_SHORT).show();

            // inner_login true keeps this screen and loads the guest cart. The default, false,
            // fetches the cart id, opens MainActivity and finishes so Back does not return here.
            if (SharedPreference.getInstance().getBoolean(AccountActivity.this, "inner_login")) {
                Log.e("inner","login");
                loginController.loadGuestCart();
            } else {
                Log.e("outer","login");
                loginController.getCartId();

                // getCartId is started but not awaited before leaving the activity.
                startActivity(new Intent(AccountActivity.this, MainActivity.class));
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * The spinner is hidden first so the snackbar is not covered by it.
     */
    public void failure(String message) {
        
        iOSProgressHide();
        snackBar(message);
    }

    public void businessSuccess() {
        iOSProgressHide();
        snackBar(AppConstants.getTextString(AccountActivity.this, AppConstants.b2bRegisterSuccess));
        // Returns to the login form so the newly registered business user can sign in.
        loadFragment();
    }


    /**
     * Signs in right after account creation with the same credentials.
     */
    public void updateCreateAccount(String email, String password) {
        LoginValues loginValues = new LoginValues();
        loginValues.setEmail(email);
        loginValues.setPassword(password);
        loginController.loginDetailsFragment(loginValues);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {

                // grantResults is empty when the request was cancelled, hence the length check.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);

                    if (fragment instanceof SignupFragment) {
                        SignupFragment signupFragment = (SignupFragment) getVisibleFragment();
                        // The choice stored by the signup fragment is compared, ignoring case,
                        // with the localized take-photo text; any other choice opens the gallery.
                        if (signupFragment.userChoosenTask.equalsIgnoreCase(AppConstants.getTextString(AccountActivity.this, AppConstants.takePhotoText))) {
                            signupFragment.cameraIntent();
                        } else {
                            signupFragment.galleryIntent();
                        }
                    } else if (fragment instanceof BusinessSignUpFragment) {
                        BusinessSignUpFragment businessSignUpFragment = (BusinessSignUpFragment) getVisibleFragment();
                        businessSignUpFragment.fileIntent();
                    }
                }
            }
            break;

        }
    }

    /**
     * Returns the first visible fragment in the manager's list, or null if none is visible.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }

    public void success() {
        snackBar(AppConstants.getTextString(AccountActivity.this, AppConstants.referRegisteredMailText));
    }

    public void failureResponse(String response) {
        countryModels = null;
    }

    public void countrySuccess(List<CountryModel> countryModels) {
        this.countryModels = countryModels;
    }

    public void customerInfoSuccess() {
        Toast.makeText(AccountActivity.this, AppConstants.getTextString(AccountActivity.this, AppConstants.loginSuccessText), Toast.LENGTH_SHORT).show();

        // Same routing as updateFragmentLogin, reached after customer info has loaded.
        if (SharedPreference.getInstance().getBoolean(AccountActivity.this, "inner_login")) {
            loginController.loadGuestCart();
        } else {
            loginController.getCartId();
            iOSProgressHide();
            startActivity(new Intent(AccountActivity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * Any difference from the installed versionName shows the update dialog, whether the server
     * value is older or newer: installed "1.2" with cmsContent "1.3" shows it, and "1.3" with
     * "1.3" does not. The comparison is exact, so "1.3 " also counts as different. A failed
     * package lookup is caught and shows nothing.
     */
    public void appUpdateSuccess(String cmsContent) {

        Log.e("appversion", "" + cmsContent);
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = packageInfo.versionName;
            if (!version.equals(cmsContent)){
                showAppUpdatedialog();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
