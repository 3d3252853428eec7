package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MarqueeView library's marquee factory, written from this app's callers: turns
 * the items into the row views a MarqueeView flips through.
 */
public abstract class MarqueeFactory<V extends View, E> {
    protected final Context context;
    final List<E> data = new ArrayList<>();
    final List<V> views = new ArrayList<>();

    public MarqueeFactory(Context context) {
        this.context = context;
    }

    /** Makes the row view that shows one item. */
    protected abstract V createItemView(E item);

    /** Replaces the items and their row views. */
    public void setData(List<E> items) {
        data.clear();
        views.clear();
        for (E item : items) {
            data.add(item);
            views.add(createItemView(item));
        }
    }
}
