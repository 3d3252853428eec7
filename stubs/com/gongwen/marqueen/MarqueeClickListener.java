package com.gongwen.marqueen;

import android.view.View;

/**
 * Stand-in for the MarqueeView library's item click listener, written from this app's callers.
 */
public interface MarqueeClickListener<V extends View, E> {

    /** The shown row view, its item and the item's index were tapped. */
    void onItemClick(V view, E item, int position);
}
