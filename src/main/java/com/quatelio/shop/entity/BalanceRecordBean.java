package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A page of balance records.
 */
public class BalanceRecordBean implements Serializable {

    /**
     * One balance record row; no caller reads its fields yet.
     */
    public static class BalanceRecordDataBean implements Serializable {
    }
}
