package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A page of sent red packets; no caller reads its fields yet.
 */
public class SendPackageHistoryEntity implements Serializable {
}
