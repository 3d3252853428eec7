package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A page of participation records; no caller reads its fields yet.
 */
public class DrawGoodRecordListEntity implements Serializable {
}
