/*
 * An immutable option built only through its constructor, pairing display strings with a delay
 * value.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A draw delay option: its label, its minutes and the delay in milliseconds.
 */
public class DrawTimeChooseBean implements Serializable {

    private String afterTime;
    /**
     * minutes is kept as a String apart from extraTime; nothing here checks that the two agree.
     */
    private String minutes;
    /**
     * In milliseconds, so a five-minute option carries 300000.
     */
    private long extraTime;

    public DrawTimeChooseBean(String afterTime, String minutes, long extraTime) {
        this.afterTime = afterTime;
        this.minutes = minutes;
        this.extraTime = extraTime;
    }

    public String getAfterTime() {
        return afterTime;
    }

    public String getMinutes() {
        return minutes;
    }

    public long getExtraTime() {
        return extraTime;
    }
}
