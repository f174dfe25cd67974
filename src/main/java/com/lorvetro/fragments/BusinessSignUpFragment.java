/*
 * Collects a business customer's sign-up data into one RegisterValues object, filled one step at a
 * time as the user presses Next. mStep tracks which of the four step layouts is visible, and
 * nextStep reads only that step's fields, checks them and moves on only when the check passes.
 * Entering the address steps rebuilds their country, region and address-type spinners from lists
 * that are already loaded. Separately, a configuration request fills the business and address
 * types and the group and approval values. An image chosen through the picker is stored as Base64
 * text.
 */
package com.lorvetro.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.TypeDropDownAdapter;
import com.lorvetro.controllers.CustomerController;
import com.lorvetro.model.CountryModel;
import com.lorvetro.model.RegionModel;
import com.lorvetro.model.RegisterValues;
import com.lorvetro.model.TypeLabel;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CommonValidation;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.utils.VolleyCallback;
import com.lorvetro.view.AccountActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Business (B2B) sign-up in four steps, each checked by its CommonValidation step: the person,
 * the business (types from the B2B configuration, Emirates ID image), the address and the second
 * (Ba) address. The last step sends CustomerController.businessRegistration; the reply goes to
 * AccountActivity.businessSuccess or failure.
 */
public class BusinessSignUpFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code for the image picker; onActivityResult acts only on a result carrying this
     * code.
     */
    private static final int SELECT_FILE = 1;
    private AccountActivity mAccountActivity;
    /**
     * Shared by every step: fields filled by earlier steps stay set while later steps add theirs,
     * and the last step sends the whole object.
     */
    private RegisterValues mRegisterValues = new RegisterValues();
    private CommonValidation mValidation;
    /**
     * Indexed by mStep, 0 to 3; showStep makes exactly one of them visible.
     */
    private LinearLayout[] mSteps = new LinearLayout[4];
    private int mStep = 0;
    private EditText mFirstName, mLastName, mEmail, mMobile, mPassword, mConfirmPassword;
    private EditText mBusinessName, mCompanyName, mTradeLicense, mVatNumber, mMakaniNumber;
    private EditText mStreet, mCity, mPincode, mBaStreet, mBaCity, mBaZipCode, mBaFlatNo, mBaBuildingNo, mBaBlockNo, mBaGovernorate;
    private Spinner mBusinessType, mCountry, mState, mAddressType, mBaCountry, mBaState, mBaAddressType;
    private PlaceholderTextView mEmiratesText;
    private Button mNext;
    /**
     * Index 0 is always the prompt row, so a spinner position equals a list index and position 0
     * means no type was chosen.
     */
    private List<TypeLabel> mBusinessTypes = new ArrayList<>();
    /**
     * Index 0 is the prompt text; the configuration replaces only the entries after it.
     */
    private List<String> mAddressTypes = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_signup, container, false);
        // The cast requires the fragment to be hosted by AccountActivity, whose fonts, country
        // list and progress dialog are used throughout.
        mAccountActivity = (AccountActivity) getActivity();
        mValidation = new CommonValidation(mAccountActivity);

        mSteps[0] = (LinearLayout) view.findViewById(R.id.business_step_one);
        mSteps[1] = (LinearLayout) view.findViewById(R.id.business_step_two);
        mSteps[2] = (LinearLayout) view.findViewById(R.id.business_step_three);
        mSteps[3] = (LinearLayout) view.findViewById(R.id.business_step_four);
        // A non-null key sets the translated hint and font; null leaves the field as laid out.
        mFirstName = edit(view, R.id.bu_first_name, AppConstants.firstnameText);
        mLastName = edit(view, R.id.bu_last_name, AppConstants.lastnameText);
        mEmail = edit(view, R.id.bu_email, AppConstants.emailIdText);
        mMobile = edit(view, R.id.bu_mobile, AppConstants.mobileNumberText);
        mPassword = edit(view, R.id.bu_password, AppConstants.passwordText);
        mConfirmPassword = edit(view, R.id.bu_confirm_password, AppConstants.confirmPasswordText);
        mBusinessName = edit(view, R.id.bu_business_name, null);
        mCompanyName = edit(view, R.id.bu_company_name, null);
        mTradeLicense = edit(view, R.id.bu_trade_license, null);
        mVatNumber = edit(view, R.id.bu_vat_number, null);
        mMakaniNumber = edit(view, R.id.bu_makani_number, null);
        mStreet = edit(view, R.id.bu_street, AppConstants.newAddressStreetText);
        mCity = edit(view, R.id.bu_city, AppConstants.newAddressCityText);
        mPincode = edit(view, R.id.bu_pincode, AppConstants.newAddressPincodetext);
        mBaStreet = edit(view, R.id.bu_ba_street, AppConstants.newAddressStreetText);
        mBaCity = edit(view, R.id.bu_ba_city, AppConstants.newAddressCityText);
        mBaZipCode = edit(view, R.id.bu_ba_zipcode, AppConstants.newAddressPincodetext);
        mBaFlatNo = edit(view, R.id.bu_ba_flat_no, null);
        mBaBuildingNo = edit(view, R.id.bu_ba_building_no, null);
        mBaBlockNo = edit(view, R.id.bu_ba_block_no, null);
        mBaGovernorate = edit(view, R.id.bu_ba_governorate, null);
        mBusinessType = (Spinner) view.findViewById(R.id.bu_business_type);
        mCountry = (Spinner) view.findViewById(R.id.bu_country);
        mState = (Spinner) view.findViewById(R.id.bu_state);
        mAddressType = (Spinner) view.findViewById(R.id.bu_address_type);
        mBaCountry = (Spinner) view.findViewById(R.id.bu_ba_country);
        mBaState = (Spinner) view.findViewById(R.id.bu_ba_state);
        mBaAddressType = (Spinner) view.findViewById(R.id.bu_ba_address_type);
        mEmiratesText = (PlaceholderTextView) view.findViewById(R.id.bu_emirates_upload);
        mNext = (Button) view.findViewById(R.id.bu_next);

        // Names and email chosen on the login screen (Google sign-up) prefill the first step.
        prefill(mFirstName, "buFirstName");
        prefill(mLastName, "buLastName");
        prefill(mEmail, "buEmailName");

        CustomBackground.setTextBackground(mEmiratesText, AppConstants.getTextString(mAccountActivity, AppConstants.selectPhotoText), mAccountActivity.robotoRegular);
        CustomBackground.setActiveButtonBackground(mNext, AppConstants.getTextString(mAccountActivity, AppConstants.submitText), mAccountActivity.robotoRegular);
        mEmiratesText.setOnClickListener(this);
        mNext.setOnClickListener(this);

        // Defaults so the values are never null if the configuration reply never arrives or lacks
        // these keys.
        mRegisterValues.setBusinessType("");
        mRegisterValues.setGroupId("");
        mRegisterValues.setCustomerApproval("0");
        mRegisterValues.setEmitratesImg("");
        // Until the configuration arrives, the business-type spinner holds only the prompt row.
        setBusinessTypes(new JSONArray());
        // Address types unless the configuration names its own.
        mAddressTypes.clear();
        // Home and Office remain the choices unless the reply has an "address_type" array.
        mAddressTypes.add(AppConstants.getTextString(mAccountActivity, AppConstants.selectAddressType));
        mAddressTypes.add("Home");
        mAddressTypes.add("Office");
        // The reply is asynchronous and may arrive after the first step is already showing.
        new CustomerController(mAccountActivity).getBusinessConfigList(businessConfigResponse);
        showStep(0);
        return view;
    }

    /**
     * Looks up the EditText and, when hintKey is given, styles it with that translated hint.
     */
    private EditText edit(View view, int id, String hintKey) {
        EditText editText = (EditText) view.findViewById(id);
        if (hintKey != null)
            CustomBackground.setEditTextProperties(editText, AppConstants.getTextString(getActivity(), hintKey), ((AccountActivity) getActivity()).robotoRegular);
        return editText;
    }

    /**
     * A stored value of "empty" is skipped, so the field stays blank.
     */
    private void prefill(EditText editText, String key) {
        String value = SharedPreference.getInstance().getString(getActivity(), key);
        if (!value.equals("empty"))
            editText.setText(value);
    }

    /**
     * The spinners for steps 2 and 3 are rebuilt each time the step is entered, so the country
     * list AccountActivity holds at that moment is the one shown.
     */
    private void showStep(int step) {
        mStep = step;
        for (int i = 0; i < mSteps.length; i++) {
            mSteps[i].setVisibility(i == step ? View.VISIBLE : View.GONE);
        }
        if (step == 2)
            countrySpinner(mCountry, mState, false);
        else if (step == 3)
            countrySpinner(mBaCountry, mBaState, true);
    }

    @Override
    public void onClick(View v) {
        // Without read-storage permission the picker is not opened; the permission request is made
        // on the activity, not the fragment.
        if (v.getId() == R.id.bu_emirates_upload) {
            if (ContextCompat.checkSelfPermission(mAccountActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // AccountActivity calls fileIntent() once the permission is granted.
                ActivityCompat.requestPermissions(mAccountActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        mAccountActivity.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            } else {
                fileIntent();
            }
        } else if (v.getId() == R.id.bu_next) {
            nextStep();
        }
    }

    /**
     * A failed check leaves mStep unchanged, so the user stays on the same step with the values
     * copied so far.
     */
    private void nextStep() {
        RegisterValues values = mRegisterValues;
        if (mStep == 0) {
            values.setFirstName(mFirstName.getText().toString());
            values.setLastName(mLastName.getText().toString());
            values.setEmail(mEmail.getText().toString());
            values.setMobileNum(mMobile.getText().toString());
            values.setPassword(mPassword.getText().toString());
            if (mValidation.firstStepRegisterValidation(mAccountActivity, values, mConfirmPassword.getText().toString()))
                showStep(1);
        } else if (mStep == 1) {
            values.setBusinessName(mBusinessName.getText().toString());
            values.setCompanyName(mCompanyName.getText().toString());
            values.setTradeLicenseNo(mTradeLicense.getText().toString());
            values.setVatRegistrationNo(mVatNumber.getText().toString());
            values.setMakaniNumber(mMakaniNumber.getText().toString());
            // Example: with the prompt and two configured types, position 2 stores the second
            // configured label, while position 0 stores "".
            int type = mBusinessType.getSelectedItemPosition();
            values.setBusinessType(type > 0 ? mBusinessTypes.get(type).getLabel() : "");
            if (mValidation.secondStepRegisterValidation(mAccountActivity, values))
                showStep(2);
        } else if (mStep == 2) {
            values.setStreet(mStreet.getText().toString());
            values.setCity(mCity.getText().toString());
            values.setPincode(mPincode.getText().toString());
            // Stores the selected row's text; that is the prompt text while the first row is
            // selected.
            values.setAddressType(String.valueOf(mAddressType.getSelectedItem()));
            // No country list (not loaded) leaves nothing selected; the check then asks for one.
            if (values.getCountryId() == null)
                values.setCountryId("");
            if (values.getRegionCode() == null)
                values.setRegionCode("");
            if (mValidation.thirdStepRegisterValidation(mAccountActivity, values))
                showStep(3);
        } else {
            values.setBaStreet(mBaStreet.getText().toString());
            values.setBaCity(mBaCity.getText().toString());
            values.setBaZipCode(mBaZipCode.getText().toString());
            values.setBaFlatNo(mBaFlatNo.getText().toString());
            values.setBaBuildingNo(mBaBuildingNo.getText().toString());
            values.setBaBlockNo(mBaBlockNo.getText().toString());
            values.setBaGovernorateKuwait(mBaGovernorate.getText().toString());
            values.setBaAddressType(String.valueOf(mBaAddressType.getSelectedItem()));
            if (values.getBaCountryId() == null)
                values.setBaCountryId("");
            if (values.getBaRegionCode() == null)
                values.setBaRegionCode("");
            // Only when the final check passes: the progress dialog is shown, the email is saved
            // as "username" and the registration is sent.
            if (mValidation.fourthStepRegisterValidation(mAccountActivity, values)) {
                mAccountActivity.iOSProgressShow();
                SharedPreference.getInstance().saveString(mAccountActivity, "username", values.getEmail());
                new CustomerController(mAccountActivity).businessRegistration(values);
            }
        }
    }

    /**
     * Countries are the list AccountActivity loaded on open (index 0 is the prompt with id "").
     * A country without regions takes its own id and name as the region.
     */
    private void countrySpinner(final Spinner countrySpinner, final Spinner stateSpinner, final boolean second) {
        // A null country list is treated as empty, leaving both spinners without rows.
        final List<CountryModel> countries = mAccountActivity.countryModels != null ? mAccountActivity.countryModels : new ArrayList<CountryModel>();
        countrySpinner.setAdapter(new ArrayAdapter<CountryModel>(mAccountActivity, R.layout.spinner_text, countries));
        (second ? mBaAddressType : mAddressType).setAdapter(new ArrayAdapter<String>(mAccountActivity, R.layout.spinner_text, mAddressTypes));
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt country, whose id "" becomes the stored country id.
                final CountryModel country = countries.get(position);
                if (second)
                    mRegisterValues.setBaCountryId(country.getId());
                else
                    mRegisterValues.setCountryId(country.getId());
                // A missing region list is treated as empty, which hides the state spinner.
                final List<RegionModel> regions = country.getAvailableRegions() != null ? country.getAvailableRegions() : new ArrayList<RegionModel>();
                stateSpinner.setVisibility(regions.size() > 0 ? View.VISIBLE : View.GONE);
                stateSpinner.setAdapter(new ArrayAdapter<RegionModel>(mAccountActivity, R.layout.spinner_text, regions));
                // With no regions, the country's id becomes the region code and its localized name
                // the region, with region id "0".
                if (regions.size() == 0)
                    setRegion(second, country.getId(), country.getFullNameLocale(), "0");
                // Each country selection replaces the state adapter and this listener, so a region
                // position always indexes that country's own regions.
                stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The region code, name and id are read from the selected RegionModel.
                        RegionModel region = regions.get(position);
                        setRegion(second, region.getCode(), region.getName(), region.getId());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The second address keeps only a region code; the first also stores the region name and id.
     */
    private void setRegion(boolean second, String code, String name, String regionId) {
        if (second) {
            mRegisterValues.setBaRegionCode(code);
        } else {
            mRegisterValues.setRegionCode(code);
            mRegisterValues.setRegion(name);
            mRegisterValues.setRegionId(regionId);
        }
    }

    /**
     * Business types: a prompt row first, then the configured labels.
     */
    private void setBusinessTypes(JSONArray types) {
        // Cleared first so that repeated calls never stack old types after the prompt row.
        mBusinessTypes.clear();
        try {
            JSONObject prompt = new JSONObject();
            prompt.put("label", AppConstants.getTextString(getActivity(), AppConstants.selectBusinessType));
            // The prompt is built as JSON with only a "label" key and parsed through Gson, like
            // the configured types.
            mBusinessTypes.add(MyApplication.getGsonInstance().fromJson(prompt.toString(), TypeLabel.class));
            for (int i = 0; i < types.length(); i++) {
                mBusinessTypes.add(MyApplication.getGsonInstance().fromJson(types.getJSONObject(i).toString(), TypeLabel.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new adapter is set each time, so the spinner's selection returns to its first row.
        mBusinessType.setAdapter(new TypeDropDownAdapter(mAccountActivity, R.layout.spinner_layout, mBusinessTypes));
    }

    /**
     * Opens the image picker for the Emirates ID, sent Base64-encoded.
     */
    public void fileIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.selectFileText)), SELECT_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent changes nothing.
        if (requestCode == SELECT_FILE && resultCode == Activity.RESULT_OK && data != null) {
            try {
                // Reads the chosen image through the content resolver from the returned uri.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(mAccountActivity.getContentResolver(), data.getData());
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Compressed as JPEG at quality 20 to keep the encoded string small.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, bos);
                // Base64.DEFAULT inserts line breaks into the encoded text.
                mRegisterValues.setEmitratesImg(Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
                // The field shows the last segment of the picked uri instead of the prompt.
                mEmiratesText.setText(String.valueOf(data.getData().getLastPathSegment()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The B2B configuration: an array of business types ({"label"}), or an object (also as an
     * array's first element) with "business_types" (or "business_type") and "address_type" arrays
     * and the "group_id" and "customer_approval" values new business customers get.
     */
    VolleyCallback businessConfigResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int code) {
            // Ignores non-200 replies, and replies arriving after the fragment is detached, since
            // parsing them updates views.
            if (code != 200 || !isAdded())
                return;
            try {
                // JSONTokener accepts either a top-level array or a top-level object.
                Object json = new JSONTokener(result).nextValue();
                JSONObject config = null;
                // Example: [{"business_types":[...]}] is read as a configuration object, while
                // [{"label":"Retail"}] is taken as the type list itself.
                if (json instanceof JSONArray) {
                    JSONArray array = (JSONArray) json;
                    if (array.length() > 0 && array.optJSONObject(0) != null
                            && (array.getJSONObject(0).has("business_type") || array.getJSONObject(0).has("business_types")))
                        config = array.getJSONObject(0);
                    else
                        setBusinessTypes(array);
                } else if (json instanceof JSONObject) {
                    config = (JSONObject) json;
                }
                // Missing keys leave the current types and address types in place.
                if (config != null) {
                    if (config.has("business_types"))
                        setBusinessTypes(config.getJSONArray("business_types"));
                    else if (config.has("business_type"))
                        setBusinessTypes(config.getJSONArray("business_type"));
                    if (config.has("address_type")) {
                        JSONArray addressTypes = config.getJSONArray("address_type");
                        // Clears everything after the prompt, which index 0 keeps, before adding
                        // the configured types.
                        mAddressTypes.subList(1, mAddressTypes.size()).clear();
                        for (int i = 0; i < addressTypes.length(); i++) {
                            Object type = addressTypes.get(i);
                            // An entry may be an object whose "label" is used, or a plain value
                            // used as text.
                            mAddressTypes.add(type instanceof JSONObject ? ((JSONObject) type).getString("label") : type.toString());
                        }
                    }
                    // Missing values fall back to "" for the group and "0" for approval.
                    mRegisterValues.setGroupId(config.optString("group_id", ""));
                    mRegisterValues.setCustomerApproval(config.optString("customer_approval", "0"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void Failure(String failed) {
        }
    };
}
