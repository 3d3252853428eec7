/*
 * One read-only field; without this messageId, a typed SMS code has nothing to be paired with at
 * login.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Result of requesting an SMS code: the id of the message, sent back with the code to log in.
 */
public class SmsEntity implements Serializable {

    private String messageId;

    public String getMessageId() {
        return messageId;
    }
}
