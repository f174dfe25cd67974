/*
 * Plain holder with no JSON annotations: each value arrives through a setter and is returned
 * unchanged by its getter. A field that is never set keeps its Java default: 0 for orderId, 0.0
 * for orderAmount, false for paynow, and null for the strings and the item list.
 */
package com.lorvetro.model.orderModel;

import java.util.List;

/**
 * One order of the customer's order list (ids, date, status, state, amount, pay-now flag and
 * items), filled by hand from the order list reply.
 */
public class OrderlistMain {

    private int orderId;

    private String incId;

    /**
     * Kept as text exactly as given; no date parsing happens here.
     */
    private String orderPlaced;

    /**
     * orderStatus and orderState are two independent strings, and setting one does not change the
     * other.
     */
    private String orderStatus;

    private String orderState;

    private double orderAmount;

    private boolean paynow;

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

    public String getOrderPlaced() {
        return orderPlaced;
    }

    public void setOrderPlaced(String orderPlaced) {
        this.orderPlaced = orderPlaced;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public boolean isPaynow() {
        return paynow;
    }

    public void setPaynow(boolean paynow) {
        this.paynow = paynow;
    }

    /**
     * Stores the caller's list reference itself, not a copy.
     */
    public void setOrderlistItems(List<OrderlistItems> orderlistItems) {
        this.orderlistItems = orderlistItems;
    }
}
