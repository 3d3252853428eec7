package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A page of the user's draw records; no caller reads its fields yet.
 */
public class DrawRecordBean implements Serializable {
}
