/*
 * Three order counts for the user, read only through getters; a count that is never set reads as 0
 * by Java's default for int.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Counts of the user's orders that are unpaid, undelivered and sent.
 */
public class OrderRecordCountBean implements Serializable {

    private int unPay;
    private int unDeliver;
    private int send;

    public int getUnPay() {
        return unPay;
    }

    public int getUnDeliver() {
        return unDeliver;
    }

    public int getSend() {
        return send;
    }
}
