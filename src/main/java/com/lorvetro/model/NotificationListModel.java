/*
 * Mutable holder of one notification's rule name and message, executed-date text, order id,
 * product list and a total count, each set by hand through setters.
 */
package com.lorvetro.model;

import java.util.List;

/**
 * One notification of the notification list, filled by hand. orderId is "" when the notification
 * has no order.
 */
public class NotificationListModel {
    private String ruleName;
    /**
     * A text, not a parsed date; no format is checked here.
     */
    private String executedDate;
    private int totalCount;
    private String orderId;
    private String ruleMessage;
    /**
     * The list given to setProducts is stored by reference, so later changes by the caller show
     * through getProducts; it stays null until set.
     */
    private List<String> products;

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getExecutedDate() {
        return executedDate;
    }

    public void setExecutedDate(String executedDate) {
        this.executedDate = executedDate;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRuleMessage() {
        return ruleMessage;
    }

    public void setRuleMessage(String ruleMessage) {
        this.ruleMessage = ruleMessage;
    }

    public List<String> getProducts() {
        return products;
    }

    public void setProducts(List<String> products) {
        this.products = products;
    }
}
