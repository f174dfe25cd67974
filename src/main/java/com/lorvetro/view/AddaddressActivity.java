package com.lorvetro.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.CountryAdapter;
import com.lorvetro.adapters.StateAdapter;
import com.lorvetro.controllers.CheckoutController;
import com.lorvetro.controllers.CustomerController;
import com.lorvetro.model.AddressDetails;
import com.lorvetro.model.CountryModel;
import com.lorvetro.model.RegionModel;
import com.lorvetro.model.customerModel.CustomerProfile;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CommonValidation;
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
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements View.OnClickListener so a single onClick handles cancel, submit and the two arrow
 * images that open the spinners.
 */
public class AddaddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Text labels that setVariablesProperties fills with localized text; mCancel and mSubmit act
     * as the form's buttons.
     */
    private PlaceholderTextView mNewAddressLabel,mNameLabel,mLastNameLabel,mEmailLabel,mMobileLabel,mStreetLabel,
            mPincodeLabel,mCityLabel,mStateLabel,mCountryLabel,mCancel,mSubmit;

    /**
     * Input fields copied, trimmed, into an AddressDetails on submit; loadEditValues and the
     * location code may prefill them.
     */
    private EditText mNameEdit,mLastNameEdit,mEmailEdit,mMobileEdit,mStreetEdit,mPincodeEdit,mCityEdit;
    private Spinner mStateSpinner, mCountrySpinner;
    private CheckoutController checkoutController;
    private CustomerController customerController;
    private CustomerProfile customerProfile;
    private Bundle mBundle;
    private ImageView mStateImg,mCountryImg;
    private AppCompatCheckBox mDefaultCheckBox;
    /**
     * Starts from the "isDefault" intent extra. When true the checkbox is hidden, and afterwards
     * the checkbox state drives it. It is sent with the address, and guestCheckOut forces it false
     * on the addressSelect path.
     */
    private boolean isDefault;
    /**
     * Value of the "addressSelect" extra; when non-null, guestCheckOut stores the address only
     * under the matching "shipping" or "billing" preference key.
     */
    private String mAddressType;
    private LinearLayout mStateLayout, mEmailLayout;

    /**
     * Backs the country spinner; it stays empty until countrySuccess or countryFailure replaces
     * it, so location matching before then selects nothing.
     */
    public List<CountryModel> sCountryModels= new ArrayList<>();
    /**
     * Country id or name and state name used to preselect the spinners; loadEditValues can set
     * them to null when the extras lack the keys, which is why the spinner loops check for null.
     */
    private String stateSelected="",countrySelected="";
    private String mCountryName,mCountryId,mRegionName,mRegionId,mRegionCode,mEditAddr,mDefaultAddress,mFirstName,mLastName,mStreet,
            mCity,mPinCode,mAddress,mCountryStr,mStateStr,mCityStr,mAddressStr,mPinCodeStr,mPhone,mName;
    private ScrollView mMainLayout;
    private String mIdAddress;
    /**
     * currentLocation is written by locationCallback; mCurrentLocation is written by
     * mLocationCallback and is the one updateLocationUI geocodes.
     */
    private Location currentLocation,mCurrentLocation;
    /**
     * Read with Bundle.getInt, so they are 0 when the extras lack them; both are passed to
     * addressUpdate.
     */
    private int storeId,websiteId;
    /**
     * Passed negated as the third argument of every addressValidation call.
     */
    private boolean mIsStateEdit = false;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 2;
    private LocationAddressResultReceiver addressResultReceiver;
    private LocationCallback locationCallback;
    /**
     * Paired with locationCallback and removed in onPause; mFusedLocationClient below is the
     * client that actually requests updates.
     */
    private FusedLocationProviderClient fusedLocationClient;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private SettingsClient mSettingsClient;
    /**
     * Request code for the location-settings resolution dialog, checked in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Updates every 100 ms at most; the fastest interval is 100 / 2 = 50 ms.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 100;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * Set true when the permission is granted and false when the user cancels the settings dialog;
     * restoreValuesFromBundle can also restore it.
     */
    private Boolean mRequestingLocationUpdates;
    private String mLastUpdateTime;


    /**
     * The content view and toolbar must exist before initializedLayout looks up views, and
     * isDefault must be read first because setVariablesProperties passes it to showHideCheckBox.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaddress);
        initToolBar();
        sendGoogleAnalytics("New Address Screen");
        initNetworkError();
        mToolbarTitle.setText(AppConstants.getTextString(this,AppConstants.addNewAddressText));
        mToolbarTitle.setVisibility(View.VISIBLE);
        mCartIcon.setVisibility(View.GONE);
        mSearchIcon.setVisibility(View.GONE);
        isDefault = getIntent().getBooleanExtra("isDefault",false);
        mMainLayout = (ScrollView)findViewById(R.id.main_layout);

        // The receiver delivers results on a Handler for the thread that creates the activity;
        // only the second instance stays in the field.
        addressResultReceiver = new LocationAddressResultReceiver(new Handler());
        addressResultReceiver = new LocationAddressResultReceiver(new Handler());
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Keeps the first location of each delivered batch.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                currentLocation = locationResult.getLocations().get(0);
            }
        };
        initializedLayout();
    }

    /**
     * Re-entered from the retry button, so every setup step here must be safe to run again.
     */
    private void initializedLayout() {
        if (InternetCheck.isInternetOn(this)) {
            // The progress overlay stays up until countrySuccess or countryFailure hides it.
            iOSProgressShow();
            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            checkoutController = new CheckoutController(this);
            customerController = new CustomerController(this);
            mStateSpinner = (Spinner) findViewById(R.id.state_spinner);
            mCountrySpinner = (Spinner)findViewById(R.id.country_spinner);
            mStateLayout = (LinearLayout)findViewById(R.id.state_layout);
            mEmailLayout = (LinearLayout)findViewById(R.id.email_layout);

            //Labels
            mNewAddressLabel = (PlaceholderTextView)findViewById(R.id.addnew_address_label);
            mNameLabel = (PlaceholderTextView)findViewById(R.id.new_address_name);
            mLastNameLabel = (PlaceholderTextView)findViewById(R.id.new_address_lastname);
            mEmailLabel = (PlaceholderTextView)findViewById(R.id.new_address_email);
            mMobileLabel = (PlaceholderTextView)findViewById(R.id.new_address_mobile);
            mStreetLabel = (PlaceholderTextView)findViewById(R.id.new_address_street);
            mPincodeLabel = (PlaceholderTextView)findViewById(R.id.new_address_pincode);
            mCityLabel = (PlaceholderTextView)findViewById(R.id.new_address_city);
            mStateLabel = (PlaceholderTextView)findViewById(R.id.new_address_state);
            mCountryLabel = (PlaceholderTextView)findViewById(R.id.new_address_country);
            mCancel = (PlaceholderTextView)findViewById(R.id.new_address_cancel);
            mSubmit = (PlaceholderTextView)findViewById(R.id.new_address_submit);

            //EditText
            mNameEdit = (EditText) findViewById(R.id.new_address_nameEdit);
            mLastNameEdit = (EditText) findViewById(R.id.new_address_lastnameEdit);
            mEmailEdit = (EditText) findViewById(R.id.new_address_emailEdit);
            mMobileEdit = (EditText) findViewById(R.id.new_address_mobileEdit);
            mStreetEdit = (EditText) findViewById(R.id.new_address_streetEdit);
            mPincodeEdit = (EditText) findViewById(R.id.new_address_pincodeEdit);
            mCityEdit = (EditText) findViewById(R.id.new_address_cityEdit);

            //Image
            mStateImg =(ImageView)findViewById(R.id.state_img);
            mCountryImg=(ImageView)findViewById(R.id.country_img);

            //CheckBox
            mDefaultCheckBox = (AppCompatCheckBox) findViewById(R.id.default_address);

            // The email field is filled from the stored profile and cannot be edited; a guest,
            // who has no stored profile, types it.
            mEmailEdit.setEnabled(SharedPreference.getInstance().getString(this, "customer_info").equals("empty"));
            // Background is set to white whether or not the field is enabled.
            mEmailEdit.setBackgroundColor(Color.parseColor(CustomBackground.mWhiteColor));

            // This client and the settings client exist only on the online path, which is why
            // stopLocationUpdates checks for null.
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

            mSettingsClient = LocationServices.getSettingsClient(this);

            // Each fix stores the latest location and time, then tries to fill the form from it.
            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    mCurrentLocation = locationResult.getLastLocation();
                    mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                    updateLocationUI();
                }
            };
            // High-accuracy updates at the 100 ms and 50 ms intervals defined above.
            mRequestingLocationUpdates = false;
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
            mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            // The settings check is built from the same request, so it verifies the settings those
            // updates need.
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(mLocationRequest);
            mLocationSettingsRequest = builder.build();
            // countrySuccess and countryFailure are the handlers that build the country spinner
            // from the result and hide the progress shown above.
            checkoutController.getCountries();

            // Styling runs first so that loadEditValues can overwrite default texts, such as the
            // submit label becoming the save-changes text when editing.
            setVariablesProperties();
            loadEditValues();

            mCancel.setOnClickListener(this);
            mSubmit.setOnClickListener(this);
            mStateImg.setOnClickListener(this);
            mCountryImg.setOnClickListener(this);
        } else {
            iOSProgressHide();
            mMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iOSProgressShow();
                    initializedLayout();
                }
            });
        }

        // The check box is only looked up when the layout was initialized online
        if (mDefaultCheckBox != null) {
            // Keeps isDefault equal to the checkbox's checked state.
            mDefaultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        isDefault = true;
                    } else {
                        isDefault = false;
                    }
                }
            });
        }
    }

    /**
     * Applies localized texts, fonts and colours to the labels, buttons and fields, then sets
     * checkbox visibility.
     */
    private void setVariablesProperties()
    {
        CustomBackground.setTextBackground(mSubmit,AppConstants.getTextString(this,AppConstants.submitText),robotoMedium);

        CustomBackground.setTextPropertyWithColor(mNewAddressLabel,AppConstants.getTextString(this,AppConstants.addNewAddressText),robotoRegular,CustomBackground.mBlackColor);

        CustomBackground.setTextPropertyWithColor(mNameLabel,AppConstants.getTextString(this,AppConstants.newAddressFirstnameText),robotoLight,CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mLastNameLabel,AppConstants.getTextString(this,AppConstants.newAddressLastnameText),robotoLight,CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mEmailLabel,AppConstants.getTextString(this,AppConstants.emailText),robotoLight,CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mMobileLabel,AppConstants.getTextString(this,AppConstants.newAddressMobileText),robotoLight,CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mStreetLabel,AppConstants.getTextString(this,AppConstants.newAddressStreetText),robotoLight,CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mPincodeLabel,AppConstants.getTextString(this,AppConstants.newAddressPincodetext),robotoLight,CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mCityLabel,AppConstants.getTextString(this,AppConstants.newAddressCityText),robotoLight,CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mStateLabel,AppConstants.getTextString(this,AppConstants.newAddressStateText),robotoLight,CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mCountryLabel,AppConstants.getTextString(this,AppConstants.newAddressCountryText),robotoLight,CustomBackground.mDKGrayColor);

        CustomBackground.setTextPropertyWithColor(mCancel,AppConstants.getTextString(this,AppConstants.cancelText),robotoMedium,CustomBackground.mThemeColor1);
        CustomBackground.setCancelButtonBackground(mCancel,CustomBackground.mThemeColor1);

        mNameEdit.setTypeface(robotoLight);
        mLastNameEdit.setTypeface(robotoLight);
        mEmailEdit.setTypeface(robotoLight);
        mMobileEdit.setTypeface(robotoLight);
        mStreetEdit.setTypeface(robotoLight);
        mPincodeEdit.setTypeface(robotoLight);
        mCityEdit.setTypeface(robotoLight);

        // The checkbox is labelled with the same-shipping-and-billing text.
        CustomBackground.setCheckBoxColor(mDefaultCheckBox,AppConstants.getTextString(this,AppConstants.sameShippinBillingAddressText),robotoRegular);

        showHideCheckBox(isDefault);
    }

    /**
     * An address opened as already default gets no checkbox, so isDefault stays true and is sent
     * as is.
     */
    public void showHideCheckBox(boolean isDefault){
        if(isDefault){
            mDefaultCheckBox.setVisibility(View.GONE);
        } else {
            mDefaultCheckBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches by view id; ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_address_cancel:
                finish();
                break;
            case R.id.new_address_submit:
                // Progress is shown before validation; every failing validation path hides it
                // again.
                iOSProgressShow();
                // Any non-null "edit" extra means an existing address is updated through the
                // customer controller.
                if(mEditAddr != null){
                    Log.e("sendCustomerAddress","sendCustomerAddress");
                    sendCustomerAddress();
                } else {
                    Log.e("guestcheckout","checkoutttt");
                    guestCheckOut();
                }
                break;
            case R.id.state_img:
                // The arrow images open the spinner dropdowns.
                mStateSpinner.performClick();
                break;
            case R.id.country_img:
                mCountrySpinner.performClick();
                break;
        }
    }

    private void guestCheckOut(){
        String customerInfo = SharedPreference.getInstance().getString(this, "customer_info");
        customerProfile = customerInfo.equals("empty") ? null : MyApplication.getGsonInstance().fromJson(customerInfo, CustomerProfile.class);
        if(customerProfile != null) {
            mEmailEdit.setText(customerProfile.getEmail() + "" + " ");
        }
        AddressDetails addressDetails = new AddressDetails();
        addressDetails.setmFname(mNameEdit.getText().toString().trim());
        addressDetails.setmLname(mLastNameEdit.getText().toString().trim());
        addressDetails.setmEmail(mEmailEdit.getText().toString().trim());
        addressDetails.setmMobileNumber(mMobileEdit.getText().toString().trim());
        addressDetails.setmStreet(mStreetEdit.getText().toString().trim());
        addressDetails.setmCity(mCityEdit.getText().toString().trim());
        addressDetails.setmPinCode(mPincodeEdit.getText().toString().trim());
        addressDetails.setmCountryName(mCountryName);
        addressDetails.setmCountryId(mCountryId);
        addressDetails.setmRegionName(mRegionName);
        addressDetails.setmRegionId(mRegionId);
        addressDetails.setmRegionCode(mRegionCode);

        //save address in shared preference
        if(mAddressType == null){
            // A failed validation only hides the progress; the validator receives the activity and
            // is left to report the problem.
            if (new CommonValidation(this).addressValidation(AddaddressActivity.this, addressDetails, !mIsStateEdit)) {
                if(mDefaultAddress != null){
                    if(mDefaultAddress.equals("fromDefault")) {
                        checkoutController.addAddressCall(addressDetails,isDefault);
                    } else {
                        // The same JSON is stored as both billing and shipping address.
                        String strAddressInfo = MyApplication.getGsonInstance().toJson(addressDetails);
                        SharedPreference.getInstance().saveString(this, "billingAddress", strAddressInfo);
                        SharedPreference.getInstance().saveString(this, "shippingAddress", strAddressInfo);
                        // Called directly because nothing is sent to the server on this path.
                        successResponse();
                    }
                } else {
                    Log.e("cartt","carttt");
                    String strAddressInfo = MyApplication.getGsonInstance().toJson(addressDetails);
                    SharedPreference.getInstance().saveString(this, "billingAddress", strAddressInfo);
                    SharedPreference.getInstance().saveString(this, "shippingAddress", strAddressInfo);
                    checkoutController.addAddressCall(addressDetails,isDefault);
                }
                // The analytics event is logged only after validation passes, even though the
                // server call may still fail.
                eventGoogleAnalytics("Address","Added");
            } else {
                iOSProgressHide();
            }
        } else {
            // With addressSelect: only the matching preference slot is written; a value other than
            // "shipping" or "billing" writes neither, but the address is still sent.
            if (new CommonValidation(this).addressValidation(AddaddressActivity.this, addressDetails, !mIsStateEdit)) {
                String addressInfo = MyApplication.getGsonInstance().toJson(addressDetails);
                // The "from" = "checkout" flag makes successResponse reopen CheckoutActivity with
                // the address type.
                SharedPreference.getInstance().saveString(this, "from", "checkout");
                isDefault = false;
                if (mAddressType.equals("shipping")) {
                    SharedPreference.getInstance().saveString(this, "shippingAddress", addressInfo);
                } else if (mAddressType.equals("billing")) {
                    SharedPreference.getInstance().saveString(this, "billingAddress", addressInfo);
                }
                checkoutController.addAddressCall(addressDetails,isDefault);
            } else {
                iOSProgressHide();
            }
        }
    }

    /**
     * Update path for an existing address. The email comes from the stored "username" preference
     * rather than the field, because the email row is hidden in the edit-default flow. mIdAddress,
     * storeId and websiteId come from the extras.
     */
    private void sendCustomerAddress(){
        AddressDetails addressDetails = new AddressDetails();
        addressDetails.setmFname(mNameEdit.getText().toString().trim());
        addressDetails.setmLname(mLastNameEdit.getText().toString().trim());
        addressDetails.setmEmail(SharedPreference.getInstance().getString(AddaddressActivity.this,"username"));
        addressDetails.setmMobileNumber(mMobileEdit.getText().toString().trim());
        addressDetails.setmStreet(mStreetEdit.getText().toString().trim());
        addressDetails.setmCity(mCityEdit.getText().toString().trim());
        addressDetails.setmPinCode(mPincodeEdit.getText().toString().trim());
        addressDetails.setmCountryName(mCountryName);
        addressDetails.setmCountryId(mCountryId);
        addressDetails.setmRegionName(mRegionName);
        addressDetails.setmRegionId(mRegionId);
        addressDetails.setmRegionCode(mRegionCode);
        if (new CommonValidation(this).addressValidation(AddaddressActivity.this, addressDetails, !mIsStateEdit)) {
            customerController.addressUpdate(addressDetails,mIdAddress,storeId,websiteId,isDefault);
        } else {
            iOSProgressHide();
        }
    }

    /**
     * Replaces the list and rebuilds the spinner, which reapplies countrySelected.
     */
    public void countrySuccess(List<CountryModel> countryModels){
        sCountryModels = countryModels;
        countrySpinner();
        iOSProgressHide();
    }

    /**
     * On failure the spinner gets a single prompt entry with an empty id so the form stays usable,
     * and the error is shown in a snackbar.
     */
    public void countryFailure(String errorString){
        sCountryModels = new ArrayList<>();
        CountryModel countryModel = new CountryModel();
        countryModel.setFullNameLocale(AppConstants.getTextString(this,AppConstants.setCountryText));
        countryModel.setId("");
        sCountryModels.add(countryModel);
        countrySpinner();
        iOSProgressHide();
        snackBar(errorString);
    }

    /**
     * Preselects by id or by case-insensitive name, so the extras may pass either; with several
     * matches the last one wins. Android delivers onItemSelected for the initial selection at
     * layout, so the country fields get filled without user input.
     */
    private void countrySpinner(){
        CountryAdapter countryAdp = new CountryAdapter(this,R.layout.spinner_text, sCountryModels);
        mCountrySpinner.setAdapter(countryAdp);
        if (countrySelected != null) {
            for (int i = 0; i < sCountryModels.size(); i++) {
                if (sCountryModels.get(i).getId().equals(countrySelected) || sCountryModels.get(i).getFullNameLocale().equalsIgnoreCase(countrySelected)) {
                    mCountrySpinner.setSelection(i);
                }
            }
        }
        mCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, final View view, int i, long l) {
                mCountryId = sCountryModels.get(i).getId();
                mCountryName = sCountryModels.get(i).getFullNameLocale();
                // Copies the regions into a new list so sorting does not reorder the model's own
                // list.
                List<RegionModel> regionModels = new ArrayList<>();
                List<RegionModel> countryRegionModels = new ArrayList<>();
                if(sCountryModels.get(i).getAvailableRegions() != null && sCountryModels.get(i).getAvailableRegions().size()>0) {
                    regionModels.addAll(sCountryModels.get(i).getAvailableRegions());
                }
                // Sorting uses String.compareTo, which is case-sensitive: "Zeta" sorts before
                // "alpha".
                Collections.sort(regionModels,new Comparator<RegionModel>() {
                    @Override
                    public int compare(RegionModel region1, RegionModel region2) {
                        return region1.getName().compareTo(region2.getName());
                    }
                });
                // Prompt entry at position 0 with an empty id and code; choosing it leaves the
                // region unset for validation.
                RegionModel regionModel = new RegionModel();
                regionModel.setName(AppConstants.getTextString(getApplicationContext(),AppConstants.selectStateText));
                regionModel.setId("");
                regionModel.setCode("");
                countryRegionModels.add(regionModel);
                countryRegionModels.addAll(regionModels);
                // Tests the list without the prompt, because the list with the prompt always has
                // at least one entry; a country with 3 regions yields a 4-entry spinner.
                if (regionModels.size() != 0) {
                    regionSpinner(countryRegionModels);
                } else {
                    // A country without regions is sent with region id 0 and no state.
                    mRegionId = "0";
                    mRegionName = "";
                    mRegionCode = "";
                    // The hidden state row stays hidden until another country with regions calls
                    // regionSpinner.
                    mStateLayout.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Makes the state row visible and rebuilds the state adapter for the chosen country.
     * Preselection needs an exact, case-sensitive name match, so a geocoded admin area must equal
     * the region name. Each selection overwrites the three region fields.
     */
    private void regionSpinner(List<RegionModel> regionModels){
        mStateLayout.setVisibility(View.VISIBLE);
        StateAdapter stateAdapter = new StateAdapter(this,R.layout.spinner_text,regionModels);
        mStateSpinner.setAdapter(stateAdapter);
        if (stateSelected != null) {
            for (int j = 0; j < regionModels.size(); j++) {
                if (regionModels.get(j).getName().equals(stateSelected)) {
                    mStateSpinner.setSelection(j);
                }
            }
        }
        mStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int j, long l) {
                mRegionName = regionModels.get(j).getName();
                mRegionCode = regionModels.get(j).getCode();
                mRegionId = regionModels.get(j).getId();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Hides progress and shows the error; the form stays open for another attempt.
     */
    public void failureResponse(String errorMsg){
        iOSProgressHide();
        snackBar(errorMsg);
    }

    /**
     * Reads the edit extras; Bundle.getString gives null for missing keys, and setText(null)
     * leaves a field empty.
     */
    private void loadEditValues(){
        mBundle = getIntent().getExtras();
        if(mBundle!=null){
            mFirstName = mBundle.getString("fname");
            mLastName = mBundle.getString("lname");
            mStreet = mBundle.getString("street");
            mCity = mBundle.getString("city");
            mPinCode = mBundle.getString("postcode");
            mPhone = mBundle.getString("telephone");
            mEditAddr = mBundle.getString("edit");
            stateSelected = mBundle.getString("state");
            countrySelected = mBundle.getString("country");
            mIdAddress = mBundle.getString("idaddress");
            storeId = mBundle.getInt("storeId");
            websiteId = mBundle.getInt("websiteId");
            mAddressType = mBundle.getString("addressSelect");

            mNameEdit.setText(mFirstName);
            mLastNameEdit.setText(mLastName);
            mStreetEdit.setText(mStreet);
            mCityEdit.setText(mCity);
            mPincodeEdit.setText(mPinCode);
            mMobileEdit.setText(mPhone);

            // "fromDefault" prefills from the profile and starts location; "fromDefaultEdit"
            // switches to edit titles and hides the email row; other values, such as "newAddress",
            // do neither.
            mDefaultAddress = mBundle.getString("fromDefault");
            if(mDefaultAddress!=null){
                if(mDefaultAddress.equals("fromDefault")){
                    setCustomerBasicDetails();
                    mToolbarTitle.setText(AppConstants.getTextString(this,AppConstants.addNewAddressText));
                    mCartIcon.setVisibility(View.GONE);
                    mSearchIcon.setVisibility(View.GONE);
                } else if(mDefaultAddress.equals("fromDefaultEdit")){
                    mToolbarTitle.setText(AppConstants.getTextString(this,AppConstants.accountEditAddress));
                    mNewAddressLabel.setText(AppConstants.getTextString(this,AppConstants.accountEditAddress));
                    mEmailLayout.setVisibility(View.GONE);
                }
            } else {
                // With extras but no flow value, the profile is still loaded and location still
                // starts.
                setCustomerBasicDetails();
            }

            // Submit becomes the save-changes button whenever edit mode is on.
            if(mEditAddr!=null){
                mSubmit.setText(AppConstants.getTextString(this,AppConstants.saveChangesText));
            }
        }else {
            // With no extras at all, the form is a fresh address: profile prefill plus location.
            setCustomerBasicDetails();
        }
    }

    /**
     * "empty" is the stored value meaning no profile exists. When a profile exists it overwrites
     * the name fields that loadEditValues may have just filled from the extras. Each value gets a
     * trailing space, which submit trims off.
     */
    public void setCustomerBasicDetails(){
        String customerInfo = SharedPreference.getInstance().getString(this, "customer_info");
        customerProfile = customerInfo.equals("empty") ? null : MyApplication.getGsonInstance().fromJson(customerInfo, CustomerProfile.class);
        if(customerProfile !=null) {
            mEmailEdit.setText(customerProfile.getEmail() + "" + " ");
            mNameEdit.setText(customerProfile.getFirstname() + "" + " ");
            mLastNameEdit.setText(customerProfile.getLastname() + "" + " ");
        }
        // Location starts only after Dexter reports the fine-location permission as granted; a
        // permanent denial opens the app settings page instead.
        Dexter.withActivity(this).withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override public void onPermissionGranted(PermissionGrantedResponse response) {
                        mRequestingLocationUpdates = true;
                        startLocationUpdates();
                    }
                    @Override public void onPermissionDenied(PermissionDeniedResponse response) {
                        // check for permanent denial of permission
                        if (response.isPermanentlyDenied()) {
                            openSettings();
                        }
                    }
                    @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues the request straight away without showing a rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Ends the screen after a save: the three account flows show a toast and finish; any other
     * flow moves on to CheckoutActivity.
     */
    public void successResponse(){
        iOSProgressHide();
        if(mDefaultAddress!=null && mDefaultAddress.equals("newAddress")){
            Toast.makeText(this, AppConstants.getTextString(this,AppConstants.newAddressSuccessText), Toast.LENGTH_SHORT).show();
            finish();
        } else if(mDefaultAddress!=null && mDefaultAddress.equals("fromDefault")) {
            Toast.makeText(this, AppConstants.getTextString(this,AppConstants.newAddressSuccessText), Toast.LENGTH_SHORT).show();
            finish();
        } else if(mDefaultAddress!=null && mDefaultAddress.equals("fromDefaultEdit")) {
            Toast.makeText(this, AppConstants.getTextString(this,AppConstants.newAddressUpdatedSuccess), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // guestCheckOut writes "from" = "checkout" on the addressSelect path, so that path
            // returns to checkout with the same address type.
            if (SharedPreference.getInstance().getString(this, "from").equals("checkout")) {
                Intent checkoutIntent = new Intent(this, CheckoutActivity.class);
                checkoutIntent.putExtra("addressSelect",mAddressType);
                startActivity(checkoutIntent);
                finish();
            } else {
                // Otherwise checkout opens without an address type, after clearing isChangeAddress
                // and setting the checkout flag.
                SharedPreference.getInstance().saveBoolean(this, "isChangeAddress",false);
                SharedPreference.getInstance().saveString(this, "checkout", "checkout");
                startActivity(new Intent(this, CheckoutActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first grant result is checked, since a single permission is requested under
        // this code.
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE:
            {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocationUpdates();
                }
                return;
            }
        }
    }
    /**
     * Fills the form from the default SharedPreferences keys address, locality, postal, country
     * and state. Country matching here is exact and case-sensitive, unlike in countrySpinner.
     */
    private void showResults(final String addressOutput) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        String address = pref.getString("address", "");
        String city = pref.getString("locality", "");
        String pinCode = pref.getString("postal", "");
        String country = pref.getString("country", "");
        String state = pref.getString("state", "");
        mStreetEdit.setText(address);
        mCityEdit.setText(city);
        mPincodeEdit.setText(pinCode);
        countrySelected = country;
        for (int i = 0; i < sCountryModels.size(); i++) {
            Log.e("scountry",sCountryModels.get(i).getFullNameLocale()+"  name");
            if (sCountryModels.get(i).getFullNameLocale().equals(countrySelected)){
                mCountrySpinner.setSelection(i);
            }
        }
        // The state is stored only as a name; regionSpinner reads stateSelected when a country
        // selection rebuilds the state list.
        stateSelected = state;
        mRegionName = state;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both update streams stop while paused, and onResume does not restart them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopLocationUpdates();
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    /**
     * Reverse-geocodes mCurrentLocation to one address and removes the country, admin area,
     * "locality," and "postal code," from its first line. Example: "5 Park Rd, Riverton, 40001,
     * Westland" with locality Riverton, postal code 40001 and country Westland becomes "5 Park
     * Rd," after the replacements and trim, then "5 Park Rd".
     */
    private void updateLocationUI()
    {
        List<Address> addressList = null;
        if(mCurrentLocation != null){
            Log.e("latitudeee",mCurrentLocation.getLatitude()+"   "+mCurrentLocation.getLongitude());
            try {
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                // An empty result list makes get(0) throw; the catch below absorbs that as well as
                // geocoder I/O errors.
                addressList = geocoder.getFromLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), 1);
                if (addressList != null) {
                    mAddressStr = addressList.get(0).getAddressLine(0);
                    mCityStr = addressList.get(0).getLocality();
                    mStateStr = addressList.get(0).getAdminArea();
                    mCountryStr = addressList.get(0).getCountryName();
                    mPinCodeStr = addressList.get(0).getPostalCode();
                    if(addressList.get(0).getCountryName()!= null){
                        mAddressStr = mAddressStr.replace(addressList.get(0).getCountryName(),"");
                    }
                    if(addressList.get(0).getAdminArea()!=null){
                        mAddressStr = mAddressStr.replace(addressList.get(0).getAdminArea(),"");
                    }
                    if(addressList.get(0).getLocality()!=null){
                        mAddressStr = mAddressStr.replace(addressList.get(0).getLocality()+",","");
                    }
                    if(addressList.get(0).getPostalCode()!=null){
                        mAddressStr = mAddressStr.replace(addressList.get(0).getPostalCode()+",","");
                    }
                    // Selecting the country triggers its listener, which rebuilds the state
                    // spinner and preselects stateSelected.
                    countrySelected = mCountryStr;
                    Log.e("country",countrySelected+"   name");
                    stateSelected = mStateStr;
                    mRegionName = mStateStr;
                    for (int i = 0; i < sCountryModels.size(); i++) {
                        if (sCountryModels.get(i).getFullNameLocale().equals(countrySelected)){
                            mCountrySpinner.setSelection(i);
                        }
                    }
                    mAddressStr = mAddressStr.trim();
                    // Drops one trailing comma left after the removals.
                    mAddressStr = (mAddressStr.substring(mAddressStr.length()-1,mAddressStr.length()).equals(",")) ? mAddressStr.substring(0,mAddressStr.length()-1):mAddressStr;
                    mStreetEdit.setText(""+mAddressStr);
                    mPincodeEdit.setText(mPinCodeStr != null ? mPinCodeStr : "");
                    // Stops after the first fill, so later fixes do not overwrite what the user
                    // types.
                    stopLocationUpdates();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Checks the device location settings against the request. On success it requests updates on
     * the calling thread's looper and tries the form with any location already held, which does
     * nothing while that location is null. Callers reach this only after the permission was
     * granted.
     */
    private void startLocationUpdates() {
        mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission") @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                        updateLocationUI();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override public void onFailure(@NonNull Exception e) {
                        // Every failure is cast to ApiException to read its status.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            // Shows the system dialog to turn location on; its outcome arrives in
                            // onActivityResult.
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the
                                    // result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(AddaddressActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                }
                                break;
                        }
                        // Runs on every failure, so a location already held can still fill the
                        // form.
                        updateLocationUI();
                    }
                });
    }

    /**
     * Removes only mLocationCallback; locationCallback is removed separately in onPause.
     */
    public void stopLocationUpdates() {
        // The client is only created when the layout was initialized online
        if (mFusedLocationClient == null) {
            return;
        }
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

    private void openSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens the app details page for package com.lorvetro, where a permanently denied
        // permission can still be granted.
        Uri uri = Uri.fromParts("package", "com.lorvetro", null);
        intent.setData(uri);
        // Required when starting an activity from a non-activity context; here it starts the
        // settings page as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Restores the update flag, last location and time from saved state, then reverse-geocodes the
     * restored location.
     */
    private void restoreValuesFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("is_requesting_updates")) {
                mRequestingLocationUpdates = savedInstanceState.getBoolean("is_requesting_updates");
            }

            if (savedInstanceState.containsKey("last_known_location")) {
                mCurrentLocation = savedInstanceState.getParcelable("last_known_location");
            }

            if (savedInstanceState.containsKey("last_updated_on")) {
                mLastUpdateTime = savedInstanceState.getString("last_updated_on");
            }
        }
        updateLocationUI();
    }

    /**
     * RESULT_OK restarts the settings check and updates; cancelling records that updates are off;
     * other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check for the integer request code originally supplied to startResolutionForResult().
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    startLocationUpdates();
                    break;
                case Activity.RESULT_CANCELED:
                    mRequestingLocationUpdates = false;
                    break;
            }
        }
    }

    /**
     * Receives an address result. A code of 0 is only logged, and processing still continues.
     */
    private class LocationAddressResultReceiver extends ResultReceiver {

        LocationAddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == 0) {
                Log.d("Address", "Location null retrying");
            }
            // The "address_result" string is read, but showResults fills the form from the
            // preference values instead.
            String address = resultData.getString("address_result");
            mBundle = getIntent().getExtras();
            // Results reach the form only when the activity started without extras, so edited
            // addresses are never overwritten.
            if (mBundle == null) {
                showResults(address);
            }
        }
    }
}
