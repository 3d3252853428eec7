package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * One order of the order list, with its close delay and the local close time (epoch ms).
 */
public class MyOrderListSubEntity implements Serializable {

    private int closeAfterSeconds;
    private long endTimeStamp;

    public int getCloseAfterSeconds() {
        return closeAfterSeconds;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }
}
