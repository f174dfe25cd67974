/*
 * Shows a customer's saved addresses in a RecyclerView and handles the per-row menu for making an
 * address the default, editing it and deleting it. The context must be the MyAddress activity:
 * onCreateViewHolder casts it and creates the CustomerController, and later binding and clicks use
 * both, so binding relies on a holder having been created first. Each bind builds the name and a
 * multi-line address text, and shows the default badge when the row's id equals the default
 * shipping id given to the constructor. Menu actions either call the controller with progress
 * shown or start AddaddressActivity with the address in extras.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.controllers.CustomerController;
import com.lorvetro.model.customerModel.MyAddresses;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.view.AddaddressActivity;
import com.lorvetro.view.MyAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressAdapter extends RecyclerView.Adapter<MyAddressAdapter.MyAddressHolder>{

    private Context mContext;
    private List<MyAddresses> myAddresses = new ArrayList<>();
    /**
     * Shared by every row and overwritten on each bind, so click handlers re-read their own
     * position before using it.
     */
    private MyAddresses mMyAddresses;
    private MyAddress myAddress;
    private String mName;
    private String mAddress;
    /**
     * Compared with each address's getId() to mark the default row and to limit its menu.
     */
    private int mDefaultShippingId;
    private int storeId;
    private int websiteId;
    private CustomerController customerController;

    /**
     * Keeps the caller's list by reference; the store and website ids are only forwarded to the
     * edit screen.
     */
    public MyAddressAdapter(Context context, List<MyAddresses> myAddress1, int defaultShippingId, int store_id, int website_id){
        mContext = context;
        myAddresses = myAddress1;
        mDefaultShippingId = defaultShippingId;
        storeId = store_id;
        websiteId = website_id;
    }


    @Override
    public MyAddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Reassigned every time a holder is created; a context that is not a MyAddress throws
        // ClassCastException here.
        myAddress = (MyAddress) mContext;
        customerController = new CustomerController(mContext);

        View layoutview = LayoutInflater.from(mContext).inflate(R.layout.myaddress_list_adapter,null);
        MyAddressHolder myAddressHolder = new MyAddressHolder(layoutview);
        return myAddressHolder;
    }

    @Override
    public void onBindViewHolder(final MyAddressHolder holder, final int position) {

        mMyAddresses = myAddresses.get(position);
        mName = mMyAddresses.getFirstname() + " " + mMyAddresses.getLastname();
        // Five lines: first street entry, city, "region, country id", postcode, telephone; for
        // example street "1 Main St", city "Leeds", region "Yorkshire" and country "GB" give "1
        // Main St\nLeeds\nYorkshire, GB\n" followed by postcode and phone. Only the first street
        // entry is shown.
        mAddress = (String) mMyAddresses.getStreet().get(0) + "\n" + mMyAddresses.getCity() + "\n" +mMyAddresses.getRegion().getRegion() + ", " + mMyAddresses.getCountryId()
                + "\n" + mMyAddresses.getPostcode() + "\n" + mMyAddresses.getTelephone();
        setCustomFont(holder);
        holder.mAddressName.setText(mName);
        holder.mAddress.setText(mAddress);
        // The badge is set in both directions because holders are reused, and a recycled default
        // row would otherwise keep it visible.
        if (mDefaultShippingId == mMyAddresses.getId())
            holder.mDefaultLayout.setVisibility(View.VISIBLE);
        else
            holder.mDefaultLayout.setVisibility(View.GONE);


        holder.mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mMyAddresses holds whichever row was bound last, so the clicked row is fetched
                // again from its captured position.
                mMyAddresses = myAddresses.get(position);
                PopupMenu popupMenu = new PopupMenu(mContext,holder.mMoreBtn);
                popupMenu.inflate(R.menu.poupup_menu);
                popupMenu.setGravity(Gravity.RIGHT);

                // The default address can be neither set as default again nor deleted
                if (mDefaultShippingId == mMyAddresses.getId()){
                    // Items are hidden by index in poupup_menu, so reordering that menu changes
                    // which actions disappear.
                    popupMenu.getMenu().getItem(1).setVisible(false);
                    popupMenu.getMenu().getItem(2).setVisible(false);
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        switch (menuItem.getItemId()) {
                            case R.id.set_default:

                                myAddress.iOSProgressShow();
                                // Sends {"address": {customer_id, id, default_billing: true,
                                // default_shipping: true}}, with customer_id taken as a string
                                // from the "customerid" preference; a JSONException is only
                                // printed and no request is sent.
                                JSONObject params = new JSONObject();
                                JSONObject address = new JSONObject();
                                try {
                                    address.put("customer_id", SharedPreference.getInstance().getString(mContext, "customerid"));
                                    address.put("id", mMyAddresses.getId());
                                    address.put("default_billing", true);
                                    address.put("default_shipping", true);
                                    params.put("address", address);
                                    customerController.setDefaultAddress(params);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                return true;
                            case R.id.address_edit:

                                // Passes the address fields to AddaddressActivity; idaddress goes
                                // as a string, isDefault as a boolean, and "edit" and
                                // "fromDefaultEdit" mark the screen as editing from this list.
                                Intent addressListIntent = new Intent(mContext, AddaddressActivity.class);
                                addressListIntent.putExtra("fname", mMyAddresses.getFirstname());
                                addressListIntent.putExtra("lname", mMyAddresses.getLastname());
                                addressListIntent.putExtra("street", (String) mMyAddresses.getStreet().get(0));
                                addressListIntent.putExtra("postcode", mMyAddresses.getPostcode());
                                addressListIntent.putExtra("city", mMyAddresses.getCity());
                                addressListIntent.putExtra("telephone", mMyAddresses.getTelephone());
                                addressListIntent.putExtra("idaddress", "" + mMyAddresses.getId());
                                addressListIntent.putExtra("country", mMyAddresses.getCountryId());
                                addressListIntent.putExtra("state", mMyAddresses.getRegion().getRegion());
                                addressListIntent.putExtra("isDefault", mDefaultShippingId == mMyAddresses.getId());
                                addressListIntent.putExtra("storeId", storeId);
                                addressListIntent.putExtra("websiteId", websiteId);
                                addressListIntent.putExtra("edit", "edit");
                                addressListIntent.putExtra("fromDefault", "fromDefaultEdit");
                                mContext.startActivity(addressListIntent);
                                return true;

                            case R.id.address_delete:

                                myAddress.iOSProgressShow();
                                // The default address is refused here as well: the progress shown
                                // above is hidden at once and a snackbar explains why; any other
                                // id is deleted through the controller.
                                if (mDefaultShippingId == mMyAddresses.getId()){
                                    MyAddress.iOSProgressHide();
                                    myAddress.snackBar(AppConstants.getTextString(mContext, AppConstants.defaultDelete));
                                } else {
                                    customerController.addressDelete(mMyAddresses.getId());
                                }

                                return true;

                        }
                        // Any other item is still reported as handled.
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return myAddresses.size();
    }

    /**
     * Fonts come from the MyAddress activity, so this needs myAddress to have been set by
     * onCreateViewHolder.
     */
    private void setCustomFont(MyAddressHolder holder) {
        holder.mAddressName.setTypeface(myAddress.robotoRegular);
        holder.mAddress.setTypeface(myAddress.robotoLight);
        holder.mDefaultAddress.setTypeface(myAddress.robotoMedium);
    }

    /**
     * Looks up the row's views once when the holder is built, so binding only sets text, fonts and
     * visibility.
     */
    public class MyAddressHolder extends RecyclerViewHolders{

        public PlaceholderTextView mAddressName;
        public PlaceholderTextView mAddress;
        public ImageView mMoreBtn;
        public PlaceholderTextView mDefaultAddress;
        public LinearLayout mDefaultLayout;

        public MyAddressHolder(View itemView) {
            super(itemView);
            mAddressName = (PlaceholderTextView) itemView.findViewById(R.id.address_name_label);
            mAddress = (PlaceholderTextView) itemView.findViewById(R.id.address_label);
            mMoreBtn  = (ImageView) itemView.findViewById(R.id.default_more_icon);
            mDefaultAddress = (PlaceholderTextView) itemView.findViewById(R.id.default_address_label);
            mDefaultLayout = (LinearLayout) itemView.findViewById(R.id.default_layout);
        }
    }
}
