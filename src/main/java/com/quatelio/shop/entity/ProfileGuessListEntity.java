/*
 * A page of quiz history with paging and a summary: content holds GuessHistoryEntity rows, last
 * tells whether this is the final page, and winRate is a ready-made string to display rather than
 * a number to compute with.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a profile's quiz history, with the user's win rate.
 */
public class ProfileGuessListEntity implements Serializable {

    private List<GuessHistoryEntity> content;
    /**
     * True when no further page follows this one.
     */
    private boolean last;
    private String winRate;

    public List<GuessHistoryEntity> getContent() {
        return content;
    }

    public boolean isLast() {
        return last;
    }

    public String getWinRate() {
        return winRate;
    }

    /**
     * One quiz answered: the question, the option chosen and whether it won.
     */
    public static class GuessHistoryEntity implements Serializable {

        private String title;
        private String answer;
        private boolean win;

        public String getTitle() {
            return title;
        }

        public String getAnswer() {
            return answer;
        }

        public boolean isWin() {
            return win;
        }
    }
}
