/*
 * Shows the checkout's payment methods as a single-choice radio list and writes the chosen
 * method's title and code into fields of the host CheckoutActivity. mSelected holds the checked
 * position and starts at 0, so the first method is preselected. A tap on the radio button or on
 * the row moves mSelected and calls notifyDataSetChanged, so every visible row rebinds with only
 * the selected one checked. Binding the selected row also writes its values into the activity, so
 * those fields are filled even without a tap.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.model.paymentMethod.PaymentMethod;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.view.CheckoutActivity;

import java.util.ArrayList;
import java.util.List;

public class PaymentmethodAdapter extends RecyclerView.Adapter<PaymentmethodAdapter.PaymentMethodHolder> {

    private List<PaymentMethod> paymentMethods = new ArrayList<>();
    private PaymentMethod paymentMethod;
    private CheckoutActivity mCheckoutActivity;
    /**
     * Position of the checked row. With an empty list nothing is bound and the activity fields are
     * never written here.
     */
    private int mSelected = 0;
    private Context mContext;

    public PaymentmethodAdapter(Context context, List<PaymentMethod> paymentMethodList) {
        this.paymentMethods = paymentMethodList;
        this.mContext = context;
    }

    @Override
    public PaymentMethodHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Throws ClassCastException unless the Context is a CheckoutActivity; binds use this
        // reference.
        this.mCheckoutActivity = (CheckoutActivity) mContext;
        View layoutView = LayoutInflater.from(mContext).inflate(R.layout.payment_method_list, null);
        PaymentMethodHolder rcv = new PaymentMethodHolder(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(final PaymentMethodHolder holder, final int position) {
        paymentMethod = paymentMethods.get(position);
        holder.mPaymentMethodName.setTypeface(this.mCheckoutActivity.robotoRegular);
        // Colours are read from CustomBackground on every bind, so they follow the values it holds
        // at that moment.
        holder.mPaymentMethodName.setTextColor(Color.parseColor(CustomBackground.mBlackColor));
        CustomBackground.setRadioButtonColor(holder.mPaymentRadioButton);
        holder.mPaymentMethodName.setText(paymentMethod.getTitle());

        // The tag carries the row's position, which the listener reads back into mSelected.
        holder.mPaymentRadioButton.setTag(Integer.valueOf(position));
        // Each row is checked or unchecked from mSelected, which clears any check a recycled row
        // still shows.
        holder.mPaymentRadioButton.setChecked(position == this.mSelected);
        holder.mPaymentRadioButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                paymentMethod = (PaymentMethod) paymentMethods.get(position);
                mSelected = ((Integer) v.getTag()).intValue();
                PaymentmethodAdapter.this.notifyDataSetChanged();

                mCheckoutActivity.paymentMethodName = paymentMethod.getTitle();
                mCheckoutActivity.paymentMethodCode = paymentMethod.getCode();
                // The code is written to both paymentMethodCode and paymentIdentifier, so the two
                // always match after a selection.
                mCheckoutActivity.paymentIdentifier = paymentMethod.getCode();
            }
        });

        // This records the default or current selection in the activity during binding, without
        // needing a click.
        if (position == mSelected) {
            mCheckoutActivity.paymentMethodName = paymentMethods.get(position).getTitle();
            mCheckoutActivity.paymentMethodCode = paymentMethods.get(position).getCode();
            mCheckoutActivity.paymentIdentifier = paymentMethods.get(position).getCode();
        }

        holder.mPaymentMethodLayout.setTag(Integer.valueOf(position));
        // Makes a tap anywhere on the row select the method, just as the radio button does.
        holder.mPaymentMethodLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mSelected = -1;
                paymentMethod = (PaymentMethod) paymentMethods.get(position);
                mSelected = ((Integer) v.getTag()).intValue();
                PaymentmethodAdapter.this.notifyDataSetChanged();

                mCheckoutActivity.paymentMethodName = paymentMethod.getTitle();
                mCheckoutActivity.paymentMethodCode = paymentMethod.getCode();
                mCheckoutActivity.paymentIdentifier = paymentMethod.getCode();
            }
        });
    }

    @Override
    public int getItemCount() {
        return paymentMethods.size();
    }

    public class PaymentMethodHolder extends RecyclerViewHolders {
        public LinearLayout mPaymentMethodLayout;
        public PlaceholderTextView mPaymentMethodName;
        public AppCompatRadioButton mPaymentRadioButton;

        public PaymentMethodHolder(View view) {
            super(view);
            this.mPaymentRadioButton = (AppCompatRadioButton) view.findViewById(R.id.payment_radio_button);
            this.mPaymentMethodName = (PlaceholderTextView) view.findViewById(R.id.payment_method_name);
            this.mPaymentMethodLayout = (LinearLayout) view.findViewById(R.id.payment_method_layout);
        }
    }
}
