/*
 * Lets a signed-in customer edit their profile, replace their profile picture and log out.
 * onCreate parses the stored customer JSON, and initializedLayout either binds the form or shows a
 * retry panel when offline. Save validates the names and email, then hands them to
 * CustomerController; success either finishes or, when a new picture is waiting in mImageEncode,
 * first uploads it and ends in successResponse. The country and state spinners share the
 * mCountryId and mRegion* fields: the profile's first address seeds them, and later selections
 * overwrite them. Camera and gallery picks go through runtime permission checks on newer devices
 * and arrive in onActivityResult.
 */
package com.lorvetro.view;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.controllers.CheckoutController;
import com.lorvetro.controllers.CustomerController;
import com.lorvetro.database.AttributeService;
import com.lorvetro.database.CartImageService;
import com.lorvetro.database.CustomProductDetailService;
import com.lorvetro.database.MediaGalleryEntryService;
import com.lorvetro.database.OptionService;
import com.lorvetro.database.ProductdetailService;
import com.lorvetro.database.QuantityUpdateService;
import com.lorvetro.database.WishListService;
import com.lorvetro.model.CountryModel;
import com.lorvetro.model.RegionModel;
import com.lorvetro.model.RegisterValues;
import com.lorvetro.model.customerModel.CustomerProfile;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CircularImageView;
import com.lorvetro.utils.CommonValidation;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.InternetCheck;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Form screen; it registers itself as the click listener for every tappable view in the layout,
 * and onClick dispatches on the view id.
 */
public class EditprofileActivity extends BaseActivity implements View.OnClickListener {
    private Spinner mCountrySpinner, mStateSpinner;
    private CircularImageView mProfileImg;
    private LinearLayout mChangePassLayout, mLogoutLayout, mStateLayout;
    private View mChangeViewLine;
    private PlaceholderTextView mOtherLabel, mChangePassword, mLogout, mStateLabel, mCountryLabel;
    private EditText mFirstName, mLastName, mEmail, mStreet, mCity, mMobileNum;
    private EditText mPincode;
    private ScrollView mMainLayout;
    private ImageView mCameraImg, mStateImg, mCountryImg;
    private Button mSaveButton;
    /**
     * Created together with the services below in initializedLayout, only on the online path, so
     * none of them exists while the offline panel is showing.
     */
    private CustomerController customerController;

    /**
     * Local stores for product, cart, option and wish-list data; the logout confirmation empties
     * each of them.
     */
    private AttributeService attributeService;
    private OptionService optionService;
    private CartImageService cartImageService;
    private MediaGalleryEntryService mediaService;
    private CheckoutController checkoutController;
    private QuantityUpdateService qtyService;
    private WishListService wishListService;
    private ProductdetailService productdetailService;
    private CustomProductDetailService customProductdetailService;

    /**
     * Parsed from the "customer_info" preference in onCreate; its first address seeds the address
     * fields and the region and country selection.
     */
    private CustomerProfile customerProfile;
    /**
     * Current country and region choice; the spinner listeners overwrite them, and an empty value
     * means nothing to preselect.
     */
    private String mCountryId = "", mRegionName = "", mRegionCode = "", mRegionId = "";
    /**
     * Holds the localized label of the chosen dialog item, so the permission result can tell a
     * camera request from a gallery request.
     */
    private String mUserChoosenTask;
    /**
     * Request codes for startActivityForResult; onActivityResult compares against them to route
     * the returned Intent.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Shared by the camera and gallery permission requests; onRequestPermissionsResult uses
     * mUserChoosenTask to tell them apart.
     */
    public final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    /**
     * Used only for the storage request made while filling the form; its result reloads the
     * profile picture.
     */
    public final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 124;

    /**
     * Backing list of the country adapter; it is replaced wholesale by countrySuccess or
     * countryFailure, and the spinner listener indexes it by position.
     */
    public List<CountryModel> sCountryModels = new ArrayList<>();
    private boolean mIsStateEdit = false;

    private Bitmap mBitmap;
    /**
     * Base64 text of the newly picked JPEG; an empty or blank value tells success() there is no
     * picture to upload.
     */
    private String mImageEncode = "";
    /**
     * Points at the timestamped copy written by the last camera or gallery result.
     */
    private File mFile;
    private String countrySelected, stateSelected;
    private int websiteId, storeId;
    /**
     * 1 after choosing the camera item, 2 after the gallery item; loadPermissions picks which
     * permission to check from it.
     */
    private int mFileChooseFlag = 0;
    private String mCountryName;


