package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A page of the user's draw orders; no caller reads its fields yet.
 */
public class ExchangeOrderDataBean implements Serializable {
}
