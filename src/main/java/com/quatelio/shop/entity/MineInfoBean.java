package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * The user's shell amount and fund amount (hundredths of a yuan).
 */
public class MineInfoBean implements Serializable {

    private String shellAmount;
    private int fundAmount;

    public String getShellAmount() {
        return shellAmount;
    }

    public int getFundAmount() {
        return fundAmount;
    }
}
