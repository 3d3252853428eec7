package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * The user's red packet summary; no caller reads its fields yet.
 */
public class MyShellPackInfoHeaderEntity implements Serializable {
}
