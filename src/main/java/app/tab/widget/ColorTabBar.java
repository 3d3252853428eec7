/*
 * A tab bar item whose text color fades between the normal and selected colors as a page scroll
 * progresses. The select and deselect callbacks do nothing, so the color follows only the enter
 * and leave percentages.
 */
package app.tab.widget;

import android.content.Context;

import color.ColorBlender;

public class ColorTabBar extends TabBarLayout {

    public ColorTabBar(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(ColorBlender.blend(leavePercent, selectedColor, normalColor));
    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // The color arguments are in the reverse order from onLeave, so entering and leaving blend
        // in opposite directions.
        setTextColor(ColorBlender.blend(enterPercent, normalColor, selectedColor));
    }
}
