/*
 * Wraps a page of winning messages as a list of the nested InfoData, each holding just two Strings
 * for one line of the marquee.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of winning messages for the marquee.
 */
public class LotteryMessageBean implements Serializable {

    /**
     * Null, not empty, when never filled.
     */
    private List<InfoData> content;

    public List<InfoData> getContent() {
        return content;
    }

    /**
     * One winning message: who won which goods.
     */
    public static class InfoData implements Serializable {

        private String nickName;
        private String goodsName;

        public String getNickName() {
            return nickName;
        }

        public String getGoodsName() {
            return goodsName;
        }
    }
}
