/*
 * One page of a profile's shares; each nested Share holds the goods name and the text the user
 * wrote, both read-only.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a profile's latest shares (晒单): the goods won and what was written about it.
 */
public class ProfileShareListEntity implements Serializable {

    private List<Share> content;

    public List<Share> getContent() {
        return content;
    }

    public static class Share implements Serializable {

        private String goodsName;
        /**
         * Free text written by the user about the goods, kept apart from goodsName.
         */
        private String shareContent;

        public String getGoodsName() {
            return goodsName;
        }

        public String getShareContent() {
            return shareContent;
        }
    }
}
