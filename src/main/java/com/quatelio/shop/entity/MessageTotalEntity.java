package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Message totals; no caller reads its fields yet.
 */
public class MessageTotalEntity implements Serializable {
}
