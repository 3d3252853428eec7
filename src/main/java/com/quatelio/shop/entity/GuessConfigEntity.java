/*
 * Holds two read-only values; open reads false until filled, so an unfilled config shows guessing
 * as closed.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Guessing configuration shown on the draw home tabs.
 */
public class GuessConfigEntity implements Serializable {

    private String multiple;
    private boolean open;

    public String getMultiple() {
        return multiple;
    }

    /** Whether guessing is open now. */
    public boolean isOpen() {
        return open;
    }
}
