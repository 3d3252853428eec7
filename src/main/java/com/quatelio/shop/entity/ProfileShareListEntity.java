package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A page of a profile's shares; no caller reads its fields yet.
 */
public class ProfileShareListEntity implements Serializable {
}
