/*
 * Holds one usable coupon as read-only values.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A coupon the user can apply: its name, the amount off and the least order amount, in cents.
 */
public class EnableCouponsEntity implements Serializable {

    private String id;
    private String name;
    private int amount;
    /**
     * Both amounts share one unit: amount 500 with minAmount 5000 takes 500 cents off an order of
     * at least 5000 cents.
     */
    private int minAmount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public int getMinAmount() {
        return minAmount;
    }
}
