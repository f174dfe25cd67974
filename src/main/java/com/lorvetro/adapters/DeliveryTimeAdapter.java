/*
 * Lists delivery dates, and each row holds one radio button per time slot, built at bind time. The
 * selection lives in the models, not the views: each DeliveryTimeModel's checked flag and each
 * DeliverySlotModel's selected position. A click resets these across all dates and marks the
 * tapped slot. It then writes the slot id and date into the CheckoutActivity and redraws the list
 * from the flags, so at most one slot in the whole list shows checked. The context must be a
 * CheckoutActivity, because the constructor casts it.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.model.DeliverySlotModel;
import com.lorvetro.model.DeliveryTimeModel;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.view.CheckoutActivity;

import java.util.List;

/**
 * Delivery dates of the checkout's delivery dialog, each with its time slots. Choosing a slot
 * clears every other one and writes the slot id and its date into CheckoutActivity's mDeliverySlot
 * and mDeliveryDatestr.
 */
public class DeliveryTimeAdapter extends RecyclerView.Adapter<DeliveryTimeAdapter.DeliveryTimeHolder> {

    private Context mContext;
    private CheckoutActivity mCheckoutActivity;
    private List<DeliverySlotModel> mDeliverySlots;

    public DeliveryTimeAdapter(Context context, List<DeliverySlotModel> deliverySlots) {
        this.mContext = context;
        // Cast without a check, so any other Context throws ClassCastException here.
        this.mCheckoutActivity = (CheckoutActivity) context;
        this.mDeliverySlots = deliverySlots;
    }

    @Override
    public DeliveryTimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.delivery_time_item, parent, false);
        return new DeliveryTimeHolder(view);
    }

    @Override
    public void onBindViewHolder(DeliveryTimeHolder holder, final int position) {
        final DeliverySlotModel slotModel = mDeliverySlots.get(position);
        CustomBackground.setTextPropertyWithColor(holder.mDate, slotModel.getDate(), mCheckoutActivity.robotoMedium, CustomBackground.mBlackColor);
        // Holders are reused, so buttons from an earlier date are removed before this date's slots
        // are added. A date whose slot list is null ends up with an empty row.
        holder.mSlotLayout.removeAllViews();
        if (slotModel.getSlots() == null)
            return;
        for (int i = 0; i < slotModel.getSlots().size(); i++) {
            final DeliveryTimeModel timeModel = slotModel.getSlots().get(i);
            final int slotPosition = i;
            // A new button per slot. The buttons are not in a RadioGroup, so single choice comes
            // only from the click handler clearing every flag.
            AppCompatRadioButton radioButton = new AppCompatRadioButton(mContext);
            radioButton.setText(timeModel.getStartTime() + " - " + timeModel.getEndTime());
            radioButton.setTypeface(mCheckoutActivity.robotoRegular);
            // The checked state comes from the model, so it survives the rebind after
            // notifyDataSetChanged.
            radioButton.setChecked(timeModel.isChecked());
            // current_status 0 marks a full slot, which can't be chosen.
            radioButton.setEnabled(timeModel.getCurrentStatus() != 0);
            CustomBackground.setRadioButtonColor(radioButton);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets every date's selected position to -1 and unchecks every slot. A slot
                    // chosen under another date is cleared too, not just those in this row.
                    for (DeliverySlotModel model : mDeliverySlots) {
                        model.setSelectedPosition(-1);
                        if (model.getSlots() != null) {
                            for (DeliveryTimeModel time : model.getSlots()) {
                                time.setChecked(false);
                            }
                        }
                    }
                    timeModel.setChecked(true);
                    // slotPosition is this slot's index within its own date, e.g. 1 for the second
                    // slot.
                    slotModel.setSelectedPosition(slotPosition);
                    mCheckoutActivity.mDeliverySlot = timeModel.getSlotId();
                    mCheckoutActivity.mDeliveryDatestr = slotModel.getDate();
                    // Rebinds every row, so all the buttons are rebuilt from the updated flags.
                    notifyDataSetChanged();
                }
            });
            holder.mSlotLayout.addView(radioButton);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mDeliverySlots == null ? 0 : mDeliverySlots.size();
    }

    public class DeliveryTimeHolder extends RecyclerViewHolders {
        public PlaceholderTextView mDate;
        public LinearLayout mSlotLayout;

        public DeliveryTimeHolder(View itemView) {
            super(itemView);
            mDate = (PlaceholderTextView) itemView.findViewById(R.id.delivery_slot_date);
            mSlotLayout = (LinearLayout) itemView.findViewById(R.id.delivery_slot_list);
        }
    }
}
