/*
 * Holds one freight amount in cents for the quantity asked, read through its getter only.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Freight of a goods for a quantity, in cents.
 */
public class ProductFreightExpressEntity implements Serializable {

    private int freight;

    public int getFreight() {
        return freight;
    }
}
