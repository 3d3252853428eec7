package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Plain result of calls that return nothing else; no caller reads its fields.
 */
public class BaseEntity implements Serializable {
}
