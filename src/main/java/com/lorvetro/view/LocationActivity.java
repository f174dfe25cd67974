/*
 * Lets the user pick a store location, either automatically from a device location fix or by hand
 * from a spinner, then loads that store's configuration and home page before opening MainActivity.
 * onCreate builds the screen only when the device is online; otherwise a retry button runs the
 * setup again. In the splash flow, onResume asks for fine-location permission, checks the device
 * settings, takes one fix, reverse-geocodes it and, in autoLocation, matches it against the
 * location list using the LocationType preference. A match submits through checkLocation, and a
 * miss falls back to the manual spinner. checkLocation writes the store settings to
 * SharedPreference and starts the home page requests, whose results come back through homeSuccess
 * and homeProductSuccess; the location list and the geocode may arrive in either order, and both
 * paths can end in autoLocation.
 */
package com.lorvetro.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.LocationDropDownAdapter;
import com.lorvetro.controllers.CustomerController;
import com.lorvetro.controllers.LoginController;
import com.lorvetro.controllers.ProductsController;
import com.lorvetro.database.CustomProductDetailService;
import com.lorvetro.database.ProductdetailService;
import com.lorvetro.database.QuantityUpdateService;
import com.lorvetro.model.HomePage;
import com.lorvetro.model.HomePageList;
import com.lorvetro.model.LocationModel;
import com.lorvetro.model.webModel.ImageList;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.InternetCheck;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationActivity extends BaseActivity {
    private static final String TAG = LocationActivity.class.getSimpleName();
    /**
     * Request code passed to startResolutionForResult; onActivityResult only reacts to results
     * carrying this code.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    public LinearLayout mAlertLayout, mDialogLayout, mRetryLayout, mFetchingLayout;
    public PlaceholderTextView mFetchingTxt, mRetrtTxt, mMsgTxt, mOrTxt, mDifferntLocationTxt, mErrorTxt;
    public ProgressBar mLoadingBar;
    private Button mOkButton;

    /**
     * Provides access to the Fused Location Provider API.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Provides access to the Location Settings API.
     */
    private SettingsClient mSettingsClient;

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest mLocationRequest;

    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    private LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Callback for Location events.
     */
    private LocationCallback mLocationCallback;

    /**
     * Represents a geographical location.
     */
    private Location mCurrentLocation;

    /**
     * Tracks the status of the location updates request.
     */
    private Boolean mRequestingLocationUpdates;

    /**
     * Set when the user turns down the location settings dialog or permanently denies permission.
     */
    private boolean mLocationDeclined;

    /**
     * Time when the location was updated represented as a String.
     */
    private String mLastUpdateTime;
    /**
     * Local product, custom product and quantity tables, emptied in homeProductSuccess just before
     * MainActivity opens.
     */
    private ProductdetailService productdetailService;
    private CustomProductDetailService customProductDetailService, customProductdetailService;
    private QuantityUpdateService qtyService;

    // Location updates intervals in milliseconds
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * Half of the 10000 ms update interval, so the fused provider may deliver fixes as often as
     * every 5000 ms.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    private LoginController loginController;
    private CustomerController customerController;
    private ProductsController productsController;
    private Spinner mLocationSpinner;
    private Button mSubmitButton;
    public PlaceholderTextView mLocationCaptionText, mCityTxt;
    /**
     * Home page sections parsed in homeSuccess; only slots 20 to 23 feed the product SKU request.
     */
    private List<HomePageList> homePageLists = new ArrayList<>();
    /**
     * Backing list of the spinner, so a spinner position is also an index into this list. When
     * several locations are returned, index 0 is a placeholder row whose text fields all hold the
     * select text.
     */
    private List<LocationModel> locationList;
    /**
     * Parts of the reverse-geocoded address. They start empty so that locationSuccess can tell
     * whether a geocode has finished yet; state and country are never left null, while city and
     * postal code may be.
     */
    private String mCountry = "", mState = "", mCity = "", mArea = "", mAddress = "", mPostalCode = "";
    /**
     * mAutoLocationLayout and mSelectLocationLayout are toggled as a pair: the first shows while a
     * fix is pending, the second shows the manual spinner.
     */
    private FrameLayout mLocationLayout, mAutoLocationLayout, mSelectLocationLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initNetworkError comes before initialLayot because initialLayot uses networkLayout and
        // networkTry.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_layout);
        initNetworkError();
        initialLayot();
    }

    /*Initialization*/
    private void initialLayot() {
        // Everything in this branch, including the controllers, exists only after a successful
        // online run. onResume and the retry listener use a null loginController to tell that this
        // has not happened yet.
        if (InternetCheck.isInternetOn(LocationActivity.this)) {
            networkLayout.setVisibility(View.GONE);
            productdetailService = new ProductdetailService(LocationActivity.this);
            customProductDetailService = new CustomProductDetailService(LocationActivity.this);
            // Second instance of the same service type; homeProductSuccess clears records through
            // this one.
            customProductdetailService = new CustomProductDetailService(LocationActivity.this);
            qtyService = new QuantityUpdateService(LocationActivity.this);
            loginController = new LoginController(LocationActivity.this);
            customerController = new CustomerController(LocationActivity.this);
            productsController = new ProductsController(LocationActivity.this);
            mFetchingLayout = findViewById(R.id.fetching_lay);
            mRetryLayout = findViewById(R.id.retry_lay);
            mAlertLayout = findViewById(R.id.alert_lay);
            mDialogLayout = findViewById(R.id.dialog_lay);
            mFetchingTxt = findViewById(R.id.fetching_text);
            mErrorTxt = findViewById(R.id.error_text);
            mRetrtTxt = findViewById(R.id.retry_text);
            mMsgTxt = findViewById(R.id.again_text);
            mOrTxt = findViewById(R.id.or_text);
            mDifferntLocationTxt = findViewById(R.id.different_location_text);
            mCityTxt = findViewById(R.id.label);
            mOkButton = findViewById(R.id.ok_but);
            mLoadingBar = findViewById(R.id.progress_bar);
            mLocationCaptionText = findViewById(R.id.location_caption);
            mLocationSpinner = findViewById(R.id.location_spinner);
            mSubmitButton = findViewById(R.id.submit_button);
            mLocationLayout = findViewById(R.id.spinner_layout);
            mAutoLocationLayout = findViewById(R.id.autoLocationLayout);
            mSelectLocationLayout = findViewById(R.id.chooseLocationLayout);
            /*Initial Visibility*/
            mFetchingLayout.setVisibility(View.VISIBLE);
            mRetryLayout.setVisibility(View.GONE);
            mAlertLayout.setVisibility(View.GONE);
            /*Typeface Setting*/
            mFetchingTxt.setTypeface(robotoRegular);
            mErrorTxt.setTypeface(robotoMedium);
            mRetrtTxt.setTypeface(robotoMedium);
            mOrTxt.setTypeface(robotoRegular);
            mDifferntLocationTxt.setTypeface(robotoRegular);
            mMsgTxt.setTypeface(robotoMedium);
            mCityTxt.setTypeface(robotoMedium);
            mLocationCaptionText.setTypeface(robotoMedium);
            /*Color Setting*/
            mFetchingTxt.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor));
            mErrorTxt.setTextColor(Color.parseColor(CustomBackground.mBlackColor));
            mLocationCaptionText.setTextColor(Color.parseColor(CustomBackground.mBlackColor));
            mRetrtTxt.setTextColor(Color.parseColor(CustomBackground.mRedColor));
            mOrTxt.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor));
            mCityTxt.setTextColor(Color.parseColor(CustomBackground.mBlackColor));
            mMsgTxt.setTextColor(Color.parseColor(CustomBackground.mRedColor));
            mDifferntLocationTxt.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor));
            //set custom background
            CustomBackground.setDialogBackground(mDialogLayout);
            // The submit button gets a background in the inactive style, with the localized submit
            // label.
            CustomBackground.setUnActiveButtonBackground(mSubmitButton, AppConstants.getTextString(LocationActivity.this, AppConstants.submitText), robotoRegular, CustomBackground.mRedColor);
            locationList = new ArrayList<>();

            // The indicator stays up until locationSuccess or locationFailure hides it.
            iOSStartProgressShow();
            loginController.checkAppversion();
            // Fills the spinner asynchronously; the list may arrive before or after the device
            // location is geocoded.
            loginController.getLocation();

            mSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Manual submit, using whatever row the spinner currently shows.
                    checkLocation();
                }
            });

        } else {
            networkLayout.setVisibility(View.VISIBLE);
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Runs setup again; if the device is now online, loginController becomes
                    // non-null and the code below runs.
                    initialLayot();
                    if (loginController != null) {
                        // Repeats onResume's choice, because onResume returned early while the
                        // screen was still uninitialized. The intent must carry a "flag" extra.
                        if (getIntent().getExtras().getString("flag").equals("splash") && !mLocationDeclined) {
                            mAutoLocationLayout.setVisibility(View.VISIBLE);
                            mSelectLocationLayout.setVisibility(View.GONE);
                            startLocation();
                        } else {
                            mAutoLocationLayout.setVisibility(View.GONE);
                            mSelectLocationLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        // These location objects are built in both branches, so startLocation can run as soon as
        // the screen is ready.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(LocationActivity.this);
        mSettingsClient = LocationServices.getSettingsClient(LocationActivity.this);
        // Kick off the process of building the LocationCallback, LocationRequest, and
        // LocationSettingsRequest objects.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Uses the newest fix in the batch; updateLocationUI then stops updates, so one
                // fix is enough.
                mCurrentLocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                updateLocationUI();
            }
        };
        // Stays false until permission is granted in startLocation and goes back to false if the
        // settings dialog is cancelled.
        mRequestingLocationUpdates = false;
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // High accuracy asks the settings check for the device's precise location mode, which can
        // trigger the resolution dialog in startLocationUpdates.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        // Built once and reused by every settings check in startLocationUpdates.
        mLocationSettingsRequest = builder.build();
    }

    /*Location check*/
    public void checkLocation() {
        String selection="";
        // The LocationType preference decides which field of the selected row is shown and which
        // is saved under "State". For "country" the country id is saved rather than the name; for
        // "zipcode" the displayed field is the country name while the zip code is saved.
        if (SharedPreference.getInstance().getString(LocationActivity.this, "LocationType").equals("country")) {
           selection = locationList.get(mLocationSpinner.getSelectedItemPosition()).getCountryName();
            SharedPreference.getInstance().saveString(LocationActivity.this, "State", locationList.get(mLocationSpinner.getSelectedItemPosition()).getCountryId());
        } else if (SharedPreference.getInstance().getString(LocationActivity.this, "LocationType").equals("state")) {
           selection = locationList.get(mLocationSpinner.getSelectedItemPosition()).getRegionName();
            SharedPreference.getInstance().saveString(LocationActivity.this, "State", locationList.get(mLocationSpinner.getSelectedItemPosition()).getRegionName());
        } else if (SharedPreference.getInstance().getString(LocationActivity.this, "LocationType").equals("city")) {
            selection = locationList.get(mLocationSpinner.getSelectedItemPosition()).getCity();
            SharedPreference.getInstance().saveString(LocationActivity.this, "State", locationList.get(mLocationSpinner.getSelectedItemPosition()).getCity());
        } else if (SharedPreference.getInstance().getString(LocationActivity.this, "LocationType").equals("location")) {
            selection = locationList.get(mLocationSpinner.getSelectedItemPosition()).getLocation();
            SharedPreference.getInstance().saveString(LocationActivity.this, "State", locationList.get(mLocationSpinner.getSelectedItemPosition()).getLocation());
        } else if (SharedPreference.getInstance().getString(LocationActivity.this, "LocationType").equals("zipcode")) {
            selection = locationList.get(mLocationSpinner.getSelectedItemPosition()).getCountryName();
            SharedPreference.getInstance().saveString(LocationActivity.this, "State", locationList.get(mLocationSpinner.getSelectedItemPosition()).getZipCode());
        }

        Log.e("select", SharedPreference.getInstance().getString(LocationActivity.this, "State") + " value");
        // The placeholder row has every field set to the localized select text. This comparison
        // checks against that same text, ignoring case.
        if (selection != null && !selection.equalsIgnoreCase(AppConstants.getTextString(LocationActivity.this, AppConstants.selectText))) {
            // The selected row's store id is saved before the config lookup, whether or not a
            // config entry matches.
            SharedPreference.getInstance().saveString(this, "location_store_id", locationList.get(mLocationSpinner.getSelectedItemPosition()).getStoreId());
            try {
                // config_details must hold a JSON array of store entries. A parse error or a
                // missing key in the matching entry goes to the catch below and shows the network
                // error.
                JSONArray dataArray = new JSONArray(SharedPreference.getInstance().getString(LocationActivity.this, "config_details"));
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataObj = dataArray.getJSONObject(i);
                    JSONObject extensionArray = dataObj.getJSONObject("extension_attributes");
                    // Picks the first entry whose extension_attributes.store_group_id equals the
                    // row's store id. Example: for store id "3", the entry with store_group_id "3"
                    // supplies the media URL, codes, ids, currency and locale.
                    if (locationList.get(mLocationSpinner.getSelectedItemPosition()).getStoreId().equals(extensionArray.getString("store_group_id"))) {
                        SharedPreference.getInstance().saveBoolean(LocationActivity.this, "config_status", true);
                        SharedPreference.getInstance().saveConfigString("media_url", dataObj.getString("base_media_url"));
                        SharedPreference.getInstance().saveConfigString("store_code", dataObj.getString("code"));
                        SharedPreference.getInstance().saveString(LocationActivity.this, "store_id", dataObj.getInt("id") + "");
                        SharedPreference.getInstance().saveString(LocationActivity.this, "website_id", dataObj.getInt("website_id") + "");
                        SharedPreference.getInstance().saveString(LocationActivity.this, "currency_name", dataObj.getString("default_display_currency_code"));

                        SharedPreference.getInstance().saveString(LocationActivity.this, "store_name", extensionArray.getString("store_name"));
                        SharedPreference.getInstance().saveString(LocationActivity.this, "store_group_id", extensionArray.getString("store_group_id"));
                        SharedPreference.getInstance().saveString(LocationActivity.this, "store_group_name", extensionArray.getString("store_group_name"));
                        // locale_first is saved under both language_name and iso_code.
                        SharedPreference.getInstance().saveString(LocationActivity.this, "language_name", extensionArray.getString("locale_first"));
                        SharedPreference.getInstance().saveString(LocationActivity.this, "iso_code", extensionArray.getString("locale_first"));

                        // When no currency symbol is provided, the currency code (for example
                        // "USD") is saved in its place.
                        if (extensionArray.has("default_display_currency_symbol"))
                            SharedPreference.getInstance().saveString(LocationActivity.this, "currency_symbol", extensionArray.getString("default_display_currency_symbol"));
                        else
                            SharedPreference.getInstance().saveString(LocationActivity.this, "currency_symbol", dataObj.getString("default_display_currency_code"));

                        break;
                    }
                }
                // If no entry matched, nothing store-specific was saved above, but the home page
                // requests still start.
                iOSStartProgressShow();
                /*Home Page API*/
                AppConstants.getStoreCode();

                customerController.getCmsPageList();
                // Its outcome arrives in homeSuccess or homeFailure, which end this progress
                // indicator.
                customerController.homePageBuilder();

            } catch (Exception ex) {
                iOSProgressHide();
                ex.printStackTrace();
                Toast.makeText(LocationActivity.this, AppConstants.getTextString(LocationActivity.this, AppConstants.errorNetwork), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Reached when the placeholder row is selected, so nothing is saved beyond the "State"
            // value above.
            iOSProgressHide();
            Toast.makeText(LocationActivity.this, AppConstants.getTextString(LocationActivity.this, AppConstants.selectValidLocationError), Toast.LENGTH_SHORT).show();
        }
    }


    /*Location Changes*/
    private void updateLocationUI() {
        // A null location does nothing. That happens when the settings check fails before any fix
        // has arrived.
        if (mCurrentLocation != null) {
            // Stopping at the first usable fix means the geocode and submit below run once per fix
            // request.
            stopLocationUpdates();
            try {
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                List<Address> addresses = null;
                // Reverse geocoding can block while it does network work, and it throws on
                // failure; the catch falls back to manual selection.
                addresses = geocoder.getFromLocation(
                        mCurrentLocation.getLatitude(),
                        mCurrentLocation.getLongitude(),
                        1); // Here 1 represent max location result to returned,
                if (addresses != null && !addresses.isEmpty()) {
                    // Only the first, best-matching address is used.
                    mAddress = addresses.get(0).getAddressLine(0);
                    mCity = addresses.get(0).getLocality();
                    mState = addresses.get(0).getAdminArea() != null ? addresses.get(0).getAdminArea() : "";
                    mCountry = addresses.get(0).getCountryName() != null ? addresses.get(0).getCountryName() : "";
                    mPostalCode = addresses.get(0).getPostalCode();
                    String knownName = addresses.get(0).getFeatureName();
                    // Submits automatically only if the location list has already arrived;
                    // otherwise locationSuccess retries the match later.
                    autoLocation();
                } else {
                    // An empty geocode result leaves the user to choose from the spinner.
                    mAutoLocationLayout.setVisibility(View.GONE);
                    mSelectLocationLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                mAutoLocationLayout.setVisibility(View.GONE);
                mSelectLocationLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /*Auto Select Location*/
    private void autoLocation() {
        boolean isLocationAvail = false;
        // With an empty list nothing changes here. locationSuccess calls this again once rows
        // arrive, provided the country and state are set.
        if (locationList != null && locationList.size() > 0) {
            for (int i = 0; i < locationList.size(); i++) {
                // The preference is read again for each row. Matching ignores case and compares
                // the geocoded field that fits the type, so a geocoded city "paris" selects a row
                // whose city is "Paris".
                if (SharedPreference.getInstance().getString(LocationActivity.this, "LocationType").equals("country")) {
                    if (mCountry != null && mCountry.equalsIgnoreCase(locationList.get(i).getCountryName())) {
                        isLocationAvail = true;
                        mLocationSpinner.setSelection(i);
                        break;
                    }
                } else if (SharedPreference.getInstance().getString(LocationActivity.this, "LocationType").equals("state")) {
                    if (mState != null && mState.equalsIgnoreCase(locationList.get(i).getRegionName())) {
                        isLocationAvail = true;
                        mLocationSpinner.setSelection(i);
                        break;
                    }
                } else if (SharedPreference.getInstance().getString(LocationActivity.this, "LocationType").equals("city")) {
                    if (mCity != null && mCity.equalsIgnoreCase(locationList.get(i).getCity())) {
                        isLocationAvail = true;
                        mLocationSpinner.setSelection(i);
                        break;
                    }
                } else if (SharedPreference.getInstance().getString(LocationActivity.this, "LocationType").equals("zipcode")) {
                    if (mPostalCode != null && mPostalCode.equalsIgnoreCase(locationList.get(i).getZipCode())) {
                        isLocationAvail = true;
                        mLocationSpinner.setSelection(i);
                        break;
                    }
                }
            }
            if (isLocationAvail) {
                // checkLocation reads the spinner position just set above, so it submits the
                // matched row.
                checkLocation();
            } else {
                // No row matched the geocoded address, so the user chooses by hand.
                mAutoLocationLayout.setVisibility(View.GONE);
                mSelectLocationLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Requests location updates from the FusedLocationApi. Note: we don't call this unless location
     * runtime permission has been granted.
     */
    private void startLocationUpdates() {
        // Begin by checking if the device has the necessary location settings.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    // Permission was granted in startLocation before this method runs.
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i(TAG, "All location settings are satisfied.");
                        // Hides any retry panel left by openSettings, now that the settings are
                        // satisfied.
                        mRetryLayout.setVisibility(View.GONE);
                        mFetchingLayout.setVisibility(View.VISIBLE);
                        // Results are delivered on the calling thread's Looper, here the main
                        // thread, so the callback can touch views directly.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The settings client reports failures as ApiException; the cast assumes
                        // that type.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the
                                    // result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // When the dialog closes, the activity resumes and onResume
                                    // asks again unless onActivityResult has set
                                    // mLocationDeclined.
                                    rae.startResolutionForResult(LocationActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i(TAG, "PendingIntent unable to execute request.");
                                }
                                break;
                            // Nothing on the device can fix this, so only a log entry is written
                            // and the user ends up with the manual spinner.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Log.e(TAG, errorMessage);
                        }

                        // Runs after either failure case; it re-geocodes only if an earlier fix is
                        // stored, and otherwise does nothing.
                        updateLocationUI();
                    }
                });
    }

    /*Get location*/
    public void startLocation() {
        // Dexter runs the runtime permission flow; when the permission is already granted it calls
        // onPermissionGranted directly.
        Dexter.withActivity(LocationActivity.this)
                .withPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        mRequestingLocationUpdates = true;
                        startLocationUpdates();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        /* navigate user to app settings */
                        if (response.isPermanentlyDenied()) {
                            mLocationDeclined = true;
                            openSettings();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Asks the system again without showing any rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    public void stopLocationUpdates() {
        // Removal is asynchronous; the completion listener does nothing, so the outcome is not
        // checked.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // No restart is needed here; onResume follows the dialog and calls
                    // startLocation again.
                    Log.e(TAG, "User agreed to make required location settings changes.");
                    break;
                case Activity.RESULT_CANCELED:
                    Log.e(TAG, "User chose not to make required location settings changes.");
                    // The flag makes onResume show the manual spinner instead of asking again
                    // after every return.
                    mRequestingLocationUpdates = false;
                    mLocationDeclined = true;
                    break;
            }
        }
    }

    private void openSettings() {
        // Leaves a retry panel behind while the user is in settings; a later successful settings
        // check hides it.
        mRetryLayout.setVisibility(View.VISIBLE);
        mFetchingLayout.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens the details page for the fixed package "com.lorvetro" rather than for
        // getPackageName().
        Uri uri = Uri.fromParts("package", "com.lorvetro", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Offline, initialLayot has not looked up the layouts; its retry runs it again.
        if (loginController == null) {
            return;
        }
        // Requires the launching intent to carry a "flag" extra; a missing extra throws here.
        if (getIntent().getExtras().getString("flag").equals("splash") && !mLocationDeclined) {
            // Because this runs on every resume in the splash flow, coming back from the settings
            // page or the resolution dialog asks again unless the user declined.
            mAutoLocationLayout.setVisibility(View.VISIBLE);
            mSelectLocationLayout.setVisibility(View.GONE);
            startLocation();
        } else {
            mAutoLocationLayout.setVisibility(View.GONE);
            mSelectLocationLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops fix delivery while the screen is in the background; onResume starts it again in
        // the splash flow.
        stopLocationUpdates();
    }

    /**
     * Reports whether fine location is currently granted, without asking the user.
     */
    private boolean checkPermissions() {
        int permissionState = ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /*Location Result*/
    public void locationSuccess(List<LocationModel> locationReturn) {
        iOSProgressHide();
        // A single location is used as-is, with no placeholder row, so that location is already
        // selected. Example: three returned rows give a four-row spinner whose row 0 is the
        // placeholder, and submitting row 0 shows the invalid-location message.
        if (locationReturn.size() == 1) {
            // This replaces the list with the returned object instead of copying the rows into it.
            locationList = locationReturn;

        } else {
            LocationModel locationModel = new LocationModel();
            locationModel.setCity(AppConstants.getTextString(LocationActivity.this, AppConstants.selectText));
            locationModel.setCountryName(AppConstants.getTextString(LocationActivity.this, AppConstants.selectText));
            locationModel.setRegionName(AppConstants.getTextString(LocationActivity.this, AppConstants.selectText));
            locationModel.setZipCode(AppConstants.getTextString(LocationActivity.this, AppConstants.selectText));
            locationModel.setLocation(AppConstants.getTextString(LocationActivity.this, AppConstants.selectText));
            locationList.add(locationModel);
            locationList.addAll(locationReturn);

        }
        LocationDropDownAdapter regionAdapter = new LocationDropDownAdapter(LocationActivity.this, R.layout.spinner_layout, locationList);
        mLocationSpinner.setAdapter(regionAdapter);
        // Both values are non-empty only after updateLocationUI has geocoded a fix. That covers
        // the case where the geocode finished before the list arrived, when the earlier
        // autoLocation call found the list empty.
        if (mCountry.trim().length() > 0 && mState.trim().length() > 0)
            autoLocation();
    }

    public void locationFailure(String message) {
        iOSProgressHide();
        // On failure the spinner gets only the placeholder row, so submitting shows the
        // invalid-location message until the list loads.
        LocationModel locationModel = new LocationModel();
        locationModel.setCity(AppConstants.getTextString(LocationActivity.this, AppConstants.selectText));
        locationModel.setCountryName(AppConstants.getTextString(LocationActivity.this, AppConstants.selectText));
        locationModel.setRegionName(AppConstants.getTextString(LocationActivity.this, AppConstants.selectText));
        locationModel.setZipCode(AppConstants.getTextString(LocationActivity.this, AppConstants.selectText));
        locationModel.setLocation(AppConstants.getTextString(LocationActivity.this, AppConstants.selectText));
        locationList.add(locationModel);
        LocationDropDownAdapter regionAdapter = new LocationDropDownAdapter(LocationActivity.this, R.layout.spinner_layout, locationList);
        mLocationSpinner.setAdapter(regionAdapter);
        Toast.makeText(LocationActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /*Home Page builder*/
    public void homeSuccess(String broadResponse) {
        try {
            // These preferences are written before parsing, so they persist even if the response
            // later fails to parse.
            SharedPreference.getInstance().saveInt(LocationActivity.this, "first_load", 1);
            SharedPreference.getInstance().saveString(LocationActivity.this, "priceFormat", "2");
            Gson gson = MyApplication.getGsonInstance();
            HomePage homePage = gson.fromJson(broadResponse, HomePage.class);
            Gson gson1 = MyApplication.getGsonInstance();
            // The parsed model is serialized again and stored, so the saved home page holds only
            // the fields that HomePage maps.
            String category = gson1.toJson(homePage);
            SharedPreference.getInstance().saveString(LocationActivity.this, "homePageList", category);

            JSONObject jsonObject = new JSONObject(category);
            // This requires result.home_page_list to be present. If it is missing, the catch below
            // reports it as a failure.
            JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("home_page_list");
            Gson homePageGson = MyApplication.getGsonInstance();
            // The JSON is parsed a third time into a fresh model for the list, the preference
            // helpers and the ISO code.
            HomePage homePageModel = homePageGson.fromJson(jsonObject.toString(), HomePage.class);
            homePageLists = homePageModel.getResult().getHomePageList();
            /*Shared Preference*/
            AppConstants.sharedPreferences(LocationActivity.this, homePageModel);
            AppConstants.storeIsoCode(LocationActivity.this, homePageModel);
            //set theme color
            CustomBackground.getTheme(LocationActivity.this);
            // When the list is null, neither homeProductSuccess nor homeFailure runs from here.
            if (homePageLists != null) {
                ArrayList<String> imageList = new ArrayList<>();
                for (int i = 0; i < homePageLists.size(); i++) {
                    List<ImageList> imagelists = new ArrayList<>();
                    // Only sections in slots 20 to 23 contribute SKUs for the product request.
                    if (homePageLists.get(i).getSlotnumber() == 20 || homePageLists.get(i).getSlotnumber() == 21 || homePageLists.get(i).getSlotnumber() == 22 || homePageLists.get(i).getSlotnumber() == 23) {
                        imagelists = homePageLists.get(i).getImagelist();
                        for (int j = 0; j < imagelists.size(); j++) {
                            // Each SKU is URL-encoded in UTF-8. A null link or product along the
                            // chain throws and is reported as a network error.
                            imageList.add(URLEncoder.encode(imagelists.get(j).getLink().getProduct().getSku(), "UTF-8"));
                        }
                    }
                }
                if (imageList.size() != 0) {
                    // The product request answers through homeProductSuccess or
                    // homeProductsFailure.
                    productsController.getHomeProducts(imageList);
                } else {
                    // With no SKUs to fetch, the home page is complete and MainActivity opens at
                    // once.
                    homeProductSuccess();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            homeFailure(AppConstants.getTextString(LocationActivity.this, AppConstants.errorNetwork));
        }
    }

    public void homeProductSuccess() {
        iOSProgressHide();
        /*Delete DB Values*/
        productdetailService.deleteServiceRecord();
        customProductdetailService.deleteCustomProductDetailsRecord();
        qtyService.deleteAllRecords();

        startActivity(new Intent(LocationActivity.this, MainActivity.class));
        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return to location selection.
        finish();
    }

    public void homeProductsFailure(String message) {
        // The user stays on this screen and can submit again.
        iOSProgressHide();
        Toast.makeText(LocationActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    public void homeFailure(String message) {
        // Also reached when homeSuccess cannot parse the response.
        iOSProgressHide();
        Toast.makeText(LocationActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    public void appUpdateSuccess(String version) {
        Log.e("appversion", version + "");
        //compare installed version with the latest one
        try {

            // Compares the installed versionName with the given string by exact text. Any
            // difference, such as "1.2" against "1.3" in either direction, shows the update
            // dialog.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String currentVersion = pInfo.versionName;

            if (!currentVersion.equals(version)) {
                showAppUpdatedialog();
            }
        } catch (Exception ex) {
            // A lookup failure only prints the trace, and no dialog is shown.
            ex.printStackTrace();
        }
    }

}
