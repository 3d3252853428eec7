package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A coupon the user can apply.
 */
public class EnableCouponsEntity implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
}
