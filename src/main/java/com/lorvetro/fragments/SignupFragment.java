/*
 * Runs a signup screen that collects a new customer's name, email, password and optional profile
 * photo, validates them with CommonValidation and sends them through CustomerController. A photo
 * from the camera or gallery is compressed to JPEG, Base64-encoded into mImageEncode for the
 * registration request, written to a timestamp-named file and shown as a circle. A fused location
 * callback feeds updateLocationUI, which reverse-geocodes the fix, fills the street, city and
 * pincode fields, preselects the country, and then stops updates. initalizeLayout must run first
 * because it creates the location clients, request and callback that startLocationUpdates,
 * stopLocationUpdates and onPause rely on.
 */
package com.lorvetro.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.controllers.CustomerController;
import com.lorvetro.model.CountryModel;
import com.lorvetro.model.RegionModel;
import com.lorvetro.model.RegisterValues;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CommonValidation;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.view.AccountActivity;
import com.facebook.login.widget.ProfilePictureView;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A single onClick dispatches by view id for the submit button, the profile image and the sign-in
 * text.
 */
public class SignupFragment extends Fragment implements View.OnClickListener {

    private EditText mFirstNameEdit,mLastNameEdit, mEmailEdit, mMobileNumEdit, mPasswordEdit;
    private EditText mConfirmPasswordEdit,mStreetEdit, mPincodeEdit, mCityEdit;
    private Button mCreateAccount;
    private PlaceholderTextView mSignInText, mAlreadyText;
    private ImageView mProfileImg;
    private AccountActivity mAccountActivity;
    private Bitmap mBitmap;
    private File mFile;
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult to route the
     * result to the gallery or camera handler, so the two must stay distinct.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * mImageEncode starts empty, so a registration without a chosen photo sends an empty string;
     * the location strings are filled only by updateLocationUI.
     */
    private String mImageEncode = "", mAddressStr, mCityStr, mCountryStr, mStateStr, mPinCodeStr, mCountryCodeStr;

    private CustomerController customerController;
    private Spinner mStateSpinner, mCountrySpinner;
    /**
     * These region fields are written by the state spinner listener, and mRegionName is also
     * written directly from the geocoded admin area.
     */
    public String mRegionName,mRegionCode,mRegionId;
    public String mCountryId,mCountryName;


