/*
 * Holds one order as read-only values plus endTimeStamp, the only field a caller can set.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * One order of the order list, with its close delay and the local close time (epoch ms).
 */
public class MyOrderListSubEntity implements Serializable {

    private String id;
    private int status;
    private int closeAfterSeconds;
    private String goodsName;
    private int quantity;
    /**
     * An int that reads zero until filled.
     */
    private int payAmount;
    /**
     * Not derived here; setting it from closeAfterSeconds needs seconds turned into milliseconds,
     * so 900 seconds added at 1000000 ms gives 1900000.
     */
    private long endTimeStamp;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getCloseAfterSeconds() {
        return closeAfterSeconds;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getPayAmount() {
        return payAmount;
    }
}
