/*
 * A page of recommended goods: content holds RecommendListBean rows, each with price, award and
 * winner count.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of recommended goods.
 */
public class ProductListContentBean implements Serializable {

    private List<RecommendListBean> content;

    public List<RecommendListBean> getContent() {
        return content;
    }
}
