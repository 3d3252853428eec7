package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Start page activities; no caller reads its fields yet.
 */
public class ZoneListBeanV2 implements Serializable {
}
