package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Detail of a goods; no caller reads its fields yet.
 */
public class ProductDetailBean implements Serializable {
}
