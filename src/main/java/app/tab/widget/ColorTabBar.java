package app.tab.widget;

import android.content.Context;

import color.ColorBlender;

public class ColorTabBar extends TabBarLayout {

    public ColorTabBar(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int removedIndex, int totalCount) {

    }

    @Override
    public void onLeave(int nextIndex, int totalCount, float progressInNextIndex, boolean scrollingToNextIndex) {
        // Blends between the two colors as scrolling moves away from this tab.
        setTextColor(ColorBlender.blend(progressInNextIndex, selectedColor, normalColor));
    }

    @Override
    public void onDeselected(int removedIndex, int totalCount) {

    }

    @Override
    public void onEnter(int activeIndex, int totalCount, float progressInActiveIndex, boolean scrollingToPreviousIndex) {
        // The two colors come in the opposite order from onLeave, so entering and leaving blend in
        // opposite directions.
        setTextColor(ColorBlender.blend(progressInActiveIndex, normalColor, selectedColor));
    }
}
