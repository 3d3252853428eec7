package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Service chat window info; no caller reads its fields yet.
 */
public class ServiceLatestMsgEntity implements Serializable {
}
