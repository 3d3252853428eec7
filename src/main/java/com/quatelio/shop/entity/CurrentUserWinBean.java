/*
 * One flag, lottery; an unfilled object reads false, the same as not winning.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Whether the current user won the period.
 */
public class CurrentUserWinBean implements Serializable {

    private boolean lottery;

    public boolean isLottery() {
        return lottery;
    }
}
