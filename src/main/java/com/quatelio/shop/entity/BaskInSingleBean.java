/*
 * Wraps one page of share posts as a list, which stays null when never filled.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of share (bask) posts.
 */
public class BaskInSingleBean implements Serializable {

    private List<MineBaskInSingleBean> content;

    public List<MineBaskInSingleBean> getContent() {
        return content;
    }
}
