package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * The pay id of an order; no caller reads its fields yet.
 */
public class PayIdEntity implements Serializable {
}
