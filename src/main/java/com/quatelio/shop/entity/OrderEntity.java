/*
 * Carries a newly created order's id and amount in cents, read only through getters with no way to
 * change them.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A created order: its id and the amount to pay, in cents.
 */
public class OrderEntity implements Serializable {

    private String id;
    private int payAmount;

    public String getId() {
        return id;
    }

    public int getPayAmount() {
        return payAmount;
    }
}
