/*
 * Pairs a read-only nested Goods with two local fields that only the setters change, so selection
 * and buy count live on the item, not on the goods.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * One wish list item: its goods plus the local selection and buy count.
 */
public class MyWishSubListEntity implements Serializable {

    private String id;
    /**
     * Null until filled, so check it before reading the goods' name or counts.
     */
    private Goods goods;
    /**
     * Starts false, so every filled item begins unselected.
     */
    private boolean select;
    /**
     * Starts at 0; setLocalBuyCount takes any int, with no bound checked here.
     */
    private int localBuyCount;

    public String getId() {
        return id;
    }

    public Goods getGoods() {
        return goods;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getLocalBuyCount() {
        return localBuyCount;
    }

    public void setLocalBuyCount(int localBuyCount) {
        this.localBuyCount = localBuyCount;
    }

    /**
     * The draw goods of a wish list item.
     */
    public static class Goods implements Serializable {

        private String id;
        private String name;
        private String thumb;
        private int totalNumber;
        private int saleCondition;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getThumb() {
            return thumb;
        }

        public int getTotalNumber() {
            return totalNumber;
        }

        public int getSaleCondition() {
            return saleCondition;
        }
    }
}
