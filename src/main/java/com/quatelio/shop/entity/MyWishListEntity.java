package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A page of the user's wish list; no caller reads its fields yet.
 */
public class MyWishListEntity implements Serializable {
}
