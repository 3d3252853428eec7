package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * App configuration for a version; no caller reads its fields yet.
 */
public class ConfigVersionBean implements Serializable {
}
