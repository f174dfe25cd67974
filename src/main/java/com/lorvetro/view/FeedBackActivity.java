/*
 * Collects feedback for an order as an optional comment and an optional photo, and submits both as
 * one JSON object. The photo comes from the camera or a gallery picker chosen in a dialog. On API
 * 23 and above, a runtime permission check sits between that choice and the picker intent, and
 * mFileFlag tells loadPermissions which picker to open. onActivityResult sends each result, by
 * request code, to a handler that compresses the bitmap to JPEG, keeps it Base64-encoded in
 * mImageEncode, names it in mImageName and shows it as a circle. Submit reads these fields to
 * build the request, and success or failure hides the progress shown on submit.
 */
package com.lorvetro.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.controllers.CheckoutController;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.SharedPreference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

/*
* Used for getting the feedback for the placed order
* */

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mFeedbackImage, mAddImageIcon;
    private LinearLayout mAddImageLay;
    private EditText mCommentsEdit;
    private PlaceholderTextView mCommentsLabel;
    private Button mSubmit;
    /**
     * Last chosen photo; each result handler replaces it and draws it into mFeedbackImage as a
     * circle.
     */
    private Bitmap mBitmap;
    /**
     * Request code passed with the permission requests made in loadPermissions.
     */
    public final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    public final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 124;
    private File mFile;
    private String mUserChoosenTask;
    /**
     * Request codes for startActivityForResult; onActivityResult compares against them to pick the
     * matching handler.
     */
    private int REQUEST_CAMERA = 0,
            SELECT_FILE = 1;
    /**
     * These start empty rather than null so the submit check can trim them. A picked photo fills
     * mImageEncode and mImageName together, and a failed gallery read empties both again.
     */
    private String mImageEncode = "", mImageType = "", mImageName = "";
    private CheckoutController mCheckoutController;
    /**
     * Stays 0 until a dialog choice: 1 for camera, 2 for gallery. loadPermissions reads it to know
     * which permission to check and which picker to open.
     */
    private int mFileFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        initToolBar();
        sendGoogleAnalytics("Feedback");
        mToolbarTitle.setText(AppConstants.getTextString(this, AppConstants.feedBack));
        mToolbarTitle.setVisibility(View.VISIBLE);
        initializedLayout();

    }

    /*Initilize the required varibales and layout*/
    private void initializedLayout() {
        mCheckoutController = new CheckoutController(this);
        mFeedbackImage = (ImageView) findViewById(R.id.feedback_image);
        mAddImageIcon = (ImageView) findViewById(R.id.add_imagevw);
        mAddImageLay = (LinearLayout) findViewById(R.id.add_image_lay);
        mCommentsEdit = (EditText) findViewById(R.id.feedback_comments);
        mCommentsLabel = (PlaceholderTextView) findViewById(R.id.feedback_comments_label);
        mSubmit = (Button) findViewById(R.id.submit);
        // Both the submit button and the add-image area route to this activity's onClick, which
        // switches on the view id.
        mSubmit.setOnClickListener(this);
        mAddImageLay.setOnClickListener(this);
        setVariableProperties();
    }

    private void setVariableProperties() {
        CustomBackground.setActiveButtonBackground(mSubmit, AppConstants.getTextString(this,
                AppConstants.submitText), robotoRegular);
        CustomBackground.setEditTextProperties(mCommentsEdit, "", robotoRegular);
        CustomBackground.setTextProperties(mCommentsLabel, AppConstants.getTextString(this,
                AppConstants.commentsText), robotoRegular);
        // Tints the add-photo icon with the theme's first color.
        mAddImageIcon.setImageDrawable(CustomBackground.customDrawable(this, R.drawable.ic_add_a_photo, CustomBackground.mThemeColor1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_image_lay:
                imageClickListener();
                break;
            case R.id.submit:
                // Submission needs at least a photo or a non-blank comment; with neither, only a
                // snackbar message is shown and nothing is sent.
                if (mImageEncode.trim().length() == 0 && mCommentsEdit.getText().toString().trim().length() == 0)
                    snackBar(AppConstants.getTextString(this, AppConstants.feedBackMantatoryText));
                else {
                    Log.e("tttt", "sss");
                    JSONObject mmainObject, mObject;
                    JSONObject mObjectImage;
                    try {
                        mmainObject = new JSONObject();
                        mObject = new JSONObject();
                        mObjectImage = new JSONObject();
                        // The customer id comes from shared preferences and the order id from the
                        // "id" extra of the launching intent.
                        mObject.put("customer_id", SharedPreference.getInstance().getString(this, "customerid"));
                        mObject.put("order_id", getIntent().getStringExtra("id"));
                        // The message key is added only for a non-blank comment, so an image-only
                        // feedback carries no message.
                        if (mCommentsEdit.getText().toString().trim().length() > 0)
                            mObject.put("message", mCommentsEdit.getText().toString().trim());
                        if (mImageName != null && mImageName.trim().length() > 0) {
                            Log.e("name", mImageName + " image");
                            // A non-empty mImageName is always the millisecond timestamp plus
                            // ".jpg", for example "1500000000000.jpg". That splits into
                            // "1500000000000" and "jpg", and the replace below turns the type into
                            // "image/jpeg".
                            String[] image = mImageName.split("\\.");
                            Log.e("image", image.length + "  length");
                            mObjectImage.put("name", image[0]);
                            mObjectImage.put("type", "image/" + image[1].replace("jpg", "jpeg"));
                            mObjectImage.put("base64_encoded_data", mImageEncode);
                            mObject.put("image", mObjectImage);
                        }
                        // The body nests everything under "feedBack": customer_id, order_id, an
                        // optional message, and an optional image with name, type and
                        // base64_encoded_data.
                        mmainObject.put("feedBack", mObject);
                        // The progress stays up until success or failure hides it, or until an
                        // exception while building the JSON hides it in the catch below.
                        iOSProgressShow();
                        mCheckoutController.sendFeedBack(mmainObject);
                    } catch (Exception e) {
                        iOSProgressHide();
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    public void imageClickListener() {
        // Dialog taps are matched back by comparing the item text with the same localized strings,
        // so the three labels must differ from each other.
        final CharSequence[] items = {AppConstants.getTextString(FeedBackActivity.this, AppConstants.takePhotoText),
                AppConstants.getTextString(FeedBackActivity.this, AppConstants.galleryText),
                AppConstants.getTextString(FeedBackActivity.this, AppConstants.cancelText)};
        AlertDialog.Builder builder = new AlertDialog.Builder(FeedBackActivity.this);
        builder.setTitle(AppConstants.getTextString(FeedBackActivity.this, AppConstants.selectPhotoText));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(AppConstants.getTextString(FeedBackActivity.this, AppConstants.takePhotoText))) {
                    mFileFlag = 1;
                    mUserChoosenTask = AppConstants.getTextString(FeedBackActivity.this,
                            AppConstants.takePhotoText);
                    // Below API 23, permissions are granted at install, so the picker opens
                    // directly; from 23 on, loadPermissions checks first.
                    if (!isLollipop())
                        cameraIntent();
                    else
                        loadPermissions();
                } else if (items[item].equals(AppConstants.getTextString(FeedBackActivity.this, AppConstants.galleryText))) {
                    mFileFlag = 2;
                    mUserChoosenTask = AppConstants.getTextString(FeedBackActivity.this,
                            AppConstants.galleryText);
                    if (!isLollipop())
                        galleryIntent();
                    else
                        loadPermissions();

                } else if (items[item].equals(AppConstants.getTextString(FeedBackActivity.this, AppConstants.cancelText))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void loadPermissions() {
        if (mFileFlag == 1) {
            // The camera choice needs the CAMERA permission and the gallery choice needs
            // WRITE_EXTERNAL_STORAGE. When the permission is missing, a request is made instead of
            // opening the picker.
            if (ContextCompat.checkSelfPermission(FeedBackActivity.this,
                    android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(FeedBackActivity.this,
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            } else {
                cameraIntent();
            }
        } else if (mFileFlag == 2) {
            if (ContextCompat.checkSelfPermission(FeedBackActivity.this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(FeedBackActivity.this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            } else
                galleryIntent();
        }
    }

    private boolean isLollipop() {
        // True for API level 23 and above.
        if (android.os.Build.VERSION.SDK_INT > 22) {
            return true;
        } else {
            return false;
        }
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.selectFileText)), SELECT_FILE);
    }

    private void cameraIntent() {
        // The capture intent names no output file, so the camera returns only a small thumbnail
        // bitmap in the "data" extra, which onCaptureImageResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, keeping any photo chosen earlier.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    private void onSelectFromGalleryResult(Intent data) {
        mBitmap = null;
        mImageEncode = "";
        // The local copy is named by the current time in milliseconds, and that name becomes the
        // image name sent with the feedback.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
        mImageName = destination.getName();
        if (data != null) {
            try {
                mBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                ByteArrayOutputStream mBystad = new ByteArrayOutputStream();
                // JPEG at quality 20 keeps the Base64 payload small. The same compressed bytes go
                // both into the request and into the local file.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 20, mBystad);
                mImageEncode = Base64.encodeToString(mBystad.toByteArray(), Base64.DEFAULT);
                destination.createNewFile();
                FileOutputStream fo = new FileOutputStream(destination);
                fo.write(mBystad.toByteArray());
                fo.close();
            } catch (Exception e) {
                e.printStackTrace();
                mImageName = "";
                mImageEncode = "";
            }
        }
        String path = destination.getAbsolutePath();
        mFile = new File(path);
        mFeedbackImage.setImageBitmap(AppConstants.getCircleBitmap(mBitmap));
    }

    private void onCaptureImageResult(Intent data) {
        mImageEncode = "";
        // Reads the thumbnail bitmap from the result's "data" extra.
        Bundle extras = data.getExtras();
        mBitmap = (Bitmap) extras.get("data");
        ByteArrayOutputStream mBystad = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 20, mBystad);
        mImageEncode = Base64.encodeToString(mBystad.toByteArray(), Base64.DEFAULT);
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
        mImageName = destination.getName();
        try {
            destination.createNewFile();
            FileOutputStream fo = new FileOutputStream(destination);
            fo.write(mBystad.toByteArray());
            fo.close();
        } catch (Exception e) {
            // The file is only a local copy. Without storage permission the write fails, and the
            // photo is still sent from mImageEncode.
            e.printStackTrace();
        }
        String path = destination.getAbsolutePath();
        mFile = new File(path);
        mFeedbackImage.setImageBitmap(AppConstants.getCircleBitmap(mBitmap));
    }

    public void success(String message) {
        iOSProgressHide();
        snackBar(message);
        // After a successful send, the message is shown and the screen closes, returning to the
        // previous screen.
        onBackPressed();
        finish();
    }

    /**
     * On failure the screen stays open with its inputs, so the user can submit again.
     */
    public void failure(String message) {
        iOSProgressHide();
        snackBar(message);
    }
}
