/*
 * The service account's id with its QR code picture, read through getters only.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * The WeChat service account id and its QR code picture.
 */
public class WechatServiceBean implements Serializable {

    private String id;
    private String pic;

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }
}
