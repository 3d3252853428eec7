/*
 * Splits a batch join into two lists of StartDrawEntity, one per outcome; either list is null, not
 * empty, when it was never filled.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Outcome of a batch join: the entries that were joined and the ones that failed.
 */
public class BatchJoinEntity implements Serializable {

    private List<StartDrawEntity> successDTOS;
    private List<StartDrawEntity> failDTOS;

    public List<StartDrawEntity> getSuccessDTOS() {
        return successDTOS;
    }

    public List<StartDrawEntity> getFailDTOS() {
        return failDTOS;
    }
}
