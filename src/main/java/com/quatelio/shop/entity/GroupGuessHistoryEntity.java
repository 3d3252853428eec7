package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A page of the user's quiz results in chat; no caller reads its fields yet.
 */
public class GroupGuessHistoryEntity implements Serializable {
}
