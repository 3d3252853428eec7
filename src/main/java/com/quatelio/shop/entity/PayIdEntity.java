/*
 * Wraps the single payId string of an opened payment, read through its getter only.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * The payment opened for an order.
 */
public class PayIdEntity implements Serializable {

    private String payId;

    public String getPayId() {
        return payId;
    }
}
