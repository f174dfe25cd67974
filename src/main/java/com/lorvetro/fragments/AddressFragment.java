/*
 * Shows the checkout's shipping and billing names and addresses inside CheckoutActivity and sends
 * taps on the change and new-address controls to the screens that edit them. onCreateView inflates
 * the layout once, and initalizedLayout then finds the views, styles their text and fills in the
 * addresses. onResume refills the addresses from SharedPreference each time the fragment comes
 * back. setAddressDetails picks between JSON addresses, display strings saved earlier, and the
 * customer's "initial_address", and in one branch writes the chosen values back to preferences.
 * The "isChangeAddress" flag, which the new-address taps set to false, decides whether the JSON is
 * parsed again or the saved strings are reused.
 */
package com.lorvetro.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.model.AddressDetails;
import com.lorvetro.model.customerModel.CustomerAddress;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.view.AddaddressActivity;
import com.lorvetro.view.ChangeAddress;
import com.lorvetro.view.CheckoutActivity;

/**
 * This is a fragment class which represents AddressFragment details
 *
 */
public class AddressFragment extends Fragment implements View.OnClickListener
{
    /**
     * Singleton preference store, set in initalizedLayout; setAddressDetails dereferences it, so
     * that method must not run before initalizedLayout.
     */
    private SharedPreference mPref;
    private View mView;
    /**
     * Reassigned on every setAddressDetails call; intentMethod reads customerToken, so a tap uses
     * the token from the most recent refresh.
     */
    private String checkoutType, customerAddress, customerToken, mName, mAddress, mBillName, mBillAddress;
    private AddressDetails mAddressModel;
    /**
     * Holds the last "initial_address" parse, made only in the guest branch of setAddressDetails
     * when a saved name is missing.
     */
    private CustomerAddress mCustomerAddress;
    /**
     * Eight text views found once in initalizedLayout; setAddressDetails writes the name and
     * address views on every refresh.
     */
    private PlaceholderTextView mShippingLabel, mBillingLabel, mShippingAddr, mBillingAddr, mShippingChange,
            mBillingChange, mShippingName, mBillingName;
    /**
     * The host activity, cast once; it supplies the Roboto typefaces and the analytics call.
     */
    private CheckoutActivity mCheckoutActivity;
    /**
     * Whole frame layouts act as tap targets that open the add-address screen for one side.
     */
    private android.widget.FrameLayout mNewShippingAddress, mNewBillingAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated view is cached, so layout setup and listeners run once per fragment
        // instance. Returning to this fragment reuses the same view, and onResume rereads the
        // addresses from preferences.
        if (mView == null)
        {
            mView = inflater.inflate(R.layout.fragment_address, container, false);
            initalizedLayout(mView);
        }
        return mView;
    }

    /**
     * On first display this runs right after the call inside initalizedLayout, so preferences are
     * read twice; later it picks up edits made in the address screens.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        setAddressDetails();
    }

    /**
     * Order matters here: mCheckoutActivity and mPref must be assigned before
     * setVariableProperties and setAddressDetails, which both use them. The parameter shadows the
     * field and refers to the same inflated view.
     */
    private void initalizedLayout(View mView)
    {
        // Throws ClassCastException if this fragment is hosted by any activity other than
        // CheckoutActivity.
        mCheckoutActivity = (CheckoutActivity) getActivity();
        mPref = SharedPreference.getInstance();
        mShippingLabel = (PlaceholderTextView) mView.findViewById(R.id.shipping_addr);
        mBillingLabel = (PlaceholderTextView) mView.findViewById(R.id.billing_addr);

        mShippingName = (PlaceholderTextView) mView.findViewById(R.id.shipping_name);
        mBillingName = (PlaceholderTextView) mView.findViewById(R.id.billing_name);

        mShippingAddr = (PlaceholderTextView) mView.findViewById(R.id.ship_address);
        mBillingAddr = (PlaceholderTextView) mView.findViewById(R.id.bill_address);

        mShippingChange = (PlaceholderTextView) mView.findViewById(R.id.change_address);
        mBillingChange = (PlaceholderTextView) mView.findViewById(R.id.billing_change_address);

        mNewBillingAddress = (FrameLayout) mView.findViewById(R.id.billing_new_address_layout);
        mNewShippingAddress = (FrameLayout) mView.findViewById(R.id.ship_new_address_layout);

        // Because the view is cached, this screen name is reported once per fragment instance, not
        // on every resume.
        mCheckoutActivity.sendGoogleAnalytics("Checkout Billing/Shipping Address Screen");

        /**
         * On Click Events
         */
        mShippingChange.setOnClickListener(this);
        mBillingChange.setOnClickListener(this);
        mNewShippingAddress.setOnClickListener(this);
        mNewBillingAddress.setOnClickListener(this);

        /**
         * Setting variable properties
         */
        setVariableProperties();
        /**
         * Setting Address Details
         */
        setAddressDetails();
        // Called after the addresses are filled in, so the host's progress indicator goes away
        // only once the screen has content.
        CheckoutActivity.iOSProgressHide();
    }

    /**
     * Setting variable properties
     */
    private void setVariableProperties()
    {
        // Headings take localized text from AppConstants with the medium face; the two change
        // links below use the light face in the blue change color.
        CustomBackground.setTextProperties1(mShippingLabel, AppConstants.getTextString(getActivity(), AppConstants.checkoutShippingAddressText), mCheckoutActivity.robotoMedium);
        CustomBackground.setTextProperties1(mBillingLabel, AppConstants.getTextString(getActivity(), AppConstants.billingAddressText), mCheckoutActivity.robotoMedium);

        CustomBackground.setTextPropertyWithColor(mShippingChange, AppConstants.getTextString(getActivity(), AppConstants.changeText), mCheckoutActivity.robotoLight, CustomBackground.mChangeBlueColor);
        CustomBackground.setTextPropertyWithColor(mBillingChange, AppConstants.getTextString(getActivity(), AppConstants.changeText), mCheckoutActivity.robotoLight, CustomBackground.mChangeBlueColor);

        mShippingName.setTypeface(mCheckoutActivity.robotoBold);
        mBillingName.setTypeface(mCheckoutActivity.robotoBold);
        mShippingAddr.setTypeface(mCheckoutActivity.robotoLight);
        mBillingAddr.setTypeface(mCheckoutActivity.robotoLight);

        // Color.parseColor throws IllegalArgumentException if the constant is not a valid color
        // string.
        mShippingAddr.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor1));
        mBillingAddr.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor1));
    }

    /**
     * Reads the token and the saved names, picks a data source by the rules below, builds each
     * address as "street, city\nregion, postcode\nphone", and finally writes both name and address
     * pairs into the views.
     */
    private void setAddressDetails()
    {
        checkoutType = mPref.getString(getActivity(), "checkout");
        customerToken = mPref.getString(getActivity(), "customer_token");
        // Parsed only in the guest branch below, as a CustomerAddress JSON object.
        customerAddress = mPref.getString(getActivity(), "initial_address");

        Log.e("shipping", customerAddress + " address");
        mName = mPref.getString(getActivity(), "shipping_name");
        mBillName = mPref.getString(getActivity(), "billing_name");
        Log.e("cccccc", SharedPreference.getInstance().getBoolean(getActivity(),"isChangeAddress")+"  ss");
        // A customer token other than the "empty" marker, or a guest's address saved by
        // AddaddressActivity, takes this branch, which reads "billingAddress" and
        // "shippingAddress" JSON. Otherwise the else branch reads "initial_address" plus any names
        // and addresses saved earlier.
        if (!customerToken.equals("empty") || !mPref.getString(getActivity(), "shippingAddress").equals("empty"))
        {
            // When the flag is false, both JSON addresses are parsed and every derived preference
            // is rewritten. When it is true, the display strings already stored are shown
            // unchanged.
            if (!SharedPreference.getInstance().getBoolean(getActivity(),"isChangeAddress")) {
                AddressDetails billingAddress = MyApplication.getGsonInstance().fromJson(mPref.getString(getActivity(), "billingAddress"), AddressDetails.class);
                AddressDetails shippingAddress = MyApplication.getGsonInstance().fromJson(mPref.getString(getActivity(), "shippingAddress"), AddressDetails.class);
                // Both "billingAddress" and "shippingAddress" must hold JSON that Gson can map to
                // AddressDetails with a street and city, because these values are dereferenced
                // without checks.
                String shipstreet = shippingAddress.getmStreet();
                String shipcity = shippingAddress.getmCity();
                mName = shippingAddress.getmFname() + " " + shippingAddress.getmLname();
                // The "+" characters in street and city become spaces. For example, street
                // "Lane+4" and city "North+Town" give "Lane 4, North Town" on the first line, then
                // region and pin, then mobile number.
                mAddress = shipstreet.replace("+", " ") + ", " + shipcity.replace("+", " ") + "\n" + shippingAddress.getmRegionName() + ", " + shippingAddress.getmPinCode() + "\n" + shippingAddress.getmMobileNumber();

                // LocationType picks which shipping field is copied into LocationFlag: country id,
                // region name, city, street or pin code. Any other value leaves LocationFlag as it
                // was.
                if (SharedPreference.getInstance().getString(getActivity(), "LocationType").equals("country")) {
                    SharedPreference.getInstance().saveString(getActivity(), "LocationFlag", shippingAddress.getmCountryId());
                } else if (SharedPreference.getInstance().getString(getActivity(), "LocationType").equals("state")) {
                    SharedPreference.getInstance().saveString(getActivity(), "LocationFlag", shippingAddress.getmRegionName());
                } else if (SharedPreference.getInstance().getString(getActivity(), "LocationType").equals("city")) {
                    SharedPreference.getInstance().saveString(getActivity(), "LocationFlag", shippingAddress.getmCity());
                } else if (SharedPreference.getInstance().getString(getActivity(), "LocationType").equals("location")) {
                    SharedPreference.getInstance().saveString(getActivity(), "LocationFlag", shippingAddress.getmStreet());
                } else if (SharedPreference.getInstance().getString(getActivity(), "LocationType").equals("zipcode")) {
                    SharedPreference.getInstance().saveString(getActivity(), "LocationFlag", shippingAddress.getmPinCode());
                }
                // Saved for every LocationType, always from the shipping pin code and not the
                // billing one.
                SharedPreference.getInstance().saveString(getActivity(),"zipcodee",shippingAddress.getmPinCode());
                String billstreet = billingAddress.getmStreet();
                String billcity = billingAddress.getmCity();
                mBillName = billingAddress.getmFname() + " " + billingAddress.getmLname();
                mBillAddress = billstreet.replace("+", " ") + ", " + billcity.replace("+", " ") + "\n" + billingAddress.getmRegionName() + ", " + billingAddress.getmPinCode() + "\n" + billingAddress.getmMobileNumber();

                // The composed display strings are stored so that the isChangeAddress branch and
                // the guest branch can show them later without parsing again.
                mPref.saveString(getActivity(), "shipping_name", mName);
                mPref.saveString(getActivity(), "shipping_address", mAddress);
                mPref.saveString(getActivity(), "billing_name", mBillName);
                mPref.saveString(getActivity(), "billing_address", mBillAddress);

                // Each field is stored on its own, with an "s" prefix for shipping and "b" for
                // billing; city and street are stored with "+" already turned into spaces.
                mPref.saveString(getActivity(), "sFirstName", shippingAddress.getmFname());
                mPref.saveString(getActivity(), "sLastName", shippingAddress.getmLname());
                mPref.saveString(getActivity(), "sEmail", shippingAddress.getmEmail());
                mPref.saveString(getActivity(), "sRegion", shippingAddress.getmRegionName());
                mPref.saveString(getActivity(), "sRegionId", shippingAddress.getmRegionId());
                mPref.saveString(getActivity(), "sRegionCode", shippingAddress.getmRegionCode());
                mPref.saveString(getActivity(), "sCity", shipcity.replace("+", " "));
                mPref.saveString(getActivity(), "sCountryId", shippingAddress.getmCountryId());
                mPref.saveString(getActivity(), "sStreet", shipstreet.replace("+", " "));
                mPref.saveString(getActivity(), "sTelephone", shippingAddress.getmMobileNumber());
                mPref.saveString(getActivity(), "sPostCode", shippingAddress.getmPinCode());

                mPref.saveString(getActivity(), "bFirstName", billingAddress.getmFname());
                mPref.saveString(getActivity(), "bLastName", billingAddress.getmLname());
                mPref.saveString(getActivity(), "bEmail", billingAddress.getmEmail());
                mPref.saveString(getActivity(), "bRegion", billingAddress.getmRegionName());
                mPref.saveString(getActivity(), "bRegionId", billingAddress.getmRegionId());
                mPref.saveString(getActivity(), "bRegionCode", billingAddress.getmRegionCode());
                mPref.saveString(getActivity(), "bCity", billcity.replace("+", " "));
                mPref.saveString(getActivity(), "bCountryId", billingAddress.getmCountryId());
                mPref.saveString(getActivity(), "bStreet", billstreet.replace("+", " "));
                mPref.saveString(getActivity(), "bTelephone", billingAddress.getmMobileNumber());
                mPref.saveString(getActivity(), "bPostCode", billingAddress.getmPinCode());
            }
            else
            {
                // Shows whatever display strings are already in preferences, without looking at
                // the JSON addresses.
                mName = mPref.getString(getActivity(), "shipping_name");
                mAddress = mPref.getString(getActivity(), "shipping_address");
                mBillName = mPref.getString(getActivity(), "billing_name");
                mBillAddress = mPref.getString(getActivity(), "billing_address");
            }
        }
        else
        {
            // Guest path with no saved shipping JSON. A side whose name is still "empty" is built
            // from "initial_address"; when both names are saved, both pairs are reused.
            if (mName.equals("empty") || mBillName.equals("empty"))
            {
                // Only the shipping name is saved, so shipping comes from preferences and billing
                // is built from the initial address.
                if (!mName.equals("empty"))
                {
                    mName = mPref.getString(getActivity(), "shipping_name");
                    mAddress = mPref.getString(getActivity(), "shipping_address");

                    mCustomerAddress = MyApplication.getGsonInstance().fromJson(customerAddress, CustomerAddress.class);
                    // Only the first street line is used; an empty street list makes get(0) throw
                    // IndexOutOfBoundsException.
                    String street = mCustomerAddress.getStreet().get(0);
                    String city = mCustomerAddress.getCity();
                    mBillName = mCustomerAddress.getFirstname() + " " + mCustomerAddress.getLastname();
                    mBillAddress = street.replace("+", " ") + ", " + city.replace("+", " ") + "\n" + mCustomerAddress.getRegion().getRegion() + ", " + mCustomerAddress.getPostcode() + "\n" + mCustomerAddress.getTelephone();
                }
                else if (!mBillName.equals("empty"))
                {
                    // Mirror of the branch above: billing is saved, and the shipping side is built
                    // from the initial address.
                    mBillName = mPref.getString(getActivity(), "billing_name");
                    mBillAddress = mPref.getString(getActivity(), "billing_address");

                    mCustomerAddress = MyApplication.getGsonInstance().fromJson(customerAddress, CustomerAddress.class);
                    String street = mCustomerAddress.getStreet().get(0);
                    String city = mCustomerAddress.getCity();
                    mName = mCustomerAddress.getFirstname() + " " + mCustomerAddress.getLastname();
                    mAddress = street.replace("+", " ") + ", " + city.replace("+", " ") + "\n" + mCustomerAddress.getRegion().getRegion() + ", " + mCustomerAddress.getPostcode() + "\n" + mCustomerAddress.getTelephone();
                }
                else
                {
                    // Neither side has been saved, so both are built from the initial address and
                    // billing is a copy of shipping.
                    mCustomerAddress = MyApplication.getGsonInstance().fromJson(customerAddress, CustomerAddress.class);
                    String street = mCustomerAddress.getStreet().get(0);
                    String city = mCustomerAddress.getCity();
                    mName = mCustomerAddress.getFirstname() + " " + mCustomerAddress.getLastname();
                    mAddress = street.replace("+", " ") + ", " + city.replace("+", " ") + "\n" + mCustomerAddress.getRegion().getRegion() + ", " + mCustomerAddress.getPostcode() + "\n" + mCustomerAddress.getTelephone();
                    mBillName = mName;
                    mBillAddress = mAddress;
                }
            }
            else
            {
                mName = mPref.getString(getActivity(), "shipping_name");
                mAddress = mPref.getString(getActivity(), "shipping_address");
                mBillName = mPref.getString(getActivity(), "billing_name");
                mBillAddress = mPref.getString(getActivity(), "billing_address");
            }
        }

        // Values built in the guest branch are shown but not stored, so each refresh builds them
        // again from "initial_address".
        mShippingName.setText(mName);
        mShippingAddr.setText(mAddress);

        mBillingName.setText(mBillName);
        mBillingAddr.setText(mBillAddress);
    }

    /**
     * @param view depends on corresponding user interface will be clicked
     */
    @Override
    public void onClick(View view)
    {
        // Dispatches on the view id; ids other than the four registered ones fall through and do
        // nothing.
        switch (view.getId())
        {
            // Both change links go through intentMethod, which picks the target screen from the
            // customer token.
            case R.id.billing_change_address:
                intentMethod("billing");
                break;
            case R.id.change_address:
                intentMethod("shipping");
                break;
            case R.id.billing_new_address_layout:
                // Clearing the flag makes the next setAddressDetails, run from onResume, parse the
                // JSON addresses again rather than reuse the stored display strings.
                SharedPreference.getInstance().saveBoolean(getActivity(),"isChangeAddress",false);
                Intent intent = new Intent(getActivity(), AddaddressActivity.class);
                intent.putExtra("addressSelect", "billing");
                intent.putExtra("isDefault", true);
                getActivity().startActivity(intent);
                break;
            case R.id.ship_new_address_layout:
                // Same as the billing case; only the "addressSelect" extra differs.
                SharedPreference.getInstance().saveBoolean(getActivity(),"isChangeAddress", false);
                Intent intent1 = new Intent(getActivity(), AddaddressActivity.class);
                intent1.putExtra("addressSelect", "shipping");
                intent1.putExtra("isDefault", true);
                getActivity().startActivity(intent1);
                break;
        }
    }

    /**
     * A customer token other than "empty" opens ChangeAddress. A guest opens AddaddressActivity.
     * Both get the same "addressSelect" extra ("billing" or "shipping"), but unlike the
     * new-address taps, neither sets "isDefault" or touches isChangeAddress.
     */
    private void intentMethod(String typeText)
    {
        if (!customerToken.equals("empty"))
        {
            Intent intent = new Intent(getActivity(), ChangeAddress.class);
            intent.putExtra("addressSelect", typeText);
            getActivity().startActivity(intent);

        }
        else
        {
            Intent intent = new Intent(getActivity(), AddaddressActivity.class);
            intent.putExtra("addressSelect", typeText);
            getActivity().startActivity(intent);
        }
    }
    @Override
    public void onDestroyView()
    {
        // The cached view has to be detached from its old container. Otherwise onCreateView would
        // hand back a view that still has a parent, and adding it to the new container throws
        // IllegalStateException.
        if (mView.getParent() != null)
        {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        super.onDestroyView();
    }
}
