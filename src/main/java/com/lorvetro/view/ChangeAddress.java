/*
 * Lets the user choose one of the customer's saved addresses as the shipping or billing address
 * for checkout. onCreate reads the launching intent's extras and calls initializedLayout, which,
 * when online, wires the views and asks CustomerController for the address list. success receives
 * that list and builds a ChangeAddressAdapter over it. The select button then reads the adapter's
 * current selection and writes it into SharedPreference under either the shipping or the billing
 * key set, chosen by the "addressSelect" extra. successResponse then flags the change and returns
 * to CheckoutActivity.
 */
package com.lorvetro.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.ChangeAddressAdapter;
import com.lorvetro.controllers.CheckoutController;
import com.lorvetro.controllers.CustomerController;
import com.lorvetro.model.customerModel.MyAddressList;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.InternetCheck;
import com.lorvetro.utils.SharedPreference;

/*
*   This activity is about selecting the particular shipping & billing address for cartgoods sales.
* */
public class ChangeAddress extends BaseActivity implements View.OnClickListener {

    /**
     * Value of the "addressSelect" extra. It stays null when the intent has no extras, and then
     * selecting an address writes neither key set but still returns to checkout.
     */
    private String mIntentValue;

    /**
     * Stays empty until success attaches changeAddressAdapter.
     */
    private RecyclerView mAddresslist;

    /**
     * mNewAddressLable is hidden on load; mSelectAddress is the button handled under
     * R.id.proceedTopayment in onClick.
     */
    private PlaceholderTextView mNewAddressLable,mSelectAddressLable,mSelectAddress;

    private RelativeLayout mMainLayout;

    /**
     * Extras of the launching intent; null when the intent carries none, which is why
     * initializedLayout checks it.
     */
    private Bundle mBundle;

    private CheckoutController checkoutController;

    /**
     * Used for the address fetch; success and failure below handle its outcome.
     */
    private CustomerController customerController;

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Null until success receives a non-empty list; onClick checks this before reading the
     * selection.
     */
    private ChangeAddressAdapter changeAddressAdapter;

    // on create method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeaddress);
        initToolBar();

        // google analytics
        sendGoogleAnalytics("Change Address Screen");