    /**
     * Display names used to preselect spinner rows; updateLocationUI sets them from geocoder
     * output, and countrySpinner and regionSpinner compare them with exact, case-sensitive equals.
     */
    public String countrySelected,stateSelected;
    private FrameLayout mStateLayout,mCountryLayout;
    /**
     * Taken from AccountActivity; updateLocationUI uses the indexes of this list as country
     * spinner positions.
     */
    private List<CountryModel> countryModels;
    public String  userChoosenTask;

    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationCallback mLocationCallback;
    private Location mCurrentLocation;
    private Boolean mRequestingLocationUpdates;
    private String mLastUpdateTime;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 2;
    private static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Requests a fix every 100 ms; the fastest interval below is half of that, 50 ms, the shortest
     * gap at which callbacks may arrive.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 100;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    private static final int CHOOSE_LOCATION = 120;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signup, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup runs here rather than in onCreateView because it needs the inflated view for
        // findViewById.
        initalizeLayout(view);
    }

    private void initalizeLayout(View view) {

        customerController = new CustomerController(getActivity());
        // The cast means this fragment only works when hosted by AccountActivity; another host
        // throws ClassCastException here.
        mAccountActivity = (AccountActivity) getActivity();

        ((AccountActivity) mAccountActivity).mToolbarTitle.setVisibility(View.VISIBLE);
        ((AccountActivity) mAccountActivity).mToolbarTitle.setText(AppConstants.getTextString(getActivity(), AppConstants.createAccountText));


        countryModels = mAccountActivity.countryModels;

        mCreateAccount = (Button) view.findViewById(R.id.submit_button);
        mFirstNameEdit = (EditText) view.findViewById(R.id.first_name);
        mLastNameEdit = (EditText) view.findViewById(R.id.last_name);
        mEmailEdit = (EditText) view.findViewById(R.id.email_id);
        mPasswordEdit = (EditText) view.findViewById(R.id.password);
        mConfirmPasswordEdit = (EditText) view.findViewById(R.id.confirm_password);
        mMobileNumEdit = (EditText) view.findViewById(R.id.mobile_num);
        mCityEdit = (EditText) view.findViewById(R.id.city);
        mStreetEdit = (EditText) view.findViewById(R.id.street);
        mPincodeEdit = (EditText) view.findViewById(R.id.pincode);
        mProfileImg = (ImageView) view.findViewById(R.id.profile_image);
        mSignInText = (PlaceholderTextView) view.findViewById(R.id.sign_in_an_account);
        mAlreadyText = (PlaceholderTextView) view.findViewById(R.id.already_have_an_account);
        mStateSpinner = (Spinner) view.findViewById(R.id.state_spinner);
        mCountrySpinner = (Spinner) view.findViewById(R.id.country_spinner);
        mStateLayout = (FrameLayout) view.findViewById(R.id.state_spinner_layout);
        mCountryLayout = (FrameLayout) view.findViewById(R.id.country_spinner_layout);

        // When the stored iso_code preference equals "ar" (case ignored), only the two password
        // fields are end-aligned here; other fields keep their gravity.
        if(SharedPreference.getInstance().getString(getActivity(),"iso_code").equalsIgnoreCase("ar")) {
            mPasswordEdit.setGravity(Gravity.END);
            mConfirmPasswordEdit.setGravity(Gravity.END);
        }
        // Only these three views get this listener; mAlreadyText is styled but not clickable.
        mCreateAccount.setOnClickListener(this);
        mProfileImg.setOnClickListener(this);
        mSignInText.setOnClickListener(this);


        // Location updates setup
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        mSettingsClient = LocationServices.getSettingsClient(getActivity());

        // Each batch delivers its most recent fix, stamps a local time string and hands it to
        // updateLocationUI, which stops updates once an address resolves.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // location is received
                mCurrentLocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());

                updateLocationUI();
            }
        };

        mRequestingLocationUpdates = false;

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Wrapping the same LocationRequest means checkLocationSettings tests exactly the settings
        // this high-accuracy request needs.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();


        // Styling runs last because it uses the views looked up above and the typeface from
        // AccountActivity.
        setVariableProperties();
    }

    private void setVariableProperties() {


        // The submit button starts in the inactive style with the submit text.
        CustomBackground.setUnActiveButtonBackground(mCreateAccount, AppConstants.getTextString(getActivity(), AppConstants.submitText),
                mAccountActivity.robotoRegular,CustomBackground.mThemeColor1);

        CustomBackground.setEditTextProperties(mFirstNameEdit, AppConstants.getTextString(getActivity(), AppConstants.firstnameText),
                mAccountActivity.robotoRegular);
        CustomBackground.setEditTextProperties(mLastNameEdit, AppConstants.getTextString(getActivity(), AppConstants.lastnameText),
                mAccountActivity.robotoRegular);
        CustomBackground.setEditTextProperties(mEmailEdit, AppConstants.getTextString(getActivity(), AppConstants.emailText),
                mAccountActivity.robotoRegular);
        CustomBackground.setEditTextProperties(mPasswordEdit, AppConstants.getTextString(getActivity(), AppConstants.passwordText),
                mAccountActivity.robotoRegular);
        CustomBackground.setEditTextProperties(mConfirmPasswordEdit, AppConstants.getTextString(getActivity(), AppConstants.confirmPasswordText),
                mAccountActivity.robotoRegular);
        CustomBackground.setEditTextProperties(mMobileNumEdit, AppConstants.getTextString(getActivity(), AppConstants.mobileNumberText),
                mAccountActivity.robotoRegular);

        CustomBackground.setTextPropertyWithColor(mSignInText, AppConstants.getTextString(getActivity(), AppConstants.signInText),
                mAccountActivity.robotoRegular,CustomBackground.mSigninColor);
        CustomBackground.setTextPropertyWithColor(mAlreadyText, AppConstants.getTextString(getActivity(), AppConstants.alreadyHaveAccountText) + "?",
                mAccountActivity.robotoRegular,CustomBackground.mDKGrayColor);
    }

    /**
     * Opens a chooser for any image type; the picked content URI returns with SELECT_FILE.
     */
    public void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.selectFileText)), SELECT_FILE);
    }

    /**
     * No output URI is given, so the camera returns only a small bitmap in the extras under
     * "data", which onCaptureImageResult reads.
     */
    public void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so the previous photo and its encoding stay in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * Fills the country spinner from the given list, preselects the row whose locale name equals
     * countrySelected, and on each selection records the country and rebuilds the region spinner
     * from that country's regions.
     */
    private void countrySpinner(final List<CountryModel> sCountryModels) {

        ArrayAdapter<CountryModel> stateAdapter = new ArrayAdapter<CountryModel>(getActivity(), R.layout.spinner_text, sCountryModels);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mCountrySpinner.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);

        mCountrySpinner.setAdapter(stateAdapter);

        // The loop does not stop at a match, so if two rows share a name the last one is selected.
        if(countrySelected != null) {
            for (int i = 0; i < sCountryModels.size(); i++) {
                if (sCountryModels.get(i).getFullNameLocale().equals(countrySelected)) {
                    mCountrySpinner.setSelection(i);
                }
            }
        }

        mCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(getActivity(),R.color.new_address_edit_text));
                ((TextView) parent.getChildAt(0)).setTypeface(mAccountActivity.robotoRegular);
                ((TextView) parent.getChildAt(0)).setPadding(15, 0, 80, 0);

                // Id and name come from the same row so they always describe one country.
                mCountryId = sCountryModels.get(position).getId();
                mCountryName = sCountryModels.get(position).getFullNameLocale();

               // Regions are copied into a new list so sorting does not reorder the country
               // model's own list.
               List<RegionModel> tempStateModels = new ArrayList<>();
                List<RegionModel> stateModels = new ArrayList<>();

                if(sCountryModels.get(position).getAvailableRegions() != null  && sCountryModels.get(position).getAvailableRegions().size() >0) {

                    tempStateModels.addAll(sCountryModels.get(position).getAvailableRegions());
                }


                // Sorting uses String.compareTo, which is case-sensitive: "Zulu" sorts before
                // "alpha" because uppercase letters order first.
                Collections.sort(tempStateModels, new Comparator<RegionModel>() {

                    @Override
                    public int compare(RegionModel firstObject, RegionModel secondObject) {

                        return firstObject.getName().compareTo(secondObject.getName());
                    }
                });

                // A prompt row with empty id and code goes at position 0; choosing it sets
                // mRegionId and mRegionCode to empty strings and mRegionName to the prompt text.
                RegionModel regionModel = new RegionModel();
                regionModel.setName(AppConstants.getTextString(getActivity(), AppConstants.selectStateText));
                regionModel.setId("");
                regionModel.setCode("");

                stateModels.add(regionModel);
                stateModels.addAll(tempStateModels);

                if(stateModels.size() !=0) {
                    regionSpinner(stateModels);
                }
                else {
                    mRegionName = "";
                    mRegionCode = "";
                    mRegionId = "";
                    mStateLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Shows the state spinner with the given regions, preselects stateSelected by exact name, and
     * keeps the three region fields in step with the selected row.
     */
    private void regionSpinner(final List<RegionModel> regionModels) {

        mStateLayout.setVisibility(View.VISIBLE);

        ArrayAdapter<RegionModel> stateAdapter = new ArrayAdapter<RegionModel>(getActivity(), R.layout.spinner_text, regionModels);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mStateSpinner.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);

        mStateSpinner.setAdapter(stateAdapter);

        // stateSelected usually holds a geocoded admin area, so a name spelled differently from
        // the region list leaves the prompt row selected.
        if(stateSelected != null) {
            for (int i = 0; i < regionModels.size(); i++) {
                if (regionModels.get(i).getName().equals(stateSelected)) {
                    mStateSpinner.setSelection(i);
                }
            }
        }

        mStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(getActivity(),R.color.new_address_edit_text));
                ((TextView) parent.getChildAt(0)).setTypeface(mAccountActivity.robotoRegular);
                ((TextView) parent.getChildAt(0)).setPadding(15, 0, 80, 0);

                // Name, code and id are all read from the same row so they never mix two regions.
                mRegionName = regionModels.get(position).getName();
                mRegionCode = regionModels.get(position).getCode();
                mRegionId = regionModels.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * This one request code is passed to both the camera and the storage permission requests.
     */
    public final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    // 1 = camera chosen, 2 = gallery chosen
    private int mFileChooseFlag = 0;

    /**
     * If the needed permission is already granted, the matching intent starts at once; otherwise
     * this call only asks for the permission and starts nothing.
     */
    private void loadPermissions() {
        if (mFileChooseFlag == 1) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            } else {
                cameraIntent();
            }
        } else if (mFileChooseFlag == 2) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            } else {
                galleryIntent();
            }
        }
    }

    /**
     * Returns true for SDK levels above LOLLIPOP_MR1 (API 22), so 23 and up, where runtime
     * permissions apply; when false, callers launch the intent without a permission check.
     */
    private boolean isLollipop() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the old bitmap and encoding first, so a failed decode leaves them null and empty
     * rather than stale. It loads the picked image, compresses it, Base64-encodes the bytes and
     * writes the same bytes to a new external-storage file.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        mBitmap = null;
        mImageEncode = "";

        // The name is the current time in milliseconds, so a value of 1234 gives 1234.jpg; two
        // picks in the same millisecond would share a name.
        File f = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        if (data != null) {
            try {
                mBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Quality 20 of 100 keeps the encoded payload small at the cost of detail.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 20, bos);
                mImageEncode = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
                f.createNewFile();
                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bos.toByteArray());
                fo.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // mFile points at this path even when writing the file failed inside the try.
        String imgPath = f.getAbsolutePath();
        mFile = new File(imgPath);
        mProfileImg.setImageBitmap(AppConstants.getCircleBitmap(mBitmap));
    }

    /**
     * Reads the camera thumbnail from the extras, then follows the same compress, encode, save and
     * display steps as the gallery path.
     */
    private void onCaptureImageResult(Intent data) {
        mImageEncode = "";

        mBitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 20, bos);
        mImageEncode = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);

        File f = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bos.toByteArray());
            fo.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String imgPath = f.getAbsolutePath();
        mFile = new File(imgPath);
        mProfileImg.setImageBitmap(AppConstants.getCircleBitmap(mBitmap));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_button:

                // The confirm password is not stored in RegisterValues; it goes to the validator
                // separately so it can be compared with the password.
                String confirmPassword = mConfirmPasswordEdit.getText().toString();
                RegisterValues registerValues = new RegisterValues();
                // Names are trimmed, while email and password are kept exactly as typed.
                registerValues.setFirstName(mFirstNameEdit.getText().toString().trim());
                registerValues.setLastName(mLastNameEdit.getText().toString().trim());
                registerValues.setEmail(mEmailEdit.getText().toString());
                registerValues.setPassword(mPasswordEdit.getText().toString());
                registerValues.setProfileimage(mImageEncode);

                CommonValidation commonValidation = new CommonValidation(getActivity());
                boolean valid = commonValidation.registerValidation(getActivity(), registerValues, confirmPassword);

                // On success it shows progress, saves the email under "username" before the
                // request is sent, and hands the values to the controller; on failure it hides
                // progress.
                if(valid) {
                    mAccountActivity.iOSProgressShow();
                    SharedPreference.getInstance().saveString(getContext().getApplicationContext(), "username", registerValues.getEmail());
                    customerController.customerRegistration(registerValues);
                }
                else
                    AccountActivity.iOSProgressHide();
                break;

            case R.id.profile_image:

                // The selection is later found by comparing the tapped label with freshly fetched
                // strings, so this works only while getTextString returns equal text each time.
                final CharSequence[] items = {AppConstants.getTextString(getActivity(), AppConstants.takePhotoText),
                        AppConstants.getTextString(getActivity(), AppConstants.galleryText),
                        AppConstants.getTextString(getActivity(), AppConstants.cancelText)};

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(AppConstants.getTextString(getActivity(), AppConstants.selectPhotoText));
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        if (items[item].equals(AppConstants.getTextString(getActivity(), AppConstants.takePhotoText))) {

                            // The flag is set before loadPermissions because that method reads it
                            // to choose the permission and intent.
                            mFileChooseFlag = 1;
                            userChoosenTask = AppConstants.getTextString(getActivity(), AppConstants.takePhotoText);

                            // Below API 23 no runtime permission is needed, so the camera opens
                            // directly.
                            if (!isLollipop()) {
                                cameraIntent();
                            } else {
                                loadPermissions();
                            }
                        } else if (items[item].equals( AppConstants.getTextString(getActivity(), AppConstants.galleryText))) {

                            mFileChooseFlag = 2;
                            userChoosenTask = AppConstants.getTextString(getActivity(), AppConstants.galleryText);

                            if (!isLollipop()) {
                                galleryIntent();
                            } else {
                                loadPermissions();
                            }
                        } else if (items[item].equals(AppConstants.getTextString(getActivity(), AppConstants.cancelText))) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
                break;

            // Starts a new AccountActivity and finishes the current one, so back does not return
            // to this form.
            case R.id.sign_in_an_account:

                Intent intent = new Intent(getActivity(), AccountActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
        }
    }



    @Override
    public void onDestroy() {
        // Requests a garbage collection before the normal destroy work.
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing until a fix exists. It reverse-geocodes one address, strips the country, admin
     * area, locality and postal code from the first address line, preselects the country, fills
     * the text fields, then stops updates. Any exception, including a failed geocoder lookup, is
     * caught and printed before stopLocationUpdates is reached, so updates continue and the next
     * fix retries.
     */
    private void updateLocationUI() {

        if (mCurrentLocation != null) {

            Log.e("latitudeee",mCurrentLocation.getLatitude()+"   "+mCurrentLocation.getLongitude());

            try {
                Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());

                List<Address> addresses;
                addresses = geocoder.getFromLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), 1);

                // get details from location here
                if (addresses != null && !addresses.isEmpty()) {

                    mAddressStr = addresses.get(0).getAddressLine(0);
                    mCityStr = addresses.get(0).getLocality();
                    mStateStr = addresses.get(0).getAdminArea();
                    mCountryStr = addresses.get(0).getCountryName();
                    mPinCodeStr = addresses.get(0).getPostalCode();

                    // Country and admin area are removed anywhere in the line, but locality and
                    // postal code only where a comma follows. For "1 High St, Townton, Shire
                    // 12345, Landia" the result is "1 High St,    ", which the trim and comma step
                    // below turn into "1 High St".
                    if (addresses.get(0).getCountryName() != null)
                        mAddressStr = mAddressStr.replace(addresses.get(0).getCountryName(), "");
                    if (addresses.get(0).getAdminArea() != null)
                        mAddressStr = mAddressStr.replace(addresses.get(0).getAdminArea(), "");

                    if (addresses.get(0).getLocality() != null)
                        mAddressStr = mAddressStr.replace(addresses.get(0).getLocality() + ",", "");

                    if (addresses.get(0).getPostalCode() != null) {
                        mAddressStr = mAddressStr.replace(addresses.get(0).getPostalCode() + ",", "");
                    }


                    // stateSelected is used for preselection the next time regionSpinner runs,
                    // while mRegionName takes the geocoded area directly.
                    countrySelected = mCountryStr;
                    stateSelected = mStateStr;
                    mRegionName = mStateStr;

                    // A changed selection triggers the country listener, which rebuilds the region
                    // spinner and matches stateSelected there.
                    for(int i=0;i<countryModels.size();i++) {
                        if (countryModels.get(i).getFullNameLocale().equals(countrySelected)) {
                            mCountrySpinner.setSelection(i);
                        }
                    }

                    mAddressStr = mAddressStr.trim();
                    if(mAddressStr.endsWith(","))
                        mAddressStr = mAddressStr.substring(0, mAddressStr.length() - 1);

                    mStreetEdit.setText(""+mAddressStr);
                    mCityEdit.setText(""+mCityStr);
                    mPincodeEdit.setText(""+mPinCodeStr);

                    // Stopping after the first resolved address makes the form fill a single time
                    // instead of overwriting user edits on every fix.
                    stopLocationUpdates();
                }
                else {
                    Log.e("no","address");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks that device settings allow the high-accuracy request. On success it registers the
     * callback and calls updateLocationUI at once, which does nothing until a fix is stored. On
     * failure it may show the system dialog to change settings.
     */
    private void startLocationUpdates() {

        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                        Log.i(ProfilePictureView.TAG, "All location settings are satisfied.");

                        // Updates are delivered on the looper of the calling thread; location
                        // permission must already be granted, since the annotation only silences
                        // lint.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());
                        updateLocationUI();
                    }
                })
                .addOnFailureListener(getActivity(), new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The cast assumes the task failed with an ApiException; any other
                        // exception type would throw ClassCastException here.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                                Log.i(ProfilePictureView.TAG, "Location settings are not satisfied. Attempting to upgrade location settings ");
                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // The user's answer comes back with REQUEST_CHECK_SETTINGS
                                    // through the activity result path.
                                    rae.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i(ProfilePictureView.TAG, "PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Log.e(ProfilePictureView.TAG, errorMessage);
                        }

                        // After either failure case, this still uses any fix stored earlier.
                        updateLocationUI();
                    }
                });
    }

    /**
     * Detaches mLocationCallback from the fused client; the completion listener does nothing. It
     * is called from updateLocationUI and onPause.
     */
    public void stopLocationUpdates() {

        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

    /**
     * Opens the system details page for the package named in the URI; FLAG_ACTIVITY_NEW_TASK puts
     * that settings screen in its own task.
     */
    private void openSettings() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.lorvetro", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates stop whenever the fragment leaves the foreground, and onResume does not restart
        // them.
        stopLocationUpdates();
    }
}
