package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Detail of an exchange goods; no caller reads its fields yet.
 */
public class ExchangeGoodsDetailEntity implements Serializable {
}
