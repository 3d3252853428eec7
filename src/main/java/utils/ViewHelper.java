/*
 * Wraps a root view so that child views can be found by id and set in chained calls.
 */
package utils;

import android.view.View;
import android.widget.TextView;

/**
 * Reaches the views inside a view by id.
 */
public class ViewHelper {

    private final View root;

    private ViewHelper(View root) {
        this.root = root;
    }

    public static ViewHelper of(View root) {
        return new ViewHelper(root);
    }

    public <T extends View> T findView(int id) {
        return root.findViewById(id);
    }

    public ViewHelper setVisible(int id, boolean visible) {
        // GONE frees the view's space rather than just hiding it; an id not under the root gives
        // null and fails here.
        findView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHelper setText(int id, String text) {
        ((TextView) findView(id)).setText(text);
        return this;
    }
}
