/*
 * One flag; an unfilled object reads false, the same as not a proxy.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Whether the user is a proxy.
 */
public class CheckIsProxyEntity implements Serializable {

    private boolean proxy;

    public boolean isProxy() {
        return proxy;
    }
}
