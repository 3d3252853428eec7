/*
 * Holds the spliced value as a String together with its time; multiply sysTime by 1000 to compare
 * it with millisecond clocks.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * The latest spliced value and its time in epoch seconds.
 */
public class CurrentHighAndLowValueEntity implements Serializable {

    private long sysTime;
    private String value;

    public long getSysTime() {
        return sysTime;
    }

    public String getValue() {
        return value;
    }
}
