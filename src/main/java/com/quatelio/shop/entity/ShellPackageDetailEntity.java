package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Detail of a red packet; no caller reads its fields yet.
 */
public class ShellPackageDetailEntity implements Serializable {
}