        initNetworkError();
        mToolbarTitle.setText(AppConstants.getTextString(this,AppConstants.changeAddressText));
        mToolbarTitle.setVisibility(View.VISIBLE);
        mMainLayout = (RelativeLayout)findViewById(R.id.main_layout);
        // getExtras returns null when no extras were put on the intent.
        mBundle = getIntent().getExtras();
        // layout for initial
        initializedLayout();
    }

    // initial layout details
    private void initializedLayout(){

        // check network connection
        if (InternetCheck.isInternetOn(this)) {

            // The progress indicator stays up until success or failure handles the fetch result.
            iOSProgressShow();
            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);


            // which address is being selected: "shipping" or "billing"
            if (mBundle != null) {
                // Expected to be "shipping" or "billing"; any other value makes the select button
                // store nothing.
                mIntentValue = mBundle.getString("addressSelect");
            }

            // request API object
            checkoutController = new CheckoutController(this);
            customerController = new CustomerController(this);

            // initialization of widgets
            mAddresslist = (RecyclerView)findViewById(R.id.change_recycler_view);
            mNewAddressLable = (PlaceholderTextView)findViewById(R.id.change_address);
            mSelectAddressLable = (PlaceholderTextView)findViewById(R.id.change_select);
            mSelectAddress = (PlaceholderTextView)findViewById(R.id.proceedTopayment);
            // Hidden, so the add-new-address click case only fires if the label is made visible
            // again.
            mNewAddressLable.setVisibility(View.GONE);

            // linear layout object
            mLinearLayoutManager = new LinearLayoutManager(this);
            mAddresslist.setLayoutManager(mLinearLayoutManager);
            // The list's size does not depend on adapter content, which lets RecyclerView skip
            // relayout when items change.
            mAddresslist.setHasFixedSize(true);

            // onclick listener
            mNewAddressLable.setOnClickListener(this);
            // Both views route to onClick, which tells them apart by view id.
            mSelectAddress.setOnClickListener(this);

            // webservice - service call to get customer address
            customerController.getCustomerAddress();

            // set properties for widgets
            CustomBackground.setTextBackground(mSelectAddress, AppConstants.getTextString(this,AppConstants.changeAddressSelectText), robotoMedium);
            CustomBackground.setTextProperties(mSelectAddressLable, AppConstants.getTextString(this,AppConstants.changeAddressSelectText), robotoMedium);
            CustomBackground.setTextProperties(mNewAddressLable, AppConstants.getTextString(this,AppConstants.addNewAddressText), robotoLight);

        }else {
            // Offline branch: hides the content, shows the retry layout and lets retry rerun this
            // method, which checks connectivity again.
            iOSProgressHide();
            mMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.VISIBLE);
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If still offline, the rerun reaches this branch again and hides the progress
                    // indicator.
                    iOSProgressShow();
                    initializedLayout();
                }
            });
        }
    }

    // on restart activity
    @Override
    protected void onRestart() {
        // Coming back to this screen, for example from AddaddressActivity, replaces it with a
        // fresh instance so onCreate fetches the address list again.
        super.onRestart();
        finish();
        startActivity(getIntent());
    }

    // interface method for onclick listener
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            // when click on add new address
            case R.id.change_address:
                // Opens the add-address screen marked with "fromDefault" = "newAddress"; on
                // return, onRestart reloads this list.
                Intent mIntent = new Intent(this,AddaddressActivity.class);
                mIntent.putExtra("fromDefault","newAddress");
                startActivity(mIntent);
                break;

            // when click on select address button
            case R.id.proceedTopayment:
                // No adapter means the list never loaded (fetch pending, failed or empty), so
                // there is nothing to select.
                if (changeAddressAdapter == null) {
                    snackBar(AppConstants.getTextString(this,AppConstants.changeAddressSelectText));
                    break;
                }
                // The adapter exposes the current selection as public fields; a null name means no
                // row has been chosen.
                String mNameValue = changeAddressAdapter.mNameValue;
                String mAddressValue = changeAddressAdapter.mAddressValue;
                String addressId = String.valueOf(changeAddressAdapter.addressId);
                if(mNameValue == null){
                    snackBar(AppConstants.getTextString(this,AppConstants.changeAddressSelectText));
                }else {
                    iOSProgressShow();
                    // Shipping stores the id, display name and address, plus the "s"-prefixed
                    // detail fields taken from the adapter's addressDetails.
                    if ("shipping".equals(mIntentValue)) {
                        SharedPreference.getInstance().saveString(this, "shipping_Id",addressId);
                        SharedPreference.getInstance().saveString(this, "shipping_name", mNameValue);
                        SharedPreference.getInstance().saveString(this, "shipping_address", mAddressValue);
                        SharedPreference.getInstance().saveString(this,"sFirstName",changeAddressAdapter.addressDetails.getmFname());
                        SharedPreference.getInstance().saveString(this,"sLastName",changeAddressAdapter.addressDetails.getmLname());
                        SharedPreference.getInstance().saveString(this,"sEmail",changeAddressAdapter.addressDetails.getmEmail());
                        SharedPreference.getInstance().saveString(this,"sRegion",changeAddressAdapter.addressDetails.getmRegionName());
                        SharedPreference.getInstance().saveString(this,"sRegionId",changeAddressAdapter.addressDetails.getmRegionId());
                        SharedPreference.getInstance().saveString(this,"sRegionCode",changeAddressAdapter.addressDetails.getmRegionCode());
                        SharedPreference.getInstance().saveString(this,"sCity",changeAddressAdapter.addressDetails.getmCity());
                        SharedPreference.getInstance().saveString(this,"sCountryId",changeAddressAdapter.addressDetails.getmCountryId());
                        SharedPreference.getInstance().saveString(this,"sStreet",changeAddressAdapter.addressDetails.getmStreet());
                        SharedPreference.getInstance().saveString(this,"sTelephone",changeAddressAdapter.addressDetails.getmMobileNumber());
                        SharedPreference.getInstance().saveString(this,"sPostCode",changeAddressAdapter.addressDetails.getmPinCode());
                    }else if("billing".equals(mIntentValue)){
                        // Billing stores the display name, address and "b"-prefixed detail fields;
                        // unlike shipping, no id key is written.
                        SharedPreference.getInstance().saveString(this, "billing_name", mNameValue);
                        SharedPreference.getInstance().saveString(this, "billing_address", mAddressValue);
                        SharedPreference.getInstance().saveString(this,"bFirstName",changeAddressAdapter.addressDetails.getmFname());
                        SharedPreference.getInstance().saveString(this,"bLastName",changeAddressAdapter.addressDetails.getmLname());
                        SharedPreference.getInstance().saveString(this,"bEmail",changeAddressAdapter.addressDetails.getmEmail());
                        SharedPreference.getInstance().saveString(this,"bRegion",changeAddressAdapter.addressDetails.getmRegionName());
                        SharedPreference.getInstance().saveString(this,"bRegionId",changeAddressAdapter.addressDetails.getmRegionId());
                        SharedPreference.getInstance().saveString(this,"bRegionCode",changeAddressAdapter.addressDetails.getmRegionCode());
                        SharedPreference.getInstance().saveString(this,"bCity",changeAddressAdapter.addressDetails.getmCity());
                        SharedPreference.getInstance().saveString(this,"bCountryId",changeAddressAdapter.addressDetails.getmCountryId());
                        SharedPreference.getInstance().saveString(this,"bStreet",changeAddressAdapter.addressDetails.getmStreet());
                        SharedPreference.getInstance().saveString(this,"bTelephone",changeAddressAdapter.addressDetails.getmMobileNumber());
                        SharedPreference.getInstance().saveString(this,"bPostCode",changeAddressAdapter.addressDetails.getmPinCode());
                    }

                    // google analytics
                    eventGoogleAnalytics("Checkout","Proceed to order");

                    // Reached for any non-null selection, whichever key set (if any) was written
                    // above.
                    successResponse();
                }
                break;


        }
    }

    // success response of fetch address
    public void success(MyAddressList myAddressList){

        // An empty list shows the no-address toast and closes the screen, returning to the
        // previous one.
        if (myAddressList.getAddresses().size() != 0) {

            // The default shipping id arrives as a string and is parsed to int for the adapter;
            // when absent, 0 is passed instead.
            if (myAddressList.getDefaultShipping() != null) {

                // The adapter also receives the whole MyAddressList along with its address list.
                changeAddressAdapter = new ChangeAddressAdapter(ChangeAddress.this, myAddressList.getAddresses(),
                        Integer.parseInt(myAddressList.getDefaultShipping()),myAddressList);

            } else {

                changeAddressAdapter = new ChangeAddressAdapter(ChangeAddress.this, myAddressList.getAddresses(),0,myAddressList);

            }

            // Attaching the adapter makes the selection fields readable from onClick.
            mAddresslist.setAdapter(changeAddressAdapter);
            iOSProgressHide();
        } else {
            iOSProgressHide();
            Toast.makeText(this,AppConstants.getTextString(this,AppConstants.noAddressText),Toast.LENGTH_SHORT).show();
            finish();
        }


    }

    // failure response of fetch address
    public void failure(String message){
        // Fetch failed: the adapter stays null, so pressing select only shows the prompt snackbar.
        iOSProgressHide();
        snackBar(message);
    }

    // refresh for address page
    public void refreshActivity() {
        // Same recreate-by-restart as onRestart, available for callers outside this class.
        finish();
        startActivity(getIntent());
    }

    /**
     * Marks the address as changed and returns to the checkout screen
     */
    public void successResponse() {
        // Stores "isChangeAddress" = true for later screens before navigating.
        SharedPreference.getInstance().saveBoolean(this,"isChangeAddress",true);
        iOSProgressHide();
        // Checkout is started first and this screen is then finished, so back does not return
        // here.
        startActivity(new Intent(ChangeAddress.this, CheckoutActivity.class));
        finish();
    }

    /**
     * Failure response
     * @param message error message
     */
    public void failureResponse(String message) {
        // Hides the progress indicator and shows the given message in a snackbar.
        iOSProgressHide();
        snackBar(message);
    }
}
