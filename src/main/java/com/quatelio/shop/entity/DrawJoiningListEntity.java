package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A page of periods in progress; no caller reads its fields yet.
 */
public class DrawJoiningListEntity implements Serializable {
}
