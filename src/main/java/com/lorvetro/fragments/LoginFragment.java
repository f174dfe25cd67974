/*
 * Drives the login screen and hands each way of signing in to one shared response handler. Email
 * and password go through CommonValidation and then LoginController.loginDetailsFragment. Facebook
 * and Google sign-in each end in LoadImage, which downloads the profile picture, builds a JSON
 * customer payload and calls LoginController.socialLoginFragment; both paths report to
 * loginResponse, which passes success or errors to AccountActivity. The b2bstatus and b2cstatus
 * preferences choose between consumer sign-up, business sign-up and a chooser dialog, and
 * signUpType carries that choice from a Google button tap to the Firebase callback. onCreate must
 * run before onCreateView, which registers the Facebook callback on the manager created there, and
 * onActivityResult feeds both providers' results back in.
 */
package com.lorvetro.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.controllers.LoginController;
import com.lorvetro.model.LoginValues;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CommonValidation;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.utils.VolleyCallback;
import com.lorvetro.view.AccountActivity;
import com.lorvetro.view.AddaddressActivity;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    /**
     * Request code for the Google sign-in screen: googleLogin starts that screen with this value,
     * and onActivityResult only reads a Google account from the result intent when the returned
     * request code equals 101.
     */
    public static final int RC_SIGN_IN = 101;
    private Button mSignUp;
    private PlaceholderTextView mGuestLabel;
    private AppCompatCheckBox mRememberCheckBox;
    private PlaceholderTextView mForgotPasswordLabel;
    private Button mSubmit;
    private Button mSignWithGoogle;
    private Button mSignWithFb;
    private EditText mEmailEdit;
    private EditText mPasswordEdit;
    private EditText mEmail;
    private RelativeLayout mLoginMainLayout;
    private PopupWindow mPopupWindow;
    private PlaceholderTextView mHeader, mMsg, mSend, mFooter, mLogin;
    private RelativeLayout mHeaderLayout;
    private ImageView mClose;
    private PlaceholderTextView mSignInLabel;
    /**
     * mMail holds the address typed into the forgot-password popup. signUpType is set just before
     * googleLogin: "business" makes firebaseAuthWithGoogle save the Google name and email and open
     * BusinessSignUpFragment, while any other value, including the initial "", sends the account
     * through LoadImage to the social login request.
     */
    private String mMail, signUpType = "";
    /**
     * The hosting activity, cast once in initalizeLayout; its fonts, toolbar, progress indicator
     * and snackbar are used throughout, so it must be assigned before setVariableProperties runs.
     */
    private AccountActivity mAccountActivity;
    /**
     * Mirrors the remember checkbox; the submit handler reads it to either save the typed
     * credentials under "user_name" and "password" or remove both keys.
     */
    private boolean mRemember = false;
    /**
     * Read from preferences when the layout is built; the literal "empty" in either one is treated
     * as nothing stored, so the fields are prefilled only when both keys hold other values.
     */
    private String mRememberEmail, mRememberPassword;
    /**
     * Kept as a field so the click listeners inside showSignUpDialog can dismiss the dialog they
     * belong to.
     */
    private Dialog mSignUpDialog;

    private LoginManager mLoginManager;
    /**
     * Receives the Facebook login result; onActivityResult forwards activity results to it, and it
     * then calls the callback registered in onCreateView.
     */
    private CallbackManager callbackManager;

    GoogleSignInClient mGoogleSignInClient;
    FirebaseAuth mAuth;
    FirebaseAuth.AuthStateListener mAuthListener;
    /**
     * Set to true each time the view is created and whenever a Facebook or Google sign-in fails or
     * is cancelled, and cleared again in onResume.
     */
    private boolean firstVisit;
    private File mFile;

    /**
     * Base64 JPEG of the last profile picture LoadImage decoded. It starts as "" and is only
     * overwritten when a download yields a bitmap, so a failed download reuses whatever an earlier
     * run in this fragment stored.
     */
    public String mProfileImg = "";

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the Facebook session whenever the fragment stops means the next tap on the
        // Facebook button runs the full logInWithReadPermissions flow and gets a fresh token for
        // the Graph request.
        if (mLoginManager != null) {
            mLoginManager.logOut();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstVisit) {
            firstVisit = false;
        }
    }

    /**
     * Both provider clients are built here, before onCreateView, because onCreateView registers a
     * callback on callbackManager and the Google button needs mGoogleSignInClient.
     */
    @Override
    public void onCreate(Bundle one) {
        super.onCreate(one);

        //Facebook
        mLoginManager = LoginManager.getInstance();

        //Facebook
        callbackManager = CallbackManager.Factory.create();


        //Google
        mAuth = FirebaseAuth.getInstance();
        // The ID token is requested because firebaseAuthWithGoogle builds its Firebase credential
        // from acct.getIdToken(), and requestEmail makes acct.getEmail() available for the
        // customer payload.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // getClient takes the activity, which is available here because the fragment is already
        // attached when onCreate runs.
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets firstVisit, then registers the Facebook callback on callbackManager; the callback
        // only fires once onActivityResult passes a result to that manager.
        firstVisit = true;
        //Facebook
        mLoginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // On a successful Facebook login, a Graph "me" request for the fields set below
                // fetches the profile; onCompleted runs when executeAsync gets a response.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        String lastName = "";
                        String firstName;
                        try {
                            JSONObject json = response.getJSONObject();
                            URL image_value;

                            Log.e("facebook response", json.toString() + "        " + object.toString());
                            // getString throws JSONException when a key is absent, for example
                            // when the user withheld the email permission, so such a profile goes
                            // to the catch below, which only resets firstVisit and sends no login
                            // request.
                            String social_id = json.getString("id");
                            String email = json.getString("email");
                            String name = json.getString("name");

                            System.out.println("email:" + email + "\nname:" + name);


                            // Splitting at the first space with limit 2 keeps multi-word surnames
                            // together: "Ana Maria Lopez" gives firstName "Ana" and lastName
                            // "Maria Lopez", while a single word "Ana" gives one element and
                            // leaves lastName as "".
                            String[] array = name.split(" ", 2);

                            int length = array.length;
                            if (length >= 2) {
                                firstName = array[0];
                                lastName = array[1];

                            } else if (length == 1) {

                                firstName = array[0];
                            } else {
                                firstName = "";
                            }

                            try {
                                // The picture URL is built from the Graph id with type=large and
                                // handed to LoadImage as a string, so the download runs in
                                // doInBackground rather than on the main thread.
                                image_value = new URL("https://graph.facebook.com/" + social_id + "/picture?type=large");
                                Log.e("facebook image", image_value + "   ");

                                // "facebook" becomes the loginType field of the social login
                                // payload.
                                new LoadImage(email, firstName, lastName, "facebook").execute(image_value + "");


                            } catch (Exception ex) {
                                Log.e("image", ex.getMessage() + "  error");

                                ex.printStackTrace();
                            }

                        } catch (JSONException e) {
                            // Reached when a requested field is missing from the Graph response;
                            // the user stays on this screen and no message is shown.
                            firstVisit = true;
                            e.printStackTrace();
                        }

                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                firstVisit = true;
                // A cancelled Facebook dialog shows the login failure text in the activity's
                // snackbar.
                mAccountActivity.snackBar(getString(R.string.loginFailureText));
            }

            @Override
            public void onError(FacebookException error) {
                firstVisit = true;
                Log.e("fberror", error + " ");
                mAccountActivity.snackBar(error + "");
            }
        });


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.login_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initalizeLayout(view);
    }


    /**
     * Shared by the password submit and by LoadImage's social login. Status 200 passes the raw
     * body to AccountActivity.updateLogin; any other status is parsed for its "message" field,
     * shown through failure, and both input fields are cleared. A body that is not JSON, or lacks
     * "message", falls back to the generic login failure text and leaves the fields as typed.
     */
    VolleyCallback loginResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            Log.i("loginresp", result.toString());
            if (statusCode == 200) {
                ((AccountActivity) getActivity()).updateLogin(result);
            } else {
                JSONObject jObj = null;
                try {
                    jObj = new JSONObject(result);
                    ((AccountActivity) getActivity()).failure(jObj.getString("message"));
                    mEmailEdit.setText("");
                    mPasswordEdit.setText("");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((AccountActivity) getActivity()).failure(AppConstants.getTextString(getActivity(), AppConstants.loginFailureText));
                }
            }
        }

        // On a request failure the result text is shown as given and both input fields are
        // cleared, as with a non-200 reply.
        @Override
        public void Failure(String result) {
            ((AccountActivity) getActivity()).failure(result);
            mEmailEdit.setText("");
            mPasswordEdit.setText("");
        }
    };

    private LoginController mloginController;

    /**
     * Finds every view, styles it, wires listeners and restores remembered credentials; it runs
     * from onViewCreated so the views already exist. mAccountActivity is assigned before
     * setVariableProperties and the checkbox styling, which read its fonts and toolbar.
     */
    private void initalizeLayout(View view) {
        mloginController = new LoginController(getActivity());
        mAccountActivity = (AccountActivity) getActivity();
        mLoginMainLayout = (RelativeLayout) view.findViewById(R.id.login_main_layout);
        mSignUp = (Button) view.findViewById(R.id.sign_up);
        mGuestLabel = (PlaceholderTextView) view.findViewById(R.id.guest_checkout_button);
        mEmailEdit = (EditText) view.findViewById(R.id.phone_email_id);
        mPasswordEdit = (EditText) view.findViewById(R.id.password);
        mRememberCheckBox = (AppCompatCheckBox) view.findViewById(R.id.remember_checkbox);
        mForgotPasswordLabel = (PlaceholderTextView) view.findViewById(R.id.forgot_password);
        mSubmit = (Button) view.findViewById(R.id.submit);
        mSignInLabel = (PlaceholderTextView) view.findViewById(R.id.sign_in_with);
        mSignWithGoogle = (Button) view.findViewById(R.id.login_with_google);
        mSignWithFb = (Button) view.findViewById(R.id.login_with_facebook);

        // For the stored language code "ar" the password text is aligned with Gravity.END, the end
        // side of the layout direction.
        String iso_code = SharedPreference.getInstance().getString(getActivity(), "iso_code");
        if (iso_code.equalsIgnoreCase("ar")) {
            mPasswordEdit.setGravity(Gravity.END);
        }

        //Assigning Typeface and Text Color
        setVariableProperties();

        mSignUp.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mSignWithFb.setOnClickListener(this);
        mSignWithGoogle.setOnClickListener(this);

        mForgotPasswordLabel.setOnClickListener(this);
        // Registered before the saved credentials are restored, so the setChecked(true) call
        // further down also runs this listener and sets mRemember. Both branches reapply the same
        // checkbox styling; only the flag differs.
        mRememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (mRememberCheckBox.isChecked()) {
                    mRemember = true;
                    CustomBackground.setCheckBoxColor(mRememberCheckBox, AppConstants.getTextString(getActivity(), AppConstants.rememberMeText), mAccountActivity.robotoRegular);
                } else {
                    mRemember = false;
                    CustomBackground.setCheckBoxColor(mRememberCheckBox, AppConstants.getTextString(getActivity(), AppConstants.rememberMeText), mAccountActivity.robotoRegular);
                }
            }
        });

        // Passes a fixed colon-separated fingerprint to hashFromSHA1, whose only effect is writing
        // its Base64 form to the log.
        hashFromSHA1("B5:2F:4C:38:6B:95:A4:21:A5:75:1D:25:58:A8:EB:86:F5:62:85:7D");

        // When the activity already holds a guest value, the guest checkout option is hidden.
        if (mAccountActivity.guest != null) {
            mGuestLabel.setVisibility(View.GONE);
        }
        mGuestLabel.setOnClickListener(this);

        mRememberEmail = mRememberEmail = SharedPreference.getInstance().getString(getContext().getApplicationContext(), "user_name");
        mRememberPassword = SharedPreference.getInstance().getString(getContext().getApplicationContext(), "password");

        // Restores the remembered email and password only when both were saved; checking the box
        // here triggers the listener above, so a later submit saves them again.
        if (!mRememberEmail.equals("empty") && !mRememberPassword.equals("empty")) {
            mRememberCheckBox.setChecked(true);
            mEmailEdit.setText(mRememberEmail);
            mPasswordEdit.setText(mRememberPassword);
        }

        // Styled after the possible setChecked so the final label and colour reflect the restored
        // state.
        CustomBackground.setCheckBoxColor(mRememberCheckBox, AppConstants.getTextString(getActivity(), AppConstants.rememberMeText), mAccountActivity.robotoRegular);
        // Only logs the current time in 24-hour HH:mm form.
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("HH:mm");
        Log.e(":current time", mdformat.format(c.getTime()));
    }

    /**
     * Sets the toolbar title to the login text and makes it visible, then applies localized text,
     * font and colour to each control; the Google and Facebook buttons get their provider colours.
     */
    private void setVariableProperties() {
        ((AccountActivity) mAccountActivity).mToolbarTitle.setText(AppConstants.getTextString(getActivity(), AppConstants.loginText));
        ((AccountActivity) mAccountActivity).mToolbarTitle.setVisibility(View.VISIBLE);
        CustomBackground.setUnActiveButtonBackground(mSignUp, AppConstants.getTextString(getActivity(), AppConstants.signUpText), mAccountActivity.robotoRegular, CustomBackground.mThemeColor1);
        CustomBackground.setActiveButtonBackground(mSubmit, AppConstants.getTextString(getActivity(), AppConstants.submitText), mAccountActivity.robotoRegular);
        CustomBackground.setEditTextProperties(mEmailEdit, AppConstants.getTextString(getActivity(), AppConstants.emailIdText), mAccountActivity.robotoRegular);
        CustomBackground.setEditTextProperties(mPasswordEdit, AppConstants.getTextString(getActivity(), AppConstants.passwordText), mAccountActivity.robotoRegular);
        CustomBackground.setTextPropertyWithColor(mForgotPasswordLabel, AppConstants.getTextString(getActivity(), AppConstants.forgotPasswordText), mAccountActivity.robotoRegular, CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mSignInLabel, AppConstants.getTextString(getActivity(), AppConstants.orSignUpWithText), mAccountActivity.robotoLight, CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mGuestLabel, AppConstants.getTextString(getActivity(), AppConstants.continueGuestText), mAccountActivity.robotoBold, CustomBackground.mDKGrayColor);
        CustomBackground.setUnActiveButtonBackground(mSignWithFb, AppConstants.getTextString(getActivity(), AppConstants.facebookText), mAccountActivity.robotoMedium, CustomBackground.mFacebookColor);
        CustomBackground.setUnActiveButtonBackground(mSignWithGoogle, AppConstants.getTextString(getActivity(), AppConstants.googleText), mAccountActivity.robotoMedium, CustomBackground.mGoogleColor);
    }

    /**
     * Activity results for both providers arrive here. Because || short-circuits, callbackManager
     * only sees results whose request code and result code are both non-zero; when it does not
     * handle a result, or either code is 0 (RESULT_CANCELED for the result code), the Google
     * branch checks for RC_SIGN_IN.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e("requestCode", "" + requestCode);
        if (requestCode == 0 || resultCode == 0 || !callbackManager.onActivityResult(requestCode, resultCode, intent)) {

            if (requestCode == RC_SIGN_IN) {
                // getResult(ApiException.class) throws when the user cancelled or sign-in failed,
                // so the catch shows the failure toast instead of calling Firebase.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);

                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    firebaseAuthWithGoogle(account);
                } catch (Exception e) {
                    firstVisit = true;
                    Log.e("errormessage", e.getMessage());
                    Toast.makeText(getActivity(), AppConstants.getTextString(getActivity(), AppConstants.loginFailureText), Toast.LENGTH_SHORT).show();
                    // Google Sign In failed
                }
            }
        }
    }

    /**
     * Exchanges the Google ID token for a Firebase sign-in. Only after Firebase succeeds are the
     * name, email and photo URL read from the Google account and routed by signUpType; a failed
     * Firebase task only shows the failure toast.
     */
    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct) {
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.e("Task resp", (task.isSuccessful() ? task.getResult() : task.getException()) + "  ");
                        if (task.isSuccessful()) {
                            String lastName = "";
                            String firstName = "";
                            String fullName = "";
                            String email = "";

                            String news = "";

                            mAuth.getCurrentUser();

                            // Each Google field defaults to "" when absent, so the split below and
                            // the JSON payload never receive null.
                            if (acct.getDisplayName() != null) {
                                fullName = acct.getDisplayName();
                            }
                            if (acct.getEmail() != null) {
                                email = acct.getEmail();
                            }
                            if (acct.getPhotoUrl() != null) {
                                news = acct.getPhotoUrl() + "";
                            }

                            // Same first-space split as the Facebook path: "Sam Lee" gives "Sam"
                            // and "Lee", and "Sam" gives "Sam" and "".
                            String[] array = fullName.split(" ", 2);
                            int length = array.length;
                            if (length >= 2) {
                                firstName = array[0];
                                lastName = array[1];

                            } else if (length == 1) {
                                firstName = array[0];
                                lastName = "";
                            } else {
                                firstName = "";
                                lastName = "";
                            }

                            Log.e("google", firstName + "  " + lastName + "    " + email + "  values  " + acct.getAccount() + "   ");

                            try {

                                if (news != null) {
                                    Log.e("url", "url");
                                    // For a business sign-up no login request is sent; the name
                                    // and email are stored under the bu* keys and
                                    // BusinessSignUpFragment is shown, added to the back stack so
                                    // Back returns here.
                                    if (signUpType.equals("business")) {
                                        SharedPreference.getInstance().saveString(getActivity(), "buFirstName", firstName);
                                        SharedPreference.getInstance().saveString(getActivity(), "buLastName", lastName);
                                        SharedPreference.getInstance().saveString(getActivity(), "buEmailName", email);

                                        BusinessSignUpFragment mainInfoRequestFragment = new BusinessSignUpFragment();
                                        FragmentTransaction transaction = getFragmentManager().beginTransaction();

                                        transaction.replace(R.id.frame_layout, mainInfoRequestFragment);
                                        transaction.addToBackStack(null);
                                        transaction.commit();

                                    } else {
                                        // Consumer path: LoadImage downloads the photo and then
                                        // sends the social login. With no photo URL, news is "",
                                        // so new URL("") throws MalformedURLException, an
                                        // IOException caught in doInBackground, and the request
                                        // still goes out with the existing mProfileImg.
                                        new LoadImage(email, firstName, lastName, "google").execute(news);
                                    }
                                } else {
                                    Toast.makeText(getActivity(), AppConstants.getTextString(getActivity(), AppConstants.loginFailureText), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(getActivity(), AppConstants.getTextString(getActivity(), AppConstants.loginFailureText), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // If sign in fails, display a message to the user.
                            Toast.makeText(getActivity(), AppConstants.getTextString(getActivity(), AppConstants.loginFailureText), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Converts a colon-separated hex fingerprint to bytes and logs it as Base64. Each pair is
     * parsed with Integer.decode("0x" + pair) and narrowed by byteValue, so "FF" is 255 and
     * becomes -1; 20 pairs give 20 bytes and 28 Base64 characters on one line because of NO_WRAP.
     * A pair that is not hex makes Integer.decode throw NumberFormatException.
     */
    public void hashFromSHA1(String sha1) {

        String[] arr = sha1.split(":");
        byte[] byteArr = new byte[arr.length];

        for (int i = 0; i < arr.length; ++i) {
            byteArr[i] = Integer.decode("0x" + arr[i]).byteValue();
        }

        String sha1Hash = Base64.encodeToString(byteArr, Base64.NO_WRAP);
        Log.e("hash : ", sha1Hash);
    }

    /**
     * Stores the Google photo URI as text under "google_profile_id" and shows the name in a
     * snackbar. The display name must be non-null and contain a space, because array[1] is read
     * without a length check; an absent photo is stored as the text "null" by String.valueOf.
     */
    private void getProfileInformation(GoogleSignInAccount acct) {
        Uri personPhoto = acct.getPhotoUrl();
        Log.e("Google Plus User Id = ", String.valueOf(personPhoto));
        SharedPreference.getInstance().saveString(getActivity(), "google_profile_id", String.valueOf(personPhoto));
        String[] array = acct.getDisplayName().split(" ", 2);
        String firstName = array[0];
        String lastName = array[1];

        Log.e("google", firstName + " " + lastName + "   " + acct.getEmail());
        mAccountActivity.snackBar(firstName + " " + lastName);
    }

    /**
     * Dispatches the clicks registered in initalizeLayout by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_up:

                // Sign-up routing by the two status preferences: b2b "1" with b2c "1" opens
                // BusinessSignUpFragment, "0" with "0" opens SignupFragment, "1" with "0" asks
                // through the chooser dialog, and every other combination, such as "0" with "1",
                // opens SignupFragment. Each fragment replaces frame_layout and is added to the
                // back stack.
                if (SharedPreference.getInstance().getString(getActivity(), "b2bstatus").equals("1") && SharedPreference.getInstance().getString(getActivity(), "b2cstatus").equals("1")) {
                    BusinessSignUpFragment mainInfoRequestFragment = new BusinessSignUpFragment();

                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_layout, mainInfoRequestFragment);

                    transaction.addToBackStack(null);
                    transaction.commit();
                } else if (SharedPreference.getInstance().getString(getActivity(), "b2bstatus").equals("0") && SharedPreference.getInstance().getString(getActivity(), "b2cstatus").equals("0")) {

                    SignupFragment mainInfoRequestFragment = new SignupFragment();

                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_layout, mainInfoRequestFragment);

                    transaction.addToBackStack(null);
                    transaction.commit();
                } else if (SharedPreference.getInstance().getString(getActivity(), "b2bstatus").equals("1") && SharedPreference.getInstance().getString(getActivity(), "b2cstatus").equals("0")) {

                    showSignUpDialog("normal");

                } else {
                    SignupFragment mainInfoRequestFragment = new SignupFragment();

                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_layout, mainInfoRequestFragment);

                    transaction.addToBackStack(null);
                    transaction.commit();
                }

                break;

            case R.id.guest_checkout_button:
                // Guest checkout clears the activity's stored values, its guest details and the
                // "response" preference, opens AddaddressActivity and finishes AccountActivity so
                // Back does not return to the login screen.
                mAccountActivity.deleteValue();
                mAccountActivity.deleteGuestDetails();
                SharedPreference.getInstance().removeValue(getActivity(), "response");
                startActivity(new Intent(getActivity(), AddaddressActivity.class));
                mAccountActivity.finish();
                break;
            case R.id.forgot_password:
                // The page and toolbar are dimmed to 20% opacity while the popup is shown;
                // popupClose and the popup's dismiss listener restore full opacity.
                mLoginMainLayout.setAlpha(0.2f);
                mAccountActivity.mToolbar.setAlpha(0.2f);
                showPopup();
                break;
            case R.id.submit:
                // The progress indicator is shown before validation and hidden again only when
                // validation fails; on success the controller request proceeds and loginResponse
                // reports the outcome.
                mAccountActivity.iOSProgressShow();
                LoginValues loginvalues = new LoginValues();
                loginvalues.setEmail(mEmailEdit.getText().toString());
                loginvalues.setPassword(mPasswordEdit.getText().toString());
                CommonValidation validate = new CommonValidation(getContext().getApplicationContext());
                boolean status = validate.loginValidation(getActivity(), loginvalues);
                if (status) {
                    // With remember on, the typed email and password overwrite the saved pair;
                    // with it off, both keys are removed, so the next visit shows empty fields.
                    // "username" is saved on every valid submit regardless of the checkbox.
                    if (mRemember) {
                        SharedPreference.getInstance().saveString(getContext().getApplicationContext(), "user_name", loginvalues.getEmail());
                        SharedPreference.getInstance().saveString(getContext().getApplicationContext(), "password", loginvalues.getPassword());
                    } else {
                        SharedPreference.getInstance().removeValue(getContext().getApplicationContext(), "user_name");
                        SharedPreference.getInstance().removeValue(getContext().getApplicationContext(), "password");
                    }
                    SharedPreference.getInstance().saveString(getContext().getApplicationContext(), "username", loginvalues.getEmail());
                    mloginController.loginDetailsFragment(loginvalues, loginResponse);
                } else {
                    AccountActivity.iOSProgressHide();
                }

                break;

            case R.id.login_with_facebook:
                // Passing the fragment makes the Facebook login screen return its result to this
                // fragment's onActivityResult, which forwards it to callbackManager.
                mLoginManager.logInWithReadPermissions(LoginFragment.this, Arrays.asList("public_profile", "email"));
                break;

            case R.id.login_with_google:

                // Same preference routing as sign-up, but the business case sets signUpType to
                // "business" before googleLogin, and the "1"/"0" case opens the chooser in
                // "social" mode, which sets signUpType itself once the user picks.
                if (SharedPreference.getInstance().getString(getActivity(), "b2bstatus").equals("1") && SharedPreference.getInstance().getString(getActivity(), "b2cstatus").equals("1")) {
                    signUpType = "business";
                    googleLogin();
                } else if (SharedPreference.getInstance().getString(getActivity(), "b2bstatus").equals("0") && SharedPreference.getInstance().getString(getActivity(), "b2cstatus").equals("0")) {
                    signUpType = "";
                    googleLogin();
                } else if (SharedPreference.getInstance().getString(getActivity(), "b2bstatus").equals("1") && SharedPreference.getInstance().getString(getActivity(), "b2cstatus").equals("0")) {

                    showSignUpDialog("social");

                } else {
                    signUpType = "";
                    googleLogin();
                }

                break;

        }
    }

    /**
     * Inflates the forgot-password layout into a focusable popup centred on the screen, then
     * styles it and wires its buttons. Send validates the typed address, shows progress, asks
     * LoginController to send the reset and closes the popup; an invalid address leaves the popup
     * open.
     */
    public void showPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.forgot_layout, null);
        mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);

        mHeaderLayout = (RelativeLayout) layout.findViewById(R.id.header_layout);
        CustomBackground.setLineColor(mHeaderLayout, CustomBackground.mThemeColor);

        mHeader = (PlaceholderTextView) layout.findViewById(R.id.forgot_header);
        mMsg = (PlaceholderTextView) layout.findViewById(R.id.forgot_msg);
        mSend = (PlaceholderTextView) layout.findViewById(R.id.forgot_send);
        mFooter = (PlaceholderTextView) layout.findViewById(R.id.forgot_footer);
        mLogin = (PlaceholderTextView) layout.findViewById(R.id.forgot_login);
        mEmail = (EditText) layout.findViewById(R.id.forgot_mail);
        mClose = (ImageView) layout.findViewById(R.id.forgot_close);

        CustomBackground.setTextBackground(mSend, getString(R.string.sendText), mAccountActivity.robotoMedium);
        mHeader.setTypeface(mAccountActivity.robotoRegular);
        mMsg.setTypeface(mAccountActivity.robotoRegular);
        mEmail.setTypeface(mAccountActivity.robotoRegular);
        mSend.setTypeface(mAccountActivity.robotoMedium);
        mFooter.setTypeface(mAccountActivity.robotoLight);
        mLogin.setTypeface(mAccountActivity.robotoRegular);

        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMail = mEmail.getText().toString();
                CommonValidation validate = new CommonValidation(getContext().getApplicationContext());
                boolean status = validate.forgotPasswordValidation(getActivity(), mMail);
                if (status) {
                    mAccountActivity.iOSProgressShow();
                    mloginController.forgotPassword(mMail);
                    popupClose();
                }
            }
        });

        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupClose();
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupClose();
            }
        });

        // Because the popup is focusable, it can also close through an outside touch or Back,
        // which bypass popupClose; this listener restores the opacity in those cases too.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mLoginMainLayout.setAlpha(1);
                mAccountActivity.mToolbar.setAlpha(1);
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Restores the dimmed page and toolbar and closes the popup; dismiss also triggers the dismiss
     * listener set in showPopup, which repeats the restore.
     */
    public void popupClose() {
        mLoginMainLayout.setAlpha(1);
        mAccountActivity.mToolbar.setAlpha(1);
        mPopupWindow.dismiss();
    }

    /**
     * When Google Play services reports a resolvable problem, its resolution screen is started
     * with request code 9000; otherwise only the error code is logged.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(getActivity(), 9000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("Connection Error", "Connection failed, ERROR: " + connectionResult.getErrorCode());
        }
    }


    /**
     * Inner class, so it reads the fragment's activity, mloginController and loginResponse and
     * writes mProfileImg. The constructor values become the customer email and names and the
     * payload's loginType; execute takes the picture URL as its first argument.
     */
    public class LoadImage extends AsyncTask<String, String, Bitmap> {
        private static final String TAG = "AsyncTaskLoadImage";
        private String email, firstName, lastName, type;

        public LoadImage(String email, String firstName, String lastName, String type) {
            this.email = email;
            this.firstName = firstName;
            this.lastName = lastName;
            this.type = type;

        }

        @Override
        protected Bitmap doInBackground(String... args) {
            Bitmap bitmap = null;
            try {
                Log.e("image", args[0] + "  url");
                URL url = new URL(args[0]);
                InputStream in = (InputStream) url.getContent();
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            Log.e("image", image + "value");
            try {


                if (image != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    image.compress(Bitmap.CompressFormat.JPEG, 20, stream);
                    byte[] pictureData = stream.toByteArray();
                    mProfileImg = Base64.encodeToString(pictureData, 0);
                }

                JSONObject parentObj = new JSONObject();
                JSONObject custdetails = new JSONObject();
                JSONObject profilePic_attribute = new JSONObject();
                JSONObject fcmToken = new JSONObject();
                JSONObject appId = new JSONObject();
                JSONObject deviceType = new JSONObject();
                JSONObject pushStatus = new JSONObject();


                // website_id and fcm_token are read from preferences at send time, so the payload
                // carries whatever was last stored under those keys.
                String webId = SharedPreference.getInstance().getString(getActivity(), "website_id");
                custdetails.put("email", email);
                custdetails.put("firstname", firstName);
                custdetails.put("lastname", lastName);
                custdetails.put("website_id", webId);

                parentObj.put("loginType", type);

                JSONArray custom_array = new JSONArray();
                JSONObject custom_obj = new JSONObject();
                profilePic_attribute.put("attribute_code", "profile_picture");

                profilePic_attribute.put("value", mProfileImg);

                fcmToken.put("attribute_code", "fcm_token");
                String fcm_Token = SharedPreference.getInstance().getString(getActivity(), "fcm_token");
                fcmToken.put("value", fcm_Token);

                appId.put("attribute_code", "app_id");
                appId.put("value", "1");

                deviceType.put("attribute_code", "device_type");
                deviceType.put("value", "android");

                pushStatus.put("attribute_code", "push_status");
                pushStatus.put("value", true);

                custom_array.put(fcmToken);
                custom_array.put(appId);
                custom_array.put(deviceType);
                custom_array.put(pushStatus);
                custom_array.put(profilePic_attribute);

                custdetails.put("custom_attributes", custom_array);
                parentObj.put("customerInterface", custdetails);

                ((AccountActivity) getActivity()).iOSProgressShow();
                mloginController.socialLoginFragment(parentObj, loginResponse);
            } catch (Exception ex) {
                ex.printStackTrace();

                Toast.makeText(mAccountActivity, AppConstants.getTextString(getActivity(), AppConstants.loginFailureText), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Decodes a URL-safe Base64 string and turns the bytes into a bitmap. It returns null when the
     * text is not valid Base64, and BitmapFactory also yields null when the bytes are not an
     * image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.URL_SAFE);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onDestroy() {
        // Only asks the runtime for a garbage collection run before the normal destroy.
        System.gc();
        super.onDestroy();
    }

    /**
     * Shows a dialog asking whether the user is a business or a customer. With signType "social"
     * each choice sets signUpType and starts googleLogin; any other signType opens
     * BusinessSignUpFragment or SignupFragment on the back stack. Tapping view1 or view2 only
     * closes the dialog.
     */
    public void showSignUpDialog(final String signType) {

        mSignUpDialog = new Dialog(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.signup_dialog, null);


        PlaceholderTextView business_text, user_text;
        ImageView business_icon, user_icon;
        LinearLayout business_lay, user_lay;
        PlaceholderTextView ortext;
        View view1, view2;

        business_text = (PlaceholderTextView) view.findViewById(R.id.business_text);
        user_text = (PlaceholderTextView) view.findViewById(R.id.user_text);
        business_icon = (ImageView) view.findViewById(R.id.business_icon);
        user_icon = (ImageView) view.findViewById(R.id.user_icon);
        business_lay = (LinearLayout) view.findViewById(R.id.business_lay);
        user_lay = (LinearLayout) view.findViewById(R.id.user_lay);
        view1 = (View) view.findViewById(R.id.view1);
        view2 = (View) view.findViewById(R.id.view2);
        ortext = (PlaceholderTextView) view.findViewById(R.id.ortext);
        mSignUpDialog.setContentView(view);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The dialog is 80% of the screen width, so 1080 px gives 864, and wraps its content
        // height; the transparent window background lets the layout's own shape show.
        int width = (int) (displayMetrics.widthPixels * 0.8f);
        int height = displayMetrics.heightPixels;
        mSignUpDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSignUpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mSignUpDialog.show();

        CustomBackground.setLeftCornerButton(business_lay);
        CustomBackground.setRightCornerButton(user_lay);
        CustomBackground.setTextProperties(business_text, AppConstants.getTextString(getActivity(), AppConstants.areUbusiness), mAccountActivity.robotoMedium);
        CustomBackground.setTextProperties(user_text, AppConstants.getTextString(getActivity(), AppConstants.areUcustomer), mAccountActivity.robotoMedium);

        business_icon.setImageDrawable(CustomBackground.customDrawable(getActivity(), R.drawable.ic_business, CustomBackground.mTintColor));
        user_icon.setImageDrawable(CustomBackground.customDrawable(getActivity(), R.drawable.ic_person, CustomBackground.mTintColor));

        business_text.setTextColor(Color.parseColor(CustomBackground.mTextColor));
        user_text.setTextColor(Color.parseColor(CustomBackground.mTextColor));
        ortext.setTextColor(Color.parseColor(CustomBackground.mWhiteColor));
        ortext.setTypeface(mAccountActivity.robotoMedium);

        business_lay.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                mSignUpDialog.dismiss();
                if (signType.equals("social")) {
                    signUpType = "business";
                    googleLogin();
                } else {
                    BusinessSignUpFragment mainInfoRequestFragment = new BusinessSignUpFragment();

                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_layout, mainInfoRequestFragment);

                    transaction.addToBackStack(null);
                    transaction.commit();
                }

            }
        });

        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mSignUpDialog.dismiss();
            }
        });
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mSignUpDialog.dismiss();
            }
        });


        user_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mSignUpDialog.dismiss();
                if (signType.equals("social")) {
                    signUpType = "";
                    googleLogin();
                } else {
                    SignupFragment mainInfoRequestFragment = new SignupFragment();

                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_layout, mainInfoRequestFragment);

                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });

    }

    /**
     * signOut clears the cached Google account so the sign-in intent shows the account chooser
     * instead of reusing the last account; the result comes back to onActivityResult under
     * RC_SIGN_IN.
     */
    public void googleLogin() {
        mGoogleSignInClient.signOut();

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }
}
