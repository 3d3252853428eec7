package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Detail of one order; no caller reads its fields yet.
 */
public class OrderDetailEntity implements Serializable {
}
