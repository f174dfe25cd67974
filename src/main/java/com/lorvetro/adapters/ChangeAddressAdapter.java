/*
 * Shows the customer's saved addresses as a single-choice radio list and records the chosen one
 * for the hosting screen. A radio tap stores the row index, rebinds all rows so only that radio
 * stays checked, fills the public fields addressId, mNameValue, mAddressValue and addressDetails,
 * and writes location preferences. Edit and delete icons are made invisible on every bind, but
 * their listeners open the address form with the row's values or ask the controller to delete the
 * address, refusing the default shipping address. The context must be a ChangeAddress activity; it
 * and the controller are obtained in onCreateViewHolder, before any binding uses them.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.controllers.CustomerController;
import com.lorvetro.model.AddressDetails;
import com.lorvetro.model.customerModel.MyAddressList;
import com.lorvetro.model.customerModel.MyAddresses;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.view.AddaddressActivity;
import com.lorvetro.view.ChangeAddress;

import java.util.ArrayList;
import java.util.List;

public class ChangeAddressAdapter extends RecyclerView.Adapter<ChangeAddressAdapter.ChangeAddressHolder> {
    private Context mContext;
    /**
     * mSelected starts at -1, which matches no position, so no radio is checked until the user
     * taps one; mDefaultShippingId is compared with address ids to block deletion.
     */
    private int mSelected = -1, mDefaultShippingId;
    private List<MyAddresses> myAddresses = new ArrayList<>();
    private String mName, mAddress;
    /**
     * Scratch slot reused by every bind and every tap, so it only reflects the row most recently
     * touched.
     */
    private MyAddresses mMyAddresses;
    private ChangeAddress changeAddress;
    private CustomerController customerController;
    private MyAddressList myAddressList;
    public String mNameValue;
    public String mAddressValue;
    public int addressId;
    private int storeId, websiteId;
    public AddressDetails addressDetails;

    public ChangeAddressAdapter(Context context, List<MyAddresses> myAddresses, int defaultShippingAddress, MyAddressList myAddressList) {
        mContext = context;
        this.myAddresses = myAddresses;
        mDefaultShippingId = defaultShippingAddress;
        // storeId and websiteId are read once from the list holder here and later forwarded to the
        // edit screen.
        storeId = myAddressList.getStoreId();
        websiteId=myAddressList.getWebsiteId();
        this.myAddressList = myAddressList;

    }

    @Override
    public ChangeAddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cast and controller creation happen here, not in the constructor; binding relies on this
        // because setCustomFont and the delete listener use changeAddress, and a holder is always
        // created before it is bound.
        changeAddress = (ChangeAddress) mContext;
        customerController = new CustomerController(mContext);
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.change_address_list, null);
        ChangeAddressHolder conductorListHolder = new ChangeAddressHolder(layoutView);
        return conductorListHolder;
    }

    @Override
    public void onBindViewHolder(final ChangeAddressHolder holder, final int position) {
        mMyAddresses = myAddresses.get(position);
        mName = mMyAddresses.getFirstname() + " " + mMyAddresses.getLastname();
        // Display text is the first street line and city, then region and postcode, then
        // telephone, on three lines, e.g. "Street, City\nRegion, Postcode\nPhone"; the street list
        // must have an entry and the region must be present.
        mAddress = mMyAddresses.getStreet().get(0) + ", " + mMyAddresses.getCity() + "\n" +
                mMyAddresses.getRegion().getRegion() + ", " + mMyAddresses.getPostcode() + "\n" +
                mMyAddresses.getTelephone();
        setCustomFont(holder);
        holder.mShippingName.setText(mName);
        holder.mShippingAddress.setText(mAddress);
        // The tag carries the position so the click handler can tell which row was tapped.
        holder.mRadioButton.setTag(position);
        holder.mRadioButton.setChecked(position == mSelected);
        holder.mRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reloaded from the captured position because binds of other rows may have
                // overwritten this shared field since.
                mMyAddresses = myAddresses.get(position);
                mSelected = (Integer) v.getTag();
                // Rebinding all rows re-evaluates position == mSelected, which unchecks the radio
                // chosen before; e.g. tapping row 2 after row 0 leaves only row 2 checked.
                notifyDataSetChanged();
                addressId = mMyAddresses.getId();
                mNameValue = mMyAddresses.getFirstname() + " "
                        + mMyAddresses.getLastname();
                mAddressValue = mMyAddresses.getStreet().get(0) + ", " + mMyAddresses.getCity() + "\n" +
                        mMyAddresses.getRegion().getRegion() + ", " + mMyAddresses.getPostcode() + "\n" +
                        mMyAddresses.getTelephone();
                // The saved LocationType picks which address part becomes LocationFlag: country
                // id, region name, city, first street line or postcode; any other value leaves
                // LocationFlag unchanged, while the postcode is saved under zipcodee on every tap.
                if (SharedPreference.getInstance().getString(mContext, "LocationType").equals("country")) {
                    SharedPreference.getInstance().saveString(mContext, "LocationFlag", mMyAddresses.getCountryId());
                } else if (SharedPreference.getInstance().getString(mContext, "LocationType").equals("state")) {
                    SharedPreference.getInstance().saveString(mContext, "LocationFlag", mMyAddresses.getRegion().getRegion());
                } else if (SharedPreference.getInstance().getString(mContext, "LocationType").equals("city")) {
                    SharedPreference.getInstance().saveString(mContext, "LocationFlag", mMyAddresses.getCity());
                } else if (SharedPreference.getInstance().getString(mContext, "LocationType").equals("location")) {
                    SharedPreference.getInstance().saveString(mContext, "LocationFlag", mMyAddresses.getStreet().get(0));
                } else if (SharedPreference.getInstance().getString(mContext, "LocationType").equals("zipcode")) {
                    SharedPreference.getInstance().saveString(mContext, "LocationFlag", mMyAddresses.getPostcode());
                }
                SharedPreference.getInstance().saveString(mContext, "zipcodee", mMyAddresses.getPostcode());
                // A fresh AddressDetails is built per tap from the address and the list-level
                // email, replacing any earlier selection; the region id is stored as a string.
                addressDetails = new AddressDetails();
                addressDetails.setmFname(mMyAddresses.getFirstname());
                addressDetails.setmLname(mMyAddresses.getLastname());
                addressDetails.setmEmail(myAddressList.getEmail());
                addressDetails.setmMobileNumber(mMyAddresses.getTelephone());
                addressDetails.setmStreet(mMyAddresses.getStreet().get(0));
                addressDetails.setmCity(mMyAddresses.getCity());
                addressDetails.setmPinCode(mMyAddresses.getPostcode());
                addressDetails.setmCountryName(mMyAddresses.getCountryId());
                addressDetails.setmCountryId(mMyAddresses.getCountryId());
                addressDetails.setmRegionName(mMyAddresses.getRegion().getRegion());
                addressDetails.setmRegionId(mMyAddresses.getRegionId() + "");
                addressDetails.setmRegionCode(mMyAddresses.getRegion().getRegionCode());
            }
        });

        // Both icons are hidden on every bind, so taps do not reach the listeners below while they
        // stay invisible.
        holder.mEditIcon.setVisibility(View.INVISIBLE);
        holder.mDeleteIcon.setVisibility(View.INVISIBLE);


        holder.mEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyAddresses = myAddresses.get(position);
                // The edit form opens in edit mode with the row's fields; the address id is sent
                // as a string while storeId and websiteId go as ints.
                Intent intent = new Intent(mContext, AddaddressActivity.class);
                intent.putExtra("fname", mMyAddresses.getFirstname());
                intent.putExtra("lname", mMyAddresses.getLastname());
                intent.putExtra("street", mMyAddresses.getStreet().get(0));
                intent.putExtra("postcode", mMyAddresses.getPostcode());
                intent.putExtra("city", mMyAddresses.getCity());
                intent.putExtra("telephone", mMyAddresses.getTelephone());
                intent.putExtra("idaddress", "" + mMyAddresses.getId());
                intent.putExtra("country", mMyAddresses.getCountryId());
                intent.putExtra("state", mMyAddresses.getRegion().getRegion());
                intent.putExtra("storeId", storeId);
                intent.putExtra("websiteId", websiteId);
                intent.putExtra("edit", "edit");
                intent.putExtra("fromDefault", "fromDefaultEdit");
                mContext.startActivity(intent);
            }
        });

        holder.mDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The progress indicator is shown before the check; the default shipping address
                // is refused with a message and the indicator hidden again, otherwise deletion is
                // handed to CustomerController by address id.
                changeAddress.iOSProgressShow();
                if (mDefaultShippingId == myAddresses.get(position).getId())
                {
                    changeAddress.iOSProgressHide();
                    changeAddress.snackBar(AppConstants.getTextString(mContext,AppConstants.defaultDelete));
                }
                else {
                    customerController.addressDelete(myAddresses.get(position).getId());
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return this.myAddresses.size();
    }

    /**
     * Uses typefaces held by the ChangeAddress activity, so it must run after onCreateViewHolder
     * has set changeAddress.
     */
    private void setCustomFont(ChangeAddressHolder holder) {
        holder.mShippingName.setTypeface(changeAddress.robotoRegular);
        holder.mShippingAddress.setTypeface(changeAddress.robotoLight);
    }

    public class ChangeAddressHolder extends RecyclerViewHolders {
        public PlaceholderTextView mShippingName, mShippingAddress;
        public ImageView mDeleteIcon, mEditIcon;
        public RadioButton mRadioButton;

        public ChangeAddressHolder(View itemView) {
            super(itemView);
            mShippingName = (PlaceholderTextView) itemView.findViewById(R.id.shipping_name);
            mShippingAddress = (PlaceholderTextView) itemView.findViewById(R.id.ship_address);
            mDeleteIcon = (ImageView) itemView.findViewById(R.id.delete_address);
            mEditIcon = (ImageView) itemView.findViewById(R.id.change_edit);
            mRadioButton = (RadioButton) itemView.findViewById(R.id.radio_button);
        }

    }

}
