/*
 * Passes a whole list of joined periods as one Serializable value; the constructor keeps the list
 * as given, without copying it.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a list of joined periods so it can travel as one Serializable extra.
 */
public class StartDrawEntityWrap implements Serializable {

    private List<StartDrawEntity> startDrawEntity;

    public StartDrawEntityWrap(List<StartDrawEntity> startDrawEntity) {
        this.startDrawEntity = startDrawEntity;
    }

    public List<StartDrawEntity> getStartDrawEntity() {
        return startDrawEntity;
    }
}
