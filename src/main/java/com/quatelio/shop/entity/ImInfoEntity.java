package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Chat message holder.
 */
public class ImInfoEntity implements Serializable {

    /**
     * One chat message; no caller reads its fields yet.
     */
    public static class InnerMessage implements Serializable {
    }
}
