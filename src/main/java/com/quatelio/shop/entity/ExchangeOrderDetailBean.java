package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Detail of one draw order; no caller reads its fields yet.
 */
public class ExchangeOrderDetailBean implements Serializable {
}
