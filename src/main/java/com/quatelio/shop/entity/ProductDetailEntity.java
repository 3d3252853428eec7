/*
 * One row of a goods list, read-only: id, name, thumbnail, total number and a price in cents, the
 * shape that ProductListEntity pages carry.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * One goods of a goods list.
 */
public class ProductDetailEntity implements Serializable {

    private String id;
    private String name;
    private String thumb;
    private int totalNumber;
    private int salePrice;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    /**
     * The price in cents (goods of the shop's lists).
     */
    public int getSalePrice() {
        return salePrice;
    }
}
