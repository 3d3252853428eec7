/*
 * Pairs a tag id with its display name; both are null until filled.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A category tag of the draw home list.
 */
public class ClassifyTagEntity implements Serializable {

    private String id;
    private String tagName;

    public String getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }
}
