/*
 * Holds one shipping address as read-only values: a caller reads the receiver, phone and address
 * parts through the getters. Nothing here assigns the fields, so any field not filled from outside
 * stays null.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A shipping address: receiver, phone and the parts of the full address.
 */
public class AddressBean implements Serializable {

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
