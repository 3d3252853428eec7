/*
 * Holds one order's detail as read-only values: every field has only a getter, so screens read
 * status, amounts, goods name and quantity from an instance that is filled from outside.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Detail of one order: id, status (0 unpaid, 1 to ship, 2 shipped, 3 finished, 4 cancelled) and
 * the amount to pay in cents.
 */
public class OrderDetailEntity implements Serializable {

    private String id;
    private int status;
    /**
     * Kept in whole cents, so 1999 stands for 19.99 when shown.
     */
    private int payAmount;
    private String goodsName;
    private int quantity;
    private int freight;
    private int discount;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getFreight() {
        return freight;
    }

    public int getDiscount() {
        return discount;
    }
}
