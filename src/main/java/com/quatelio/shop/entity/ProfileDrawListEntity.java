package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A page of a profile's draws; no caller reads its fields yet.
 */
public class ProfileDrawListEntity implements Serializable {
}
