package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A page of winner records; no caller reads its fields yet.
 */
public class DrawWinRecordListEntity implements Serializable {
}
