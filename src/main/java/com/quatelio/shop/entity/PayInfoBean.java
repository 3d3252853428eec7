/*
 * Reports a payment's state as one flag, which reads false whenever it was never set.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Pay information for a channel: paid stays false until the outside payment is made.
 */
public class PayInfoBean implements Serializable {

    private boolean paid;

    public boolean isPaid() {
        return paid;
    }
}
