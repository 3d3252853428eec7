package commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import abs.CommonNavigatorAdapter;
import abs.IPagerIndicator;
import abs.IPagerTitleView;

/**
 * Stand-in for the MagicIndicator library's CommonNavigator, written from this app's callers: the
 * adapter's titles in a row with its indicator drawn over them. In adjust mode the titles share the
 * width equally; otherwise each keeps its own width and the row scrolls to the selected one.
 */
public class CommonNavigator extends HorizontalScrollView {
    private final FrameLayout content;
    private final LinearLayout titleRow;
    private final List<View> titles = new ArrayList<>();
    private IPagerIndicator indicator;
    private boolean adjustMode;
    // position + offset of the last scroll, which gives the direction of the next one
    private float lastScroll;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        content = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        titleRow = new LinearLayout(context);
        content.addView(titleRow, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Call before setAdapter. */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        setFillViewport(adjustMode);
    }

    /** Builds the titles and the indicator, with the first title selected. */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Titles are added to those of any earlier adapter, unlike CommonNavigator, which clears
        // and rebuilds its titles for a new adapter.
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            titles.add(title);
            titleRow.addView(title, adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // A null indicator makes this throw, unlike CommonNavigator, which accepts an adapter that
        // gives no indicator.
        indicator = adapter.getIndicator(getContext());
        content.addView((View) indicator, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onPageSelected(0);
    }

    /**
     * The pager is positionOffset of the way from page position to the next: that title leaves and
     * the next one enters by the same fraction, all others are left.
     */
    public void onPageScrolled(int position, float positionOffset) {
        boolean leftToRight = position + positionOffset >= lastScroll;
        lastScroll = position + positionOffset;
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.get(i);
            if (i == position + 1) {
                title.onEnter(i, count, positionOffset, leftToRight);
            } else {
                title.onLeave(i, count, i == position ? positionOffset : 1f, leftToRight);
            }
        }
        indicator.onPageScrolled(titles, position, positionOffset);
    }

    /** The title at position is entered and selected, all others are left and deselected. */
    public void onPageSelected(int position) {
        lastScroll = position;
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.get(i);
            if (i == position) {
                title.onEnter(i, count, 1f, false);
                title.onSelected(i, count);
                View view = titles.get(i);
                smoothScrollTo(view.getLeft() + view.getWidth() / 2 - getWidth() / 2, 0);
            } else {
                title.onLeave(i, count, 1f, false);
                title.onDeselected(i, count);
            }
        }
        indicator.onPageScrolled(titles, position, 0f);
    }
}
