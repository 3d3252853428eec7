package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Result of paying an order from the balance; no caller reads its fields yet.
 */
public class BalancePayResultEntity implements Serializable {
}
