/*
 * A page of goods rows as ProductDetailEntity items, read through getContent only.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of goods.
 */
public class ProductListEntity implements Serializable {

    private List<ProductDetailEntity> content;

    public List<ProductDetailEntity> getContent() {
        return content;
    }
}
