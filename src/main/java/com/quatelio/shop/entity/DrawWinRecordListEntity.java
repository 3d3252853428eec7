/*
 * Wraps one page of winner records as a list of DrawWinRecordListSubListEntity, null until filled.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of winner records.
 */
public class DrawWinRecordListEntity implements Serializable {
    private List<DrawWinRecordListSubListEntity> content;

    public List<DrawWinRecordListSubListEntity> getContent() {
        return content;
    }
}
