/*
 * One page of a profile's draws; each nested Draw pairs a goods name with the count of numbers
 * taken, both read-only.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a profile's latest draws: the goods and how many numbers were taken.
 */
public class ProfileDrawListEntity implements Serializable {

    private List<Draw> content;

    public List<Draw> getContent() {
        return content;
    }

    public static class Draw implements Serializable {

        private String goodsName;
        /**
         * How many numbers the profile took in that draw, not how many draws it joined.
         */
        private int count;

        public String getGoodsName() {
            return goodsName;
        }

        public int getCount() {
            return count;
        }
    }
}
