/*
 * Read-only detail of one goods; salePrice counts cents, so 1250 stands for 12.50 when shown.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Detail of a goods: id, name, picture and price in cents.
 */
public class ProductDetailBean implements Serializable {

    private String id;
    private String name;
    private int salePrice;
    private String thumb;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public String getThumb() {
        return thumb;
    }
}
