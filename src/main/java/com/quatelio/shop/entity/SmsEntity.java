package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Result of requesting an SMS code; no caller reads its fields yet.
 */
public class SmsEntity implements Serializable {
}
