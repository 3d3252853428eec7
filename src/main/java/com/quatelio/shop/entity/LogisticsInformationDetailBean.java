package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Logistics detail of an order; no caller reads its fields yet.
 */
public class LogisticsInformationDetailBean implements Serializable {
}
