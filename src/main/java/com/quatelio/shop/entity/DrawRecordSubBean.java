package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Detail of one draw record; no caller reads its fields yet.
 */
public class DrawRecordSubBean implements Serializable {
}
