package com.lorvetro.model.paymentMethod;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payment-information reply (also the shipping-information reply): the available payment methods
 * and the cart totals.
 */
public class PaymentInfo {
    @Expose
    @SerializedName("payment_methods")
    private List<PaymentMethod> paymentMethods;
    @Expose
    @SerializedName("totals")
    private Totals totals;

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public Totals getTotals() {
        return totals;
    }
}
