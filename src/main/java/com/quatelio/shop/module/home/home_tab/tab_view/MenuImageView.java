/*
 * Swaps a tab icon between two image URLs as the view's selected state changes, loading each one
 * through ImageLoader.
 */
package com.quatelio.shop.module.home.home_tab.tab_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import utils.ImageLoader;

/**
 * The icon of a bottom tab: the server's active icon while the tab is selected, its normal icon
 * otherwise.
 */
public class MenuImageView extends AppCompatImageView {

    private String activeUrl;
    private String normalUrl;

    public MenuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadIcons(String activeUrl, String normalUrl) {
        this.activeUrl = activeUrl;
        this.normalUrl = normalUrl;
        // Shows the icon for the current selection at once, so icons loaded on a selected tab
        // start out active.
        showIcon();
    }

    @Override
    public void setSelected(boolean selected) {
        // Read before super changes the state, so the icon is reloaded only on a real change.
        boolean changed = selected != isSelected();
        super.setSelected(selected);
        // Without an active URL, the icon is left as it was loaded, whatever the selection.
        if (changed && activeUrl != null) {
            showIcon();
        }
    }

    private void showIcon() {
        ImageLoader.load(getContext(), isSelected() ? activeUrl : normalUrl, this);
    }
}
