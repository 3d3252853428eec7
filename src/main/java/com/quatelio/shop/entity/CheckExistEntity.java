package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Result of checking whether a mobile number exists; no caller reads its fields yet.
 */
public class CheckExistEntity implements Serializable {
}
