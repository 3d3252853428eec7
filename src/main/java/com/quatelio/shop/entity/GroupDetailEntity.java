package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Detail of a chat room; no caller reads its fields yet.
 */
public class GroupDetailEntity implements Serializable {
}
