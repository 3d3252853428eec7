package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Result of uploading a chat image; no caller reads its fields yet.
 */
public class ChatImageEntity implements Serializable {
}