    /**
     * Order matters: setContentView and initToolBar must come before the toolbar title is set and
     * before initNetworkError binds the network panel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile);
        initToolBar();
        sendGoogleAnalytics("Customer Profile Edit Screen");
        initNetworkError();
        mToolbarTitle.setText(AppConstants.getTextString(EditprofileActivity.this,AppConstants.editProfileText));
        mToolbarTitle.setVisibility(View.VISIBLE);

        mMainLayout = (ScrollView) findViewById(R.id.main_layout);
        // The profile comes from preferences, not a network call; the picture name is kept under
        // its own key and copied onto the parsed object.
        String jsonObject = SharedPreference.getInstance().getString(this, "customer_info");
        customerProfile = MyApplication.getGsonInstance().fromJson(jsonObject, CustomerProfile.class);
        customerProfile.setProfilePicture(SharedPreference.getInstance().getString(this, "profile_picture"));

        initializedLayout();
    }

    /**
     * Online, it shows the form, creates the controllers and services, binds views and fills them.
     * Offline, it hides the form and wires the retry button to call this method again, so a later
     * success still runs the full setup.
     */
    private void initializedLayout() {
        if (InternetCheck.isInternetOn(this)) {
            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            productdetailService = new ProductdetailService(this);
            wishListService = new WishListService(this);
            customProductdetailService = new CustomProductDetailService(this);
            checkoutController = new CheckoutController(this);
            customerController = new CustomerController(this);
            attributeService = new AttributeService(this);
            optionService = new OptionService(this);
            mediaService = new MediaGalleryEntryService(this);
            cartImageService = new CartImageService(EditprofileActivity.this);
            qtyService = new QuantityUpdateService(EditprofileActivity.this);

            mFirstName = (EditText) findViewById(R.id.first_name);
            mLastName = (EditText) findViewById(R.id.last_name);
            mMobileNum = (EditText) findViewById(R.id.mobile_num);
            mEmail = (EditText) findViewById(R.id.email_id);
            mStreet = (EditText) findViewById(R.id.prof_street);
            mCity = (EditText) findViewById(R.id.prof_city);
            mPincode = (EditText) findViewById(R.id.prof_pincode);
            //Email is not editable
            mEmail.setEnabled(false);

            mChangeViewLine = findViewById(R.id.change_view);
            mChangePassword = (PlaceholderTextView) findViewById(R.id.change_password);
            mLogout = (PlaceholderTextView) findViewById(R.id.logout);
            mOtherLabel = (PlaceholderTextView) findViewById(R.id.other_label);

            mChangePassLayout = (LinearLayout) findViewById(R.id.change_pass_layout);
            mLogoutLayout = (LinearLayout) findViewById(R.id.logout_layout);
            mProfileImg = (CircularImageView) findViewById(R.id.profile_image);
            mCameraImg = (ImageView) findViewById(R.id.camera_img);
            mSaveButton = (Button) findViewById(R.id.save);


            mStateSpinner = (Spinner) findViewById(R.id.state_spinner);
            mCountrySpinner = (Spinner) findViewById(R.id.country_spinner);
            mStateLayout = (LinearLayout) findViewById(R.id.state_layout);
            mStateImg = (ImageView) findViewById(R.id.state_img);
            mCountryImg = (ImageView) findViewById(R.id.country_img);

            mStateLabel = (PlaceholderTextView) findViewById(R.id.new_address_state);
            mCountryLabel = (PlaceholderTextView) findViewById(R.id.new_address_country);

            mProfileImg.setOnClickListener(this);
            mCameraImg.setOnClickListener(this);
            mChangePassLayout.setOnClickListener(this);
            mLogoutLayout.setOnClickListener(this);
            mSaveButton.setOnClickListener(this);
            mStateImg.setOnClickListener(this);
            mCountryImg.setOnClickListener(this);

            // Social sign-ins hide the change-password row together with its divider line.
            if (SharedPreference.getInstance().getBoolean(this, "isSocial")) {
                mChangePassLayout.setVisibility(View.GONE);
                mChangeViewLine.setVisibility(View.GONE);
            }

            // Styling runs before setProfileInfo so that field text is written into views that are
            // already configured.
            setVariableProperties();
            setProfileInfo();
        } else {
            // Dismisses any progress spinner still showing, because the retry path can be entered
            // while one is up.
            iOSProgressHide();
            mMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initializedLayout();
                }
            });
        }
    }

    /**
     * Applies the localized hint or label text and the typeface to every form field and label
     * through CustomBackground; the email field gets a hint as well, even though it is disabled.
     */
    private void setVariableProperties() {
        CustomBackground.setActiveButtonBackground(mSaveButton,AppConstants.getTextString(EditprofileActivity.this,AppConstants.saveChangesText), robotoRegular);
        CustomBackground.setEditTextProperties(mFirstName, AppConstants.getTextString(EditprofileActivity.this,AppConstants.firstnameText), robotoRegular);
        CustomBackground.setEditTextProperties(mLastName, AppConstants.getTextString(EditprofileActivity.this,AppConstants.lastnameText), robotoRegular);
        CustomBackground.setEditTextProperties(mEmail, AppConstants.getTextString(EditprofileActivity.this,AppConstants.emailIdText), robotoRegular);
        CustomBackground.setEditTextProperties(mStreet, AppConstants.getTextString(EditprofileActivity.this,AppConstants.newAddressStreetText), robotoRegular);
        CustomBackground.setEditTextProperties(mCity, AppConstants.getTextString(EditprofileActivity.this,AppConstants.newAddressCityText), robotoRegular);
        CustomBackground.setEditTextProperties(mPincode, AppConstants.getTextString(EditprofileActivity.this,AppConstants.newAddressPincodetext), robotoRegular);
        CustomBackground.setEditTextProperties(mMobileNum, AppConstants.getTextString(EditprofileActivity.this,AppConstants.mobileNumberText), robotoRegular);
        CustomBackground.setTextPropertyWithColor(mOtherLabel, AppConstants.getTextString(EditprofileActivity.this,AppConstants.othersText), robotoRegular, CustomBackground.mBlackColor);
        CustomBackground.setTextPropertyWithColor(mChangePassword, AppConstants.getTextString(EditprofileActivity.this,AppConstants.changePasswordText), robotoRegular, CustomBackground.mNormalGray);
        CustomBackground.setTextPropertyWithColor(mLogout, AppConstants.getTextString(EditprofileActivity.this,AppConstants.logoutText), robotoRegular, CustomBackground.mNormalGray);
        CustomBackground.setTextPropertyWithColor(mStateLabel, AppConstants.getTextString(EditprofileActivity.this,AppConstants.newAddressStateText), robotoLight, CustomBackground.mNormalGray);
        CustomBackground.setTextPropertyWithColor(mCountryLabel, AppConstants.getTextString(EditprofileActivity.this,AppConstants.newAddressCountryText), robotoLight, CustomBackground.mNormalGray);
    }

    /**
     * Writes the cached profile into the form. Address fields come only from the first address,
     * and they are skipped when the address list is empty. The picture is loaded only when its
     * name is non-blank and not the literal text "null".
     */
    private void setProfileInfo() {
        if (customerProfile != null) {
            // Asks for storage access when it is missing; the reply is handled under the WRITE
            // request code, which loads the picture again.
            int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
            mFirstName.setText(customerProfile.getFirstname());
            mLastName.setText(customerProfile.getLastname());
            mEmail.setText(customerProfile.getEmail());
            // Telephone, the first street line, city and postcode all come from address index 0;
            // the region and country ids saved here are later used to preselect the spinners.
            if (customerProfile.getAddresses().size() != 0) {
                mMobileNum.setText(customerProfile.getAddresses().get(0).getTelephone());
                mStreet.setText(customerProfile.getAddresses().get(0).getStreet().get(0));
                mCity.setText(customerProfile.getAddresses().get(0).getCity());
                mPincode.setText(customerProfile.getAddresses().get(0).getPostcode());

                if (customerProfile.getAddresses().size() != 0) {
                    mRegionCode = customerProfile.getAddresses().get(0).getRegion().getRegionCode();
                    mRegionId = customerProfile.getAddresses().get(0).getRegion().getRegionId().toString();
                    mRegionName = customerProfile.getAddresses().get(0).getRegion().getRegion();
                    mCountryId = customerProfile.getAddresses().get(0).getCountryId();
                }
            }
            // For example, a stored name of "null" or "  " leaves the placeholder drawable, while
            // any other name is appended to mProfileImageBaseUrl and fitted into the circular
            // view.
            if (!customerProfile.getProfilePicture().equals("null") && customerProfile.getProfilePicture().trim().length() > 0) {
                Picasso.with(this)
                        .load(AppConstants.mProfileImageBaseUrl + customerProfile.getProfilePicture())
                        .placeholder(R.drawable.menu_profile)
                        .fit()
                        .into(mProfileImg);
            }
        }
    }

    /**
     * Both the profile image and the small camera icon open the same photo-source dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_image:
            case R.id.camera_img:
                imageClickListener();
                break;

            case R.id.change_pass_layout:
                startActivity(new Intent(EditprofileActivity.this, ChangepasswordActivity.class));
                break;

            // The arrow icons next to the spinners simply open the matching drop-down.
            case R.id.state_img:
                mStateSpinner.performClick();
                break;

            case R.id.country_img:
                mCountrySpinner.performClick();
                break;

            case R.id.logout_layout:
                alertDialog();
                break;

            // Only first name, last name and email go into RegisterValues. The spinner is shown
            // before validation and hidden again if validation fails; if it passes, it stays up
            // until the success, failure or successResponse callback hides it.
            case R.id.save:
                iOSProgressShow();
                RegisterValues values = new RegisterValues();
                values.setFirstName(mFirstName.getText().toString());
                values.setLastName(mLastName.getText().toString());
                values.setEmail(mEmail.getText().toString());
                CommonValidation validation = new CommonValidation(EditprofileActivity.this);
                // The literal "0000000" is passed through to the validator as it stands.
                if (validation.updateValidation(EditprofileActivity.this, values, "0000000"))
                {
                    customerController.customerProfUpdate(values);
                }
                else
                {
                    iOSProgressHide();
                }
                break;
        }
    }

    /**
     * Asks the user to confirm logout; No does nothing, and Yes tears down the session.
     */
    private void alertDialog() {
        new AlertDialog.Builder(this)
                .setTitle(AppConstants.getTextString(EditprofileActivity.this,AppConstants.informationText))
                .setMessage(AppConstants.getTextString(EditprofileActivity.this,AppConstants.logoutAlertText))
                .setPositiveButton(AppConstants.getTextString(EditprofileActivity.this,AppConstants.yesText), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The social flag is reset first, so the next login starts with the
                        // change-password row visible again.
                        SharedPreference.getInstance().saveBoolean(EditprofileActivity.this, "isSocial", false);
                        //clear the product cache
                        productdetailService.deleteServiceRecord();
                        customProductdetailService.deleteCustomProductDetailsRecord();
                        attributeService.deleteAttributeValues();
                        optionService.deleteOptions();
                        qtyService.deleteAllRecords();
                        cartImageService.deleteServiceRecord();
                        wishListService.deleteServiceRecord();
                        // Credentials and the cart badge are reset after the local caches are
                        // emptied, so cartCount reflects the cleared data.
                        deleteCredentials();
                        cartCount();
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancelAll();
                        eventGoogleAnalytics("Logout", "Session closed");
                        // The token is overwritten with the text "empty" and inner_login is set to
                        // false, rather than either key being removed.
                        SharedPreference.getInstance().saveString(EditprofileActivity.this, "customer_token", "empty");
                        SharedPreference.getInstance().saveBoolean(EditprofileActivity.this,"inner_login",false);
                        Intent intent = new Intent(EditprofileActivity.this, AccountActivity.class);
                        startActivity(intent);
                        // Finishes the static MainActivity instance as well as this screen, so
                        // AccountActivity is what remains after logout.
                        MainActivity.mainActivity.finish();
                        finish();
                    }
                })
                .setNegativeButton(AppConstants.getTextString(EditprofileActivity.this,AppConstants.noText), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }

    /**
     * Shows the take-photo, gallery and cancel items. On API 23 and above it routes through
     * loadPermissions; below that it opens the camera or gallery directly.
     */
    public void imageClickListener() {
        final CharSequence[] items = {AppConstants.getTextString(EditprofileActivity.this,AppConstants.takePhotoText),
                AppConstants.getTextString(EditprofileActivity.this,AppConstants.galleryText),
                AppConstants.getTextString(EditprofileActivity.this,AppConstants.cancelText)};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(EditprofileActivity.this);
        builder.setTitle(AppConstants.getTextString(EditprofileActivity.this,AppConstants.selectPhotoText));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Items are identified by comparing the localized label text, so this comparison
                // and the one in onRequestPermissionsResult must use the same string keys.
                if (items[item].equals(AppConstants.getTextString(EditprofileActivity.this,AppConstants.takePhotoText))) {
                    mFileChooseFlag = 1;
                    mUserChoosenTask = AppConstants.getTextString(EditprofileActivity.this,AppConstants.takePhotoText);
                    // isLollipop is true only for SDK 23 and above, where permissions have to be
                    // granted at runtime.
                    if (!isLollipop()) {
                        cameraIntent();
                    } else {
                        loadPermissions();
                    }
                } else if (items[item].equals(AppConstants.getTextString(EditprofileActivity.this,AppConstants.galleryText))) {
                    mFileChooseFlag = 2;
                    mUserChoosenTask = AppConstants.getTextString(EditprofileActivity.this,AppConstants.galleryText);
                    if (!isLollipop()) {
                        galleryIntent();
                    } else {
                        loadPermissions();
                    }
                } else if (items[item].equals(AppConstants.getTextString(EditprofileActivity.this,AppConstants.cancelText))) {
                    dialog.dismiss();
                }
            }

        });
        builder.show();

    }

    /**
     * Checks CAMERA for flag 1 and WRITE_EXTERNAL_STORAGE for flag 2. If the permission is granted
     * it opens the source at once; otherwise the grant arrives in onRequestPermissionsResult,
     * which opens it there.
     */
    private void loadPermissions() {
        if (mFileChooseFlag == 1) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // Uses the READ request code even though the permission asked for is CAMERA.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            } else {
                cameraIntent();
            }
        } else if (mFileChooseFlag == 2) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            } else {
                galleryIntent();
            }
        }
    }

    /**
     * Despite its name, it returns true for SDK_INT above 22: for example, 23 gives true and 22
     * gives false.
     */
    private boolean isLollipop() {
        boolean isMarshMallow;
        int deviceVersion = android.os.Build.VERSION.SDK_INT;
        if (deviceVersion > 22) isMarshMallow = true;
        else isMarshMallow = false;

        return isMarshMallow;
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.selectFileText)), SELECT_FILE);
    }


    /**
     * No output URI is given, so the camera returns only a small bitmap in the "data" extra, which
     * onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }


    /**
     * Cancelled or failed results are ignored, which keeps the previous picture and mImageEncode
     * as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * Loads the picked image, compresses it to JPEG at quality 20, stores its Base64 text for
     * upload and writes the same bytes to a new file named with the current milliseconds. IO
     * errors are only printed, so processing continues to the preview.
     */
    private void onSelectFromGalleryResult(Intent data) {
        // Reset first, so an earlier pick does not survive when this result carries no Intent.
        mBitmap = null;
        mImageEncode = "";
        File mNewFile = new File(Environment.getExternalStorageDirectory(), (System.currentTimeMillis()) + ".jpg");

        if (data != null) {
            try {
                mBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                ByteArrayOutputStream mByteOut = new ByteArrayOutputStream();
                // Quality 20 out of 100 keeps the upload small; the same buffer feeds both the
                // Base64 text and the file copy.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 20, mByteOut);
                mImageEncode = Base64.encodeToString(mByteOut.toByteArray(), Base64.DEFAULT);

                mNewFile.createNewFile();
                FileOutputStream fo = new FileOutputStream(mNewFile);
                try {
                    fo.write(mByteOut.toByteArray());
                } finally {
                    fo.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // mFile is set and the preview is updated even when data was null, in which case mBitmap
        // is still null here.
        String imageFilePath = mNewFile.getAbsolutePath();
        mFile = new File(imageFilePath);
        mProfileImg.setImageBitmap(AppConstants.getCircleBitmap(mBitmap));
    }

    /**
     * Works like the gallery path, except that the bitmap comes from the camera's "data" extra
     * instead of a content URI.
     */
    private void onCaptureImageResult(Intent data) {
        mImageEncode = "";
        mBitmap = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream mByteOut = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 20, mByteOut);
        mImageEncode = Base64.encodeToString(mByteOut.toByteArray(), Base64.DEFAULT);

        File mNewFile = new File(Environment.getExternalStorageDirectory(), (System.currentTimeMillis()) + ".jpg");
        try {
            mNewFile.createNewFile();
            FileOutputStream fo = new FileOutputStream(mNewFile);
            try {
                fo.write(mByteOut.toByteArray());
            } finally {
                fo.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String imageFilePath = mNewFile.getAbsolutePath();
        mFile = new File(imageFilePath);
        mProfileImg.setImageBitmap(AppConstants.getCircleBitmap(mBitmap));
    }


    /**
     * Ends a failed request by hiding the spinner and showing the message in a snackbar; the form
     * stays open so the user can try again.
     */
    public void failure(String message) {
        iOSProgressHide();
        snackBar(message);
    }

    /**
     * When mImageEncode is non-blank, it starts the picture upload and leaves the spinner up for
     * successResponse to close. Otherwise it hides the spinner, shows the success toast and closes
     * the screen.
     */
    public void success() {
        eventGoogleAnalytics("Profile", "Updated");
        if (mImageEncode.trim().length() > 0) {
            customerController.customerProfPictureUpdate(mImageEncode);
        } else {
            iOSProgressHide();
            Toast.makeText(EditprofileActivity.this, AppConstants.getTextString(EditprofileActivity.this,AppConstants.updateSuccessText), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Last step of a save that included a new picture: it hides the spinner, logs the event, shows
     * the success toast and finishes.
     */
    public void successResponse() {
        iOSProgressHide();
        eventGoogleAnalytics("ProfilePic", "Updated");
        Toast.makeText(EditprofileActivity.this, AppConstants.getTextString(EditprofileActivity.this,AppConstants.updateSuccessText), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Picasso transformation that crops the image to a centred square and paints it through a
     * circular shader; key() gives Picasso the cache key for the result.
     */
    public class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // For a 300x200 source, size is 200, x is (300-200)/2 = 50 and y is 0, so the crop
            // keeps the middle 200x200 square.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            // createBitmap can return the source itself when the crop covers the whole image,
            // which is why the source is recycled only when a new bitmap was made.
            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            if (squaredBitmap != source) {
                source.recycle();
            }

            // The output starts transparent; only the circle drawn below receives pixels, so the
            // corners stay clear.
            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squaredBitmap,
                    BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            // With size 200, r is 100, so the circle is centred at (100,100) and touches all four
            // edges.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            // Picasso uses this string to tell cached results of this transformation apart from
            // untransformed ones.
            return "circle";
        }
    }


    /**
     * Handles both request codes. The shared READ code reopens whichever source was chosen, but
     * only when the first result is granted. The WRITE code reloads the profile picture whether or
     * not access was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(mUserChoosenTask.equalsIgnoreCase(AppConstants.getTextString(EditprofileActivity.this,AppConstants.takePhotoText)))
                        cameraIntent();
                    else
                        galleryIntent();
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // Same "null" and blank checks as setProfileInfo before loading the picture again
                // into the circular view.
                if (!customerProfile.getProfilePicture().equals("null") && customerProfile.getProfilePicture().trim().length() > 0) {
                    Picasso.with(this)
                            .load(AppConstants.mProfileImageBaseUrl + customerProfile.getProfilePicture())
                            .placeholder(R.drawable.menu_profile)
                            .fit()
                            .into(mProfileImg);
                }
                break;
            }
        }
    }

    /**
     * country Response
     */

    public void countrySuccess(List<CountryModel> models) {
        // Replaces the country list with the loaded models, rebuilds the spinner so it can
        // preselect the saved country, then hides the progress spinner.
        sCountryModels = models;
        countrySpinner();
        iOSProgressHide();
    }

    /**
     * On failure the spinner still gets a single placeholder entry with an empty id, so the
     * listener has an item to read at position 0.
     */
    public void countryFailure(String message) {
        sCountryModels = new ArrayList<>();
        CountryModel model = new CountryModel();
        model.setFullNameLocale(AppConstants.getTextString(EditprofileActivity.this,AppConstants.setCountryText));
        model.setId("");
        sCountryModels.add(model);
        countrySpinner();
        iOSProgressHide();
        snackBar(message);
    }

    /**
     * Binds sCountryModels to the country spinner and preselects the entry whose id equals
     * mCountryId. Selecting a country rebuilds the region spinner from that country's regions.
     */
    private void countrySpinner() {
        ArrayAdapter<CountryModel> adapter = new ArrayAdapter<CountryModel>(this, R.layout.spinner_text, sCountryModels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCountrySpinner.getBackground().setColorFilter(Color.parseColor(CustomBackground.mBlackGrey), PorterDuff.Mode.SRC_ATOP);
        mCountrySpinner.setAdapter(adapter);

        // The loop does not stop at a match; if two entries share the id, the later index is the
        // one selected.
        if (mCountryId != null && mCountryId.trim().length() > 0) {
            for (int i = 0; i < sCountryModels.size(); i++) {
                if (sCountryModels.get(i).getId().equals(mCountryId)) {
                    mCountrySpinner.setSelection(i);
                }
            }
        }
        // Each selection stores the country id and name and builds a new region list, so changing
        // the country replaces the state choices.
        mCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor(CustomBackground.mBlackGrey));
                ((TextView) parent.getChildAt(0)).setTypeface(robotoRegular);
                // A country with no regions, or with a null region list, leaves regionModels
                // empty, so only the placeholder reaches the state spinner.
                mCountryId = sCountryModels.get(position).getId();
                mCountryName = sCountryModels.get(position).getFullNameLocale();
                List<RegionModel> regionModels = new ArrayList<>();
                List<RegionModel> regionList = new ArrayList<>();
                if (sCountryModels.get(position).getAvailableRegions() != null && sCountryModels.get(position).getAvailableRegions().size() > 0) {
                    regionModels.addAll(sCountryModels.get(position).getAvailableRegions());
                }

                //Sorting region
                Collections.sort(regionModels, new Comparator<RegionModel>() {
                    @Override
                    public int compare(RegionModel o1, RegionModel o2) {
                        // String.compareTo is case-sensitive, so "Texas" sorts before "alaska";
                        // with both capitalised, "Alaska" comes first.
                        String first = o1.getName();
                        String second = o2.getName();
                        return first.compareTo(second);
                    }
                });

                // The "select state" placeholder with an empty id and code is placed first, giving
                // for example [select state, Alaska, Texas].
                RegionModel regionModel = new RegionModel();
                regionModel.setName(AppConstants.getTextString(getApplicationContext(),AppConstants.selectStateText));
                regionModel.setId("");
                regionModel.setCode("");
                regionList.add(regionModel);
                regionList.addAll(regionModels);


                if (regionList.size() != 0) {
                    regionSpinner(regionList);
                } else {
                    mStateLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Shows the state row, binds the region list and preselects the entry whose name equals
     * mRegionName. The listener keeps the region name, code and id in step with the spinner.
     */
    private void regionSpinner(final List<RegionModel> regionModels) {
        mStateLayout.setVisibility(View.VISIBLE);
        ArrayAdapter<RegionModel> adapter = new ArrayAdapter<RegionModel>(this, R.layout.spinner_text, regionModels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mStateSpinner.getBackground().setColorFilter(Color.parseColor(CustomBackground.mBlackGrey), PorterDuff.Mode.SRC_ATOP);
        mStateSpinner.setAdapter(adapter);

        // Matching is by name rather than id, so the saved region must have exactly the same
        // spelling as an entry in the new list to be preselected.
        if (mRegionName != null && mRegionName.trim().length() > 0) {
            for (int i = 0; i < regionModels.size(); i++) {
                if (regionModels.get(i).getName().equals(mRegionName)) {
                    mStateSpinner.setSelection(i);
                }
            }
        }

        mStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor(CustomBackground.mBlackGrey));
                ((TextView) parent.getChildAt(0)).setTypeface(robotoRegular);
                // Choosing the placeholder sets mRegionCode and mRegionId to empty strings and
                // mRegionName to the placeholder label.
                mRegionName = regionModels.get(position).getName();
                mRegionCode = regionModels.get(position).getCode();
                mRegionId = regionModels.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

}
