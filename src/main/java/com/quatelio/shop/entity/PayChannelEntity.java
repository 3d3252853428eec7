package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A pay channel for an order; no caller reads its fields yet.
 */
public class PayChannelEntity implements Serializable {
}
