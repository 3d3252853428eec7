/*
 * Wraps one page of wish list items as a list of MyWishSubListEntity, null until filled.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's wish list.
 */
public class MyWishListEntity implements Serializable {

    private List<MyWishSubListEntity> content;

    public List<MyWishSubListEntity> getContent() {
        return content;
    }
}
