/*
 * Sets up the common look of a text tab title and leaves the colour changes to subclasses, which
 * read normalColor and selectedColor.
 */
package app.tab.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import abs.IPagerTitleView;

/**
 * A tab title of a CommonNavigator: one centred line of text. Subclasses colour it between
 * normalColor and selectedColor as the tab is selected or scrolled.
 */
public abstract class TabBarLayout extends TextView implements IPagerTitleView {
    /**
     * The colours are only stored; setting them changes nothing on screen until a subclass applies
     * them.
     */
    protected int selectedColor;
    protected int normalColor;

    public TabBarLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        // 10 dp in pixels: a density of 3.0 gives 30 px, and 1.5 gives 15.
        int padding = Math.round(10 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }
}
