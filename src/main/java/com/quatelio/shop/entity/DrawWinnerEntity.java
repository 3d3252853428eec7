/*
 * Holds the winner of one period as read-only values. Unlike DrawStatusEntity and
 * DrawWinRecordListSubListEntity, both times here are Strings, so they are shown as delivered and
 * cannot be compared as numbers without parsing.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * The winner of a period: the user, winning number, times as shown and buy count.
 */
public class DrawWinnerEntity implements Serializable {

    /**
     * A field of the same name exists in LoginEntity, so the winner can be matched against the
     * logged-in user by comparing the two Strings.
     */
    private String userId;
    private String nickName;
    private String province;
    private String city;
    private String avatar;
    private String tag;
    private String circle;
    private int level;
    private String windingNmuber;
    private String createTime;
    private String selectingTime;
    /**
     * An int that reads zero when unfilled; other entities name this count amount.
     */
    private int buyAmount;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTag() {
        return tag;
    }

    public String getCircle() {
        return circle;
    }

    public int getLevel() {
        return level;
    }

    public String getWindingNmuber() {
        return windingNmuber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSelectingTime() {
        return selectingTime;
    }

    public int getBuyAmount() {
        return buyAmount;
    }
}
