package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Detail of a goods: id, name and price in cents.
 */
public class ProductDetailBean implements Serializable {

    private String id;
    private String name;
    private int salePrice;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSalePrice() {
        return salePrice;
    }
}
