/*
 * Adds one OptionsPopup option per label, in the order shown; a tap hands that same label string
 * to OnSexSelectListener.
 */
package com.quatelio.shop.popup;

import android.content.Context;

/**
 * The choice of sex: 男, 女 or 保密, given to the listener as that label.
 */
public class SexSelectPopup extends OptionsPopup {

    public interface OnSexSelectListener {
        void onSelect(String sex);
    }

    public SexSelectPopup(Context context, OnSexSelectListener listener) {
        super(context);
        for (String sex : new String[]{"男", "女", "保密"}) {
            // Each lambda captures its own iteration's label.
            addOption(sex, v -> listener.onSelect(sex));
        }
    }
}
