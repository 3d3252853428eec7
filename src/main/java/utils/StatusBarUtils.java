/*
 * Reads the system status bar height once, at class load, and shifts views down below it.
 */
package utils;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Views laid out below a transparent status bar.
 */
public class StatusBarUtils {

    /**
     * The status bar's height in px.
     */
    public static int statusBarHeight = readStatusBarHeight();

    private static int readStatusBarHeight() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("status_bar_height", "dimen", "android");
        // A missing dimen gives id 0 and a height of 0.
        return id > 0 ? system.getDimensionPixelSize(id) : 0;
    }

    /**
     * Moves the view's content below the status bar; a view of fixed height grows by as much.
     */
    public static void setStatusBarPadding(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative and stay unchanged; a 48px view with a 24px
        // bar becomes 72px. Each call adds again.
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
