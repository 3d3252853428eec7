/*
 * Lets a CommonNavigator tab show any view instead of text. The content is centred inside this
 * frame. Every selection and scroll callback is forwarded unchanged to one listener, which decides
 * how the tab looks.
 */
package app.tab.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import abs.IPagerTitleView;

/**
 * A tab title of a CommonNavigator that shows a given content view, centred, and leaves its look
 * to a listener told about selection and scrolling.
 */
public class ContentTitleView extends FrameLayout implements IPagerTitleView {
    private OnPagerTitleChangeListener listener;

    public ContentTitleView(Context context) {
        super(context);
    }

    public void setContentView(View content) {
        // Clearing first means only one content view is ever shown; a second call replaces the
        // first.
        removeAllViews();
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // These forward without a null check, so the listener must be set before the navigator
        // starts calling.
        listener.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        listener.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        listener.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        listener.onEnter(index, totalCount, enterPercent, leftToRight);
    }

    /** Told of the title's changes: the IPagerTitleView calls, passed on. */
    public interface OnPagerTitleChangeListener extends IPagerTitleView {
    }
}
