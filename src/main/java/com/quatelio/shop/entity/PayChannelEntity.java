/*
 * One pay channel, pairing a payType code with a display name; both are read-only through getters.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A pay channel for an order: its pay type and name.
 */
public class PayChannelEntity implements Serializable {

    private String payType;
    private String name;

    public String getPayType() {
        return payType;
    }

    public String getName() {
        return name;
    }
}
