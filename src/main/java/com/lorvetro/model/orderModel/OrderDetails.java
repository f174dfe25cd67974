/*
 * Plain holder with no JSON annotations: each field is set through its setter and returned
 * unchanged by its getter, with no checks or conversion in between. A field that is never set
 * keeps its Java default: 0 for orderId, 0.0 for the amounts, false for paynow, and null for every
 * String, both addresses and the item list.
 */
package com.lorvetro.model.orderModel;

import java.util.List;

/**
 * Details of one order (totals, status, dates, addresses, payment and shipping method, items),
 * filled by hand from the order-detail reply for the order-detail screen.
 */
public class OrderDetails {

    /**
     * The int order id, kept apart from incId, which is held as a String.
     */
    private int orderId;

    private String incId;

    /**
     * Amounts are stored as doubles exactly as given. Nothing here checks that subTotal, discount,
     * taxAmount and shippingAmount add up to totalAmount.
     */
    private double subTotal;

    private double totalAmount;

    private double discount;

    private double taxAmount;

    private double shippingAmount;

    private String orderStatus;

    /**
     * Dates and the delivery slot are held as plain text; no format is parsed or checked.
     */
    private String orderDate;

    private String deliverySlot;

    private String deliveryDate;

    private boolean paynow;

    /**
     * The billing and shipping addresses are separate OrderAddress instances, and each stays null
     * until its own setter is called.
     */
    private OrderAddress orderBillingAddress;

    private OrderAddress orderShippingAddress;

    private String paymentMethod;

    /**
     * shippingMethod and shippingVariable are separate free-text fields, and neither is checked
     * against the other.
     */
    private String shippingMethod;

    private String shippingVariable;

    /**
     * Holds the same list reference that was passed to setOrderlistItems, not a copy, so later
     * changes to that list show through getOrderlistItems.
     */
    private List<OrderlistItems> orderlistItems;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getIncId() {
        return incId;
    }

    public void setIncId(String incId) {
        this.incId = incId;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public double getShippingAmount() {
        return shippingAmount;
    }

    public void setShippingAmount(double shippingAmount) {
        this.shippingAmount = shippingAmount;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getDeliverySlot() {
        return deliverySlot;
    }

    public void setDeliverySlot(String deliverySlot) {
        this.deliverySlot = deliverySlot;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public boolean isPaynow() {
        return paynow;
    }

    public void setPaynow(boolean paynow) {
        this.paynow = paynow;
    }

    public OrderAddress getOrderBillingAddress() {
        return orderBillingAddress;
    }

    public void setOrderBillingAddress(OrderAddress orderBillingAddress) {
        this.orderBillingAddress = orderBillingAddress;
    }

    public OrderAddress getOrderShippingAddress() {
        return orderShippingAddress;
    }

    public void setOrderShippingAddress(OrderAddress orderShippingAddress) {
        this.orderShippingAddress = orderShippingAddress;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getShippingMethod() {
        return shippingMethod;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public String getShippingVariable() {
        return shippingVariable;
    }

    public void setShippingVariable(String shippingVariable) {
        this.shippingVariable = shippingVariable;
    }

    /**
     * Returns null, not an empty list, if setOrderlistItems was never called.
     */
    public List<OrderlistItems> getOrderlistItems() {
        return orderlistItems;
    }

    public void setOrderlistItems(List<OrderlistItems> orderlistItems) {
        this.orderlistItems = orderlistItems;
    }
}
