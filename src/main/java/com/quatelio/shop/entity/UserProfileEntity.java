/*
 * A user's public profile as read-only fields: four hide flags for shares, draws, quizzes and draw
 * wins, the nickname, counts of winning draws and of daily cost rankings, a shell sum, level with
 * tag and circle images, and the avatar.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A user's public profile: privacy flags (1 = hidden), counts, level and images.
 */
public class UserProfileEntity implements Serializable {

    /**
     * With 1, that section is hidden; a flag that is never set reads 0.
     */
    private int isShareHide;
    private int isDrawHide;
    private int isQuizHide;
    private int isDrawWinHide;
    private String nickName;
    private int winDrawCount;
    private int dailyCostRankCount;
    /**
     * Kept as a string, unlike the int counts, so it is shown as given.
     */
    private String plusBeikeSum;
    private int userLevel;
    private String tag;
    private String circle;
    private String avatar;

    public int getIsShareHide() {
        return isShareHide;
    }

    public int getIsDrawHide() {
        return isDrawHide;
    }

    public int getIsQuizHide() {
        return isQuizHide;
    }

    public int getIsDrawWinHide() {
        return isDrawWinHide;
    }

    public String getNickName() {
        return nickName;
    }

    public int getWinDrawCount() {
        return winDrawCount;
    }

    public int getDailyCostRankCount() {
        return dailyCostRankCount;
    }

    public String getPlusBeikeSum() {
        return plusBeikeSum;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getTag() {
        return tag;
    }

    public String getCircle() {
        return circle;
    }

    public String getAvatar() {
        return avatar;
    }
}
