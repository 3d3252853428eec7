package app.tab.menu;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * One bottom tab: its view, its lazily created fragment, badge count and login flag.
 */
public interface TabItem {
    /**
     * Get fragment instance
     *
     * @return Fragment instance
     */
    Fragment getFragment();

    /**
     * Get fragment key
     *
     * @return fragment key
     */
    String getFragmentKey();

    /**
     * Tab item view
     *
     * @return item view
     */
    View getView();

    /**
     * Set selected status
     *
     * @param isSelected selected status
     */
    void setSelected(boolean isSelected);

    /**
     * Set message count
     *
     * @param count message count, 0 means no message
     */
    void setMsgCount(int count);

    /**
     * Login flag of the tab
     *
     * @return login flag
     */
    int getLoginFlag();
}
