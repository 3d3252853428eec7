/*
 * Builds rounded-rectangle GradientDrawable backgrounds in code, either filled or outlined in a
 * single colour.
 */
package utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds drawn in code.
 */
public class ShapeUtils {

    /**
     * A rectangle with rounded corners (radius in px), filled with the colour, or else outlined
     * with it in a line strokeWidth px wide.
     */
    public static Drawable createShape(int radius, int color, boolean filled, int strokeWidth) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radius);
        if (filled) {
            shape.setColor(color);
        } else {
            // strokeWidth is read only on this branch; a filled shape gets no border, so the value
            // is ignored there.
            shape.setStroke(strokeWidth, color);
        }
        return shape;
    }
}
