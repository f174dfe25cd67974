/*
 * Shows the profile form only when the device is online; otherwise it shows the network-error
 * layout with a retry that builds the form again. On load, setProfileInfo fills the fields from
 * the stored customer JSON and CheckoutController.getCountries runs. Its callback, countrySuccess,
 * fills the country spinner, selects the saved country and, on each country choice, fills the
 * region spinner. Choices and hidden attribute values collect in mRegisterValues; Save copies the
 * text fields into it, validates it and sends it. Each callback closes the progress dialog opened
 * at load or at save.
 */
package com.lorvetro.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.lorvetro.R;
import com.lorvetro.controllers.CheckoutController;
import com.lorvetro.controllers.CustomerController;
import com.lorvetro.model.CountryModel;
import com.lorvetro.model.RegionModel;
import com.lorvetro.model.RegisterValues;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CommonValidation;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.InternetCheck;
import com.lorvetro.utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Edits a business customer's profile: the person, the business details and the address, filled
 * from the stored customer_info and sent with CustomerController.businessProfUpdate.
 */
public class BusinessProfileEditActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mMainLayout;
    private EditText mFirstName, mLastName, mEmail, mMobile, mBusinessName, mCompanyName, mTradeLicense, mVatNumber,
            mMakaniNumber, mBusinessType, mStreet, mCity, mPincode;
    private Spinner mCountrySpinner, mStateSpinner;
    private CustomerController customerController;
    /**
     * Collects values over the screen's life: custom attributes at load, country and region on
     * selection, and the text fields on save. onClick sends this same object.
     */
    private RegisterValues mRegisterValues = new RegisterValues();
    /**
     * Country id and region code of the first stored address, used to preselect the spinners; they
     * stay empty when the customer has no address.
     */
    private String mCountryId = "", mRegionCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_profile_edit);
        initToolBar();
        sendGoogleAnalytics("Business Profile Edit Screen");
        initNetworkError();
        mToolbarTitle.setText(AppConstants.getTextString(this, AppConstants.editProfileText));
        mToolbarTitle.setVisibility(View.VISIBLE);
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        initializedLayout();
    }

    private void initializedLayout() {
        if (InternetCheck.isInternetOn(this)) {
            // The dialog stays up until countrySuccess or countryFailure hides it.
            iOSProgressShow();
            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            customerController = new CustomerController(this);
            // Fields given a hint key get the shared edit-text style and a translated hint; the
            // business fields, passed null, keep the look the layout gives them.
            mFirstName = edit(R.id.bp_first_name, AppConstants.firstnameText);
            mLastName = edit(R.id.bp_last_name, AppConstants.lastnameText);
            mEmail = edit(R.id.bp_email, AppConstants.emailIdText);
            mMobile = edit(R.id.bp_mobile, AppConstants.mobileNumberText);
            mBusinessName = edit(R.id.bp_business_name, null);
            mCompanyName = edit(R.id.bp_company_name, null);
            mTradeLicense = edit(R.id.bp_trade_license, null);
            mVatNumber = edit(R.id.bp_vat_number, null);
            mMakaniNumber = edit(R.id.bp_makani_number, null);
            mBusinessType = edit(R.id.bp_business_type, null);
            mStreet = edit(R.id.bp_street, AppConstants.newAddressStreetText);
            mCity = edit(R.id.bp_city, AppConstants.newAddressCityText);
            mPincode = edit(R.id.bp_pincode, AppConstants.newAddressPincodetext);
            mCountrySpinner = (Spinner) findViewById(R.id.bp_country);
            mStateSpinner = (Spinner) findViewById(R.id.bp_state);
            Button save = (Button) findViewById(R.id.bp_save);
            CustomBackground.setActiveButtonBackground(save, AppConstants.getTextString(this, AppConstants.saveChangesText), robotoRegular);
            save.setOnClickListener(this);
            // The email is shown but cannot be edited; its value is still sent on save.
            mEmail.setEnabled(false);
            // The form is filled before the countries are requested, so mCountryId and mRegionCode
            // are already set when countrySuccess looks for them.
            setProfileInfo();
            new CheckoutController(this).getCountries();
        } else {
            mMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            // Retry runs the whole setup again, which checks the connection anew.
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initializedLayout();
                }
            });
        }
    }

    private EditText edit(int id, String hintKey) {
        EditText editText = (EditText) findViewById(id);
        if (hintKey != null)
            CustomBackground.setEditTextProperties(editText, AppConstants.getTextString(this, hintKey), robotoRegular);
        return editText;
    }

    /**
     * Fills the form from the customer JSON: names, email and taxvat, the business custom
     * attributes and the first address.
     */
    private void setProfileInfo() {
        try {
            // A missing or malformed customer_info throws here; the catch below only logs it, and
            // the form stays empty.
            JSONObject customer = new JSONObject(SharedPreference.getInstance().getString(this, "customer_info"));
            mFirstName.setText(customer.optString("firstname"));
            mLastName.setText(customer.optString("lastname"));
            mEmail.setText(customer.optString("email"));
            mVatNumber.setText(customer.optString("taxvat"));
            JSONArray attributes = customer.optJSONArray("custom_attributes");
            // Each attribute is an object with attribute_code and value, and codes not listed are
            // ignored. emirates_id, group_id and b2b_activasion_status have no field on the form;
            // they go into mRegisterValues so they are sent back with the update.
            for (int i = 0; attributes != null && i < attributes.length(); i++) {
                String code = attributes.getJSONObject(i).getString("attribute_code");
                String value = attributes.getJSONObject(i).optString("value");
                if (code.equals("business_name"))
                    mBusinessName.setText(value);
                else if (code.equals("company_name"))
                    mCompanyName.setText(value);
                else if (code.equals("makani_number"))
                    mMakaniNumber.setText(value);
                else if (code.equals("trade_license_no"))
                    mTradeLicense.setText(value);
                else if (code.equals("business_type"))
                    mBusinessType.setText(value);
                else if (code.equals("emirates_id"))
                    mRegisterValues.setEmitratesImg(value);
                else if (code.equals("group_id"))
                    mRegisterValues.setGroupId(value);
                else if (code.equals("b2b_activasion_status"))
                    mRegisterValues.setCustomerApproval(value);
            }
            JSONArray addresses = customer.optJSONArray("addresses");
            // Only the first address is used, and the street takes its first line: ["Shop 4",
            // "Main Rd"] fills "Shop 4".
            if (addresses != null && addresses.length() > 0) {
                JSONObject address = addresses.getJSONObject(0);
                mMobile.setText(address.optString("telephone"));
                JSONArray street = address.optJSONArray("street");
                mStreet.setText(street != null && street.length() > 0 ? street.getString(0) : "");
                mCity.setText(address.optString("city"));
                mPincode.setText(address.optString("postcode"));
                mCountryId = address.optString("country_id");
                JSONObject region = address.optJSONObject("region");
                if (region != null)
                    mRegionCode = region.optString("region_code");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void countrySuccess(final List<CountryModel> countryModels) {
        iOSProgressHide();
        // The adapter and the selection are set before the listener is attached; when the spinner
        // is first laid out, it reports the selected country to that listener, which then fills
        // the regions.
        mCountrySpinner.setAdapter(new ArrayAdapter<CountryModel>(this, R.layout.spinner_text, countryModels));
        // Ids are compared as strings, so a saved "AE" selects the entry whose getId() is "AE";
        // with no match, the first country stays selected.
        for (int i = 0; i < countryModels.size(); i++) {
            if (countryModels.get(i).getId().equals(mCountryId))
                mCountrySpinner.setSelection(i);
        }
        mCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final CountryModel country = countryModels.get(position);
                mRegisterValues.setCountryId(country.getId());
                mRegisterValues.setBaCountryId(country.getId());
                // A country with no region list gets an empty list, which hides the state spinner.
                final List<RegionModel> regions = country.getAvailableRegions() != null ? country.getAvailableRegions() : new ArrayList<RegionModel>();
                mStateSpinner.setVisibility(regions.size() > 0 ? View.VISIBLE : View.GONE);
                mStateSpinner.setAdapter(new ArrayAdapter<RegionModel>(BusinessProfileEditActivity.this, R.layout.spinner_text, regions));
                // A country without regions takes its own id and name as the region.
                setRegion(country.getId(), country.getFullNameLocale(), "0");
                // The saved region is preselected by matching its code; the listener below then
                // replaces the country-as-region values.
                for (int i = 0; i < regions.size(); i++) {
                    if (regions.get(i).getCode().equals(mRegionCode))
                        mStateSpinner.setSelection(i);
                }
                mStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // A chosen region replaces the country defaults with its own code, name
                        // and id.
                        setRegion(regions.get(position).getCode(), regions.get(position).getName(), regions.get(position).getId());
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

    private void setRegion(String code, String name, String regionId) {
        // The same code is written to both the region code and the Ba region code.
        mRegisterValues.setRegionCode(code);
        mRegisterValues.setBaRegionCode(code);
        mRegisterValues.setRegion(name);
        // regionId is "0" when the country has no regions.
        mRegisterValues.setRegionId(regionId);
    }

    /**
     * A failed country load still closes the progress dialog, and the spinners stay empty.
     */
    public void countryFailure(String message) {
        iOSProgressHide();
        snackBar(message);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bp_save) {
            // The text fields go into the same object that already holds the selections and the
            // attributes read at load.
            RegisterValues values = mRegisterValues;
            values.setFirstName(mFirstName.getText().toString());
            values.setLastName(mLastName.getText().toString());
            values.setEmail(mEmail.getText().toString());
            values.setMobileNum(mMobile.getText().toString());
            values.setBusinessName(mBusinessName.getText().toString());
            values.setCompanyName(mCompanyName.getText().toString());
            values.setTradeLicenseNo(mTradeLicense.getText().toString());
            values.setVatRegistrationNo(mVatNumber.getText().toString());
            values.setMakaniNumber(mMakaniNumber.getText().toString());
            values.setBusinessType(mBusinessType.getText().toString());
            values.setBaStreet(mStreet.getText().toString());
            values.setBaCity(mCity.getText().toString());
            values.setBaZipCode(mPincode.getText().toString());
            CommonValidation validation = new CommonValidation(this);
            // The second check runs only when the first passes; if either fails, nothing is sent
            // and no dialog is shown.
            if (validation.firstStepUpdateValidation(this, values) && validation.secondStepRegisterValidation(this, values)) {
                iOSProgressShow();
                // The controller reports back through success or failure, and both close the
                // dialog.
                customerController.businessProfUpdate(values);
            }
        }
    }

    public void success() {
        iOSProgressHide();
        Toast.makeText(this, AppConstants.getTextString(this, AppConstants.updateSuccessText), Toast.LENGTH_SHORT).show();
        // After the toast, finish returns to the previous screen.
        finish();
    }

    public void failure(String message) {
        iOSProgressHide();
        // On failure the screen stays open with the entered values, so the user can correct them
        // and save again.
        snackBar(message);
    }
}
