package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Counts of the user's draw records for the four draw tabs.
 */
public class DrawRecordCountBean implements Serializable {

    private int one;
    private int two;
    private int three;
    private int four;

    public int getOne() {
        return one;
    }

    public int getTwo() {
        return two;
    }

    public int getThree() {
        return three;
    }

    public int getFour() {
        return four;
    }
}
