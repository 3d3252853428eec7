/*
 * Has the same seven String fields as AddressBean but is a separate type, so one cannot be passed
 * where the other is expected; each field is null until filled.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * An address for an order to be fetched at: the goods' supplier's (self pickup).
 */
public class OrderDetailAddress implements Serializable {

    private String id;
    private String truename;
    private String addTel;
    private String province;
    private String city;
    private String county;
    private String address;

    public String getId() {
        return id;
    }

    public String getTruename() {
        return truename;
    }

    public String getAddTel() {
        return addTel;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getAddress() {
        return address;
    }
}
