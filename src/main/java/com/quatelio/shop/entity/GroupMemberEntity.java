package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A page of chat room users; no caller reads its fields yet.
 */
public class GroupMemberEntity implements Serializable {
}
