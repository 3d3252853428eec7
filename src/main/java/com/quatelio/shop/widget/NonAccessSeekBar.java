/*
 * onTouchEvent always returns false, so the bar never handles a touch; the thumb and progress
 * change only through code such as setProgress.
 */
package com.quatelio.shop.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar that only shows a progress: touches don't move it.
 */
public class NonAccessSeekBar extends AppCompatSeekBar {

    public NonAccessSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
