package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A page of point (shell) records.
 */
public class PointRecordBean implements Serializable {

    /**
     * One point record row; no caller reads its fields yet.
     */
    public static class PointRecordDataBean implements Serializable {
    }
}
