/*
 * Holds the user's own profile as read-only fields: identity and contact, location, avatar, the
 * audit result of a changed nickname, level with its tag and circle images, and whether the user
 * is a proxy. It has only getters, so screens read it as a fixed snapshot.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * The user's personal info: profile fields, nickname audit state, VIP images and proxy flag.
 */
public class PersonalInfoBean implements Serializable {

    private String id;
    private String nickname;
    private int gender;
    private String province;
    private String city;
    private String mobile;
    private String avatar;
    /**
     * The audit code of the nickname; nicknameAuditDesc carries the description that goes with it.
     */
    private int nicknameAuditStatus;
    private String nicknameAuditDesc;
    private int level;
    private String tag;
    private String circle;
    private boolean proxyUser;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGender() {
        return gender;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getNicknameAuditStatus() {
        return nicknameAuditStatus;
    }

    public String getNicknameAuditDesc() {
        return nicknameAuditDesc;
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

    public boolean isProxyUser() {
        return proxyUser;
    }
}
