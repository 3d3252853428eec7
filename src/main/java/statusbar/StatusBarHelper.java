/*
 * A small builder: with wraps a fragment, setDarkFont records the choice, and init applies it by
 * toggling the light-status-bar flag on the activity's decor view. init must be called last. It
 * changes only that one flag and keeps the others as they are.
 */
package statusbar;

import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;

/**
 * Sets the status bar's icon colour for the page a fragment shows.
 */
public class StatusBarHelper {

    private final Fragment fragment;
    private boolean darkFont;

    private StatusBarHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public static StatusBarHelper with(Fragment fragment) {
        return new StatusBarHelper(fragment);
    }

    public StatusBarHelper setDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public void init() {
        // Before Android M the flag does not exist, and a detached fragment has no window, so init
        // does nothing in either case.
        if (fragment.getActivity() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = fragment.getActivity().getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Dark icons set SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; light icons clear it.
        flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
