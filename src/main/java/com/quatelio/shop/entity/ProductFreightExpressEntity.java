package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Freight of a goods for a quantity; no caller reads its fields yet.
 */
public class ProductFreightExpressEntity implements Serializable {
}
