package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Popup message holder.
 */
public class MessageDialogEntity implements Serializable {

    /**
     * One popup message; no caller reads its fields yet.
     */
    public static class SubMessage implements Serializable {
    }
}
