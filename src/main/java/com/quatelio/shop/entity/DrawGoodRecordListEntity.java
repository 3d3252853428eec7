/*
 * Wraps one page of participation records as a list of DrawGoodRecordSubListEntity, null until
 * filled.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of participation records.
 */
public class DrawGoodRecordListEntity implements Serializable {
    private List<DrawGoodRecordSubListEntity> content;

    public List<DrawGoodRecordSubListEntity> getContent() {
        return content;
    }
}
