package com.quatelio.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of winning messages for the marquee.
 */
public class LotteryMessageBean implements Serializable {

    private List<InfoData> content;

    public List<InfoData> getContent() {
        return content;
    }

    /**
     * One winning message; no caller reads its fields yet.
     */
    public static class InfoData implements Serializable {
    }
}
