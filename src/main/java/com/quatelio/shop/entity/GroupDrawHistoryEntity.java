package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A page of the user's draw results in chat; no caller reads its fields yet.
 */
public class GroupDrawHistoryEntity implements Serializable {
}
