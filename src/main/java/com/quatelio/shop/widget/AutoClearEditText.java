/*
 * A TextWatcher keeps the clear drawable in the end compound slot only while the field holds text.
 * An ACTION_UP touch in the strip at the end empties the field, and that setText fires the watcher
 * again, which removes the icon.
 */
package com.quatelio.shop.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.quatelio.shop.R;

/**
 * An input with a clear icon at its end while it holds text; a tap on the icon empties it.
 */
public class AutoClearEditText extends AppCompatEditText {

    private final Drawable clearIcon;

    public AutoClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_input_clear);
        // setCompoundDrawablesRelative draws each drawable with its existing bounds, so they are
        // set once here to the intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setCompoundDrawablesRelative(null, null, s.length() > 0 ? clearIcon : null, null);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit zone is the icon's intrinsic width inside the end padding, measured from the
        // right edge. For example, with a width of 600, end padding of 20 and a 48 px icon, any x
        // above 532 clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() > getWidth() - getPaddingEnd() - clearIcon.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
