/*
 * Holds one participation record for display, all read-only; the times and counts come as given,
 * with no parsing or formatting here.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * One participation record: the user, VIP images, location, join count and cycle.
 */
public class DrawGoodRecordSubListEntity implements Serializable {

    private String avatar;
    private int level;
    private String tag;
    private String circle;
    /**
     * A String, unlike the long epoch times elsewhere, so it is shown as delivered and not
     * converted here.
     */
    private String createTime;
    private String province;
    private String city;
    private String nickName;
    /**
     * Count of joins in this record, an int that reads zero when unfilled.
     */
    private int amount;
    private String cycle;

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

    public String getCreateTime() {
        return createTime;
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

    public int getAmount() {
        return amount;
    }

    public String getCycle() {
        return cycle;
    }
}
