/*
 * Wraps every listener passed to setOnClickListener in a gate that remembers the time of the last
 * accepted click.
 */
package com.quatelio.shop.widget.delay;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button that takes one tap per second: a second tap within a second of the last one is
 * dropped, so a request it starts is not sent twice.
 */
public class DelayClickTextView extends AppCompatTextView {

    private long lastClick;

    public DelayClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener == null ? null : v -> {
            long now = SystemClock.elapsedRealtime();
            // lastClick 0 means no click has been accepted yet. Dropped taps don't move lastClick,
            // so taps at 0.4 s and 1.2 s after an accepted one give: the first is dropped, the
            // second runs.
            if (lastClick == 0 || now - lastClick >= 1000) {
                lastClick = now;
                listener.onClick(v);
            }
        });
    }
}
