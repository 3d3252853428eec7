/*
 * Describes one period's state as a flat set of read-only values plus a nested HuobiKline holding
 * the three values of the selecting minute. All times are epoch seconds, so multiply by 1000
 * before comparing them with millisecond clocks.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * State of one period: times in epoch seconds, counts, draw status and winning number.
 */
public class DrawStatusEntity implements Serializable {

    private long selectingTime;
    /**
     * currentTime arrives with the other times, so a countdown can be taken as selectingTime minus
     * currentTime without the local clock; for example 1000 minus 940 leaves 60 seconds.
     */
    private long currentTime;
    private long createTime;
    private int amount;
    private int rmaining;
    private int status;
    private boolean currentUserJoin;
    private String windingNmuber;
    /**
     * Null until filled, so check it before reading its values.
     */
    private HuobiKline huobiKline;

    public long getSelectingTime() {
        return selectingTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getAmount() {
        return amount;
    }

    public int getRmaining() {
        return rmaining;
    }

    public int getStatus() {
        return status;
    }

    public boolean isCurrentUserJoin() {
        return currentUserJoin;
    }

    public String getWindingNmuber() {
        return windingNmuber;
    }

    public HuobiKline getHuobiKline() {
        return huobiKline;
    }

    /**
     * High, low and spliced values of the selecting minute.
     */
    public static class HuobiKline implements Serializable {

        private String highValue;
        private String lowValue;
        private String value;

        public String getHighValue() {
            return highValue;
        }

        public String getLowValue() {
            return lowValue;
        }

        public String getValue() {
            return value;
        }
    }
}
