/*
 * One configured entry with display text and an image; type decides how page is used, and no
 * meaning is given here for type values other than 1 and 2.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A configured entry: type 1 opens page as a web URL, type 2 follows page as a route.
 */
public class ZoneListBean implements Serializable {

    private String id;
    private int type;
    /**
     * Either a full web URL or a route path, depending on type.
     */
    private String page;
    private String name;
    private String thumb;
    private String summary;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getPage() {
        return page;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getSummary() {
        return summary;
    }
}
