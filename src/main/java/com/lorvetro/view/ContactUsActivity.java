package com.lorvetro.view;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.controllers.CustomerController;
import com.lorvetro.model.ContactUsModel;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CommonValidation;
import com.lorvetro.utils.CustomBackground;

/*
* This activity is about collect values from the user and pass to the webservice call and
* based on the response data set to the widgets
* */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener {


    // Widgets
    private PlaceholderTextView mNameText,mEmailText,mPhoneText,mCommentsText;
    private EditText mNameEdit,mEmailEdit,mPhoneEdit,mCommentsEdit;
    private Button mSendButton;
    /**
     * This layout is the anchor view for the custom snackbar.
     */
    private LinearLayout mMainLayout;

    // Customer controller object creation
    CustomerController customerController;

    // on created method
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        initToolBar();

        // Google analytics
        sendGoogleAnalytics("ContactUs Screen");
        mToolbarTitle.setText(AppConstants.getTextString(this,AppConstants.contactUsText));
        mToolbarTitle.setVisibility(View.VISIBLE);

        // Initializedlayout
        initializedLayout();
    }

    // Initialize Layout
    private void initializedLayout(){

        // Customer controller initialized
        customerController = new CustomerController(this);

        // Initialization of widgets
        mNameText = (PlaceholderTextView) findViewById(R.id.name_text);
        mEmailText = (PlaceholderTextView) findViewById(R.id.email_text);
        mPhoneText = (PlaceholderTextView) findViewById(R.id.phone_text);
        mCommentsText = (PlaceholderTextView) findViewById(R.id.comments_text);
        mNameEdit = (EditText) findViewById(R.id.name);
        mEmailEdit = (EditText) findViewById(R.id.email);
        mPhoneEdit = (EditText) findViewById(R.id.phone);
        mCommentsEdit = (EditText) findViewById(R.id.comments);
        mSendButton = (Button) findViewById(R.id.send);
        mMainLayout = (LinearLayout) findViewById(R.id.main_layout);

        // Set widgets properties
        setValueProperties();

        // Onclick listener
        mSendButton.setOnClickListener(this);
    }

    // Set Value for widgets
    public void setValueProperties(){

        // Button
        CustomBackground.setUnActiveButtonBackground(mSendButton, AppConstants.getTextString(this,AppConstants.sendText)
                , robotoRegular, CustomBackground.mThemeColor1);

        // Editttext
        CustomBackground.setEditTextBackground(mNameEdit, robotoRegular);
        CustomBackground.setEditTextBackground(mEmailEdit, robotoRegular);
        CustomBackground.setEditTextBackground(mCommentsEdit, robotoRegular);
        CustomBackground.setEditTextBackground(mPhoneEdit, robotoRegular);

        // TextView
        CustomBackground.setTextProperties1(mNameText, AppConstants.getTextString(this,AppConstants.nameText), robotoMedium);
        CustomBackground.setTextProperties1(mEmailText, AppConstants.getTextString(this,AppConstants.emailText), robotoMedium);
        CustomBackground.setTextProperties1(mPhoneText, AppConstants.getTextString(this,AppConstants.mobileNumberText), robotoMedium);
        CustomBackground.setTextProperties1(mCommentsText, AppConstants.getTextString(this,AppConstants.commentsText), robotoMedium);
    }

    // Onclick listener interface method
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            // When user clicked on sendbutton
            case R.id.send:

                // ProgrssBar loading
                iOSProgressShow();

                // Contacus model object creation and set value
                ContactUsModel contactUsModel = new ContactUsModel();
                // The model takes the raw field text. Checking empty or malformed values is left
                // to contactUsValidation.
                contactUsModel.setName(mNameEdit.getText().toString());
                contactUsModel.setPhoneNumber(mPhoneEdit.getText().toString());
                contactUsModel.setEmail(mEmailEdit.getText().toString());
                contactUsModel.setComments(mCommentsEdit.getText().toString());

                // Contact us validation is performed
                CommonValidation commonValidation = new CommonValidation(this);
                boolean validateValue = commonValidation.contactUsValidation(this,contactUsModel);

                // Send only when the values are valid
                if(validateValue){
                    customerController.contactUsCall(contactUsModel);
                }else {
                    // Invalid input only hides progress. No request is sent and the fields keep
                    // their text.
                    iOSProgressHide();
                }
                break;
        }
    }

    // Custom snackbar method
    public void snackBarContatUsActivity(String mMessage){
        // Snackbar creation
        Snackbar snackbar = Snackbar
                .make(mMainLayout, mMessage, Snackbar.LENGTH_SHORT);

        // Snackbar view setting
        final View snackBarView = snackbar.getView();

        // Keyboard management
        final InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Keyboard listener when open the keyboard
        snackBarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                snackBarView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Rectangle measuring the position/size of an object
                Rect r = new Rect();

                // Retrieve the visible drawing size
                snackBarView.getWindowVisibleDisplayFrame(r);
                // The root view height is the full window height. r.bottom is the lowest visible
                // pixel when the keyboard is considered.
                int screenHeight = snackBarView.getRootView().getHeight();

                // For example, a screen 2000 px high with r.bottom at 1200 gives heightDiff 800.
                // That is above 2000 × 0.15 = 300, so it counts as the keyboard being open.
                int heightDiff = screenHeight - r.bottom;
                // if more than 15%, the keyboard is opened.
                if (heightDiff > screenHeight * 0.15) {
                    // The listener is added on every snackbar shown, and this check runs once on
                    // the first layout pass of the snackbar view.
                    im.toggleSoftInput(im.SHOW_FORCED, 0);
                }
            }
        });

        // Main text colour
        ((TextView) snackBarView.findViewById(android.support.design.R.id.snackbar_text)).setTextColor(Color.parseColor("#FFFFFF"));
        // View snackbar
        snackbar.show();
    }

    // Success response for service class
    public void successResponse(String mMessage){
        iOSProgressHide();
        // Custom snackbar
        snackBarContatUsActivity(""+mMessage);
        // Reset editText
        mNameEdit.setText("");
        mEmailEdit.setText("");
        mPhoneEdit.setText("");
        mCommentsEdit.setText("");
    }

    // Failure response for service class
    public void failureResponse(String mMessage){
        iOSProgressHide();
        snackBarContatUsActivity(""+mMessage);
    }
}
