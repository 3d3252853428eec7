/*
 * Builds a popup whose rows are added at run time: each addOption call appends one centred text
 * row of fixed height to the popup_options layout, in call order.
 */
package com.quatelio.shop.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelio.shop.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * A popup of text rows, one tap each (the sex, photo and service choices).
 */
public class OptionsPopup extends BasePopupWindow {

    private final LinearLayout options;

    public OptionsPopup(Context context) {
        super(context);
        setContentView(R.layout.popup_options);
        // options must be found before any addOption call, since the rows are added to it.
        options = findViewById(R.id.popup_options);
    }

    /**
     * Adds a row; a null listener only closes the popup.
     */
    public void addOption(String text, View.OnClickListener listener) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        // setTextSize with one argument counts in sp.
        row.setTextSize(16);
        row.setTextColor(getContext().getResources().getColor(R.color.popup_text));
        // A given listener replaces the closing, so it must dismiss the popup itself if the popup
        // should close.
        row.setOnClickListener(listener != null ? listener : v -> dismiss());
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.popup_row_height);
        options.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }
}
