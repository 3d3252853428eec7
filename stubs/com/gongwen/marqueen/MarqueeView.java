package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * Stand-in for the MarqueeView library's MarqueeView, written from this app's callers: shows the
 * factory's rows one at a time, each sliding up in turn while flipping (startFlipping and
 * stopFlipping are ViewFlipper's), and reports taps on the shown row.
 */
public class MarqueeView<V extends View, E> extends ViewFlipper {
    private MarqueeFactory<V, E> factory;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /** Shows the factory's rows in place of the previous ones. */
    public void setMarqueeFactory(MarqueeFactory<V, E> factory) {
        this.factory = factory;
        removeAllViews();
        for (V view : factory.views) {
            addView(view);
        }
    }

    @SuppressWarnings("unchecked")
    public void setOnItemClickListener(MarqueeClickListener<V, E> listener) {
        setOnClickListener(v -> {
            if (getCurrentView() != null) {
                int index = getDisplayedChild();
                listener.onItemClick((V) getCurrentView(), factory.data.get(index), index);
            }
        });
    }

    // A vertical move between fromY and toY, in row heights.
    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }
}
