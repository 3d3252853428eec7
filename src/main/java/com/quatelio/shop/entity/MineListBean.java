/*
 * Built through its constructor; only the badge count can change later, through setSize.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A cell of the mine page grids: icon, name, badge count and route.
 */
public class MineListBean implements Serializable {

    private int icon;
    private String name;
    /**
     * Badge count; setSize replaces it, for example from 0 to 3 when three new items arrive.
     */
    private int size;
    /**
     * Route text, stored and returned unchanged.
     */
    private String jumpUrl;

    public MineListBean(int icon, String name, int size, String jumpUrl) {
        this.icon = icon;
        this.name = name;
        this.size = size;
        this.jumpUrl = jumpUrl;
    }

    public int getIcon() {
        return icon;
    }

    public int getSize() {
        return size;
    }

    public String getName() {
        return name;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
