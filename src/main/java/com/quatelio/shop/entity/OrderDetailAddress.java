package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Address detail for an order; no caller reads its fields yet.
 */
public class OrderDetailAddress implements Serializable {
}
