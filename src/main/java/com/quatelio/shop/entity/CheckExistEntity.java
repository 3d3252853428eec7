/*
 * One flag; an unfilled object reads false, just like a number with no user.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Result of checking whether a mobile number belongs to a user already.
 */
public class CheckExistEntity implements Serializable {

    private boolean exist;

    public boolean isExist() {
        return exist;
    }
}
