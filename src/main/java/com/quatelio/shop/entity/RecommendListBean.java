/*
 * Read-only row of a recommended goods list; salePrice is in hundredths of a yuan, so 990 shows as
 * 9.90 yuan.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * One recommended goods: price in hundredths of a yuan, award, total number and winner count.
 */
public class RecommendListBean implements Serializable {

    private String id;
    private String name;
    private String thumb;
    private int salePrice;
    private int award;
    private int totalNumber;
    /**
     * A count of winners, kept apart from totalNumber.
     */
    private int sumWinNum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public int getAward() {
        return award;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public int getSumWinNum() {
        return sumWinNum;
    }
}
