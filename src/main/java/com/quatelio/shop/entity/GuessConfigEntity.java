package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Guessing configuration shown on the draw home tabs.
 */
public class GuessConfigEntity implements Serializable {

    private String multiple;

    public String getMultiple() {
        return multiple;
    }
}
