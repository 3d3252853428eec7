/*
 * Carries read-only values for the mine page; shellAmount is a String while fundAmount is an int.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * The user's shell amount and fund amount (hundredths of a yuan), with the user's own settings:
 * account safety, user type, and the invite and help pages.
 */
public class MineInfoBean implements Serializable {

    private String shellAmount;
    /**
     * Hundredths of a yuan: a value of 1250 shows as 12.50.
     */
    private int fundAmount;
    /**
     * Reads false until filled, so an unfilled object reports the account as not safe.
     */
    private boolean accountSafe;
    private int userType;
    private String inviteUrl;
    private String helpUrl;

    public String getShellAmount() {
        return shellAmount;
    }

    public int getFundAmount() {
        return fundAmount;
    }

    public boolean isAccountSafe() {
        return accountSafe;
    }

    public int getUserType() {
        return userType;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }
}
