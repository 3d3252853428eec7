package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A page of received red packets; no caller reads its fields yet.
 */
public class ReceivePackageHistoryEntity implements Serializable {
}
