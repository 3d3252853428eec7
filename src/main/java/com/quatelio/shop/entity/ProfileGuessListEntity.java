package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * A page of a profile's quiz history.
 */
public class ProfileGuessListEntity implements Serializable {

    /**
     * One quiz history row; no caller reads its fields yet.
     */
    public static class GuessHistoryEntity implements Serializable {
    }
}
