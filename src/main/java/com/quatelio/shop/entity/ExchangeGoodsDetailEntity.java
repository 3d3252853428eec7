/*
 * Extends DataEntity, so it offers id, name, thumb and exchangeAward as well, adding only the
 * description.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Detail of an exchange goods: the goods of the list and its description.
 */
public class ExchangeGoodsDetailEntity extends ExchangeGoodsListEntity.DataEntity implements Serializable {

    private String descript;

    public String getDescript() {
        return descript;
    }
}
