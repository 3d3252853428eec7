package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Result of picking a chat room coupon; no caller reads its fields yet.
 */
public class GetChatCouponsEntity implements Serializable {
}
