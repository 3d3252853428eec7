package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Pay information for a channel; no caller reads its fields yet.
 */
public class PayInfoBean implements Serializable {
}
