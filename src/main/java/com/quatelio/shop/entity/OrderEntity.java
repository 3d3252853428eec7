package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A created order; no caller reads its fields yet.
 */
public class OrderEntity implements Serializable {
}
