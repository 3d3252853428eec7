/*
 * Describes one open period with read-only goods and count fields and a single mutable flag,
 * finishLoad.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A period still open for joining, with its goods, counts and end time (epoch ms).
 */
public class BeingFoughtCenterBean implements Serializable {

    private String id;
    private String goodsId;
    private String goodsName;
    private String goodsThumbUrl;
    private String cycle;
    private int amount;
    private int remaining;
    /**
     * Milliseconds here but seconds in DrawStatusEntity, so mixing the two needs a factor of 1000.
     */
    private long endTime;
    /**
     * Starts false and changes only through setFinishLoad, so each filled period reads as not
     * finished until a caller sets it.
     */
    private boolean finishLoad;

    public String getId() {
        return id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsThumbUrl() {
        return goodsThumbUrl;
    }

    public String getCycle() {
        return cycle;
    }

    public int getAmount() {
        return amount;
    }

    public int getRemaining() {
        return remaining;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isFinishLoad() {
        return finishLoad;
    }

    public void setFinishLoad(boolean finishLoad) {
        this.finishLoad = finishLoad;
    }
}
