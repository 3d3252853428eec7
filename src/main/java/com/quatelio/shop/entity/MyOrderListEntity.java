/*
 * Wraps one page of orders as a list of MyOrderListSubEntity, null until filled.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's orders.
 */
public class MyOrderListEntity implements Serializable {

    private List<MyOrderListSubEntity> content;

    public List<MyOrderListSubEntity> getContent() {
        return content;
    }
}
