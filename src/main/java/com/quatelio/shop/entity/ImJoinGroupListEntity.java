package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A chat room the user joined; no caller reads its fields yet.
 */
public class ImJoinGroupListEntity implements Serializable {
}
