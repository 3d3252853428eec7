/*
 * Adds setters that size the inherited title and content views in raw pixels; COMPLEX_UNIT_PX
 * means no density or font scaling is applied.
 */
package com.quatelio.shop.popup;

import android.content.Context;
import android.util.TypedValue;

/**
 * A SystemMessagePopup whose title and message sizes can be set.
 */
public class SystemMessageWithTitlePopup extends SystemMessagePopup {

    public SystemMessageWithTitlePopup(Context context) {
        super(context);
    }

    public void setTitleTextSize(int px) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setContentTextSize(int px) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }
}
