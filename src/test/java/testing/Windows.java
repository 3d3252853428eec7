/*
 * Walks every root view that WindowManagerGlobal holds, newest window first, depth-first in child
 * order, and skips views that are not shown. It returns the first TextView whose text matches
 * exactly. tap waits for such a view, then clicks it, a clickable ancestor, or its list row.
 */
package testing;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Finds views by their text in every window shown (screens, popups, dialogs), newest first.
 */
public class Windows {

    /** The view showing the text, or null. */
    public static TextView find(String text) {
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        // Later names are newer windows, so a dialog or popup is searched before the screen
        // beneath it.
        for (int i = names.length - 1; i >= 0; i--) {
            TextView view = find(WindowManagerGlobal.getInstance().getRootView(names[i]), text);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** Taps the view showing the text, or the clickable view around it, or its row of a list. */
    public static void tap(String text) {
        ServerRule.await(() -> find(text) != null);
        View view = find(text);
        // Climbs to the nearest clickable ancestor but stops at a list row, because rows are
        // clicked through their list's item click. The root's parent is not a View, which also
        // ends the climb.
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, position);
        } else {
            view.performClick();
        }
        ServerRule.idle(2);
    }

    private static TextView find(View view, String text) {
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
