/*
 * Keeps the number as a String, so leading zeros survive as written.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * One draw number held by a participation record.
 */
public class DrawNumberListEntity implements Serializable {

    private String number;

    public String getNumber() {
        return number;
    }
}
