/*
 * Describes one joined draw period. The fields with only getters (numbers, period, goods and
 * record ids, times, sale condition) come filled from outside, while the fields with setters are
 * filled in by screens for display and purchase. select marks the entry in a list, and
 * StartDrawEntityWrap bundles a list of these into one extra.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A joined period with its numbers, plus local display and purchase fields set by the screens.
 */
public class StartDrawEntity implements Serializable {

    private List<String> numbers;
    private String periodId;
    private String cycle;
    private String goodsId;
    private String recordId;
    private String lotteryTime;
    private String periodTime;
    private int saleCondition;
    /**
     * This and remainNumber can be overwritten, unlike the other period fields.
     */
    private int totalNumber;
    private int remainNumber;
    private String localThumb;
    /**
     * Has a setter but no getter, so nothing in this class reads the value back.
     */
    private int localTotalNumber;
    private String localProductName;
    /**
     * The count to buy as set by a screen; it reads 0 until set.
     */
    private int localBuyCount;
    /**
     * Selection state in a list, false until setSelect is called.
     */
    private boolean select;

    public List<String> getNumbers() {
        return numbers;
    }

    public String getPeriodId() {
        return periodId;
    }

    public String getCycle() {
        return cycle;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getLotteryTime() {
        return lotteryTime;
    }

    public String getPeriodTime() {
        return periodTime;
    }

    public int getSaleCondition() {
        return saleCondition;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public int getRemainNumber() {
        return remainNumber;
    }

    public void setRemainNumber(int remainNumber) {
        this.remainNumber = remainNumber;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public void setLocalThumb(String localThumb) {
        this.localThumb = localThumb;
    }

    public void setLocalTotalNumber(int localTotalNumber) {
        this.localTotalNumber = localTotalNumber;
    }

    public String getLocalProductName() {
        return localProductName;
    }

    public void setLocalProductName(String localProductName) {
        this.localProductName = localProductName;
    }

    public int getLocalBuyCount() {
        return localBuyCount;
    }

    public void setLocalBuyCount(int localBuyCount) {
        this.localBuyCount = localBuyCount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
