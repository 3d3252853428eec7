package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * The user's login count; no caller reads its fields yet.
 */
public class UserLoginCountEntity implements Serializable {
}
