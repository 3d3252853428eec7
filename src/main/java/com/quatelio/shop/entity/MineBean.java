/*
 * Built once through its constructor from five Strings and given no setter, so the header values
 * stay fixed for the object's life.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Header values of the mine page shown while logged out.
 */
public class MineBean implements Serializable {

    private String avatar;
    private String userName;
    private String userId;
    /**
     * shellTotal and balance are Strings, held as text rather than numbers.
     */
    private String shellTotal;
    private String balance;

    public MineBean(String avatar, String userName, String userId, String shellTotal, String balance) {
        this.avatar = avatar;
        this.userName = userName;
        this.userId = userId;
        this.shellTotal = shellTotal;
        this.balance = balance;
    }

    public String getUserName() {
        return userName;
    }
}
