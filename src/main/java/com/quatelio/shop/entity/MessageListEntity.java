package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A page of messages of one category; no caller reads its fields yet.
 */
public class MessageListEntity implements Serializable {
}
