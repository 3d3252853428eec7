/*
 * Holds one past winner for display as read-only values; the selecting time is a long, while the
 * cycle and the number stay Strings.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * One past winner: the user, cycle, selecting time (epoch seconds), number and join count.
 */
public class DrawWinRecordListSubListEntity implements Serializable {

    private String avatar;
    private int level;
    private String tag;
    private String circle;
    private String province;
    private String city;
    private String nickName;
    private String cycle;
    /**
     * Epoch seconds; multiply by 1000 before comparing with millisecond times, so 90 seconds
     * becomes 90000.
     */
    private long selectingTime;
    /**
     * Kept as a String, so leading zeros in the number survive.
     */
    private String windingNumber;
    /**
     * An int join count, zero when unfilled.
     */
    private int amount;

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public String getCircle() {
        return circle;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCycle() {
        return cycle;
    }

    public long getSelectingTime() {
        return selectingTime;
    }

    public String getWindingNumber() {
        return windingNumber;
    }

    public int getAmount() {
        return amount;
    }
}
