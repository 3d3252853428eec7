/*
 * Holds the three login results as Strings, each null until filled, read back only through the
 * getters.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Result of logging in: the user id, nickname and access token.
 */
public class LoginEntity implements Serializable {

    private String userId;
    private String nickname;
    private String accessToken;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
