/*
 * Wraps one page of periods in progress, reusing BeingFoughtCenterBean for each entry; null until
 * filled.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of periods in progress.
 */
public class DrawJoiningListEntity implements Serializable {
    private List<BeingFoughtCenterBean> content;

    public List<BeingFoughtCenterBean> getContent() {
        return content;
    }
}
