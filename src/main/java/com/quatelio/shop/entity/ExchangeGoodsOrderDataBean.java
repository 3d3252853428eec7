/*
 * Wraps a page of exchange orders in a list of the nested DataBean, each pointing at a DataEntity
 * from ExchangeGoodsListEntity for its goods.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of point-exchange orders.
 */
public class ExchangeGoodsOrderDataBean implements Serializable {

    private List<DataBean> content;

    public List<DataBean> getContent() {
        return content;
    }

    /**
     * One point-exchange order: its goods, time, points spent, quantity and status.
     */
    public static class DataBean implements Serializable {

        private String id;
        /**
         * Null until filled, so check it before reading the goods' name or thumb.
         */
        private ExchangeGoodsListEntity.DataEntity goods;
        private String exchangeTime;
        /**
         * Points spent as an int, kept apart from quantity; nothing here checks it against
         * quantity times the goods' exchangeAward.
         */
        private int awardAmount;
        private int quantity;
        private int status;

        public String getId() {
            return id;
        }

        public ExchangeGoodsListEntity.DataEntity getGoods() {
            return goods;
        }

        public String getExchangeTime() {
            return exchangeTime;
        }

        public int getAwardAmount() {
            return awardAmount;
        }

        public int getQuantity() {
            return quantity;
        }

        public int getStatus() {
            return status;
        }
    }
}
