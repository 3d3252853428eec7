package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Status of a shell red packet; no caller reads its fields yet.
 */
public class CheckShellPackageEntity implements Serializable {
}
