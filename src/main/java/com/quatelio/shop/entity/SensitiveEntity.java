package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A sensitive word entry; no caller reads its fields yet.
 */
public class SensitiveEntity implements Serializable {
}
