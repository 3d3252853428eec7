package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * One order of the order list, with its close delay and the local close time (epoch ms).
 */
public class MyOrderListSubEntity implements Serializable {

    private String id;
    private int status;
    private int closeAfterSeconds;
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

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }
}
