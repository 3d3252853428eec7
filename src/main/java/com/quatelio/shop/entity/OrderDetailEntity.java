package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Detail of one order: id, status (0 unpaid, 1 to ship, 2 shipped, 3 finished, 4 cancelled) and
 * the amount to pay in cents.
 */
public class OrderDetailEntity implements Serializable {

    private String id;
    private int status;
    private int payAmount;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getPayAmount() {
        return payAmount;
    }
}
