/*
 * Holds a page as a list of the nested DataEntity, which ExchangeGoodsDetailEntity and
 * ExchangeGoodsOrderDataBean reuse for goods data.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of goods that can be exchanged for points.
 */
public class ExchangeGoodsListEntity implements Serializable {

    /**
     * Null, not empty, when no list was filled.
     */
    private List<DataEntity> content;

    public List<DataEntity> getContent() {
        return content;
    }

    /**
     * One exchange goods and the points it costs.
     */
    public static class DataEntity implements Serializable {

        private String id;
        private String name;
        private String thumb;
        /**
         * Point cost of one goods as an int, zero until filled.
         */
        private int exchangeAward;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getThumb() {
            return thumb;
        }

        public int getExchangeAward() {
            return exchangeAward;
        }
    }
}
