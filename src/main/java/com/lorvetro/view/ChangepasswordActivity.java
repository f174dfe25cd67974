/*
 * Lets the customer change their password. Validation by CommonValidation.passwordValidation
 * covers the old, new and confirmation fields, and LoginController.changePassword is called only
 * when it returns true. The progress indicator shown on submit is hidden either right away on
 * invalid input or later by success or failure, the outcome handlers. Offline, the form is hidden
 * and the retry button reruns initializedLayout until a connection is found.
 */
package com.lorvetro.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvetro.R;
import com.lorvetro.controllers.LoginController;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CommonValidation;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.InternetCheck;
import com.lorvetro.utils.SharedPreference;

/*
* This activity is about change password call service.
* */
public class ChangepasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Input fields for the current password, the new password and its confirmation.
     */
    private EditText mNewPassword,mConfirmPassword,mOldPassword;

    /**
     * Created only when online; onClick relies on it being set before submit can be pressed.
     */
    private LoginController mLoginController;

    private Button mSubmit;

    private RelativeLayout mMainLayout;

    // on create method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);

        initToolBar();

        // google analytics
        sendGoogleAnalytics("Change Password Screen");

        initNetworkError();
        mToolbarTitle.setText(AppConstants.getTextString(this,AppConstants.changePasswordText));
        mToolbarTitle.setVisibility(View.VISIBLE);
        mMainLayout = (RelativeLayout)findViewById(R.id.main_layout);
        // initialization of layout
        initializedLayout();
    }

    // layout of activity is initialize here
    private void initializedLayout(){
        // check network connection
        if(InternetCheck.isInternetOn(this)) {

            // Online: show the form and hide the network-error layout.
            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);

            // login controller
            mLoginController = new LoginController(this);

            // initialization of widgets
            mOldPassword = (EditText) findViewById(R.id.old_password);
            mNewPassword = (EditText) findViewById(R.id.new_password);
            mConfirmPassword = (EditText) findViewById(R.id.confirm_password);
            mSubmit = (Button) findViewById(R.id.submit);

            // onclick listener
            mSubmit.setOnClickListener(this);

            // language - based on the selected language to set gravity
            String language = SharedPreference.getInstance().getString(this, "iso_code");
            // For the "ar" language code, the three fields are aligned right so text starts on the
            // reading side.
            if (language.equalsIgnoreCase("ar")) {
                mOldPassword.setGravity(Gravity.RIGHT|Gravity.END);
                mNewPassword.setGravity(Gravity.RIGHT|Gravity.END);
                mConfirmPassword.setGravity(Gravity.RIGHT|Gravity.END);
            }

            // set variable properties
            setVariableProperties();
        }else {
            // Offline: hide the form; retry reruns this method, which repeats the connectivity
            // check.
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

    // set common properties for widgets
    private void setVariableProperties(){
        // Applies the localized button label, the field hints and the Roboto Regular typeface.
        CustomBackground.setActiveButtonBackground(mSubmit, AppConstants.getTextString(this,AppConstants.submitText), robotoRegular);
        CustomBackground.setEditTextProperties(mConfirmPassword, AppConstants.getTextString(this,AppConstants.confirmPasswordText), robotoRegular);
        CustomBackground.setEditTextProperties(mNewPassword, AppConstants.getTextString(this,AppConstants.newPasswordText), robotoRegular);
        CustomBackground.setEditTextProperties(mOldPassword, AppConstants.getTextString(this,AppConstants.oldPasswordText), robotoRegular);
    }

    // interface method for onclick listener
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            // when click on submit button
            case R.id.submit:
                // Shown before validation, so the invalid branch must hide it again.
                iOSProgressShow();
                CommonValidation commonValidation = new CommonValidation(this);
                boolean validateValue = commonValidation.passwordValidation(this,mOldPassword.getText().toString(),
                        mNewPassword.getText().toString(),mConfirmPassword.getText().toString());
                // validation of current and new password
                if(validateValue){
                    // Only the old and new values are sent; the confirmation is checked during
                    // validation only.
                    mLoginController.changePassword(mOldPassword.getText().toString(),mNewPassword.getText().toString());
                }else {
                    iOSProgressHide();
                }
                break;
        }
    }

    // failure response of changepassword webservice api call
    public void failure(String failureMessage){
        // Form values are kept so the user can correct them and resubmit.
        iOSProgressHide();
        snackBar(failureMessage);
    }

    // success response of changepassword webservice api call
    public void success(){
        // Hide progress, log the analytics event, show the success toast and close the screen.
        iOSProgressHide();

        // google analytics
        eventGoogleAnalytics("Customer Password", "Changed");

        Toast.makeText(this,AppConstants.getTextString(this,AppConstants.chanePasswordSuccess),Toast.LENGTH_SHORT).show();
        // Returns to the screen that opened this one.
        finish();
    }
}
