/*
 * Holds one share post as read-only values; BaskInSingleBean wraps a page of them.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * One share (bask) post: its author, VIP images, time, text and goods.
 */
public class MineBaskInSingleBean implements Serializable {

    /**
     * Links the post to its goods by id only; no goods detail is held here.
     */
    private String goodsId;
    private String avatar;
    /**
     * level is an int while tag and circle are Strings, together carrying the VIP display values.
     */
    private int level;
    private String tag;
    private String circle;
    private String nickName;
    /**
     * A String, shown as delivered with no parsing here.
     */
    private String createTime;
    private String shareContent;

    public String getGoodsId() {
        return goodsId;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public String getCircle() {
        return circle;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getShareContent() {
        return shareContent;
    }
}
