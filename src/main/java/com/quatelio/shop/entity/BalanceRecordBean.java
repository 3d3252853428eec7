/*
 * Wraps a page of balance changes in a single list, each entry giving a title, a signed amount in
 * cents and a creation time. Nothing here assigns the fields, so an unfilled page returns a null
 * list, not an empty one.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of balance records.
 */
public class BalanceRecordBean implements Serializable {

    private List<BalanceRecordDataBean> content;

    public List<BalanceRecordDataBean> getContent() {
        return content;
    }

    /**
     * One change of the balance: what it was, its amount in cents (negative when spent) and time.
     */
    public static class BalanceRecordDataBean implements Serializable {

        private String title;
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
