/*
 * One page of shell records, each a titled change with its signed amount and its time.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of point (shell) records.
 */
public class PointRecordBean implements Serializable {

    private List<PointRecordDataBean> content;

    public List<PointRecordDataBean> getContent() {
        return content;
    }

    /**
     * One change of the shells: what it was, the shells (negative when spent) and time.
     */
    public static class PointRecordDataBean implements Serializable {

        private String title;
        /**
         * Signed, so a spend of 50 shells reads as -50 and a gain as a positive count; long leaves
         * room beyond the int range.
         */
        private long amount;
        private long createTime;

        public String getTitle() {
            return title;
        }

        public long getAmount() {
            return amount;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
