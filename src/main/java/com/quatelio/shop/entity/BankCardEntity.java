/*
 * Holds the bound card's holder name, mobile, number, bank and branch for reading only. Each field
 * is a String left null until filled from outside, so the id may be null as well as empty.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * The user's bound bank card; an empty id means no card is bound.
 */
public class BankCardEntity implements Serializable {

    private String id;
    private String cardName;
    private String cardMobile;
    private String cardNumber;
    private String bankName;
    private String bankDept;

    public String getId() {
        return id;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardMobile() {
        return cardMobile;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankDept() {
        return bankDept;
    }
}
